/*
 * Builds URL strings. joinUrl glues a base and a path with one slash, and PostRequest uses it
 * before parsing; createUrlFromParams appends an encoded query string to the joined URL.
 */
package com.tencent.RxRetrofitHttp.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL building.
 */
public class HttpUtil {

    private HttpUtil() {
    }

    /**
     * Joins baseUrl and path with exactly one '/' between them, e.g. "http://h/" and "/a/b" give
     * "http://h/a/b". A null part counts as empty.
     */
    public static String joinUrl(String baseUrl, String path) {
        String base = baseUrl == null ? "" : baseUrl;
        String tail = path == null ? "" : path;
        // The loops strip any number of slashes, so "x//" and "//y" still give "x/y".
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        while (tail.startsWith("/")) {
            tail = tail.substring(1);
        }
        // With both parts null or empty, the result is "/" alone.
        return base + "/" + tail;
    }

    /**
     * joinUrl(baseUrl, path) followed by the params as a query: "?k1=v1&k2=v2", or '&' first when
     * the joined URL already has a '?'. Keys and values are URL-encoded in UTF-8; a null value is
     * sent empty. With no params the joined URL is returned alone.
     */
    public static String createUrlFromParams(String baseUrl, String path, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(joinUrl(baseUrl, path));
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        // A query already in the joined URL is kept. Base "x", path "p?a=1" and params {b: 2} give
        // "x/p?a=1&b=2".
        char separator = sb.indexOf("?") >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            // URLEncoder uses form encoding, so a space becomes + and "a b&c" becomes "a+b%26c".
            sb.append(separator).append(encode(entry.getKey())).append('=').append(encode(value));
            separator = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            return s;
        }
    }
}
