/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. Moments: posts with text, pictures (stored and served by FileStore) and a city,
 * likes, comments, replies to comments and their likes, and each account's moments background.
 * Every endpoint is one handler method, listed in routes(). The reply keys are those the app's
 * beans read: a moment in the keys of app.model.UserProfile, a comment in those of bean.Comment.
 */
package com.torteren.stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MomentsBackend {

    private static final int PAGE_SIZE = 10;
    private static final int LIKE = 1;
    private static final int UNLIKE = 2;

    private static final class Moment {
        int id;
        Account author;
        String text;
        String city;
        String time;
        final List<String> pictures = new ArrayList<>();
        final Set<String> likers = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    private static final class Comment {
        int id;
        Moment moment;
        Account author;
        String text;
        String time;
        final Set<String> likers = new HashSet<>();
        final List<Comment> replies = new ArrayList<>();
    }

    private final AppBackend app;
    private final ImService im;
    private final FileStore files;
    /** Newest first. */
    private final List<Moment> moments = new ArrayList<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private int lastId = 0;

    MomentsBackend(AppBackend app, ImService im, FileStore files) {
        this.app = app;
        this.im = im;
        this.files = files;
    }

    void routes(Map<String, Handler> r) {
        r.put("/appdongtai/list", this::myList);
        r.put("/appdongtai/taList", this::userList);
        r.put("/appdongtai/getDongtaiDetail", this::detail);
        r.put("/appdongtai/saveDongTai", this::save);
        r.put("/appdongtai/del", this::delete);
        r.put("/appdongtai/UpdateDongTaiDianZan", this::like);
        r.put("/appdongtai/getDongtaiPingLun", this::commentList);
        r.put("/appdongtai/UpdateDongTaiPingLun", this::comment);
        r.put("/appdongtai/getDongtaiPingLunHuiFu", this::replyList);
        r.put("/appdongtai/pingLunHuiFu", this::reply);
        r.put("/appdongtai/UpdateDongTaiPingLunDianZan", this::likeComment);
        r.put("/appuser/updateDongTaiBeiJing", this::updateBackground);
    }

    // ---- helpers

    private static int number(Request r, String name) throws ApiError {
        try {
            return Integer.parseInt(r.require(name));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "not a number: " + name);
        }
    }

    private static int page(Request r) throws ApiError {
        String p = r.param("pageNo");
        return p == null || p.isEmpty() ? 1 : Math.max(1, number(r, "pageNo"));
    }

    private static int likeType(Request r) throws ApiError {
        int type = number(r, "type");
        if (type != LIKE && type != UNLIKE) {
            throw new ApiError(ApiError.BAD_REQUEST, "type must be 1 (like) or 2 (unlike)");
        }
        return type;
    }

    /** The viewer when the request carries a valid Token, else null (the public lists). */
    private Account viewer(Request r) {
        try {
            return r.header("Token") == null ? null : app.session(r);
        } catch (ApiError e) {
            return null;
        }
    }

    private Moment moment(int id) throws ApiError {
        for (Moment m : moments) {
            if (m.id == id) {
                return m;
            }
        }
        throw new ApiError(ApiError.BAD_REQUEST, "This moment does not exist");
    }

    private Comment commentById(int id) throws ApiError {
        Comment c = comments.get(id);
        if (c == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "This comment does not exist");
        }
        return c;
    }

    private static Map<String, Object> momentJson(Moment m, Account viewer) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("fansCount", m.id);
        j.put("bio", m.author.id);
        j.put("identifier", m.author.imId);
        j.put("city", m.author.avatarUrl);
        j.put("birthday", m.author.nickname);
        j.put("signature", m.time);
        j.put("name", m.city);
        j.put("province", m.text);
        j.put("tags", m.pictures);
        j.put("gender", m.likers.size());
        j.put("age", viewer != null && m.likers.contains(viewer.id) ? LIKE : UNLIKE);
        j.put("followCount", m.comments.size());
        return j;
    }

    private static Map<String, Object> commentJson(Comment c, Account viewer, int replies) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", c.id);
        j.put("nick", c.author.nickname);
        j.put("pic", c.author.avatarUrl);
        j.put("pinglunneirong", c.text);
        j.put("pingluntime", c.time);
        j.put("dianzannum", c.likers.size());
        j.put("shifoudianzan", viewer != null && c.likers.contains(viewer.id) ? LIKE : UNLIKE);
        j.put("huifunum", c.replies.size());
        List<Object> shown = new ArrayList<>();
        for (Comment reply : c.replies.subList(0, Math.min(replies, c.replies.size()))) {
            shown.add(commentJson(reply, viewer, 0));
        }
        j.put("huiFuList", shown);
        return j;
    }

    private List<Moment> momentsOf(Account a) {
        List<Moment> out = new ArrayList<>();
        for (Moment m : moments) {
            if (m.author == a) {
                out.add(m);
            }
        }
        return out;
    }

    // ---- endpoints

    /** The signed-in user's feed: the user's and the user's friends' moments, newest first. */
    synchronized Reply myList(Request r) throws ApiError {
        Account me = app.session(r);
        List<Moment> feed = new ArrayList<>();
        for (Moment m : moments) {
            if (m.author == me || im.checkBothWays(me.imId, m.author.imId)) {
                feed.add(m);
            }
        }
        return Reply.ok(Reply.page(feed, page(r), PAGE_SIZE, m -> momentJson(m, me)));
    }

    /** One user's moments, with the background of the user's moments page. */
    synchronized Reply userList(Request r) throws ApiError {
        Account user = app.find(r.require("userid"));
        if (user == null) {
            throw new ApiError(ApiError.NO_ACCOUNT, "This account does not exist");
        }
        Account viewer = viewer(r);
        Map<String, Object> data = Reply.page(momentsOf(user), page(r), PAGE_SIZE, m -> momentJson(m, viewer));
        data.put("dongtaibeijing", user.momentsBgUrl);
        return Reply.ok(data);
    }

    synchronized Reply detail(Request r) throws ApiError {
        Account me = app.session(r);
        return Reply.ok(momentJson(moment(number(r, "dongtaiId")), me));
    }

    synchronized Reply save(Request r) throws ApiError {
        Account me = app.session(r);
        Moment m = new Moment();
        m.text = r.require("message");
        m.city = "1".equals(r.param("isdingwei")) && r.param("city") != null ? r.param("city") : "";
        List<byte[]> uploads = r.fileList("image");
        if (uploads.size() > 9) {
            throw new ApiError(ApiError.BAD_REQUEST, "A moment holds 9 pictures at most");
        }
        for (byte[] upload : uploads) {
            m.pictures.add(files.save(r, upload));
        }
        m.id = ++lastId;
        m.author = me;
        m.time = Reply.now().substring(0, 16);
        moments.add(0, m);
        return Reply.ok("Published");
    }

    synchronized Reply delete(Request r) throws ApiError {
        Account me = app.session(r);
        Moment m = moment(number(r, "dongtaiid"));
        if (m.author != me) {
            throw new ApiError(ApiError.BAD_REQUEST, "Only the author can delete a moment");
        }
        moments.remove(m);
        for (Comment c : m.comments) {
            comments.remove(c.id);
            for (Comment reply : c.replies) {
                comments.remove(reply.id);
            }
        }
        return Reply.ok("Deleted");
    }

    synchronized Reply like(Request r) throws ApiError {
        Account me = app.session(r);
        Moment m = moment(number(r, "dongtaiId"));
        if (likeType(r) == LIKE) {
            m.likers.add(me.id);
            return Reply.ok("Liked");
        }
        m.likers.remove(me.id);
        return Reply.ok("Like removed");
    }

    synchronized Reply commentList(Request r) throws ApiError {
        Account me = app.session(r);
        Moment m = moment(number(r, "dongtaiId"));
        return Reply.ok(Reply.page(m.comments, page(r), PAGE_SIZE, c -> commentJson(c, me, 3)));
    }

    synchronized Reply comment(Request r) throws ApiError {
        Account me = app.session(r);
        Moment m = moment(number(r, "dongtaiId"));
        Comment c = newComment(me, r.require("neirong"), m);
        m.comments.add(c);
        return Reply.ok("Commented");
    }

    synchronized Reply replyList(Request r) throws ApiError {
        Account me = app.session(r);
        Comment c = commentById(number(r, "pinglunid"));
        return Reply.ok(Reply.page(c.replies, page(r), PAGE_SIZE, reply -> commentJson(reply, me, 0)));
    }

    synchronized Reply reply(Request r) throws ApiError {
        Account me = app.session(r);
        Comment c = commentById(number(r, "pinglunid"));
        c.replies.add(newComment(me, r.require("message"), c.moment));
        return Reply.ok("Replied");
    }

    synchronized Reply likeComment(Request r) throws ApiError {
        Account me = app.session(r);
        Comment c = commentById(number(r, "pinglunid"));
        if (likeType(r) == LIKE) {
            c.likers.add(me.id);
            return Reply.ok("Liked");
        }
        c.likers.remove(me.id);
        return Reply.ok("Like removed");
    }

    synchronized Reply updateBackground(Request r) throws ApiError {
        Account me = app.session(r);
        byte[] upload = r.file("beijingtu");
        if (upload == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "missing file: beijingtu");
        }
        me.momentsBgUrl = files.save(r, upload);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", me.momentsBgUrl);
        return Reply.ok("Background changed", data);
    }

    private Comment newComment(Account author, String text, Moment moment) {
        Comment c = new Comment();
        c.id = ++lastId;
        c.author = author;
        c.text = text;
        c.time = Reply.now().substring(0, 16);
        c.moment = moment;
        comments.put(c.id, c);
        return c;
    }
}
