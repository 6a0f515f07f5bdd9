package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.account.LoginActivity;
import com.torteren.timchat.support.Accounts;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.util2.DeviceUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new account signed in on this device through the login screen, and what its owner does on the
 * backend from elsewhere (another client of the same account): cards, pay password, recharges.
 */
final class WalletSession {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** A card number of the first bank in the bank list, and a phone its bank sends codes to. */
    static final String CARD = "6222020200112233";
    static final String ID_NUMBER = "110101199003071234";

    final String phone = Accounts.newPhone();
    final String cardPhone = Accounts.newPhone().replaceFirst("^139", "138");

    WalletSession() throws Exception {
        Accounts.register(phone, "secret1", DeviceUtil.getDeviceId(RuntimeEnvironment.getApplication()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mEtAccount.setText(phone);
        login.mEtPassword.setText("secret1");
        login.mCbUserAgreements.setChecked(true);
        login.findViewById(R.id.login_btn_submit).performClick();
        Screens.next();
        Screens.waitFor(() -> AccountManager.instance().getUserInfo() != null
                && phone.equals(AccountManager.instance().getUserInfo().userPhone));
    }

    /** Calls the backend as this account; fails unless the reply is a success; returns its data. */
    JsonObject api(String path, String... form) throws IOException {
        JsonObject reply = call(path, form);
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    /** Calls the backend as this account; returns the whole reply. */
    JsonObject call(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(Backend.get().getBaseUrl() + path)
                .header("Token", AccountManager.instance().getUserToken()).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    String sms(String phone) {
        return Backend.get().latestSmsCode(phone);
    }

    /** Binds and confirms a card; returns its id. */
    String bindCard() throws IOException {
        String id = api("/appyinhangka/bangDingYinHang", "yinhangkahao", CARD, "shenfenzhenghao", ID_NUMBER,
                "phone", cardPhone, "xingming", "LiLei").get("yinhangkaid").getAsString();
        api("/appyinhangka/queRenBangDing", "yinhangkaid", id, "yzmcode", sms(cardPhone));
        return id;
    }

    void setPayPassword(String pin) throws IOException {
        api("/appjiaoyipass/sheZhiJiaoPassSendSMS", "loginname", phone);
        String token = api("/appjiaoyipass/jiaoYiPassJiaoYan", "code", sms(phone), "loginname", phone)
                .get("tokenpass").getAsString();
        api("/appjiaoyipass/updateJiaoYiPass", "loginname", phone, "newpass", pin, "tokenpass", token);
    }

    /** Recharges tier tierId (tier 2 is 100) on the card and has the gateway pay it. */
    void recharge(String cardId, int tierId) throws IOException {
        String order = api("/appchongzhi/chongzhione", "yinhangkaid", cardId, "chongzhiid", String.valueOf(tierId))
                .get("orderid").getAsString();
        api("/appchongzhi/chongzhitwo", "orderid", order, "yzmcode", sms(cardPhone));
        Backend.get().markOrderPaid(order);
    }

    /** The account's balance on the backend. */
    double balance() throws IOException {
        return api("/appuser/info").get("money").getAsDouble();
    }

    /** The newest bill on the backend. */
    JsonObject lastBill() throws IOException {
        return api("/appshourumingxi/list", "pageNo", "1").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /** Taps the view, once what is due has run, and returns the toast that follows. */
    static String tap(Activity screen, int id) {
        Screens.idle();
        screen.findViewById(id).performClick();
        return Screens.latestToast();
    }

    /** Hands the result the finished activity set back to the activity that started it. */
    static void returnResult(Activity from, Activity to) {
        Intent started = from.getIntent();
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Screens.idle();
    }
}
