/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. A successful reply: code 0, a msg and the data (any object Gson can write).
 */
package com.torteren.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Reply {

    final String msg;
    final Object data;

    private Reply(String msg, Object data) {
        this.msg = msg;
        this.data = data;
    }

    static Reply ok(Object data) {
        return new Reply("success", data);
    }

    /** Success without data: data is sent as an empty object, which every client parser accepts. */
    static Reply ok(String msg) {
        return new Reply(msg, new LinkedHashMap<String, Object>());
    }

    static Reply ok(String msg, Object data) {
        return new Reply(msg, data);
    }

    /** The time now, as the replies carry dates: yyyy-MM-dd HH:mm:ss. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A copy of a list kept oldest first, newest first, to page through. */
    static <T> List<T> newestFirst(List<T> all) {
        List<T> copy = new ArrayList<>(all);
        Collections.reverse(copy);
        return copy;
    }

    /** One page (from 1) of a list as the app's ResultsWrapper reads it: {list, next} (next -1: last). */
    static <T> Map<String, Object> page(List<T> all, int page, int size, Function<T, Object> json) {
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        List<Object> list = new ArrayList<>();
        for (T item : all.subList(from, to)) {
            list.add(json.apply(item));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("next", to < all.size() ? page + 1 : -1);
        return data;
    }
}
