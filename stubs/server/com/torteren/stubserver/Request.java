/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. One parsed request: the path, the headers and the body, either an
 * application/x-www-form-urlencoded form (the app) or a JSON object (the IM SDK stand-in).
 */
package com.torteren.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Request {

    final String path;
    private final Headers headers;
    private final Map<String, String> form;
    private final JsonObject json;
    /** Multipart file parts: field name -> the bytes of each part under it, in the order sent. */
    private final Map<String, List<byte[]>> files = new HashMap<>();

    Request(String path, Headers headers, String contentType, String body) throws ApiError {
        this.path = path;
        this.headers = headers;
        if (contentType != null && contentType.toLowerCase().contains("json")) {
            this.form = new HashMap<>();
            this.json = parseJson(body);
        } else if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            this.form = new HashMap<>(); // filled by parseMultipart: a file's bytes are no form
            this.json = new JsonObject();
        } else {
            this.form = parseForm(body);
            this.json = new JsonObject();
        }
    }

    private static JsonObject parseJson(String body) throws ApiError {
        if (body.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(body);
            if (!e.isJsonObject()) {
                throw new ApiError(ApiError.BAD_REQUEST, "the body must be a JSON object");
            }
            return e.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "the body is not valid JSON");
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!key.equals("1")) { // "1" is the client's timestamp cache-buster
                out.put(key, value);
            }
        }
        return out;
    }

    /** A header's first value, or null. Header names are case-insensitive. */
    String header(String name) {
        return headers.getFirst(name);
    }

    /** A form field, or a JSON string/number member, or null when absent. */
    String param(String name) {
        if (form.containsKey(name)) {
            return form.get(name);
        }
        JsonElement e = json.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** Like param, but a missing or empty value is a business error. */
    String require(String name) throws ApiError {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "missing parameter: " + name);
        }
        return v;
    }

    /** The JSON body (empty for form requests). */
    JsonObject json() {
        return json;
    }

    /** For a multipart/form-data body: text parts become form fields, file parts files. */
    void parseMultipart(byte[] raw) {
        String type = header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || !type.toLowerCase().startsWith("multipart/")) {
            return;
        }
        String latin = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + type.substring(at + 9).replace("\"", "");
        for (String part : latin.split(java.util.regex.Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) {
                files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(value);
            } else {
                form.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** A multipart file part's bytes, or null. */
    byte[] file(String name) {
        return files.containsKey(name) ? files.get(name).get(0) : null;
    }

    /** Every multipart file part under this name, in the order sent. */
    List<byte[]> fileList(String name) {
        return files.getOrDefault(name, new ArrayList<>());
    }
}
