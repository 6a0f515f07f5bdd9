/*
 * Gives a test a second account on the backend, created with its own device id and session. create
 * registers through Accounts, logs in with the phone, the fixed password and the device id to get
 * a token, then loads the user object into info, which id, imId and userCode read from. Every
 * later call goes through post with the stored deviceId and token, so create must finish before
 * befriend, isFriendOf or createGroup are used. signIn separately drives this device's login
 * screen and waits until both the IM SDK and AccountManager report this phone's user.
 */
package com.torteren.timchat.support;

import com.google.gson.JsonObject;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.MainActivity;
import com.torteren.timchat.activity.account.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.util2.DeviceUtil;

/**
 * A user of the replacement backend on another phone: registered, signed in there, and able to
 * call the backend with its session.
 */
public class Peer {

    public final String phone;
    public final String password = "secret1";
    public final String deviceId;
    /**
     * Set by create from the login reply's data.token; post sends it with every call.
     */
    public String token;
    /** The user object of /appuser/info: id, tengxuncode, usercode, nicheng... */
    public JsonObject info;
    /** The main window, for the user signed in here. */
    public MainActivity main;

    private Peer(String phone, String deviceId) {
        this.phone = phone;
        this.deviceId = deviceId;
    }

    /** Registers a new user from this device and signs it in there. */
    public static Peer create(String deviceId) throws IOException {
        Peer p = new Peer(Accounts.newPhone(), deviceId);
        Accounts.register(p.phone, p.password, deviceId);
        // The device id is also sent as phonecode, the same value register got, so the session
        // belongs to the registering device.
        p.token = Backend.post(deviceId, null, "/applogin/login", "loginname", p.phone, "password", p.password,
                "phonecode", deviceId).getAsJsonObject("data").get("token").getAsString();
        // Runs only after the token is set, because post sends it.
        p.info = p.post("/appuser/info").getAsJsonObject("data");
        return p;
    }

    /** Registers a new user from this phone and signs in with it here; main is the main window. */
    public static Peer signInHere() throws Exception {
        // The device id is the one the app itself reports, so the session made by create is this
        // phone's.
        Peer p = create(DeviceUtil.getDeviceId(RuntimeEnvironment.getApplication()));
        p.signIn();
        return p;
    }

    /** Signs this user in on this phone through the login screen; returns the main window. */
    public MainActivity signIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mEtAccount.setText(phone);
        login.mEtPassword.setText(password);
        login.mCbUserAgreements.setChecked(true);
        login.findViewById(R.id.login_btn_submit).performClick();
        // Screens.next waits for the activity the login click starts and takes it as the main
        // window.
        main = Screens.next();
        // The wait ends only when the IM login user is this user's tengxuncode and the app's
        // account holds this phone, so later steps see a finished sign-in.
        Screens.waitFor(() -> imId().equals(V2TIMManager.getInstance().getLoginUser())
                && AccountManager.instance().getUserInfo() != null
                && phone.equals(AccountManager.instance().getUserInfo().userPhone));
        return main;
    }

    public static Peer create() throws IOException {
        // System.nanoTime makes the device id differ between calls, so peers made this way do not
        // share a device with each other or with this phone.
        return create("peer-" + System.nanoTime());
    }

    public String id() {
        return info.get("id").getAsString();
    }

    public String imId() {
        return info.get("tengxuncode").getAsString();
    }

    public String userCode() {
        return info.get("usercode").getAsString();
    }

    /** A form POST with this user's session; returns the reply's JSON. */
    public JsonObject post(String path, String... form) throws IOException {
        return Backend.post(deviceId, token, path, form);
    }

    /** Asks other to be friends and has other accept; both are then friends. */
    public void befriend(Peer other) throws IOException {
        // The request goes out under this user's session; other then reads page 1 of its requests
        // with leixing 1 and takes entry 0 as the one just sent.
        post("/apphaoyoushengqing/tianjia", "haoyouid", other.id(), "message", "hi");
        JsonObject list = other.post("/apphaoyoushengqing/list", "leixing", "1", "pageNo", "1");
        String applyId = list.getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("id").getAsString();
        other.post("/apphaoyoushengqing/chuli", "shenqingid", applyId, "state", "2");
    }

    /** Whether the backend has this user and other as friends. */
    public boolean isFriendOf(Peer other) throws IOException {
        // True only when data.shifouhaoyou is the string 1; any other value counts as not friends.
        return "1".equals(post("/apphaoyou/get", "haoyouid", other.id()).getAsJsonObject("data")
                .get("shifouhaoyou").getAsString());
    }

    /** Creates a group with these members; returns {id, txquncode, qunming}. */
    public JsonObject createGroup(Peer... members) throws IOException {
        // Joins the members' IM ids, not their backend ids, with commas between them: imIds a and
        // b give a,b, and no members give an empty string.
        StringBuilder ids = new StringBuilder();
        for (Peer m : members) {
            ids.append(ids.length() > 0 ? "," : "").append(m.imId());
        }
        return post("/appqun/chuangjian", "haoyouid", ids.toString()).getAsJsonObject("data");
    }
}
