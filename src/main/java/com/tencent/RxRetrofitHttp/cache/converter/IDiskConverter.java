package com.tencent.RxRetrofitHttp.cache.converter;

/**
 * How cached responses would be written to disk. The app never reads from a cache, so nothing
 * calls a converter; EasyHttp only keeps the one it is given.
 */
public interface IDiskConverter {
}
