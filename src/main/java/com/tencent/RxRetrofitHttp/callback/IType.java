/*
 * Lets a caller expose a generic type argument that erasure hides at runtime.
 */
package com.tencent.RxRetrofitHttp.callback;

import java.lang.reflect.Type;

/**
 * Something that knows the runtime type of T.
 */
public interface IType<T> {

    Type getType();
}
