package com.torteren.timchat.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.MainActivity;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;


import java.io.IOException;
import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Me tests' common steps: a new account signed in on this device, the signed-in user's
 * profile as the backend holds it, and taps on what a screen shows.
 */
final class MeSession {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Registers a new account, signs in through the login screen and returns the main window. */
    static MainActivity signIn() throws Exception {
        // A test that ended right after a tap leaves ButterKnife's debounce shut, its reopening
        // queued on a main looper that is gone: open it, as a new app process would start.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        MainActivity main = Peer.signInHere().main;
        Screens.waitFor(() -> AccountManager.instance().getUserInfo() != null);
        return main;
    }

    /** Signs in and opens the Me tab. */
    static MainActivity openMeTab() throws Exception {
        MainActivity main = signIn();
        tap(main.getWindow().getDecorView(), main.getString(R.string.mine));
        Screens.waitFor(() -> ((TextView) main.findViewById(R.id.mine_tv_self_name)).getText().length() > 0);
        return main;
    }

    /** POSTs to the backend with the signed-in user's token; returns the reply's data. */
    static JsonObject post(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(Backend.get().getBaseUrl() + path)
                .header("Token", AccountManager.instance().getUserToken()).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return reply.has("data") ? reply.getAsJsonObject("data") : new JsonObject();
        }
    }

    /** The signed-in user as the backend holds it. */
    static JsonObject profile() throws IOException {
        return post("/appuser/info");
    }

    static byte[] fetch(String url) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    /** Taps the visible view that shows this text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + ": " + Screens.texts(root));
        }
        view.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The EditText whose hint is this text. */
    static EditText field(View view, String hint) {
        if (view instanceof EditText && ((EditText) view).getHint() != null
                && hint.contentEquals(((EditText) view).getHint())) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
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
