/*
 * Converts a source value of type S into a result of type T.
 */
package com.tencent.qcloud.tim.uikit.component.network;

/**
 * 转换
 */
public interface Transformer<T, S> {
    T transform(final S source);
}
