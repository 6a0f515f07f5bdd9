/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. The app's own endpoints: accounts, SMS codes, logins and sessions, and the
 * server config. Every endpoint is one handler method, listed in routes().
 */
package com.torteren.stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class AppBackend {

    private static final String SMS_REGISTER = "register";
    private static final String SMS_LOGIN = "login";
    private static final String SMS_RESET_PASSWORD = "resetPassword";

    private final SmsOutbox sms;
    private final ImService im;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byUserCode = new HashMap<>();
    /** Session token -> account. */
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> config = new LinkedHashMap<>();
    private int lastId = 0;

    AppBackend(SmsOutbox sms, ImService im) {
        this.sms = sms;
        this.im = im;
        config.put("changjianwenti", "<p>Forgot your password? Use \"Forgot password\" on the login screen.</p>");
        config.put("chongzhishuoming", "Top-ups arrive in your wallet right after payment.");
        config.put("guanfangkefu", "<p>Customer service: in-app support, 9:00-18:00 every day.</p>");
        config.put("tixianshuoming", "Withdrawals reach your bank card within one working day.");
        config.put("yinsixieyi", "<h3>Privacy Policy</h3><p>We keep only the data needed to run your"
                + " account and your chats, and share it with no one.</p>");
        config.put("yonghuxieyi", "<h3>User Agreement</h3><p>By using this app you agree to use it"
                + " lawfully and to keep your password secret.</p>");
        config.put("huafeichongzhi", "");
        config.put("wangdiandaigou", "");
        config.put("xiazailianjie", "");
        config.put("zijinzhuanzhang", "");
        config.put("kefuwailian", "");
    }

    /** The server config that /apppeizhi/info returns (for the other parts to fill). */
    Map<String, String> config() {
        return config;
    }

    ImService im() {
        return im;
    }

    synchronized Account accountByUserCode(String userCode) {
        return byUserCode.get(userCode);
    }

    void routes(Map<String, Handler> r) {
        r.put("/appregister/sendRegisterSMS", this::sendRegisterSms);
        r.put("/appregister/register", this::register);
        r.put("/applogin/login", this::login);
        r.put("/applogin/sendLoginSMS", this::sendLoginSms);
        r.put("/applogin/loginYzm", this::loginWithSms);
        r.put("/appuser/getUserSig", this::getUserSig);
        r.put("/appuserpass/zhaoHuiSendSMS", this::sendResetPasswordSms);
        r.put("/appuserpass/zhaoHuiPass", this::resetPassword);
        r.put("/apppeizhi/info", this::serverConfig);
    }

    // ---- helpers ----

    private Account existingAccount(String phone) throws ApiError {
        Account a = byPhone.get(phone);
        if (a == null) {
            throw new ApiError(ApiError.NO_ACCOUNT, "This account does not exist");
        }
        return a;
    }

    private Account checkPassword(Request r) throws ApiError {
        Account a = byPhone.get(r.require("loginname"));
        if (a == null || !a.password.equals(r.require("password"))) {
            throw new ApiError(ApiError.WRONG_PASSWORD, "Wrong account or password");
        }
        return a;
    }

    /** The account of the request's Token header. */
    Account session(Request r) throws ApiError {
        String token = r.header("Token");
        Account a = token == null ? null : sessions.get(token);
        if (a == null) {
            throw new ApiError(ApiError.BAD_TOKEN, "Your login has expired, please log in again");
        }
        return a;
    }

    /** The account with this server id, public account code or phone number, or null. */
    synchronized Account find(String key) {
        Account a = key == null ? null : byUserCode.containsKey(key) ? byUserCode.get(key) : byPhone.get(key);
        for (Account b : byPhone.values()) {
            a = a == null && (b.id.equals(key) || b.imId.equals(key)) ? b : a;
        }
        return a;
    }

    synchronized java.util.List<Account> accounts() {
        return new java.util.ArrayList<>(byPhone.values());
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Creates or updates the account's IM account with its nickname, avatar and signature. */
    void syncIm(Account a) {
        im.importAccount(a.imId, a.nickname, a.avatarUrl, a.signature);
        im.setCustomInfo(a.imId, "id", a.id);
    }

    /** The login data: the session token, the IM id and a new UserSig. */
    private Reply loginReply(Account a, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("tengxuncode", a.imId);
        data.put("usersig", im.issueUserSig(a.imId));
        return Reply.ok("Login successful", data);
    }

    private Reply newSession(Account a) {
        String token = randomHex(16);
        sessions.put(token, a);
        return loginReply(a, token);
    }

    // ---- endpoints ----

    synchronized Reply sendRegisterSms(Request r) throws ApiError {
        String phone = r.require("loginname");
        if (byPhone.containsKey(phone)) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS, "This phone number is already registered");
        }
        sms.send(phone, SMS_REGISTER);
        return Reply.ok("Verification code sent");
    }

    synchronized Reply register(Request r) throws ApiError {
        String phone = r.require("loginname");
        String password = r.require("password");
        String code = r.require("code");
        if (byPhone.containsKey(phone)) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS, "This phone number is already registered");
        }
        sms.use(phone, SMS_REGISTER, code);
        String id = String.valueOf(++lastId);
        String userCode;
        do {
            userCode = String.valueOf(10_000_000 + random.nextInt(90_000_000));
        } while (byUserCode.containsKey(userCode));
        String created = Reply.now();
        Account a = new Account(id, userCode, "tc" + id, phone, password, created);
        String device = r.header("PhoneCode");
        if (device != null && !device.isEmpty()) {
            a.devices.add(device);
        }
        byPhone.put(phone, a);
        byUserCode.put(userCode, a);
        syncIm(a);
        return Reply.ok("Registration successful");
    }

    synchronized Reply login(Request r) throws ApiError {
        Account a = checkPassword(r);
        if (!a.devices.contains(r.param("phonecode"))) {
            throw new ApiError(ApiError.NEW_DEVICE, "New device: please verify with an SMS code");
        }
        return newSession(a);
    }

    synchronized Reply sendLoginSms(Request r) throws ApiError {
        Account a = existingAccount(r.require("loginname"));
        sms.send(a.phone, SMS_LOGIN);
        return Reply.ok("Verification code sent");
    }

    synchronized Reply loginWithSms(Request r) throws ApiError {
        Account a = checkPassword(r);
        String device = r.require("phonecode");
        sms.use(a.phone, SMS_LOGIN, r.require("code"));
        a.devices.add(device);
        return newSession(a);
    }

    synchronized Reply getUserSig(Request r) throws ApiError {
        Account a = session(r);
        return loginReply(a, r.header("Token"));
    }

    synchronized Reply sendResetPasswordSms(Request r) throws ApiError {
        Account a = existingAccount(r.require("loginname"));
        sms.send(a.phone, SMS_RESET_PASSWORD);
        return Reply.ok("Verification code sent");
    }

    synchronized Reply resetPassword(Request r) throws ApiError {
        Account a = existingAccount(r.require("loginname"));
        String newPass = r.require("newpass");
        sms.use(a.phone, SMS_RESET_PASSWORD, r.require("code"));
        a.password = newPass;
        return Reply.ok("Password changed");
    }

    synchronized Reply serverConfig(Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("peizhi", new LinkedHashMap<>(config));
        return Reply.ok(data);
    }
}
