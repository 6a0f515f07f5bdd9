/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. Running a group that ContactsBackend created (its Group; membership is the IM
 * group's member list): roles (server 1 owner / 2 admin / 3 member, IM 400 / 300 / 200), name,
 * notice and avatar, the three switches (invite confirmation, mute all, no adding friends),
 * single mutes, the red-packet allowance, invitations, quits, dissolution and the group's QR card
 * (drawn with ZXing). Every change is mirrored into the IM service's group, which decides who
 * receives and who may send group messages.
 */
package com.torteren.stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class GroupsBackend {

    static final int OWNER = 1;
    static final int ADMIN = 2;
    static final int MEMBER = 3;
    static final int NOT_ALLOWED = 1101;
    static final int NO_GROUP = 1102;
    private static final int PAGE_SIZE = ContactsBackend.PAGE_SIZE;
    /** The 1/2 encoding of the app's switches. */
    private static final String ON = "1";
    private static final String OFF = "2";

    /** What this backend keeps about one member. */
    static final class Member {
        boolean admin;
        String nameCard = "";
        long mutedUntil = 0;
        /** hongbaostate: 1 may receive red packets, 2 may not. */
        int packetState = 1;
        final String joined = Reply.now();
        /** Who added or invited this member; null for the creator and for those who applied. */
        Account inviter;

        boolean muted() {
            return mutedUntil > System.currentTimeMillis();
        }
    }

    /** What this backend keeps about one group, beside ContactsBackend's Group. */
    static final class Settings {
        String notice = "";
        boolean inviteConfirm;
        boolean allMute;
        boolean blockAdding;
        /** Server account id -> member data. */
        final Map<String, Member> members = new HashMap<>();
        final List<Account> quits = new ArrayList<>();
    }

    /** One request's group: ContactsBackend's Group, its settings and its members in joining order. */
    private final class G {
        final ContactsBackend.Group group;
        final Settings settings;

        G(ContactsBackend.Group group) {
            this.group = group;
            this.settings = settingsOf.computeIfAbsent(group.id, k -> founded(group));
        }

        List<Account> members() {
            List<Account> out = new ArrayList<>();
            for (String imId : im.groupMembers(group.txCode)) {
                out.add(app.find(imId));
            }
            return out;
        }

        boolean has(Account a) {
            return im.groupMembers(group.txCode).contains(a.imId);
        }

        Member data(Account a) {
            return settings.members.computeIfAbsent(a.id, k -> new Member());
        }

        int role(Account a) {
            return a == group.owner ? OWNER : data(a).admin ? ADMIN : MEMBER;
        }
    }

    private final AppBackend app;
    private final ImService im;
    private final ContactsBackend contacts;
    /** Server group id -> settings. */
    private final Map<String, Settings> settingsOf = new HashMap<>();

    GroupsBackend(AppBackend app, ImService im, ContactsBackend contacts) {
        this.app = app;
        this.im = im;
        this.contacts = contacts;
    }

    void routes(Map<String, Handler> r) {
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

    /** A group's first settings: its creator invited the members added at its creation. */
    private static Settings founded(ContactsBackend.Group group) {
        Settings s = new Settings();
        for (Account a : group.founders) {
            Member m = new Member();
            m.inviter = group.owner;
            s.members.put(a.id, m);
        }
        return s;
    }

    // ---- used in-process by other parts of the backend ----

    /** Whether this account may take red packets in the group with this server id. */
    synchronized boolean mayReceivePackets(String groupId, Account a) {
        ContactsBackend.Group g = contacts.findGroup(groupId);
        if (g == null || !new G(g).has(a)) {
            return false;
        }
        return new G(g).data(a).packetState == 1;
    }

    // ---- helpers ----

    private G existing(Request r) throws ApiError {
        ContactsBackend.Group g = contacts.findGroup(r.require("qunid"));
        if (g == null) {
            throw new ApiError(NO_GROUP, "This group does not exist or has been dissolved");
        }
        return new G(g);
    }

    /** The caller, who must be in the group and hold one of the roles given (none given: any role). */
    private Account caller(G g, Request r, int... roles) throws ApiError {
        Account a = app.session(r);
        if (!g.has(a)) {
            throw new ApiError(NOT_ALLOWED, "You are not a member of this group");
        }
        int role = g.role(a);
        if (roles.length > 0 && Arrays.stream(roles).noneMatch(x -> x == role)) {
            throw new ApiError(NOT_ALLOWED, "Only the group owner or an admin can do this");
        }
        return a;
    }

    private Account target(G g, String userId) throws ApiError {
        Account a = app.find(userId);
        if (a == null || !g.has(a)) {
            throw new ApiError(NOT_ALLOWED, "This user is not a member of the group");
        }
        return a;
    }

    private static boolean on(String v) {
        return ON.equals(v);
    }

    /** Pushes the group's owner, admins, mutes, profile and switches to the IM service. */
    private void mirror(G g) {
        Settings s = g.settings;
        Set<String> admins = new HashSet<>();
        Map<String, Long> mutes = new HashMap<>();
        for (Account a : g.members()) {
            if (g.role(a) == ADMIN) {
                admins.add(a.imId);
            }
            mutes.put(a.imId, g.data(a).mutedUntil);
        }
        Map<String, String> custom = new LinkedHashMap<>();
        custom.put("qunid", g.group.id);
        custom.put("quncode", g.group.code);
        custom.put("yaoqingstate", s.inviteConfirm ? ON : OFF);
        custom.put("tianjiastate", s.blockAdding ? ON : OFF);
        im.syncGroup(g.group.txCode, g.group.owner.imId, g.group.name, g.group.pic, s.notice, s.allMute,
                custom, admins, mutes);
    }

    private void join(G g, Account a, Account inviter) {
        im.addGroupMember(g.group.txCode, a.imId);
        Member m = new Member();
        m.inviter = inviter;
        g.settings.members.put(a.id, m);
        g.settings.quits.remove(a);
    }

    private void leave(G g, Account a) {
        im.removeGroupMember(g.group.txCode, a.imId);
        g.settings.members.remove(a.id);
        g.settings.quits.add(a);
    }

    /** A member with the keys of the app's LocalMemberInfo. */
    private Map<String, Object> memberJson(G g, Account a) {
        Member mb = g.data(a);
        Map<String, Object> m = g.group.toJson();
        m.put("id", a.id);
        m.put("userid", a.id);
        m.put("usercode", a.userCode);
        m.put("tengxuncode", a.imId);
        m.put("nicheng", a.nickname);
        m.put("touxiang", a.avatarUrl);
        m.put("userphone", a.phone);
        m.put("shenfen", g.role(a));
        m.put("jinyan", mb.muted() ? ON : OFF);
        m.put("miandarao", OFF);
        m.put("hongbaostate", mb.packetState);
        m.put("createdate", mb.joined);
        m.put("qunmingpian", mb.nameCard);
        return m;
    }

    private static Map<String, Object> page(List<?> all, String pageNo) {
        int page = Math.max(1, pageNo == null ? 1 : Integer.parseInt(pageNo));
        Map<String, Object> data = Reply.page(all, page, PAGE_SIZE, item -> item);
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

    private String qrImage(G g) {
        try {
            String content = "{\"leixing\":2,\"quncode\":\"" + g.group.code + "\"}";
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

    /** state 1: the group exists and the caller is in it. */
    synchronized Reply checkState(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", 1);
        return Reply.ok(data);
    }

    synchronized Reply qrCard(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("qunpic", g.group.pic);
        data.put("qunming", g.group.name);
        data.put("quncode", g.group.code);
        data.put("qunerweima", qrImage(g));
        return Reply.ok(data);
    }

    /** userid: the server ids of members to remove, comma-joined; nobody removes his equal or better. */
    synchronized Reply removeMember(Request r) throws ApiError {
        G g = existing(r);
        Account me = caller(g, r, OWNER, ADMIN);
        List<Account> gone = new ArrayList<>();
        for (String id : r.require("userid").split(",")) {
            Account a = target(g, id.trim());
            if (g.role(a) <= g.role(me)) {
                throw new ApiError(NOT_ALLOWED, "You cannot remove this member");
            }
            gone.add(a);
        }
        for (Account a : gone) {
            leave(g, a);
        }
        mirror(g);
        return Reply.ok("Member removed");
    }

    synchronized Reply muteAll(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r, OWNER, ADMIN);
        g.settings.allMute = on(r.require("jinyan"));
        mirror(g);
        return Reply.ok(g.settings.allMute ? "Everyone is muted" : "Mute lifted");
    }

    synchronized Reply inviteConfirm(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r, OWNER);
        g.settings.inviteConfirm = on(r.require("yaoqingstate"));
        mirror(g);
        return Reply.ok("Settings saved");
    }

    synchronized Reply blockAdding(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r, OWNER, ADMIN);
        g.settings.blockAdding = on(r.require("state"));
        mirror(g);
        return Reply.ok("Settings saved");
    }

    /** jinyan: minutes from now; 0 lifts the mute. */
    synchronized Reply muteMember(Request r) throws ApiError {
        G g = existing(r);
        Account me = caller(g, r, OWNER, ADMIN);
        Account a = target(g, r.require("userid"));
        if (g.role(a) <= g.role(me)) {
            throw new ApiError(NOT_ALLOWED, "You cannot mute this member");
        }
        int minutes = Integer.parseInt(r.require("jinyan"));
        g.data(a).mutedUntil = minutes <= 0 ? 0 : System.currentTimeMillis() + minutes * 60_000L;
        mirror(g);
        return Reply.ok(minutes <= 0 ? "Mute lifted" : "Member muted");
    }

    synchronized Reply updateInfo(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r, OWNER, ADMIN);
        String name = r.param("qunming");
        String notice = r.param("gonggao");
        if (name != null && name.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "The group name cannot be empty");
        }
        if (name != null) {
            g.group.name = name;
        }
        if (notice != null) {
            g.settings.notice = notice;
        }
        mirror(g);
        return Reply.ok("Saved");
    }

    /** Multipart: qunid, file qunpic; the picture is kept as a data URL. */
    synchronized Reply updateAvatar(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r, OWNER, ADMIN);
        byte[] picture = r.file("qunpic");
        if (picture == null || picture.length == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "missing parameter: qunpic");
        }
        g.group.pic = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(picture);
        mirror(g);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", g.group.pic);
        return Reply.ok("Group avatar changed", data);
    }

    /** haoyouid: the new owner's server id; the old owner becomes a plain member. */
    synchronized Reply transfer(Request r) throws ApiError {
        G g = existing(r);
        Account me = caller(g, r, OWNER);
        Account a = target(g, r.require("haoyouid"));
        if (a == me) {
            throw new ApiError(NOT_ALLOWED, "You already own this group");
        }
        g.group.owner = a;
        g.data(a).admin = false;
        mirror(g);
        return Reply.ok("Ownership transferred");
    }

    /** shenfen 2 makes an admin, 3 makes a plain member again. */
    synchronized Reply setRole(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r, OWNER);
        Account a = target(g, r.require("userid"));
        String role = r.require("shenfen");
        if (g.role(a) == OWNER || !(role.equals("2") || role.equals("3"))) {
            throw new ApiError(NOT_ALLOWED, "This role cannot be set");
        }
        g.data(a).admin = role.equals("2");
        mirror(g);
        return Reply.ok(g.data(a).admin ? "Admin set" : "Admin revoked");
    }

    synchronized Reply quit(Request r) throws ApiError {
        G g = existing(r);
        Account me = caller(g, r);
        if (g.role(me) == OWNER) {
            throw new ApiError(NOT_ALLOWED, "The owner cannot quit; transfer the group or dissolve it");
        }
        leave(g, me);
        mirror(g);
        return Reply.ok("You left the group");
    }

    synchronized Reply dissolve(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r, OWNER);
        contacts.removeGroup(g.group);
        settingsOf.remove(g.group.id);
        im.dismissGroup(g.group.txCode);
        return Reply.ok("The group is dissolved");
    }

    /** userid: server ids, comma-joined. The owner and admins add at once; members only when no confirmation is needed. */
    synchronized Reply add(Request r) throws ApiError {
        G g = existing(r);
        Account me = caller(g, r);
        if (g.role(me) == MEMBER && g.settings.inviteConfirm) {
            throw new ApiError(NOT_ALLOWED, "Inviting needs the owner's confirmation in this group");
        }
        for (Account a : accounts(r.require("userid"))) {
            if (!g.has(a)) {
                join(g, a, me);
            }
        }
        mirror(g);
        return Reply.ok("Added to the group");
    }

    synchronized Reply invite(Request r) throws ApiError {
        return add(r);
    }

    /** The caller's friends who are not in the group. */
    synchronized Reply friendsNotIn(Request r) throws ApiError {
        G g = existing(r);
        Account me = caller(g, r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String imId : im.friendsOf(me.imId)) {
            Account a = app.find(imId);
            if (a != null && !g.has(a)) {
                list.add(a.toUserJson());
            }
        }
        return Reply.ok(page(list, r.param("pageNo")));
    }

    /** quntxcode, tengxuncode: who brought that member in; data {"user": {...}}. */
    synchronized Reply inviterInfo(Request r) throws ApiError {
        app.session(r);
        ContactsBackend.Group group = contacts.findGroup(r.require("quntxcode"));
        Account a = app.find(r.require("tengxuncode"));
        Member m = group == null || a == null ? null : new G(group).settings.members.get(a.id);
        if (m == null || m.inviter == null) {
            throw new ApiError(NOT_ALLOWED, "No invitation found");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", m.inviter.toUserJson());
        return Reply.ok(data);
    }

    /** Who left or was removed, newest first. */
    synchronized Reply quitList(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r, OWNER, ADMIN);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = g.settings.quits.size() - 1; i >= 0; i--) {
            Account a = g.settings.quits.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tengxuncode", a.imId);
            m.put("usercode", a.userCode);
            m.put("nicheng", a.nickname);
            m.put("userid", a.id);
            m.put("touxiang", a.avatarUrl);
            m.put("userphone", a.phone);
            list.add(m);
        }
        return Reply.ok(page(list, r.param("pageNo")));
    }

    /** Owner first, then admins, then members; shenfen filters by roles ("2,3"), nichengorcode by name or code. */
    synchronized Reply memberList(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r);
        String roles = r.param("shenfen");
        String keyword = r.param("nichengorcode");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int role = OWNER; role <= MEMBER; role++) {
            if (roles != null && !roles.isEmpty() && !Arrays.asList(roles.split(",")).contains(String.valueOf(role))) {
                continue;
            }
            for (Account a : g.members()) {
                if (g.role(a) == role && (keyword == null || keyword.isEmpty() || a.nickname.contains(keyword)
                        || a.userCode.equals(keyword) || g.data(a).nameCard.contains(keyword))) {
                    list.add(memberJson(g, a));
                }
            }
        }
        return Reply.ok(page(list, r.param("pageNo")));
    }

    synchronized Reply nameCard(Request r) throws ApiError {
        G g = existing(r);
        Account me = caller(g, r);
        g.data(me).nameCard = r.param("qunmingpian") == null ? "" : r.param("qunmingpian");
        return Reply.ok("Saved");
    }

    /** state 1 lets the member receive red packets, 2 stops it. */
    synchronized Reply packetState(Request r) throws ApiError {
        G g = existing(r);
        caller(g, r, OWNER, ADMIN);
        Account a = target(g, r.require("userid"));
        String state = r.require("state");
        if (!(state.equals("1") || state.equals("2"))) {
            throw new ApiError(ApiError.BAD_REQUEST, "state must be 1 or 2");
        }
        g.data(a).packetState = Integer.parseInt(state);
        return Reply.ok(state.equals("1") ? "Allowed to receive red packets" : "No longer receives red packets");
    }
}
