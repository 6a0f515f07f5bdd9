/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. Groups: members and their roles (server 1 owner / 2 admin / 3 member, IM 400 /
 * 300 / 200), name, notice and avatar, the three switches (invite confirmation, mute all, no
 * adding friends), single mutes, the red-packet allowance, invitations, quits, dissolution and the
 * group's QR card (drawn with ZXing). Every change is mirrored into the IM service's group, which
 * decides who receives and who may send group messages.
 */
package com.torteren.stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class GroupsBackend {

    static final int OWNER = 1;
    static final int ADMIN = 2;
    static final int MEMBER = 3;
    static final int NOT_ALLOWED = 1101;
    static final int NO_GROUP = 1102;
    private static final int PAGE_SIZE = 20;
    /** The 1/2 encoding of the app's switches. */
    private static final String ON = "1";
    private static final String OFF = "2";

    static final class Member {
        final Account account;
        int role = MEMBER;
        String nameCard = "";
        long mutedUntil = 0;
        /** hongbaostate: 1 may receive red packets, 2 may not. */
        int packetState = 1;
        final String joined = now();
        /** Who invited this member, null for the creator and members added by the owner at creation. */
        Account inviter;

        Member(Account account) {
            this.account = account;
        }

        boolean muted() {
            return mutedUntil > System.currentTimeMillis();
        }
    }

    static final class Group {
        final String id;
        final String imId;
        final String code;
        String name;
        String notice = "";
        String avatar = "";
        boolean inviteConfirm;
        boolean allMute;
        boolean blockAdding;
        boolean dissolved;
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<Account> quits = new ArrayList<>();

        Group(String id, String code, String name) {
            this.id = id;
            this.imId = "@TGS#" + id;
            this.code = code;
            this.name = name;
        }
    }

    private final AppBackend app;
    private final ImService im;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Group> groups = new HashMap<>();
    private int lastId = 0;

    GroupsBackend(AppBackend app, ImService im) {
        this.app = app;
        this.im = im;
    }

    void routes(Map<String, Handler> r) {
        r.put("/appqun/chuangjian", this::create);
        r.put("/appqun/jianCe", this::checkState);
        r.put("/appqun/qunerweima", this::qrCard);
        r.put("/appqun/quntiren", this::removeMember);
        r.put("/appqun/jinyan", this::muteAll);
        r.put("/appqun/updateYaoQingState", this::inviteConfirm);
        r.put("/appqun/updateTianJiaState", this::blockAdding);
        r.put("/appqun/onlyjinyan", this::muteMember);
        r.put("/appqun/updateMessage", this::updateInfo);
        r.put("/appqun/updatePic", this::updateAvatar);
        r.put("/appqun/zhuanrang", this::transfer);
        r.put("/appqun/updateshenfen", this::setRole);
        r.put("/appqun/tuiqun", this::quit);
        r.put("/appqun/jieSanQun", this::dissolve);
        r.put("/appqunchengyuan/tianjia", this::add);
        r.put("/appqunchengyuan/yaoQingQunChengYuan", this::invite);
        r.put("/appqunchengyuan/haoyounotqun", this::friendsNotIn);
        r.put("/appqunchengyuan/qunYaoQingInFo", this::inviterInfo);
        r.put("/appqunchengyuan/dellist", this::quitList);
        r.put("/appqunchengyuan/list", this::memberList);
        r.put("/appqunchengyuan/updateQunMingPian", this::nameCard);
        r.put("/appqunchengyuan/updateHongBaoState", this::packetState);
    }

    // ---- used in-process by other parts of the backend ----

    /** Whether this account may take red packets in the group with this server id. */
    synchronized boolean mayReceivePackets(String groupId, Account a) {
        Group g = groups.get(groupId);
        Member m = g == null || g.dissolved ? null : g.members.get(a.id);
        return m != null && m.packetState == 1;
    }

    /** The group with this server id or IM id, or null. */
    synchronized Group group(String id) {
        for (Group g : groups.values()) {
            if (!g.dissolved && (g.id.equals(id) || g.imId.equals(id))) {
                return g;
            }
        }
        return null;
    }

    // ---- helpers ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Group existing(Request r) throws ApiError {
        Group g = groups.get(r.require("qunid"));
        if (g == null || g.dissolved) {
            throw new ApiError(NO_GROUP, "This group does not exist or has been dissolved");
        }
        return g;
    }

    private Member membership(Group g, Account a) throws ApiError {
        Member m = g.members.get(a.id);
        if (m == null) {
            throw new ApiError(NOT_ALLOWED, "You are not a member of this group");
        }
        return m;
    }

    /** The caller's membership; it must hold one of the roles given (none given: any role). */
    private Member caller(Group g, Request r, int... roles) throws ApiError {
        Member m = membership(g, app.session(r));
        if (roles.length > 0 && Arrays.stream(roles).noneMatch(x -> x == m.role)) {
            throw new ApiError(NOT_ALLOWED, "Only the group owner or an admin can do this");
        }
        return m;
    }

    private Member target(Group g, String userId) throws ApiError {
        Member m = g.members.get(userId);
        if (m == null) {
            throw new ApiError(NOT_ALLOWED, "This user is not a member of the group");
        }
        return m;
    }

    private static boolean on(String v) {
        return ON.equals(v);
    }

    private Reply rawSwitch(Group g) {
        mirror(g);
        return Reply.ok("Settings saved");
    }

    /** Pushes the group's members, roles, mutes and profile to the IM service. */
    private void mirror(Group g) {
        if (g.dissolved) {
            im.dismissGroup(g.imId);
            return;
        }
        Map<String, Integer> roles = new LinkedHashMap<>();
        Map<String, Long> mutes = new HashMap<>();
        for (Member m : g.members.values()) {
            roles.put(m.account.imId, m.role == OWNER ? 400 : m.role == ADMIN ? 300 : 200);
            mutes.put(m.account.imId, m.mutedUntil);
        }
        Map<String, String> custom = new LinkedHashMap<>();
        custom.put("qunid", g.id);
        custom.put("quncode", g.code);
        custom.put("yaoqingstate", g.inviteConfirm ? ON : OFF);
        custom.put("tianjiastate", g.blockAdding ? ON : OFF);
        im.syncGroup(g.imId, g.name, g.avatar, g.notice, g.allMute, custom, roles, mutes);
    }

    private Member join(Group g, Account a, Account inviter) {
        Member m = new Member(a);
        m.inviter = inviter;
        g.members.put(a.id, m);
        g.quits.remove(a);
        return m;
    }

    private Map<String, Object> groupJson(Group g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("qunid", g.id);
        m.put("quncode", g.code);
        m.put("qunming", g.name);
        m.put("qunpic", g.avatar);
        m.put("txquncode", g.imId);
        return m;
    }

    /** A member with the keys of the app's LocalMemberInfo. */
    private Map<String, Object> memberJson(Group g, Member mb) {
        Account a = mb.account;
        Map<String, Object> m = groupJson(g);
        m.put("id", a.id);
        m.put("userid", a.id);
        m.put("usercode", a.userCode);
        m.put("tengxuncode", a.imId);
        m.put("nicheng", a.nickname);
        m.put("touxiang", a.avatarUrl);
        m.put("userphone", a.phone);
        m.put("shenfen", mb.role);
        m.put("jinyan", mb.muted() ? ON : OFF);
        m.put("miandarao", OFF);
        m.put("hongbaostate", mb.packetState);
        m.put("createdate", mb.joined);
        m.put("qunmingpian", mb.nameCard);
        return m;
    }

    private static Map<String, Object> page(List<?> all, String pageNo) {
        int page = Math.max(1, pageNo == null ? 1 : Integer.parseInt(pageNo));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(all.subList(from, to)));
        data.put("next", to < all.size() ? page + 1 : -1);
        data.put("count", all.size());
        return data;
    }

    private List<Account> accounts(String csv) throws ApiError {
        List<Account> out = new ArrayList<>();
        for (String id : csv.split(",")) {
            Account a = app.find(id.trim());
            if (a == null) {
                throw new ApiError(ApiError.NO_ACCOUNT, "This account does not exist");
            }
            out.add(a);
        }
        return out;
    }

    private String qrImage(Group g) {
        try {
            String content = "{\"leixing\":2,\"quncode\":\"" + g.code + "\"}";
            BitMatrix bits = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < bits.getWidth(); x++) {
                for (int y = 0; y < bits.getHeight(); y++) {
                    img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- endpoints ----

    /** haoyouid: the other members (server or IM ids, comma-joined); the caller owns the group. */
    synchronized Reply create(Request r) throws ApiError {
        Account owner = app.session(r);
        List<Account> others = accounts(r.require("haoyouid"));
        String id = String.valueOf(++lastId);
        String code = String.valueOf(10_000_000 + random.nextInt(90_000_000));
        StringBuilder name = new StringBuilder(owner.nickname);
        for (int i = 0; i < others.size() && i < 2; i++) {
            name.append("、").append(others.get(i).nickname);
        }
        Group g = new Group(id, code, name.toString());
        join(g, owner, null).role = OWNER;
        for (Account a : others) {
            if (!g.members.containsKey(a.id)) {
                join(g, a, owner);
            }
        }
        groups.put(id, g);
        mirror(g);
        Map<String, Object> data = groupJson(g);
        data.put("id", g.id);
        return Reply.ok("Group created", data);
    }

    /** state 1: the group exists and the caller is in it. */
    synchronized Reply checkState(Request r) throws ApiError {
        Group g = existing(r);
        membership(g, app.session(r));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", 1);
        return Reply.ok(data);
    }

    synchronized Reply qrCard(Request r) throws ApiError {
        Group g = existing(r);
        membership(g, app.session(r));
        Map<String, Object> data = groupJson(g);
        data.put("qunerweima", qrImage(g));
        return Reply.ok(data);
    }

    synchronized Reply removeMember(Request r) throws ApiError {
        Group g = existing(r);
        Member me = caller(g, r, OWNER, ADMIN);
        for (Account a : accounts(r.require("userid"))) {
            Member m = target(g, a.id);
            if (m.role <= me.role) {
                throw new ApiError(NOT_ALLOWED, "You cannot remove this member");
            }
            g.members.remove(a.id);
            g.quits.add(a);
        }
        mirror(g);
        return Reply.ok("Member removed");
    }

    synchronized Reply muteAll(Request r) throws ApiError {
        Group g = existing(r);
        caller(g, r, OWNER, ADMIN);
        g.allMute = on(r.require("jinyan"));
        return rawSwitch(g);
    }

    synchronized Reply inviteConfirm(Request r) throws ApiError {
        Group g = existing(r);
        caller(g, r, OWNER);
        g.inviteConfirm = on(r.require("yaoqingstate"));
        return rawSwitch(g);
    }

    synchronized Reply blockAdding(Request r) throws ApiError {
        Group g = existing(r);
        caller(g, r, OWNER, ADMIN);
        g.blockAdding = on(r.require("state"));
        return rawSwitch(g);
    }

    /** jinyan: minutes from now; 0 lifts the mute. */
    synchronized Reply muteMember(Request r) throws ApiError {
        Group g = existing(r);
        Member me = caller(g, r, OWNER, ADMIN);
        Member m = target(g, r.require("userid"));
        if (m.role <= me.role) {
            throw new ApiError(NOT_ALLOWED, "You cannot mute this member");
        }
        int minutes = Integer.parseInt(r.require("jinyan"));
        m.mutedUntil = minutes <= 0 ? 0 : System.currentTimeMillis() + minutes * 60_000L;
        mirror(g);
        return Reply.ok(minutes <= 0 ? "Mute lifted" : "Member muted");
    }

    synchronized Reply updateInfo(Request r) throws ApiError {
        Group g = existing(r);
        caller(g, r, OWNER, ADMIN);
        String name = r.param("qunming");
        String notice = r.param("gonggao");
        if (name != null && name.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "The group name cannot be empty");
        }
        if (name != null) {
            g.name = name;
        }
        if (notice != null) {
            g.notice = notice;
        }
        mirror(g);
        return Reply.ok("Saved");
    }

    /** Multipart: qunid, file qunpic; the picture is kept as a data URL. */
    synchronized Reply updateAvatar(Request r) throws ApiError {
        Group g = existing(r);
        caller(g, r, OWNER, ADMIN);
        byte[] picture = r.file("qunpic");
        if (picture == null || picture.length == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "missing parameter: qunpic");
        }
        g.avatar = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(picture);
        mirror(g);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", g.avatar);
        return Reply.ok("Group avatar changed", data);
    }

    synchronized Reply transfer(Request r) throws ApiError {
        Group g = existing(r);
        Member me = caller(g, r, OWNER);
        Member m = target(g, r.require("haoyouid"));
        if (m == me) {
            throw new ApiError(NOT_ALLOWED, "You already own this group");
        }
        m.role = OWNER;
        me.role = MEMBER;
        mirror(g);
        return Reply.ok("Ownership transferred");
    }

    /** shenfen 2 makes an admin, 3 makes a plain member again. */
    synchronized Reply setRole(Request r) throws ApiError {
        Group g = existing(r);
        caller(g, r, OWNER);
        Member m = target(g, r.require("userid"));
        String role = r.require("shenfen");
        if (m.role == OWNER || !(role.equals("2") || role.equals("3"))) {
            throw new ApiError(NOT_ALLOWED, "This role cannot be set");
        }
        m.role = Integer.parseInt(role);
        mirror(g);
        return Reply.ok(m.role == ADMIN ? "Admin set" : "Admin revoked");
    }

    synchronized Reply quit(Request r) throws ApiError {
        Group g = existing(r);
        Member me = caller(g, r);
        if (me.role == OWNER) {
            throw new ApiError(NOT_ALLOWED, "The owner cannot quit; transfer the group or dissolve it");
        }
        g.members.remove(me.account.id);
        g.quits.add(me.account);
        mirror(g);
        return Reply.ok("You left the group");
    }

    synchronized Reply dissolve(Request r) throws ApiError {
        Group g = existing(r);
        caller(g, r, OWNER);
        g.dissolved = true;
        mirror(g);
        return Reply.ok("The group is dissolved");
    }

    /** userid: server ids, comma-joined. The owner and admins add at once; members only when no confirmation is needed. */
    synchronized Reply add(Request r) throws ApiError {
        Group g = existing(r);
        Member me = caller(g, r);
        if (me.role == MEMBER && g.inviteConfirm) {
            throw new ApiError(NOT_ALLOWED, "Inviting needs the owner's confirmation in this group");
        }
        List<Account> added = accounts(r.require("userid"));
        for (Account a : added) {
            if (!g.members.containsKey(a.id)) {
                join(g, a, me.account);
            }
        }
        mirror(g);
        return Reply.ok("Added to the group");
    }

    synchronized Reply invite(Request r) throws ApiError {
        return add(r);
    }

    /** The caller's IM friends who are not in the group. */
    synchronized Reply friendsNotIn(Request r) throws ApiError {
        Group g = existing(r);
        Member me = caller(g, r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String imId : im.friendsOf(me.account.imId)) {
            Account a = app.find(imId);
            if (a != null && !g.members.containsKey(a.id)) {
                list.add(a.toUserJson());
            }
        }
        return Reply.ok(page(list, r.param("pageNo")));
    }

    /** quntxcode, tengxuncode: who invited that member; data {"user": {...}}. */
    synchronized Reply inviterInfo(Request r) throws ApiError {
        app.session(r);
        Group g = group(r.require("quntxcode"));
        Account a = app.find(r.require("tengxuncode"));
        Member m = g == null || a == null ? null : g.members.get(a.id);
        if (m == null || m.inviter == null) {
            throw new ApiError(NOT_ALLOWED, "No invitation found");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", m.inviter.toUserJson());
        return Reply.ok(data);
    }

    synchronized Reply quitList(Request r) throws ApiError {
        Group g = existing(r);
        caller(g, r, OWNER, ADMIN);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = g.quits.size() - 1; i >= 0; i--) {
            Account a = g.quits.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tengxuncode", a.imId);
            m.put("usercode", a.userCode);
            m.put("userid", a.id);
            m.put("touxiang", a.avatarUrl);
            m.put("userphone", a.phone);
            list.add(m);
        }
        return Reply.ok(page(list, r.param("pageNo")));
    }

    /** Owner first, then admins, then members; shenfen filters by roles ("2,3"), nichengorcode by name or code. */
    synchronized Reply memberList(Request r) throws ApiError {
        Group g = existing(r);
        caller(g, r);
        String roles = r.param("shenfen");
        String keyword = r.param("nichengorcode");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int role = OWNER; role <= MEMBER; role++) {
            if (roles != null && !roles.isEmpty() && !Arrays.asList(roles.split(",")).contains(String.valueOf(role))) {
                continue;
            }
            for (Member m : g.members.values()) {
                if (m.role == role && (keyword == null || keyword.isEmpty()
                        || m.account.nickname.contains(keyword) || m.account.userCode.equals(keyword)
                        || m.nameCard.contains(keyword))) {
                    list.add(memberJson(g, m));
                }
            }
        }
        return Reply.ok(page(list, r.param("pageNo")));
    }

    synchronized Reply nameCard(Request r) throws ApiError {
        Group g = existing(r);
        Member me = caller(g, r);
        me.nameCard = r.param("qunmingpian") == null ? "" : r.param("qunmingpian");
        return Reply.ok("Saved");
    }

    /** state 1 lets the member receive red packets, 2 stops it. */
    synchronized Reply packetState(Request r) throws ApiError {
        Group g = existing(r);
        caller(g, r, OWNER, ADMIN);
        Member m = target(g, r.require("userid"));
        String state = r.require("state");
        if (!(state.equals("1") || state.equals("2"))) {
            throw new ApiError(ApiError.BAD_REQUEST, "state must be 1 or 2");
        }
        m.packetState = Integer.parseInt(state);
        return Reply.ok(m.packetState == 1 ? "Allowed to receive red packets" : "No longer receives red packets");
    }
}
