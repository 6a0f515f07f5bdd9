/*
 * Builds a ParameterizedType at runtime from a raw class and type arguments, such as List with one
 * element type for Gson list parsing. A null argument array becomes an empty array.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

/**
 * 新建一个类型
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    public final Type[] args;
    public final Class raw;

    public ParameterizedTypeImpl(final Class raw, final Type[] args) {
        this.raw = raw;
        if (args == null) {
            this.args = new Type[]{};
        } else {
            this.args = args;
        }
    }

    @NotNull
    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getOwnerType() {
        // Always null, so the type is treated as top-level, not nested.
        return null;
    }

    @NotNull
    @Override
    public Type getRawType() {
        return raw;
    }

}
