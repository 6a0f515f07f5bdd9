/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. This part stands in for the Tencent IM service: IM accounts, UserSigs, logins per
 * UserSig and profile lookups. The app backend drives it in-process (as a real backend would use
 * the IM admin API); the IM SDK stand-in (stubs/imsdk) talks to it over HTTP under /im/..., JSON
 * bodies, same {"code","msg","data"} envelope. After login the SDK sends its UserSig in the
 * "UserSig" header; that is how a request is tied to an IM user (later endpoints, e.g. messaging,
 * use loggedInUser the same way).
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
        /** Friend applications made to this user, {userID, addWording}, oldest first. */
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
        r.put("/im/friendship/application/take", this::takeFriendApplications);
        r.put("/im/group/joined", this::getJoinedGroupList);
        r.put("/im/group/join", this::joinGroup);
        r.put("/im/group/info", this::groupsInfo);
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
        g.members.remove(userID);
        g.admins.remove(userID);
        g.mutedUntil.remove(userID);
    }

    /** Sets the group's profile, owner, admins, mutes and the app backend's fields. */
    synchronized void syncGroup(String groupID, String owner, String name, String faceUrl, String notification,
                                boolean allMuted, Map<String, String> customInfo, Set<String> admins, Map<String, Long> mutedUntil) {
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

    /** A new random UserSig for an existing IM account. */
    synchronized String issueUserSig(String userID) {
        if (!accounts.containsKey(userID)) {
            throw new IllegalStateException("no IM account " + userID);
        }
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

    /** {} -> {list:[{userID, addWording}]}: the friend applications not yet taken, which are then taken. */
    synchronized Reply takeFriendApplications(Request r) throws ApiError {
        ImAccount me = accounts.get(loggedInUser(r));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(me.applications));
        me.applications.clear();
        return Reply.ok(data);
    }
}
