/*
 * Recovers generic type arguments that survive erasure only in class declarations. findRawType
 * walks up the superclass chain to the first parameterized superclass, and findNeedClass takes
 * that superclass's first argument as a full Type. getClass reduces an argument to a Class through
 * toClass. Wherever the information is missing, callers get Object.class rather than null.
 */
package com.tencent.RxRetrofitHttp.utils;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads type arguments kept in a class's generic superclass, as in an anonymous
 * {@code new Wrapper<Foo>() {}}.
 */
public class Utils {

    private Utils() {
    }

    /**
     * The nearest parameterized generic superclass of cls, e.g. {@code Wrapper<Foo>} for
     * {@code new Wrapper<Foo>() {}}. When no superclass is parameterized, the direct generic
     * superclass is returned as it is.
     */
    public static Type findRawType(Class<?> cls) {
        Class<?> current = cls;
        // Example: with class B extends A and A extends Wrapper<Foo>, B's generic superclass is
        // the plain class A, so the loop moves up to A and returns Wrapper<Foo>.
        while (current != null && current != Object.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return superType;
            }
            current = current.getSuperclass();
        }
        // Reached only when no ancestor is parameterized. The result is then a plain Class, or
        // null when cls is an interface, a primitive or Object itself.
        return cls.getGenericSuperclass();
    }

    /**
     * The first type argument of findRawType(cls), kept whole: {@code Foo} for
     * {@code Wrapper<Foo>}, {@code List<Foo>} for {@code Wrapper<List<Foo>>}. Object.class if
     * there is none.
     */
    public static Type findNeedClass(Class<?> cls) {
        Type rawType = findRawType(cls);
        if (rawType instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) rawType).getActualTypeArguments();
            if (args.length > 0) {
                // Only the first argument is taken: for Wrapper<K, V> this gives K.
                return args[0];
            }
        }
        return Object.class;
    }

    /**
     * The class of type argument i of a parameterized type: the argument itself if it is a class,
     * its raw class if it is parameterized, and Object.class in every other case.
     */
    public static Class<?> getClass(Type type, int i) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (i >= 0 && i < args.length) {
                // Example: for Map<String, List<Integer>>, i = 1 gives List.class.
                return toClass(args[i]);
            }
        }
        return Object.class;
    }

    private static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return toClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            // A generic array such as T[] or List<X>[] becomes Object[].class, not the class of
            // the actual array.
            return Object[].class;
        }
        // Type variables and wildcards, such as T or ? extends X, end here.
        return Object.class;
    }
}
