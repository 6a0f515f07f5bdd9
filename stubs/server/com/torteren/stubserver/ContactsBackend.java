/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. Friends, friend and group applications, user and group search and group creation;
 * friendships and group membership are mirrored in the IM service, as a real
 * backend would do through the IM admin API. Every endpoint is one handler method, listed in
 * routes().
 */
package com.torteren.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContactsBackend {

    static final int PAGE_SIZE = 20;
    /** Application states: waiting, accepted, declined. */
    static final int STATE_WAITING = 1;
    static final int STATE_ACCEPTED = 2;
    static final int STATE_DECLINED = 3;

    /** A friend or group application. */
    static final class Apply {
        final String id;
        final Account from;
        final Account to;
        final Group group;
        final String message;
        final String date;
        int state = STATE_WAITING;

        Apply(String id, Account from, Account to, Group group, String message) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.group = group;
            this.message = message == null ? "" : message;
            this.date = Reply.now();
        }

        /** The ApplyData keys; the user fields are the applicant's. */
        Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("message", message);
            m.put("shenqingdate", date);
            m.put("state", state);
            m.put("haoyouid", from.id);
            m.put("haoyoucode", from.userCode);
            m.put("haoyouphone", from.phone);
            m.put("haoyoutouxiang", from.avatarUrl);
            m.put("haoyounicheng", from.nickname);
            if (group != null) {
                m.putAll(group.toJson());
            }
            return m;
        }
    }

    static final class Group {
        final String id;
        final String code;
        final String txCode;
        Account owner;
        String name;
        String pic = "";
        final String created = Reply.now();
        /** The members the creator added when making the group. */
        final List<Account> founders = new ArrayList<>();

        Group(String id, String code, String txCode, Account owner, String name) {
            this.id = id;
            this.code = code;
            this.txCode = txCode;
            this.owner = owner;
            this.name = name;
        }

        /** The group keys shared by LocalGroupInfo, ApplyData and LocalMemberInfo. */
        Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("qunid", id);
            m.put("quncode", code);
            m.put("qunming", name);
            m.put("qunpic", pic);
            m.put("quntxcode", txCode);
            m.put("txquncode", txCode);
            return m;
        }
    }

    private final AppBackend app;
    private final ImService im;
    private final Map<String, Apply> friendApplies = new LinkedHashMap<>();
    private final Map<String, Apply> groupApplies = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** "owner id:friend id" -> remark. */
    private final Map<String, String> remarks = new HashMap<>();
    private int lastId = 0;

    ContactsBackend(AppBackend app, ImService im) {
        this.app = app;
        this.im = im;
    }

    void routes(Map<String, Handler> r) {
        r.put("/apphaoyou/get", this::getFriend);
        r.put("/apphaoyou/del", this::deleteFriend);
        r.put("/apphaoyou/updatebeizhu", this::updateRemark);
        r.put("/apphaoyoushengqing/tianjia", this::applyFriend);
        r.put("/apphaoyoushengqing/list", this::friendApplyList);
        r.put("/apphaoyoushengqing/chuli", this::dealFriendApply);
        r.put("/appqunshenqing/tijiao", this::applyGroup);
        r.put("/appqunshenqing/shengqinglist", this::groupApplyList);
        r.put("/appqunshenqing/chuli", this::dealGroupApply);
        r.put("/appqun/chuangjian", this::createGroup);
        r.put("/appuser/search", this::searchUsers);
        r.put("/appqun/search", this::searchGroups);
    }

    // ---- helpers ----

    private Account user(String id) throws ApiError {
        Account a = app.find(id);
        if (a == null) {
            throw new ApiError(ApiError.NO_ACCOUNT, "This account does not exist");
        }
        return a;
    }

    private Group group(String id) throws ApiError {
        Group g = groups.get(id);
        if (g == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "This group does not exist");
        }
        return g;
    }

    private boolean friends(Account a, Account b) {
        return im.checkBothWays(a.imId, b.imId);
    }

    /** One page of items as the app's ResultsWrapper reads it: {list, next} (next -1: last). */
    private static Reply page(Request r, List<?> items) {
        int pageNo = r.param("pageNo") == null ? 1 : Math.max(1, Integer.parseInt(r.param("pageNo")));
        return Reply.ok(items.isEmpty() ? "Nothing found" : "success", Reply.page(items, pageNo, PAGE_SIZE, item -> item));
    }

    private Map<String, Object> userJson(Account me, Account a) {
        Map<String, Object> m = a.toUserJson();
        m.put("beizhu", remarks.getOrDefault(me.id + ":" + a.id, ""));
        m.put("isFriend", friends(me, a));
        return m;
    }

    // ---- friends ----

    synchronized Reply getFriend(Request r) throws ApiError {
        Account me = app.session(r);
        Account other = user(r.require("haoyouid"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("haoyou", userJson(me, other));
        data.put("shifouhaoyou", friends(me, other) ? "1" : "0");
        return Reply.ok(data);
    }

    synchronized Reply deleteFriend(Request r) throws ApiError {
        Account me = app.session(r);
        Account other = user(r.require("haoyouid"));
        if (!friends(me, other)) {
            throw new ApiError(ApiError.BAD_REQUEST, "You are not friends");
        }
        im.removeFriends(me.imId, other.imId);
        remarks.remove(me.id + ":" + other.id);
        remarks.remove(other.id + ":" + me.id);
        return Reply.ok("Friend deleted");
    }

    synchronized Reply updateRemark(Request r) throws ApiError {
        Account me = app.session(r);
        Account other = user(r.require("haoyouid"));
        String remark = r.param("beizhu") == null ? "" : r.param("beizhu");
        if (!friends(me, other)) {
            throw new ApiError(ApiError.BAD_REQUEST, "You are not friends");
        }
        remarks.put(me.id + ":" + other.id, remark);
        im.setFriendRemark(me.imId, other.imId, remark);
        return Reply.ok("Remark saved");
    }

    synchronized Reply applyFriend(Request r) throws ApiError {
        Account me = app.session(r);
        Account other = user(r.require("haoyouid"));
        if (other == me) {
            throw new ApiError(ApiError.BAD_REQUEST, "You cannot add yourself");
        }
        if (friends(me, other)) {
            throw new ApiError(ApiError.BAD_REQUEST, "You are already friends");
        }
        String id = String.valueOf(++lastId);
        friendApplies.put(id, new Apply(id, me, other, null, r.param("message")));
        im.notifyFriendApplication(other.imId, me.imId, r.param("message"));
        return Reply.ok("Friend request sent");
    }

    /** The applications made to the caller, newest first. */
    synchronized Reply friendApplyList(Request r) throws ApiError {
        Account me = app.session(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Apply a : friendApplies.values()) {
            if (a.to == me) {
                list.add(0, a.toJson());
            }
        }
        return page(r, list);
    }

    private static Apply waitingApply(Map<String, Apply> applies, String id) throws ApiError {
        Apply a = applies.get(id);
        if (a == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "No such request");
        }
        if (a.state != STATE_WAITING) {
            throw new ApiError(ApiError.BAD_REQUEST, "This request has been handled");
        }
        return a;
    }

    private static int decision(Request r) throws ApiError {
        int state = Integer.parseInt(r.require("state"));
        if (state != STATE_ACCEPTED && state != STATE_DECLINED) {
            throw new ApiError(ApiError.BAD_REQUEST, "state must be 2 or 3");
        }
        return state;
    }

    synchronized Reply dealFriendApply(Request r) throws ApiError {
        Account me = app.session(r);
        Apply a = waitingApply(friendApplies, r.require("shenqingid"));
        if (a.to != me) {
            throw new ApiError(ApiError.BAD_REQUEST, "This request is not yours to handle");
        }
        a.state = decision(r);
        im.removeFriendApplication(a.to.imId, a.from.imId);
        if (a.state == STATE_ACCEPTED) {
            im.addFriends(a.from.imId, a.to.imId);
            return Reply.ok("Friend added");
        }
        return Reply.ok("Request declined");
    }

    // ---- groups ----

    synchronized Reply createGroup(Request r) throws ApiError {
        Account me = app.session(r);
        List<Account> members = new ArrayList<>();
        for (String imId : r.require("haoyouid").split(",")) {
            Account m = user(imId.trim());
            if (m != me && !members.contains(m)) {
                members.add(m);
            }
        }
        StringBuilder name = new StringBuilder(me.nickname);
        for (Account m : members) {
            name.append(name.length() < 20 ? "、" + m.nickname : "");
        }
        String id = String.valueOf(++lastId);
        String code;
        do {
            code = String.valueOf(10_000_000 + (int) (Math.random() * 90_000_000));
        } while (findGroup(code) != null);
        Group g = new Group(id, code, "@TGS#" + id, me, name.toString());
        groups.put(id, g);
        g.founders.addAll(members);
        List<String> ims = new ArrayList<>();
        for (Account m : members) {
            ims.add(m.imId);
        }
        im.createGroup(g.txCode, g.name, me.imId, ims);
        im.group(g.txCode).customInfo.put("qunid", g.id);
        im.group(g.txCode).customInfo.put("quncode", g.code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", g.id);
        data.put("txquncode", g.txCode);
        data.put("qunming", g.name);
        return Reply.ok("Group created", data);
    }

    Group findGroup(String key) {
        for (Group g : groups.values()) {
            if (g.id.equals(key) || g.code.equals(key) || g.txCode.equals(key)) {
                return g;
            }
        }
        return null;
    }

    synchronized void removeGroup(Group g) {
        groups.remove(g.id);
    }

    synchronized Reply applyGroup(Request r) throws ApiError {
        Account me = app.session(r);
        Group g = group(r.require("qunid"));
        if (im.groupMembers(g.txCode).contains(me.imId)) {
            throw new ApiError(ApiError.BAD_REQUEST, "You are already in this group");
        }
        String id = String.valueOf(++lastId);
        groupApplies.put(id, new Apply(id, me, g.owner, g, r.param("message")));
        return Reply.ok("Request to join sent");
    }

    /** The applications to the groups the caller owns, newest first. */
    synchronized Reply groupApplyList(Request r) throws ApiError {
        Account me = app.session(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Apply a : groupApplies.values()) {
            if (a.to == me) {
                list.add(0, a.toJson());
            }
        }
        return page(r, list);
    }

    synchronized Reply dealGroupApply(Request r) throws ApiError {
        Account me = app.session(r);
        Apply a = waitingApply(groupApplies, r.require("shenqingid"));
        if (a.to != me) {
            throw new ApiError(ApiError.BAD_REQUEST, "This request is not yours to handle");
        }
        a.state = decision(r);
        if (a.state == STATE_ACCEPTED) {
            im.addGroupMember(a.group.txCode, a.from.imId);
            return Reply.ok("Member added");
        }
        return Reply.ok("Request declined");
    }

    // ---- search ----

    /** Users whose account code or phone is the keyword, or whose nickname holds it. */
    synchronized Reply searchUsers(Request r) throws ApiError {
        Account me = app.session(r);
        String keyword = r.require("keyword");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : app.accounts()) {
            if (a.userCode.equals(keyword) || a.phone.equals(keyword) || a.nickname.contains(keyword)) {
                list.add(userJson(me, a));
            }
        }
        return page(r, list);
    }

    /** Groups whose group code is the keyword, or whose name holds it. */
    synchronized Reply searchGroups(Request r) throws ApiError {
        app.session(r);
        String keyword = r.require("keyword");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.code.equals(keyword) || g.name.contains(keyword)) {
                Map<String, Object> m = g.toJson();
                m.put("shuliang", im.groupMembers(g.txCode).size());
                list.add(m);
            }
        }
        return page(r, list);
    }
}
