/*
 * Holds the helpers the Me tests share. openMeTab signs in through Peer and switches MainActivity
 * to the Me tab. post and profile call the backend with the token the account manager holds, so
 * they reflect whoever is signed in. fetch downloads raw bytes, while tap and field find views by
 * the text they show or by their hint.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.MainActivity;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;


import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Me tests' common steps: a new account signed in on this device, the signed-in user's
 * profile as the backend holds it, and taps on what a screen shows.
 */
final class MeSession {

    /**
     * One client serves every fetch, so connections can be reused across downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Signs in and opens the Me tab. */
    static MainActivity openMeTab() throws Exception {
        MainActivity main = Peer.signInHere().main;
        // The tab is found by its label resource, so this works in whichever language the app is
        // set to.
        tap(main.getWindow().getDecorView(), main.getString(R.string.mine));
        // The name view fills only after the profile loads; returning earlier would let callers
        // read an empty header.
        Screens.waitFor(() -> ((TextView) main.findViewById(R.id.mine_tv_self_name)).getText().length() > 0);
        return main;
    }

    /** POSTs to the backend with the signed-in user's token; returns the reply's data. */
    static JsonObject post(String path, String... form) throws IOException {
        // A reply without data yields an empty object, so a caller reading a field gets null from
        // Gson rather than a failure at this step.
        JsonObject reply = Backend.post(null, AccountManager.instance().getUserToken(), path, form);
        return reply.has("data") ? reply.getAsJsonObject("data") : new JsonObject();
    }

    /** The signed-in user as the backend holds it. */
    static JsonObject profile() throws IOException {
        return post("/appuser/info");
    }

    static byte[] fetch(String url) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // Reads the whole body into memory; try-with-resources closes the response afterwards.
            return response.body().bytes();
        }
    }

    /** Taps the visible view that shows this text. */
    static void tap(View root, String text) {
        View view = Screens.find(root, text);
        if (view == null) {
            // The message lists every text on screen, to show what was there instead.
            throw new AssertionError("no view shows " + text + ": " + Screens.texts(root));
        }
        view.performClick();
    }

    /** The EditText whose hint is this text. */
    static EditText field(View view, String hint) {
        // contentEquals compares the hint as a CharSequence, which may be styled text rather than
        // a String; a null hint never matches.
        if (view instanceof EditText && ((EditText) view).getHint() != null
                && hint.contentEquals(((EditText) view).getHint())) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth first, children in order, so the first matching field in layout order
            // wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
