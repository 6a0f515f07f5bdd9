/*
 * Collects the text and file parameters of a request in two insertion-ordered maps. EasyHttp keeps
 * one instance as the common params. PostRequest merges the common set and then its own into a
 * fresh instance, so on a shared text key the request's value wins. createBody then turns the
 * result into a form or multipart body. Number values become strings at put time.
 */
package com.tencent.RxRetrofitHttp.model;

import com.tencent.RxRetrofitHttp.body.UIProgressResponseCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters: text values, sent as strings, and files. Putting a text key again replaces
 * its value; files put under the same key are all sent.
 */
public class HttpParams {

    /**
     * A null value may be stored here; PostRequest leaves such keys out of the body.
     */
    private final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    /**
     * Each key maps to a non-empty list, created on the first file put under that key.
     */
    private final LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    /**
     * Sent as Float.toString gives it, e.g. 12.5 or 100.0.
     */
    public void put(String key, float value) {
        put(key, String.valueOf(value));
    }

    /**
     * Adds a file part under key. fileName is the name sent in the part; progressCallBack, if not
     * null, hears how much of the file has been written.
     */
    public void put(String key, File file, String fileName, UIProgressResponseCallBack progressCallBack) {
        // Two puts under "img" give one key with a two-item list, which is sent as two parts both
        // named "img".
        List<FileWrapper> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        files.add(new FileWrapper(file, fileName, progressCallBack));
    }

    /**
     * Adds every text value and file of the other params.
     */
    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        // Text keys already present take the other set's value. File wrappers are added one at a
        // time, so neither side's list is shared with the other.
        urlParamsMap.putAll(params.urlParamsMap);
        for (Map.Entry<String, List<FileWrapper>> entry : params.fileParamsMap.entrySet()) {
            for (FileWrapper wrapper : entry.getValue()) {
                put(entry.getKey(), wrapper.file, wrapper.fileName, wrapper.progressCallBack);
            }
        }
    }

    /**
     * Adds every key and value of the map as text params.
     */
    public void put(Map<String, String> params) {
        if (params != null) {
            urlParamsMap.putAll(params);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it change these params.
     */
    public Map<String, String> getUrlParams() {
        return urlParamsMap;
    }

    public Map<String, List<FileWrapper>> getFileParams() {
        return fileParamsMap;
    }

    @Override
    public String toString() {
        return "HttpParams{" + urlParamsMap + ", files=" + fileParamsMap + '}';
    }

    /**
     * One file to upload.
     */
    public static class FileWrapper {
        /**
         * Any of the three fields may be null. PostRequest uses file.getName() in place of a null
         * fileName, and a null progressCallBack means no progress reports.
         */
        public final File file;
        public final String fileName;
        public final UIProgressResponseCallBack progressCallBack;

        public FileWrapper(File file, String fileName, UIProgressResponseCallBack progressCallBack) {
            this.file = file;
            this.fileName = fileName;
            this.progressCallBack = progressCallBack;
        }

        @Override
        public String toString() {
            return "FileWrapper{" + file + ", " + fileName + '}';
        }
    }
}
