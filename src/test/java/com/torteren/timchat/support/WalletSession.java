/*
 * Works one account's wallet on the backend while tests check the wallet screens. Every call goes
 * through api, which posts with the Peer's session and asserts code 0, so a failed step stops the
 * test at that point. bindCard, setPayPassword and recharge each read an SMS code straight from
 * the backend with sms, so the call that sends a code must come before it is read. tap and
 * returnResult help drive the screens.
 */
package com.torteren.timchat.support;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's wallet, worked on the backend from elsewhere (another client of the same account):
 * cards, pay password, recharges; and the taps of the wallet screens.
 */
public final class WalletSession {

    /** A card number of the first bank in the bank list, and a phone its bank sends codes to. */
    public static final String CARD = "6222020200112233";
    public static final String ID_NUMBER = "110101199003071234";

    public final Peer peer;
    public final String phone;
    /**
     * A fresh phone with a leading 139 changed to 138, so it differs from the account phone when
     * Accounts hands out 139 numbers; any other number is left as it is.
     */
    public final String cardPhone = Accounts.newPhone().replaceFirst("^139", "138");

    /** A new account, signed in on this device through the login screen. */
    public WalletSession() throws Exception {
        // Signs in on this device, so the wallet screens and this backend session belong to the
        // same account.
        this(Peer.signInHere());
    }

    public WalletSession(Peer peer) {
        this.peer = peer;
        this.phone = peer.phone;
    }

    /** Calls the backend as this account; fails unless the reply is a success; returns its data. */
    public JsonObject api(String path, String... form) throws IOException {
        JsonObject reply = peer.post(path, form);
        // The whole reply is the failure message, so a failing test shows what the backend
        // answered.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        // A reply with no data, or with data that is not an object, gives null; callers that read
        // a field from it would then throw NullPointerException.
        return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    public String sms(String phone) {
        return Backend.get().latestSmsCode(phone);
    }

    /** Binds and confirms a card; returns its id. */
    public String bindCard() throws IOException {
        // Binding sends a code to cardPhone; confirming reads that code, and the card id comes
        // from the first step.
        String id = api("/appyinhangka/bangDingYinHang", "yinhangkahao", CARD, "shenfenzhenghao", ID_NUMBER,
                "phone", cardPhone, "xingming", "LiLei").get("yinhangkaid").getAsString();
        api("/appyinhangka/queRenBangDing", "yinhangkaid", id, "yzmcode", sms(cardPhone));
        return id;
    }

    public void setPayPassword(String pin) throws IOException {
        // The order is fixed: send a code to the login phone, trade the code for tokenpass, then
        // set the new pin with that token.
        api("/appjiaoyipass/sheZhiJiaoPassSendSMS", "loginname", phone);
        String token = api("/appjiaoyipass/jiaoYiPassJiaoYan", "code", sms(phone), "loginname", phone)
                .get("tokenpass").getAsString();
        api("/appjiaoyipass/updateJiaoYiPass", "loginname", phone, "newpass", pin, "tokenpass", token);
    }

    /** Recharges tier tierId (tier 2 is 100) on the card and has the gateway pay it. */
    public void recharge(String cardId, int tierId) throws IOException {
        String order = api("/appchongzhi/chongzhione", "yinhangkaid", cardId, "chongzhiid", String.valueOf(tierId))
                .get("orderid").getAsString();
        api("/appchongzhi/chongzhitwo", "orderid", order, "yzmcode", sms(cardPhone));
        // The order is marked paid on the backend directly, which is what the gateway would do on
        // payment.
        Backend.get().markOrderPaid(order);
    }

    /** The account's balance on the backend. */
    public double balance() throws IOException {
        // Read as a double, so a balance of 100 comes back as 100.0.
        return api("/appuser/info").get("money").getAsDouble();
    }

    /** The newest bill on the backend. */
    public JsonObject lastBill() throws IOException {
        // Entry 0 of page 1 is taken as the newest; an empty list throws
        // IndexOutOfBoundsException.
        return api("/appshourumingxi/list", "pageNo", "1").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /** Taps the view, once what is due has run, and returns the toast that follows. */
    public static String tap(Activity screen, int id) {
        Screens.tap(screen.findViewById(id));
        // latestToast runs due work first, so a toast shown in answer to the click is caught; if
        // the click shows none, an earlier toast is returned.
        return Screens.latestToast();
    }

    /** Hands the result the finished activity set back to the activity that started it. */
    public static void returnResult(Activity from, Activity to) {
        Intent started = from.getIntent();
        // Passes the intent the finished activity was started with, together with its result code
        // and data, as the system does on finish; idle then runs what the receiving activity
        // posts.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Screens.idle();
    }
}
