/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. System messages: the operator publishes them (publish, reached through
 * StubServer.publishSystemMessage); every user can page through them (/appxitongxiaoxi/list) and
 * each one also arrives as an IM message from the system assistant (IM id xxzs10001).
 */
package com.torteren.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SystemMessageBackend {

    /** The system assistant's IM id; the app opens the system messages for its conversation. */
    static final String ASSISTANT = "xxzs10001";
    static final int PAGE_SIZE = 10;

    private final ImService im;
    /** Newest last. */
    private final List<Map<String, Object>> published = new ArrayList<>();

    SystemMessageBackend(ImService im) {
        this.im = im;
        im.importAccount(ASSISTANT, "System messages", "", "");
    }

    void routes(Map<String, Handler> r) {
        r.put("/appxitongxiaoxi/list", this::list);
        r.put("/appxitongxiaoxi/get", this::get);
    }

    /** Publishes a message to every user: kept for the list, and sent by the assistant over IM. */
    synchronized void publish(String title, String intro, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", published.size() + 1);
        m.put("title", title);
        m.put("intro", intro);
        m.put("message", message);
        m.put("createdate", Reply.now());
        published.add(m);
        for (String user : im.userIDs()) {
            if (!user.equals(ASSISTANT)) {
                im.postTextMessage(ASSISTANT, user, title);
            }
        }
    }

    /** {pageNo} -> {list, next}: newest first, PAGE_SIZE a page; next is -1 after the last page. */
    synchronized Reply list(Request r) throws ApiError {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.require("pageNo")));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "bad pageNo");
        }
        return Reply.ok(Reply.page(Reply.newestFirst(published), page, PAGE_SIZE, m -> m));
    }

    /** {id} -> {xiTongXiaoXi: message}. */
    synchronized Reply get(Request r) throws ApiError {
        String id = r.require("id");
        for (Map<String, Object> m : published) {
            if (String.valueOf(m.get("id")).equals(id)) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("xiTongXiaoXi", m);
                return Reply.ok(data);
            }
        }
        throw new ApiError(ApiError.BAD_REQUEST, "no such message");
    }
}
