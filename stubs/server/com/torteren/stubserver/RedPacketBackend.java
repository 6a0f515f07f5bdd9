/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. Red packets and transfers: a personal packet to a friend, a group packet split at
 * random into shares, claims, expiry (the rest goes back to the sender), each user's state of a
 * packet, its detail, and transfers between friends. Money moves through WalletBackend's balance
 * and ledger, the records list (WalletBackend's /apphongbaojiLu/list) gets a line per packet sent
 * and per share claimed, and the chat messages (the app's CustomMessageBean JSON: packet "1",
 * claim notices "2" / "4" / "7", transfer "6") are posted through ImService.postCustomMessage.
 */
package com.torteren.stubserver;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RedPacketBackend {

    static final int NO_SUCH_PACKET = 1201;
    static final int NOT_YOURS = 1202;
    static final int ALREADY_CLAIMED = 1203;
    static final int FINISHED = 1204;
    static final int EXPIRED = 1205;
    static final int NOT_FRIENDS = 1206;
    static final int NOT_ALLOWED = 1207;

    /**
     * hongBaoState: 1 may be opened, or expired before the caller took a share (the app tells expiry
     * by the message's datetime and shows it), 2 the caller has claimed it, 3 finished (all taken).
     */
    static final int STATE_OPEN = 1;
    static final int STATE_CLAIMED = 2;
    static final int STATE_FINISHED = 3;

    static final int PERSONAL = 1;
    static final int GROUP = 2;
    static final BigDecimal MAX_PERSONAL = new BigDecimal("200.00");
    static final int MAX_SHARES = 100;

    private static final class Claim {
        final Account who;
        final BigDecimal amount;
        final String date = Reply.now();

        Claim(Account who, BigDecimal amount) {
            this.who = who;
            this.amount = amount;
        }
    }

    private static final class Packet {
        final int id;
        final int type;
        final Account sender;
        /** The receiver of a personal packet; null for a group packet. */
        final Account receiver;
        /** The group of a group packet; null for a personal packet. */
        final ContactsBackend.Group group;
        final String title;
        final BigDecimal total;
        /** The shares still to take, in the order they go out. */
        final List<BigDecimal> left;
        final int count;
        final String created = Reply.now();
        final long expires;
        final List<Claim> claims = new ArrayList<>();
        /** The sender's line in the records, whose amount stays the total sent. */
        final Map<String, Object> sentRecord = new LinkedHashMap<>();
        boolean refunded;

        Packet(int id, int type, Account sender, Account receiver, ContactsBackend.Group group, String title,
               BigDecimal total, List<BigDecimal> shares, long expires) {
            this.id = id;
            this.type = type;
            this.sender = sender;
            this.receiver = receiver;
            this.group = group;
            this.title = title;
            this.total = total;
            this.left = shares;
            this.count = shares.size();
            this.expires = expires;
        }

        Claim claimOf(Account a) {
            for (Claim c : claims) {
                if (c.who == a) {
                    return c;
                }
            }
            return null;
        }

        boolean expired() {
            return System.currentTimeMillis() > expires;
        }

        /** The largest claim once every share is taken, else null. */
        Claim best() {
            Claim best = null;
            for (Claim c : claims) {
                best = left.isEmpty() && (best == null || c.amount.compareTo(best.amount) > 0) ? c : best;
            }
            return best;
        }
    }

    private final AppBackend app;
    private final ImService im;
    private final WalletBackend wallet;
    private final ContactsBackend contacts;
    private final GroupsBackend groups;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Packet> packets = new LinkedHashMap<>();
    private int lastPacketId = 0;
    private int lastTransferId = 0;
    /** How long a packet may be claimed; the rest then goes back to the sender. */
    private long lifetimeMillis = 24L * 60 * 60 * 1000;

    RedPacketBackend(AppBackend app, ImService im, WalletBackend wallet, ContactsBackend contacts,
                     GroupsBackend groups) {
        this.app = app;
        this.im = im;
        this.wallet = wallet;
        this.contacts = contacts;
        this.groups = groups;
    }

    void routes(Map<String, Handler> r) {
        r.put("/apphongbao/faGeRenHongBao", this::sendPersonal);
        r.put("/apphongbao/fahongbaoQun", this::sendGroup);
        r.put("/apphongbao/hongBaoState", this::state);
        r.put("/apphongbao/lingQuGeRen", this::claimPersonal);
        r.put("/apphongbao/lingquQun", this::claimGroup);
        r.put("/apphongbao/lingqulist", this::detail);
        r.put("/appzhuanzhang/zhuanzhang", this::transfer);
    }

    /** The operator sets how long new packets may be claimed. */
    synchronized void setLifetime(long millis) {
        lifetimeMillis = millis;
    }

    // ---- helpers ----

    private static int intParam(Request r, String name) throws ApiError {
        try {
            return Integer.parseInt(r.require(name).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "bad parameter: " + name);
        }
    }

    private Account friend(Account me, String id) throws ApiError {
        Account other = id == null || id.isEmpty() ? null : app.find(id);
        if (other == null || other == me || !im.friendsOf(me.imId).contains(other.imId)) {
            throw new ApiError(NOT_FRIENDS, "You can only do this with a friend");
        }
        return other;
    }

    private Packet packet(Request r) throws ApiError {
        Packet p = packets.get(intParam(r, "hongbaoid"));
        if (p == null) {
            throw new ApiError(NO_SUCH_PACKET, "No such red packet");
        }
        return p;
    }

    private boolean inGroup(ContactsBackend.Group g, Account a) {
        return im.groupMembers(g.txCode).contains(a.imId);
    }

    /** Gives the rest of every expired packet back to its sender; StubServer runs it before each request. */
    synchronized void settleExpired() {
        for (Packet p : packets.values()) {
            refundIfExpired(p);
        }
    }

    /** Gives the unclaimed rest of an expired packet back to its sender, once. */
    private void refundIfExpired(Packet p) {
        if (p.refunded || p.left.isEmpty() || !p.expired()) {
            return;
        }
        p.refunded = true;
        BigDecimal rest = BigDecimal.ZERO;
        for (BigDecimal share : p.left) {
            rest = rest.add(share);
        }
        p.left.clear();
        wallet.credit(p.sender, rest, WalletBackend.BILL_RED_PACKET, "Red packet refund", null);
    }

    /** Splits total into count random shares of at least 0.01 that add up to it exactly. */
    private List<BigDecimal> split(BigDecimal total, int count) {
        long cents = total.movePointRight(2).longValueExact();
        List<BigDecimal> shares = new ArrayList<>();
        for (int i = count; i > 1; i--) {
            // up to twice the mean of what is left, and leave a cent for each share still to come
            long max = Math.min(cents - (i - 1), 2 * cents / i);
            long share = 1 + (max > 1 ? (long) (random.nextDouble() * max) : 0);
            share = Math.min(share, max);
            shares.add(BigDecimal.valueOf(share, 2));
            cents -= share;
        }
        shares.add(BigDecimal.valueOf(cents, 2));
        return shares;
    }

    private Map<String, Object> message(String type, Account about, Packet p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("xiaoxileixing", type);
        m.put("tengxuncode", about.imId);
        m.put("hongbaoid", p.id);
        m.put("jishouid", Integer.parseInt(p.type == PERSONAL ? p.receiver.id : p.group.id));
        m.put("jishounihceng", p.type == PERSONAL ? p.receiver.nickname : p.group.name);
        m.put("name", p.title);
        m.put("nicheng", p.sender.nickname);
        m.put("touxiang", p.sender.avatarUrl);
        m.put("datetime", p.expires);
        return m;
    }

    private void post(Account from, Account to, ContactsBackend.Group group, Map<String, Object> message) {
        im.postCustomMessage(from.imId, to == null ? null : to.imId, group == null ? null : group.txCode,
                gson.toJson(message));
    }

    private Map<String, Object> record(Packet p, String name, BigDecimal amount, String receiveDate) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hongbaoid", p.id);
        m.put("leixing", p.type);
        m.put("nicheng", name);
        m.put("lingqudate", receiveDate);
        m.put("createdate", p.created);
        m.put("money", amount.toPlainString());
        return m;
    }

    private Packet create(Account me, int type, Account receiver, ContactsBackend.Group group, Request r,
                          List<BigDecimal> shares, BigDecimal total) throws ApiError {
        wallet.checkPayPassword(me, r.param("zhifumima"));
        String title = r.param("name");
        title = title == null || title.trim().isEmpty() ? "Best wishes" : title.trim();
        wallet.debit(me, total, WalletBackend.BILL_RED_PACKET, "Red packet sent", receiver, WalletBackend.STATE_DONE);
        Packet p = new Packet(++lastPacketId, type, me, receiver, group, title, total, shares,
                System.currentTimeMillis() + lifetimeMillis);
        packets.put(p.id, p);
        p.sentRecord.putAll(record(p, type == PERSONAL ? receiver.nickname : group.name, total, ""));
        wallet.addPacketRecord(me, false, p.sentRecord);
        post(me, receiver, group, message(CUSTOM_PACKET, me, p));
        return p;
    }

    private static final String CUSTOM_PACKET = "1";
    private static final String CUSTOM_GROUP_CLAIMED = "2";
    private static final String CUSTOM_GROUP_NOTICE = "4";
    private static final String CUSTOM_TRANSFER = "6";
    private static final String CUSTOM_CLAIMED = "7";

    // ---- sending ----

    synchronized Reply sendPersonal(Request r) throws ApiError {
        Account me = app.session(r);
        Account to = friend(me, r.require("jieshouid"));
        BigDecimal money = WalletBackend.amount(r.require("money"));
        if (money.compareTo(MAX_PERSONAL) > 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "A red packet holds at most " + MAX_PERSONAL);
        }
        List<BigDecimal> shares = new ArrayList<>();
        shares.add(money);
        create(me, PERSONAL, to, null, r, shares, money);
        return Reply.ok("Red packet sent");
    }

    synchronized Reply sendGroup(Request r) throws ApiError {
        Account me = app.session(r);
        ContactsBackend.Group g = contacts.findGroup(r.require("qunid"));
        if (g == null || !inGroup(g, me)) {
            throw new ApiError(NOT_ALLOWED, "You are not a member of this group");
        }
        BigDecimal money = WalletBackend.amount(r.require("money"));
        int count = intParam(r, "shuliang");
        if (count < 1 || count > MAX_SHARES) {
            throw new ApiError(ApiError.BAD_REQUEST, "A group red packet has 1 to " + MAX_SHARES + " shares");
        }
        if (money.movePointRight(2).longValueExact() < count) {
            throw new ApiError(ApiError.BAD_REQUEST, "Each share must be at least 0.01");
        }
        create(me, GROUP, null, g, r, split(money, count), money);
        return Reply.ok("Red packet sent");
    }

    // ---- state, claims and detail ----

    synchronized Reply state(Request r) throws ApiError {
        Account me = app.session(r);
        Packet p = packet(r);
        int state = p.claimOf(me) != null ? STATE_CLAIMED
                : p.left.isEmpty() && !p.refunded ? STATE_FINISHED : STATE_OPEN;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", state);
        return Reply.ok(data);
    }

    /** Checks what every claim needs; returns the share the caller gets next. */
    private BigDecimal claimable(Packet p, Account me) throws ApiError {
        if (p.claimOf(me) != null) {
            throw new ApiError(ALREADY_CLAIMED, "You have already claimed this red packet");
        }
        if (p.expired()) {
            throw new ApiError(EXPIRED, "This red packet has expired");
        }
        if (p.left.isEmpty()) {
            throw new ApiError(FINISHED, "This red packet has been taken");
        }
        return p.left.get(0);
    }

    private void take(Packet p, Account me, BigDecimal share) {
        p.left.remove(0);
        p.claims.add(new Claim(me, share));
        wallet.credit(me, share, WalletBackend.BILL_RED_PACKET, "Red packet received", p.sender);
        wallet.addPacketRecord(me, true, record(p, p.sender.nickname, share, Reply.now()));
    }

    synchronized Reply claimPersonal(Request r) throws ApiError {
        Account me = app.session(r);
        Packet p = packet(r);
        if (p.type != PERSONAL || p.receiver != me) {
            throw new ApiError(NOT_YOURS, "This red packet is not for you");
        }
        take(p, me, claimable(p, me));
        Map<String, Object> notice = message(CUSTOM_CLAIMED, p.sender, p);
        notice.put("content", me.nickname + "领取了你的红包");
        post(me, p.sender, null, notice);
        return Reply.ok("Red packet claimed");
    }

    synchronized Reply claimGroup(Request r) throws ApiError {
        Account me = app.session(r);
        Packet p = packet(r);
        if (p.type != GROUP || !inGroup(p.group, me)) {
            throw new ApiError(NOT_YOURS, "This red packet is not for you");
        }
        BigDecimal share = claimable(p, me);
        if (!groups.mayReceivePackets(p.group.id, me)) {
            throw new ApiError(NOT_ALLOWED, "You may not take red packets in this group");
        }
        take(p, me, share);
        Map<String, Object> mine = message(CUSTOM_GROUP_CLAIMED, me, p);
        mine.put("content", "你领取了" + (me == p.sender ? "自己" : p.sender.nickname) + "的红包");
        post(me, null, p.group, mine);
        if (me != p.sender) {
            Map<String, Object> theirs = message(CUSTOM_GROUP_CLAIMED, p.sender, p);
            theirs.put("content", me.nickname + "领取了你的红包");
            post(me, null, p.group, theirs);
        }
        if (p.left.isEmpty()) {
            Map<String, Object> done = message(CUSTOM_GROUP_NOTICE, p.sender, p);
            done.put("content", p.sender.nickname + "的红包已被领完，" + p.best().who.nickname + "手气最佳");
            post(p.sender, null, p.group, done);
        }
        return Reply.ok("Red packet claimed");
    }

    synchronized Reply detail(Request r) throws ApiError {
        Account me = app.session(r);
        Packet p = packet(r);
        if (me != p.sender && me != p.receiver && (p.group == null || !inGroup(p.group, me))) {
            throw new ApiError(NOT_YOURS, "This red packet is not for you");
        }
        Claim mine = p.claimOf(me);
        Claim best = p.best();
        BigDecimal taken = BigDecimal.ZERO;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Claim c : p.claims) {
            taken = taken.add(c.amount);
            Map<String, Object> m = record(p, p.sender.nickname, c.amount, c.date);
            m.put("lingqunicheng", c.who.nickname);
            m.put("lingqutouxiang", c.who.avatarUrl);
            m.put("shouqizuijia", c == best ? 1 : 0);
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("touxiang", p.sender.avatarUrl);
        data.put("nicheng", p.sender.nickname);
        data.put("name", p.title);
        data.put("money", mine == null ? 0 : mine.amount);
        data.put("lingqushuliang", p.claims.size());
        data.put("shuliang", p.count);
        data.put("zongjine", p.total.toPlainString());
        data.put("lingqujine", taken.toPlainString());
        data.put("list", list);
        return Reply.ok(data);
    }

    // ---- transfers ----

    synchronized Reply transfer(Request r) throws ApiError {
        Account me = app.session(r);
        Account to = friend(me, r.require("haoyouid"));
        BigDecimal money = WalletBackend.amount(r.require("money"));
        wallet.checkPayPassword(me, r.param("zhifumima"));
        wallet.debit(me, money, WalletBackend.BILL_TRANSFER, "Transfer sent", to, WalletBackend.STATE_DONE);
        wallet.credit(to, money, WalletBackend.BILL_TRANSFER, "Transfer received", me);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("xiaoxileixing", CUSTOM_TRANSFER);
        m.put("tengxuncode", me.imId);
        m.put("zhuanzhangid", ++lastTransferId);
        m.put("nicheng", me.nickname);
        m.put("touxiang", me.avatarUrl);
        m.put("jishounihceng", to.nickname);
        m.put("money", money.toPlainString());
        m.put("content", me.nickname + "向" + to.nickname + "转账");
        m.put("datetime", System.currentTimeMillis());
        post(me, to, null, m);
        return Reply.ok("Transfer successful");
    }
}
