/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. This part stands in for the Tencent IM service: IM accounts, UserSigs, logins per
 * UserSig and profile lookups. The app backend drives it in-process (as a real backend would use
 * the IM admin API); the IM SDK stand-in (stubs/imsdk) talks to it over HTTP under /im/..., JSON
 * bodies, same {"code","msg","data"} envelope. After login the SDK sends its UserSig in the
 * "UserSig" header; that is how a request is tied to an IM user (later endpoints, e.g. messaging,
 * use loggedInUser the same way).
 * Messaging: one-to-one and group conversations with text or custom (app-defined JSON) messages,
 * per-user conversation state (unread count, pinned, cleared history), an inbox per user that
 * the SDK polls for arrivals, group membership sets, and postCustomMessage for the server's own
 * features.
 */
package com.torteren.stubserver;

import com.google.gson.JsonElement;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ImService {

    /** Error codes as the IM SDK documents them. */
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_USER_SIG_INVALID = 70003;
    static final int ERR_GROUP_NOT_FOUND = 10010;

    /** checkFriend relation types, as in V2TIMFriendCheckResult. */
    static final int RELATION_NONE = 0;
    static final int RELATION_IN_MY_LIST = 1;
    static final int RELATION_IN_OTHER_LIST = 2;
    static final int RELATION_BOTH_WAY = 3;
    /** checkFriend check type that asks about one direction only. */
    static final int CHECK_TYPE_SINGLE = 1;

    static final class ImAccount {
        final String userID;
        String nickName = "";
        String faceUrl = "";
        String selfSignature = "";
        /** IM ids in this user's friend list; filled by the app backend's friend endpoints. */
        final Set<String> friends = new HashSet<>();
        /** Friend IM id -> the remark this user gave that friend. */
        final Map<String, String> remarks = new HashMap<>();
        /** Friend applications to this user not yet agreed or declined, {userID, addWording}, oldest first. */
        final List<Map<String, Object>> applications = new ArrayList<>();
        /** Custom profile fields; "id" is the user's id on the app backend. */
        final Map<String, String> customInfo = new HashMap<>();

        ImAccount(String userID) {
            this.userID = userID;
        }

        Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userID", userID);
            m.put("nickName", nickName);
            m.put("faceUrl", faceUrl);
            m.put("selfSignature", selfSignature);
            m.put("customInfo", new LinkedHashMap<>(customInfo));
            return m;
        }
    }

    /** An IM group: its id, name, face, owner and member IM ids (the owner included). */
    static final class ImGroup {
        final String groupID;
        String owner;
        String name = "";
        String faceUrl = "";
        final Set<String> members = new LinkedHashSet<>();
        String notification = "";
        boolean allMuted;
        /** The app backend's group fields (qunid, quncode, the switches). */
        Map<String, String> customInfo = new LinkedHashMap<>();
        Set<String> admins = new HashSet<>();
        /** Member IM id -> the time (ms) a mute ends. */
        Map<String, Long> mutedUntil = new HashMap<>();

        ImGroup(String groupID, String owner) {
            this.groupID = groupID;
            this.owner = owner;
        }

        Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupID", groupID);
            m.put("groupName", name);
            m.put("faceUrl", faceUrl);
            m.put("owner", owner);
            m.put("memberCount", members.size());
            m.put("notification", notification);
            m.put("allMuted", allMuted);
            m.put("customInfo", new LinkedHashMap<>(customInfo));
            return m;
        }

        /** 400 owner, 300 admin, 200 member, 0 not in the group. */
        int role(String userID) {
            return userID.equals(owner) ? 400 : admins.contains(userID) ? 300 : members.contains(userID) ? 200 : 0;
        }

        /** Whether this member may send now: not muted alone, nor by a mute of all (owner and admins are free of that). */
        boolean maySend(String userID) {
            int role = role(userID);
            return role > 0 && (!allMuted || role >= 300) && mutedUntil.getOrDefault(userID, 0L) <= System.currentTimeMillis();
        }
    }

    /** One message; seq is its place in messages (1-based). */
    static final class Msg {
        long seq;
        long timestamp;
        String sender;
        /** The receiving user of a one-to-one message, else "". */
        String receiver = "";
        /** The group of a group message, else "". */
        String groupID = "";
        int elemType;
        String text = "";
        String data = "";

        Map<String, Object> toJson(ImAccount from) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("seq", seq);
            m.put("msgID", "msg-" + seq);
            m.put("timestamp", timestamp);
            m.put("sender", sender);
            m.put("nickName", from == null ? "" : from.nickName);
            m.put("faceUrl", from == null ? "" : from.faceUrl);
            m.put("receiver", receiver);
            m.put("groupID", groupID);
            m.put("elemType", elemType);
            m.put("text", text);
            m.put("data", data);
            return m;
        }
    }

    /** One user's view of a conversation. */
    static final class Conv {
        final String id;
        final String peer;
        final boolean group;
        int unread;
        boolean pinned;
        long lastSeq;
        /** Messages up to this seq are deleted for this user. */
        long clearedSeq;

        Conv(String peer, boolean group) {
            this.id = (group ? "group_" : "c2c_") + peer;
            this.peer = peer;
            this.group = group;
        }
    }

    static final int ELEM_TEXT = 1;
    static final int ELEM_CUSTOM = 2;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_MUTED = 10017;

    private final List<Msg> messages = new ArrayList<>();
    /** IM id -> conversation id -> that user's conversation. */
    private final Map<String, Map<String, Conv>> convs = new HashMap<>();
    /** IM id -> the seqs of the messages that arrived for that user, in order. */
    private final Map<String, List<Long>> inboxes = new HashMap<>();
    /** UserSig -> how much of its user's inbox that login has fetched. */
    private final Map<String, Integer> cursors = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, ImAccount> accounts = new HashMap<>();
    /** UserSig -> the IM id it was issued for. */
    private final Map<String, String> sigOwners = new HashMap<>();
    /** UserSigs with an active login. */
    private final Set<String> loggedIn = new HashSet<>();
    private final Map<String, ImGroup> groups = new LinkedHashMap<>();

    void routes(Map<String, Handler> r) {
        r.put("/im/login", this::login);
        r.put("/im/logout", this::logout);
        r.put("/im/profile/get", this::getUsersInfo);
        r.put("/im/friendship/check", this::checkFriend);
        r.put("/im/friendship/list", this::getFriendList);
        r.put("/im/friendship/application/list", this::getFriendApplicationList);
        r.put("/im/group/joined", this::getJoinedGroupList);
        r.put("/im/group/join", this::joinGroup);
        r.put("/im/group/info", this::groupsInfo);
        r.put("/im/message/send", this::sendMessage);
        r.put("/im/message/history", this::history);
        r.put("/im/message/read", this::markRead);
        r.put("/im/message/poll", this::poll);
        r.put("/im/conversation/list", this::conversationList);
        r.put("/im/conversation/delete", this::deleteConversation);
        r.put("/im/conversation/pin", this::pinConversation);
    }

    // ---- used in-process by the app backend ----

    /** Creates the IM account (or updates it if it exists) with this profile. */
    synchronized void importAccount(String userID, String nickName, String faceUrl, String selfSignature) {
        ImAccount a = accounts.computeIfAbsent(userID, ImAccount::new);
        a.nickName = nickName == null ? "" : nickName;
        a.faceUrl = faceUrl == null ? "" : faceUrl;
        a.selfSignature = selfSignature == null ? "" : selfSignature;
    }

    /** Sets a custom profile field of an existing IM account. */
    synchronized void setCustomInfo(String userID, String key, String value) {
        accounts.get(userID).customInfo.put(key, value);
    }

    /** Makes a and b friends of each other. */
    synchronized void addFriends(String a, String b) {
        accounts.get(a).friends.add(b);
        accounts.get(b).friends.add(a);
    }

    /** Takes a and b off each other's friend list, with their remarks. */
    synchronized void removeFriends(String a, String b) {
        for (String[] p : new String[][]{{a, b}, {b, a}}) {
            accounts.get(p[0]).friends.remove(p[1]);
            accounts.get(p[0]).remarks.remove(p[1]);
        }
    }

    /** Whether a and b are in each other's friend list. */
    synchronized boolean checkBothWays(String a, String b) {
        return accounts.get(a).friends.contains(b) && accounts.get(b).friends.contains(a);
    }

    /** Tells user "to" that "from" asks to be friends. */
    synchronized void notifyFriendApplication(String to, String from, String wording) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userID", from);
        m.put("addWording", wording == null ? "" : wording);
        accounts.get(to).applications.add(m);
    }

    /** The application "from" made to "to" is agreed or declined: it no longer waits. */
    synchronized void removeFriendApplication(String to, String from) {
        accounts.get(to).applications.removeIf(a -> from.equals(a.get("userID")));
    }

    synchronized void setFriendRemark(String owner, String friend, String remark) {
        accounts.get(owner).remarks.put(friend, remark);
    }

    /** Creates an IM group owned by owner, with owner and these members in it. */
    synchronized void createGroup(String groupID, String name, String owner, Iterable<String> members) {
        ImGroup g = new ImGroup(groupID, owner);
        g.name = name;
        g.members.add(owner);
        for (String m : members) {
            g.members.add(m);
        }
        groups.put(groupID, g);
    }

    synchronized void addGroupMember(String groupID, String userID) {
        groups.get(groupID).members.add(userID);
    }

    synchronized void removeGroupMember(String groupID, String userID) {
        ImGroup g = groups.get(groupID);
        // Members are added and removed here without any group tip message reaching the other
        // members. Tencent IM posts a group tip when someone joins or is removed.
        g.members.remove(userID);
        g.admins.remove(userID);
        g.mutedUntil.remove(userID);
    }

    /** Sets the group's profile, owner, admins, mutes and the app backend's fields. */
    synchronized void syncGroup(String groupID, String owner, String name, String faceUrl, String notification,
                                boolean allMuted, Map<String, String> customInfo, Set<String> admins, Map<String, Long> mutedUntil) {
        // The group's profile, admins and mutes are overwritten silently here, with no notice to
        // the members. Tencent IM posts group tips when a group's profile changes or an admin is
        // set.
        ImGroup g = groups.get(groupID);
        g.owner = owner;
        g.name = name;
        g.faceUrl = faceUrl;
        g.notification = notification;
        g.allMuted = allMuted;
        g.customInfo = new LinkedHashMap<>(customInfo);
        g.admins = new HashSet<>(admins);
        g.mutedUntil = new HashMap<>(mutedUntil);
    }

    synchronized void dismissGroup(String groupID) {
        // The group is just dropped from the map, and its members receive no notice, unlike
        // Tencent IM, which tells members that a group was dismissed. Each member's Conv for it
        // stays in convs.
        groups.remove(groupID);
    }

    /** The IM group, or null. */
    synchronized ImGroup group(String groupID) {
        return groups.get(groupID);
    }

    /** The IM ids in this user's friend list. */
    synchronized List<String> friendsOf(String userID) {
        ImAccount a = accounts.get(userID);
        return a == null ? new ArrayList<>() : new ArrayList<>(a.friends);
    }

    /** The member IM ids of a group, in joining order; empty if there is no such group. */
    synchronized List<String> groupMembers(String groupID) {
        ImGroup g = groups.get(groupID);
        return g == null ? new ArrayList<>() : new ArrayList<>(g.members);
    }

    /** Every IM account's id. */
    synchronized List<String> userIDs() {
        return new ArrayList<>(accounts.keySet());
    }

    /** A new random UserSig for an existing IM account. */
    synchronized String issueUserSig(String userID) {
        if (!accounts.containsKey(userID)) {
            throw new IllegalStateException("no IM account " + userID);
        }
        // A UserSig here is 32 random bytes that counts as valid only because sigOwners remembers
        // which user it was issued for, and it never expires. Tencent IM instead computes a
        // UserSig from the app's secret key and gives it an expiry time, so it can be checked
        // without such a table.
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String sig = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        sigOwners.put(sig, userID);
        return sig;
    }

    /** The IM id logged in with the request's UserSig header, or ApiError 6014. */
    synchronized String loggedInUser(Request r) throws ApiError {
        String sig = r.header("UserSig");
        if (sig == null || !loggedIn.contains(sig)) {
            throw new ApiError(ERR_NOT_LOGGED_IN, "not logged in");
        }
        return sigOwners.get(sig);
    }

    // ---- /im/... endpoints ----

    /** {userID, userSig} -> {userID}. The sig must have been issued for that user. */
    synchronized Reply login(Request r) throws ApiError {
        String userID = r.require("userID");
        String sig = r.require("userSig");
        if (!userID.equals(sigOwners.get(sig))) {
            throw new ApiError(ERR_USER_SIG_INVALID, "UserSig is invalid for " + userID);
        }
        loggedIn.add(sig);
        cursors.put(sig, inbox(userID).size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userID", userID);
        return Reply.ok(data);
    }

    /** Ends the login of the UserSig header. */
    synchronized Reply logout(Request r) throws ApiError {
        loggedInUser(r);
        loggedIn.remove(r.header("UserSig"));
        return Reply.ok("logged out");
    }

    /** {userIDList:[...]} -> {list:[{userID,nickName,faceUrl,selfSignature}]}; unknown ids are left out. */
    synchronized Reply getUsersInfo(Request r) throws ApiError {
        loggedInUser(r);
        JsonElement ids = r.json().get("userIDList");
        if (ids == null || !ids.isJsonArray()) {
            throw new ApiError(ApiError.BAD_REQUEST, "missing parameter: userIDList");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            ImAccount a = accounts.get(id.getAsString());
            if (a != null) {
                list.add(a.toJson());
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok(data);
    }

    // ---- messaging, used in-process by the server's own features ----

    /**
     * Posts a custom message (data: the app's JSON) from sender into the one-to-one chat with
     * receiver, or into the group groupID. Unlike a message the SDK sends, it also arrives at the
     * sender's own devices.
     */
    synchronized Map<String, Object> postCustomMessage(String sender, String receiver, String groupID, String data) {
        Msg m = new Msg();
        m.elemType = ELEM_CUSTOM;
        m.data = data;
        return deliver(m, sender, receiver, groupID, true);
    }

    /** Posts a text message as sender (e.g. the system assistant) to receiver. */
    synchronized Map<String, Object> postTextMessage(String sender, String receiver, String text) {
        Msg m = new Msg();
        m.elemType = ELEM_TEXT;
        m.text = text;
        return deliver(m, sender, receiver, null, false);
    }

    private List<Long> inbox(String userID) {
        return inboxes.computeIfAbsent(userID, k -> new ArrayList<>());
    }

    private Conv conv(String user, String peer, boolean group) {
        Map<String, Conv> mine = convs.computeIfAbsent(user, k -> new LinkedHashMap<>());
        return mine.computeIfAbsent((group ? "group_" : "c2c_") + peer, k -> new Conv(peer, group));
    }

    private Map<String, Object> deliver(Msg m, String sender, String receiver, String groupID, boolean toSender) {
        m.sender = sender;
        m.timestamp = System.currentTimeMillis() / 1000;
        List<String> members = new ArrayList<>();
        boolean group = groupID != null && !groupID.isEmpty();
        if (group) {
            ImGroup g = groups.get(groupID);
            if (g == null || !g.members.contains(sender)) {
                throw new IllegalStateException("not a member of group " + groupID);
            }
            m.groupID = groupID;
            members.addAll(g.members);
        } else {
            m.receiver = receiver;
            members.add(sender);
            if (!receiver.equals(sender)) {
                members.add(receiver);
            }
        }
        messages.add(m);
        m.seq = messages.size();
        for (String u : members) {
            Conv c = conv(u, group ? groupID : (u.equals(sender) ? receiver : sender), group);
            c.lastSeq = m.seq;
            if (!u.equals(sender)) {
                c.unread++;
            }
            if (toSender || !u.equals(sender)) {
                inbox(u).add(m.seq);
            }
        }
        return m.toJson(accounts.get(sender));
    }

    /** The conversation of the request: {userID} or {groupID}; a group needs membership. */
    private Conv requestConv(String me, Request r) throws ApiError {
        String groupID = r.param("groupID");
        if (groupID != null && !groupID.isEmpty()) {
            ImGroup g = groups.get(groupID);
            if (g == null || !g.members.contains(me)) {
                throw new ApiError(ERR_NOT_GROUP_MEMBER, "not a member of this group");
            }
            return conv(me, groupID, true);
        }
        String userID = r.require("userID");
        if (!accounts.containsKey(userID)) {
            throw new ApiError(ApiError.BAD_REQUEST, "no such user: " + userID);
        }
        return conv(me, userID, false);
    }

    /** {receiver | groupID, elemType 1 text | 2 custom, text | data} -> the sent message. */
    synchronized Reply sendMessage(Request r) throws ApiError {
        String me = loggedInUser(r);
        String groupID = r.param("groupID");
        if (groupID != null && !groupID.isEmpty()) {
            requestConv(me, r);
            if (!groups.get(groupID).maySend(me)) {
                throw new ApiError(ERR_MUTED, "you are muted in this group");
            }
        } else if (!accounts.containsKey(r.require("receiver"))) {
            throw new ApiError(ApiError.BAD_REQUEST, "no such user: " + r.param("receiver"));
        }
        Msg m = new Msg();
        m.elemType = "2".equals(r.param("elemType")) ? ELEM_CUSTOM : ELEM_TEXT;
        if (m.elemType == ELEM_TEXT) {
            m.text = r.require("text");
        } else {
            m.data = r.require("data");
        }
        return Reply.ok(deliver(m, me, r.param("receiver"), groupID, false));
    }

    /** {userID | groupID, count, before (seq; 0 = latest)} -> {list} newest first. */
    synchronized Reply history(Request r) throws ApiError {
        String me = loggedInUser(r);
        Conv c = requestConv(me, r);
        int count = Integer.parseInt(r.param("count") == null ? "20" : r.param("count"));
        long before = Long.parseLong(r.param("before") == null ? "0" : r.param("before"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
            Msg m = messages.get(i);
            if (m.seq <= c.clearedSeq) {
                break;
            }
            if (before > 0 && m.seq >= before) {
                continue;
            }
            boolean mine = c.group ? c.peer.equals(m.groupID)
                    : m.groupID.isEmpty() && (m.sender.equals(me) && m.receiver.equals(c.peer)
                    || m.sender.equals(c.peer) && m.receiver.equals(me));
            if (mine) {
                list.add(m.toJson(accounts.get(m.sender)));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok(data);
    }

    /** {userID | groupID}: the conversation's unread count goes to 0. */
    synchronized Reply markRead(Request r) throws ApiError {
        requestConv(loggedInUser(r), r).unread = 0;
        return Reply.ok("read");
    }

    /** -> {list}: the messages that arrived for this login since its last poll. */
    synchronized Reply poll(Request r) throws ApiError {
        String me = loggedInUser(r);
        String sig = r.header("UserSig");
        List<Long> in = inbox(me);
        int from = cursors.getOrDefault(sig, in.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < in.size(); i++) {
            Msg m = messages.get((int) (in.get(i) - 1));
            list.add(m.toJson(accounts.get(m.sender)));
        }
        cursors.put(sig, in.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok(data);
    }

    /** -> {list:[{conversationID,type,userID,groupID,showName,faceUrl,unreadCount,isPinned,lastMessage}]}. */
    synchronized Reply conversationList(Request r) throws ApiError {
        String me = loggedInUser(r);
        List<Conv> mine = new ArrayList<>();
        for (Conv c : convs.getOrDefault(me, new HashMap<>()).values()) {
            if (c.lastSeq > c.clearedSeq) {
                mine.add(c);
            }
        }
        mine.sort((a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1) : Long.compare(b.lastSeq, a.lastSeq));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Conv c : mine) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("conversationID", c.id);
            m.put("type", c.group ? 2 : 1);
            m.put("userID", c.group ? "" : c.peer);
            m.put("groupID", c.group ? c.peer : "");
            ImGroup g = c.group ? groups.get(c.peer) : null;
            ImAccount a = c.group ? null : accounts.get(c.peer);
            String name = g != null ? g.name : a != null ? a.nickName : "";
            m.put("showName", name.isEmpty() ? c.peer : name);
            m.put("faceUrl", g != null ? g.faceUrl : a != null ? a.faceUrl : "");
            m.put("unreadCount", c.unread);
            m.put("isPinned", c.pinned);
            Msg last = messages.get((int) (c.lastSeq - 1));
            m.put("lastMessage", last.toJson(accounts.get(last.sender)));
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok(data);
    }

    private Conv existingConv(Request r) throws ApiError {
        String me = loggedInUser(r);
        Conv c = convs.getOrDefault(me, new HashMap<>()).get(r.require("conversationID"));
        if (c == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "no such conversation");
        }
        return c;
    }

    /** {conversationID}: the conversation and its messages so far are gone for this user. */
    synchronized Reply deleteConversation(Request r) throws ApiError {
        Conv c = existingConv(r);
        c.clearedSeq = messages.size();
        c.unread = 0;
        c.pinned = false;
        return Reply.ok("deleted");
    }

    /** {conversationID, isPinned}. */
    synchronized Reply pinConversation(Request r) throws ApiError {
        existingConv(r).pinned = "true".equals(r.param("isPinned"));
        return Reply.ok("pinned");
    }

    /** {userID, checkType} -> {userID, resultCode, resultInfo, resultType}, seen from the caller. */
    synchronized Reply checkFriend(Request r) throws ApiError {
        String me = loggedInUser(r);
        String other = r.require("userID");
        String type = r.param("checkType");
        ImAccount mine = accounts.get(me);
        ImAccount theirs = accounts.get(other);
        boolean inMine = mine != null && mine.friends.contains(other);
        boolean inTheirs = theirs != null && theirs.friends.contains(me);
        if (String.valueOf(CHECK_TYPE_SINGLE).equals(type)) {
            inTheirs = false;
        }
        int relation = inMine && inTheirs ? RELATION_BOTH_WAY
                : inMine ? RELATION_IN_MY_LIST
                : inTheirs ? RELATION_IN_OTHER_LIST
                : RELATION_NONE;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userID", other);
        data.put("resultCode", 0);
        data.put("resultInfo", "");
        data.put("resultType", relation);
        return Reply.ok(data);
    }

    /** {} -> {list:[{userID, remark, profile:{...}}]}: the caller's friends. */
    synchronized Reply getFriendList(Request r) throws ApiError {
        ImAccount me = accounts.get(loggedInUser(r));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : me.friends) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userID", id);
            f.put("remark", me.remarks.getOrDefault(id, ""));
            f.put("profile", accounts.get(id).toJson());
            list.add(f);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok(data);
    }

    /** {} -> {list:[{groupID, groupName, faceUrl, owner, memberCount}]}: the caller's groups. */
    synchronized Reply getJoinedGroupList(Request r) throws ApiError {
        String me = loggedInUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (ImGroup g : groups.values()) {
            if (g.members.contains(me)) {
                list.add(g.toJson());
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok(data);
    }

    /** {groupID, message} -> {}: the caller joins the group. */
    synchronized Reply joinGroup(Request r) throws ApiError {
        String me = loggedInUser(r);
        ImGroup g = groups.get(r.require("groupID"));
        if (g == null) {
            throw new ApiError(ERR_GROUP_NOT_FOUND, "no such group");
        }
        // The caller is added at once and the "message" parameter is ignored, whatever the group.
        // Tencent IM applies the group's join option instead, which, depending on the group type,
        // forbids joining, waits for an admin's approval or lets the user in.
        g.members.add(me);
        return Reply.ok("joined");
    }

    /** {groupIDList:[...]} -> {list:[{groupID, resultCode, resultMessage, info?}]}; info.role is the caller's. */
    synchronized Reply groupsInfo(Request r) throws ApiError {
        String me = loggedInUser(r);
        JsonElement ids = r.json().get("groupIDList");
        if (ids == null || !ids.isJsonArray()) {
            throw new ApiError(ApiError.BAD_REQUEST, "missing parameter: groupIDList");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            ImGroup g = groups.get(id.getAsString());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupID", id.getAsString());
            m.put("resultCode", g == null ? ERR_GROUP_NOT_FOUND : 0);
            m.put("resultMessage", g == null ? "group not found" : "");
            if (g != null) {
                Map<String, Object> info = g.toJson();
                info.put("role", g.role(me));
                m.put("info", info);
            }
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok(data);
    }

    /** {} -> {list:[{userID, addWording}]}: the friend applications waiting for the caller. */
    synchronized Reply getFriendApplicationList(Request r) throws ApiError {
        ImAccount me = accounts.get(loggedInUser(r));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(me.applications));
        return Reply.ok(data);
    }
}
