package com.tencent.RxRetrofitHttp.cache.converter;

/**
 * The converter BaseAppLication sets: cache entries as serialized Java objects.
 */
public class SerializableDiskConverter implements IDiskConverter {
}
