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
        /** IM ids in this user's friend list; filled by the friend endpoints a later issue adds. */
        final Set<String> friends = new HashSet<>();

        ImAccount(String userID) {
            this.userID = userID;
        }

        Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userID", userID);
            m.put("nickName", nickName);
            m.put("faceUrl", faceUrl);
            m.put("selfSignature", selfSignature);
            return m;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, ImAccount> accounts = new HashMap<>();
    /** UserSig -> the IM id it was issued for. */
    private final Map<String, String> sigOwners = new HashMap<>();
    /** UserSigs with an active login. */
    private final Set<String> loggedIn = new HashSet<>();

    void routes(Map<String, Handler> r) {
        r.put("/im/login", this::login);
        r.put("/im/logout", this::logout);
        r.put("/im/profile/get", this::getUsersInfo);
        r.put("/im/friendship/check", this::checkFriend);
        r.put("/im/group/joined", this::joinedGroups);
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

    // ---- groups: kept by the app backend (GroupsBackend) and mirrored here ----

    static final class ImGroup {
        final String groupID;
        String groupName = "";
        String faceUrl = "";
        String notification = "";
        boolean allMuted;
        Map<String, String> customInfo = new LinkedHashMap<>();
        /** Member IM id -> role (400 owner, 300 admin, 200 member), in joining order. */
        Map<String, Integer> roles = new LinkedHashMap<>();
        /** Member IM id -> the time (ms) a mute ends; 0 when not muted. */
        Map<String, Long> mutedUntil = new HashMap<>();

        ImGroup(String groupID) {
            this.groupID = groupID;
        }

        /** Whether this member may send now: not muted alone, nor by a mute of all that the owner and admins are free of. */
        boolean maySend(String userID) {
            Integer role = roles.get(userID);
            return role != null && (!allMuted || role >= 300)
                    && mutedUntil.getOrDefault(userID, 0L) <= System.currentTimeMillis();
        }

        Map<String, Object> toJson(String me) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupID", groupID);
            m.put("groupName", groupName);
            m.put("faceUrl", faceUrl);
            m.put("notification", notification);
            m.put("allMuted", allMuted);
            m.put("memberCount", roles.size());
            m.put("role", roles.getOrDefault(me, 0));
            m.put("customInfo", customInfo);
            return m;
        }
    }

    private final Map<String, ImGroup> groups = new HashMap<>();

    /** Creates or replaces the IM group with this profile, members, roles and mutes. */
    synchronized void syncGroup(String groupID, String name, String faceUrl, String notification, boolean allMuted,
                                Map<String, String> customInfo, Map<String, Integer> roles, Map<String, Long> mutedUntil) {
        ImGroup g = groups.computeIfAbsent(groupID, ImGroup::new);
        g.groupName = name;
        g.faceUrl = faceUrl;
        g.notification = notification;
        g.allMuted = allMuted;
        g.customInfo = new LinkedHashMap<>(customInfo);
        g.roles = new LinkedHashMap<>(roles);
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

    /** {} -> {list:[group]}: the groups the caller is in. */
    synchronized Reply joinedGroups(Request r) throws ApiError {
        String me = loggedInUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (ImGroup g : groups.values()) {
            if (g.roles.containsKey(me)) {
                list.add(g.toJson(me));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok(data);
    }

    /** {groupIDList:[...]} -> {list:[{groupID, resultCode, resultMessage, info?}]}. */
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
                m.put("info", g.toJson(me));
            }
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok(data);
    }
}
