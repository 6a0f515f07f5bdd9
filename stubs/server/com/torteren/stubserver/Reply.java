/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. A successful reply: code 0, a msg and the data (any object Gson can write).
 */
package com.torteren.stubserver;

import java.util.LinkedHashMap;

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
}
