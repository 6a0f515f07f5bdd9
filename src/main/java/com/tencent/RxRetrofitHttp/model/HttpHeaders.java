/*
 * An ordered, mutable header map, shared as EasyHttp's common headers. PostRequest copies it with
 * toMap when it builds a request, so later changes do not alter a request already built.
 */
package com.tencent.RxRetrofitHttp.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers in insertion order. Putting a key again replaces its value.
 */
public class HttpHeaders {

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    /**
     * Copies every header of the other set into this one.
     */
    public void put(HttpHeaders headers) {
        if (headers != null) {
            // A key already present takes the other set's value and keeps its original position.
            headersMap.putAll(headers.headersMap);
        }
    }

    public void remove(String key) {
        headersMap.remove(key);
    }

    /**
     * A copy of the current headers, taken when a request is built.
     */
    public Map<String, String> toMap() {
        return new LinkedHashMap<>(headersMap);
    }

    @Override
    public String toString() {
        return "HttpHeaders{" + headersMap + '}';
    }
}
