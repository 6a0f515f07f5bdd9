/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. The wallet: balances (Account.money) and their ledger (the bills), pay passwords,
 * bank cards with SMS confirmation, Alipay, recharge orders paid through the payment gateway
 * stand-in, and withdrawals. Every endpoint is one handler method, listed in routes(). The
 * package-private balance and ledger methods (credit, debit, checkPayPassword) are for the other
 * parts of the backend that move money (red packets, transfers).
 */
package com.torteren.stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletBackend {

    static final int WRONG_PAY_PASSWORD = 1101;
    static final int NO_PAY_PASSWORD = 1102;
    static final int NOT_ENOUGH_MONEY = 1103;
    static final int NO_SUCH_CARD = 1104;
    static final int NO_SUCH_ORDER = 1105;

    /** Bill types (leixing). */
    static final int BILL_RECHARGE = 1;
    static final int BILL_WITHDRAWAL = 2;
    static final int BILL_RED_PACKET = 3;
    static final int BILL_TRANSFER = 4;
    /** Bill direction (zhengfustate). */
    static final int INCOME = 1;
    static final int EXPENSE = 2;
    /** Bill state: done, or a withdrawal still being paid out. */
    static final int STATE_DONE = 1;
    static final int STATE_PROCESSING = 0;

    static final int PAGE_SIZE = 10;

    private static final String SMS_PAY_PASSWORD = "payPassword";
    private static final String SMS_BIND_CARD = "bindCard";
    private static final String SMS_RECHARGE = "recharge";

    /** One line of an account's ledger. */
    static final class Bill {
        final int id;
        final int type;
        final String typeName;
        final int direction;
        final BigDecimal amount;
        final String createDate;
        final String counterpartName;
        final String counterpartAvatar;
        int state;

        Bill(int id, int type, String typeName, int direction, BigDecimal amount, String createDate,
             String counterpartName, String counterpartAvatar, int state) {
            this.id = id;
            this.type = type;
            this.typeName = typeName;
            this.direction = direction;
            this.amount = amount;
            this.createDate = createDate;
            this.counterpartName = counterpartName;
            this.counterpartAvatar = counterpartAvatar;
            this.state = state;
        }

        Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("createdate", createDate);
            m.put("leixing", type);
            m.put("leixingname", typeName);
            m.put("money", amount.toPlainString());
            m.put("nicheng", counterpartName);
            m.put("orderid", id);
            m.put("state", state);
            m.put("touxiang", counterpartAvatar);
            m.put("zhengfustate", direction);
            return m;
        }
    }

    /** A bank in the bank list; bin is the card-number prefix that names it. */
    private static final class Bank {
        final int id;
        final String code;
        final String name;
        final String bin;

        Bank(int id, String code, String name, String bin) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.bin = bin;
        }
    }

    private static final class Card {
        final int id;
        final Account owner;
        final String number;
        final String idNumber;
        final String phone;
        final String holder;
        final Bank bank;
        final String provinceId;
        final String cityId;
        boolean confirmed;

        Card(int id, Account owner, String number, String idNumber, String phone, String holder, Bank bank,
             String provinceId, String cityId) {
            this.id = id;
            this.owner = owner;
            this.number = number;
            this.idNumber = idNumber;
            this.phone = phone;
            this.holder = holder;
            this.bank = bank;
            this.provinceId = provinceId;
            this.cityId = cityId;
        }

        String smsPurpose() {
            return SMS_BIND_CARD + id;
        }
    }

    private static final class RechargeTier {
        final int id;
        final BigDecimal money;

        RechargeTier(int id, int money) {
            this.id = id;
            this.money = BigDecimal.valueOf(money).setScale(2, RoundingMode.UNNECESSARY);
        }
    }

    private static final class RechargeOrder {
        final String id;
        final Account owner;
        final Card card;
        final BigDecimal money;
        boolean submitted;

        RechargeOrder(String id, Account owner, Card card, BigDecimal money) {
            this.id = id;
            this.owner = owner;
            this.card = card;
            this.money = money;
        }
    }

    /** A province and its cities, as the bank-branch address picker lists them. */
    private static final String[][] PROVINCES = {
            {"110000", "Beijing", "110100", "Beijing"},
            {"310000", "Shanghai", "310100", "Shanghai"},
            {"440000", "Guangdong", "440100", "Guangzhou", "440300", "Shenzhen"},
            {"330000", "Zhejiang", "330100", "Hangzhou", "330200", "Ningbo"},
    };

    private final AppBackend app;
    private final SmsOutbox sms;
    private final PaymentGateway gateway = new PaymentGateway(this::rechargePaid);
    private final SecureRandom random = new SecureRandom();
    private final List<Bank> banks = new ArrayList<>();
    private final List<RechargeTier> tiers = new ArrayList<>();
    private final Map<Account, List<Bill>> ledgers = new HashMap<>();
    private final Map<Integer, Card> cards = new LinkedHashMap<>();
    private final Map<String, RechargeOrder> orders = new HashMap<>();
    private final Map<Account, String> payPasswords = new HashMap<>();
    /** The Alipay QR code image each account uploaded last, as a data URL. */
    private final Map<Account, String> alipayUploads = new HashMap<>();
    /** Red packet records per account: [0] received, [1] sent; each a RedPackData object. */
    private final Map<Account, List<List<Map<String, Object>>>> packetRecords = new HashMap<>();
    /** One-time tokens from the SMS check that allow setting the pay password. */
    private final Map<Account, String> payPasswordTokens = new HashMap<>();
    private int lastBillId = 0;
    private int lastCardId = 0;
    private int lastOrderId = 0;

    WalletBackend(AppBackend app, SmsOutbox sms) {
        this.app = app;
        this.sms = sms;
        banks.add(new Bank(1, "ICBC", "Industrial and Commercial Bank of China", "6222"));
        banks.add(new Bank(2, "CCB", "China Construction Bank", "6217"));
        banks.add(new Bank(3, "ABC", "Agricultural Bank of China", "6228"));
        banks.add(new Bank(4, "BOC", "Bank of China", "6013"));
        banks.add(new Bank(5, "CMB", "China Merchants Bank", "6225"));
        for (int[] t : new int[][]{{1, 50}, {2, 100}, {3, 200}, {4, 500}, {5, 1000}, {6, 2000}}) {
            tiers.add(new RechargeTier(t[0], t[1]));
        }
    }

    void routes(Map<String, Handler> r) {
        r.put("/appuser/jiaoyistate", this::payPasswordState);
        r.put("/appjiaoyipass/sheZhiJiaoPassSendSMS", this::sendPayPasswordSms);
        r.put("/appjiaoyipass/jiaoYiPassJiaoYan", this::checkPayPasswordSms);
        r.put("/appjiaoyipass/updateJiaoYiPass", this::setPayPassword);
        r.put("/appshourumingxi/list", this::bills);
        r.put("/appyinhang/list", this::bankList);
        r.put("/apphuifucity/address", this::addresses);
        r.put("/appyinhangka/list", this::cardList);
        r.put("/appyinhangka/get", this::card);
        r.put("/appyinhangka/bangDingYinHang", this::bindCard);
        r.put("/appyinhangka/queRenBangDing", this::confirmCard);
        r.put("/appyinhangka/del", this::deleteCard);
        r.put("/appuser/uploadZhiFuBao", this::uploadAlipayQrCode);
        r.put("/appuser/updateZhiFuBao", this::bindAlipay);
        r.put("/appchongzhi/canshu", this::rechargeTiers);
        r.put("/appchongzhi/chongzhione", this::orderRecharge);
        r.put("/appchongzhi/chongzhitwo", this::confirmRecharge);
        r.put("/apptixian/shenQing", this::withdraw);
        r.put("/apphongbaojiLu/list", this::packetRecords);
    }

    /** For tests: settles a recharge order at the payment gateway. */
    boolean markOrderPaid(String orderId) {
        return gateway.markPaid(orderId);
    }

    // ---- balance and ledger, for every part of the backend that moves money ----

    static BigDecimal amount(String text) throws ApiError {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            if (a.signum() <= 0 || a.stripTrailingZeros().scale() > 2) {
                throw new NumberFormatException();
            }
            return a.setScale(2, RoundingMode.UNNECESSARY);
        } catch (NumberFormatException | ArithmeticException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please enter a correct amount");
        }
    }

    private synchronized Bill addBill(Account a, int type, String typeName, int direction, BigDecimal amount,
                                      Account counterpart, int state) {
        Bill b = new Bill(++lastBillId, type, typeName, direction, amount, Reply.now(),
                counterpart == null ? "" : counterpart.nickname, counterpart == null ? "" : counterpart.avatarUrl, state);
        ledgers.computeIfAbsent(a, k -> new ArrayList<>()).add(b);
        return b;
    }

    /** Adds money to the balance and writes the bill; counterpart (who paid) may be null. */
    synchronized Bill credit(Account a, BigDecimal amount, int type, String typeName, Account counterpart) {
        a.money = BigDecimal.valueOf(a.money).add(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
        return addBill(a, type, typeName, INCOME, amount, counterpart, STATE_DONE);
    }

    /** Takes money from the balance and writes the bill; refused when the balance is short. */
    synchronized Bill debit(Account a, BigDecimal amount, int type, String typeName, Account counterpart, int state)
            throws ApiError {
        BigDecimal balance = BigDecimal.valueOf(a.money);
        if (balance.compareTo(amount) < 0) {
            throw new ApiError(NOT_ENOUGH_MONEY, "Insufficient balance");
        }
        a.money = balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
        return addBill(a, type, typeName, EXPENSE, amount, counterpart, state);
    }

    /** Refuses unless the account has a pay password and pin is it. */
    synchronized void checkPayPassword(Account a, String pin) throws ApiError {
        String set = payPasswords.get(a);
        if (set == null) {
            throw new ApiError(NO_PAY_PASSWORD, "Please set a pay password first");
        }
        if (!set.equals(pin)) {
            throw new ApiError(WRONG_PAY_PASSWORD, "Wrong pay password");
        }
    }

    /**
     * Keeps a red packet record for its sender (received false) or a receiver (received true):
     * hongbaoid, leixing, nicheng, createdate, lingqudate and money, as the red packet backend
     * writes them.
     */
    synchronized void addPacketRecord(Account a, boolean received, Map<String, Object> record) {
        packetRecords.computeIfAbsent(a, k -> List.of(new ArrayList<>(), new ArrayList<>()))
                .get(received ? 0 : 1).add(record);
    }

    // ---- helpers ----

    private Card ownCard(Account a, String id, boolean confirmedOnly) throws ApiError {
        Card c;
        try {
            c = cards.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null || c.owner != a || confirmedOnly && !c.confirmed) {
            throw new ApiError(NO_SUCH_CARD, "No such bank card");
        }
        return c;
    }

    private Map<String, Object> cardJson(Card c) {
        Map<String, Object> m = new LinkedHashMap<>();
        String tail = c.number.substring(Math.max(0, c.number.length() - 4));
        m.put("id", c.id);
        // CardInfo keys
        m.put("userid", Integer.parseInt(c.owner.id));
        m.put("bankcode", c.bank.code);
        m.put("bankname", c.bank.name);
        m.put("housiwei", tail);
        m.put("shenfenzhenghao", c.idNumber);
        m.put("yhphone", c.phone);
        m.put("yhxingming", c.holder);
        m.put("yinhangkahao", c.number);
        // BankCardInfo keys
        m.put("xingming", c.holder);
        m.put("yinhangphone", c.phone);
        m.put("yinhangid", c.bank.id);
        m.put("yinhangcode", c.bank.code);
        m.put("yinhangname", c.bank.name);
        String[] p = province(c.provinceId);
        m.put("provinceid", c.provinceId);
        m.put("provincecode", c.provinceId);
        m.put("province", p == null ? "" : p[1]);
        m.put("cityid", c.cityId);
        m.put("citycode", c.cityId);
        m.put("city", p == null ? "" : cityName(p, c.cityId));
        return m;
    }

    private static String[] province(String id) {
        for (String[] p : PROVINCES) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static String cityName(String[] province, String cityId) {
        for (int i = 2; i < province.length; i += 2) {
            if (province[i].equals(cityId)) {
                return province[i + 1];
            }
        }
        return null;
    }

    private static Map<String, Object> list(List<?> items, int next) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", items);
        data.put("next", next);
        return data;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }

    // ---- pay password ----

    synchronized Reply payPasswordState(Request r) throws ApiError {
        Account a = app.session(r);
        return Reply.ok(single("jiaoyistate", payPasswords.containsKey(a) ? "1" : "0"));
    }

    synchronized Reply sendPayPasswordSms(Request r) throws ApiError {
        Account a = app.session(r);
        if (!a.phone.equals(r.require("loginname"))) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please use the phone number of this account");
        }
        sms.send(a.phone, SMS_PAY_PASSWORD);
        return Reply.ok("Verification code sent");
    }

    synchronized Reply checkPayPasswordSms(Request r) throws ApiError {
        Account a = app.session(r);
        sms.use(a.phone, SMS_PAY_PASSWORD, r.require("code"));
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        payPasswordTokens.put(a, token);
        return Reply.ok("Verified", single("tokenpass", token));
    }

    synchronized Reply setPayPassword(Request r) throws ApiError {
        Account a = app.session(r);
        String token = payPasswordTokens.get(a);
        if (token == null || !token.equals(r.param("tokenpass"))) {
            throw new ApiError(ApiError.BAD_SMS_CODE, "Please verify your phone number first");
        }
        String pin = r.require("newpass");
        if (!pin.matches("\\d{6}")) {
            throw new ApiError(ApiError.BAD_REQUEST, "The pay password must be 6 digits");
        }
        payPasswordTokens.remove(a);
        payPasswords.put(a, pin);
        return Reply.ok("Pay password set");
    }

    // ---- bills ----

    synchronized Reply bills(Request r) throws ApiError {
        Account a = app.session(r);
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.require("pageNo")));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "bad parameter: pageNo");
        }
        List<Bill> all = ledgers.getOrDefault(a, new ArrayList<>());
        return Reply.ok(Reply.page(Reply.newestFirst(all), page, PAGE_SIZE, Bill::toJson));
    }

    // ---- banks, addresses and cards ----

    synchronized Reply bankList(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Bank b : banks) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", b.id);
            m.put("yinhangcode", b.code);
            m.put("yinhangname", b.name);
            items.add(m);
        }
        return Reply.ok(list(items, -1));
    }

    synchronized Reply addresses(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String[] p : PROVINCES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("provinceid", p[0]);
            m.put("provincecode", p[0]);
            m.put("id", p[0]);
            m.put("provincename", p[1]);
            List<Map<String, Object>> cities = new ArrayList<>();
            for (int i = 2; i < p.length; i += 2) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("citycode", p[i]);
                c.put("provinceid", p[0]);
                c.put("cityname", p[i + 1]);
                c.put("id", p[i]);
                c.put("cityid", p[i]);
                c.put("areasList", new ArrayList<>());
                cities.add(c);
            }
            m.put("cityList", cities);
            items.add(m);
        }
        return Reply.ok(list(items, -1));
    }

    synchronized Reply cardList(Request r) throws ApiError {
        Account a = app.session(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.owner == a && c.confirmed) {
                items.add(cardJson(c));
            }
        }
        return Reply.ok(list(items, -1));
    }

    /** One card by id; without an id, the card last bound (a card number "" when there is none). */
    synchronized Reply card(Request r) throws ApiError {
        Account a = app.session(r);
        String id = r.param("yinhangkaid");
        Card c = null;
        if (id != null) {
            c = ownCard(a, id, false);
        } else {
            for (Card each : cards.values()) {
                if (each.owner == a) {
                    c = each;
                }
            }
        }
        return Reply.ok(single("yinhangka", c == null ? single("yinhangkahao", "") : cardJson(c)));
    }

    /** Starts binding a card: the bank sends a code to the card's phone, confirmCard finishes. */
    synchronized Reply bindCard(Request r) throws ApiError {
        Account a = app.session(r);
        String number = r.require("yinhangkahao").replace(" ", "");
        String idNumber = r.require("shenfenzhenghao");
        String phone = r.require("phone");
        String holder = r.require("xingming");
        if (!number.matches("\\d{12,24}")) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please enter a correct card number");
        }
        if (!idNumber.matches("\\d{17}[\\dXx]")) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please enter a correct ID number");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please enter a correct phone number");
        }
        Bank bank = null;
        String bankId = r.param("yinhangid");
        for (Bank b : banks) {
            if (bankId != null ? String.valueOf(b.id).equals(bankId) : number.startsWith(b.bin)) {
                bank = b;
            }
        }
        if (bank == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "This bank is not supported");
        }
        String provinceId = r.param("provinceid");
        String cityId = r.param("cityid");
        if (provinceId != null && (province(provinceId) == null || cityName(province(provinceId), cityId) == null)) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please choose the branch address");
        }
        for (Card c : cards.values()) {
            if (c.owner == a && c.confirmed && c.number.equals(number)) {
                throw new ApiError(ApiError.BAD_REQUEST, "This card is already bound");
            }
        }
        Card card = new Card(++lastCardId, a, number, idNumber, phone, holder, bank, provinceId, cityId);
        cards.put(card.id, card);
        sms.send(phone, card.smsPurpose());
        return Reply.ok("Verification code sent to the card's phone", single("yinhangkaid", String.valueOf(card.id)));
    }

    synchronized Reply confirmCard(Request r) throws ApiError {
        Account a = app.session(r);
        Card c = ownCard(a, r.require("yinhangkaid"), false);
        sms.use(c.phone, c.smsPurpose(), r.require("yzmcode"));
        c.confirmed = true;
        return Reply.ok("Bank card bound");
    }

    synchronized Reply deleteCard(Request r) throws ApiError {
        Card c = ownCard(app.session(r), r.require("yinhangkaid"), false);
        cards.remove(c.id);
        return Reply.ok("Bank card deleted");
    }

    // ---- Alipay ----

    /** Multipart: file zhifubao; the image is kept as a data URL, which the binding then names. */
    synchronized Reply uploadAlipayQrCode(Request r) throws ApiError {
        Account a = app.session(r);
        byte[] image = r.file("zhifubao");
        if (image == null || image.length == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "missing parameter: zhifubao");
        }
        String url = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(image);
        alipayUploads.put(a, url);
        return Reply.ok("Upload successful", single("url", url));
    }

    synchronized Reply bindAlipay(Request r) throws ApiError {
        Account a = app.session(r);
        String name = r.require("xingming");
        String account = r.require("zhifubao");
        String qrCode = r.require("zhifubaoerweima");
        if (!qrCode.equals(alipayUploads.get(a)) && !qrCode.equals(a.alipayQRCode)) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please upload the QR code first");
        }
        if (a.verified && !name.equals(a.realName)) {
            throw new ApiError(ApiError.BAD_REQUEST, "The name must be your verified real name");
        }
        a.realName = name;
        a.alipay = account;
        a.alipayQRCode = qrCode;
        return Reply.ok("Alipay bound");
    }

    // ---- recharge ----

    synchronized Reply rechargeTiers(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (RechargeTier t : tiers) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.id);
            m.put("name", t.money.stripTrailingZeros().toPlainString());
            m.put("money", t.money);
            items.add(m);
        }
        return Reply.ok(list(items, -1));
    }

    /** Makes an order and has the bank send a code to the card's phone; confirmRecharge pays it. */
    synchronized Reply orderRecharge(Request r) throws ApiError {
        Account a = app.session(r);
        Card card = ownCard(a, r.require("yinhangkaid"), true);
        RechargeTier tier = null;
        for (RechargeTier t : tiers) {
            if (String.valueOf(t.id).equals(r.require("chongzhiid"))) {
                tier = t;
            }
        }
        if (tier == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please choose an amount");
        }
        RechargeOrder o = new RechargeOrder("CZ" + (++lastOrderId), a, card, tier.money);
        orders.put(o.id, o);
        sms.send(card.phone, SMS_RECHARGE + o.id);
        return Reply.ok("Verification code sent to the card's phone", single("orderid", o.id));
    }

    /** Checks the code and sends the charge to the payment gateway; the money comes when it is paid. */
    synchronized Reply confirmRecharge(Request r) throws ApiError {
        Account a = app.session(r);
        RechargeOrder o = orders.get(r.require("orderid"));
        if (o == null || o.owner != a) {
            throw new ApiError(NO_SUCH_ORDER, "No such order");
        }
        if (o.submitted) {
            throw new ApiError(ApiError.BAD_REQUEST, "This order has been submitted already");
        }
        sms.use(o.card.phone, SMS_RECHARGE + o.id, r.require("yzmcode"));
        o.submitted = true;
        String state = gateway.charge(o.id);
        return Reply.ok(PaymentGateway.PAID.equals(state) ? "Recharge successful"
                : "Recharge submitted, waiting for the bank's payment");
    }

    private synchronized void rechargePaid(String orderId) {
        RechargeOrder o = orders.get(orderId);
        if (o != null) {
            credit(o.owner, o.money, BILL_RECHARGE, "Recharge", null);
        }
    }

    // ---- red packet records ----

    /** leixing 1 received, 2 sent; newest first, PAGE_SIZE a page, with their count and total. */
    synchronized Reply packetRecords(Request r) throws ApiError {
        Account a = app.session(r);
        int page;
        int type;
        try {
            page = Math.max(1, Integer.parseInt(r.require("pageNo")));
            type = Integer.parseInt(r.require("leixing"));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "bad parameter: pageNo or leixing");
        }
        if (type != 1 && type != 2) {
            throw new ApiError(ApiError.BAD_REQUEST, "bad parameter: leixing");
        }
        List<Map<String, Object>> all = packetRecords.getOrDefault(a, List.of(List.of(), List.of())).get(type - 1);
        BigDecimal total = BigDecimal.ZERO.setScale(2, RoundingMode.UNNECESSARY);
        for (Map<String, Object> record : all) {
            total = total.add(new BigDecimal(String.valueOf(record.get("money"))));
        }
        Map<String, Object> data = Reply.page(Reply.newestFirst(all), page, PAGE_SIZE, record -> record);
        data.put("shuliang", String.valueOf(all.size()));
        data.put("money", total.toPlainString());
        return Reply.ok(data);
    }

    // ---- withdrawal ----

    synchronized Reply withdraw(Request r) throws ApiError {
        Account a = app.session(r);
        Card card = ownCard(a, r.require("yinhangkaid"), true);
        BigDecimal money = amount(r.require("money"));
        checkPayPassword(a, r.param("zhifumima"));
        debit(a, money, BILL_WITHDRAWAL, "Withdrawal to " + card.bank.name, null, STATE_PROCESSING);
        return Reply.ok("Withdrawal application submitted");
    }
}
