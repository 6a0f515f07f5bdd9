/*
 * Gives the moments tests their shared steps: signing in through the UI, making other backend
 * users, publishing and listing moments over HTTP, downloading served files, and answering the
 * system picker with PNG files. signIn stores the opened main window in the static main field, so
 * each test calls it before anything reads main. publish sends a multipart form straight through
 * OkHttp, then lists the author's moments to find the new one, so it depends on the newest moment
 * coming first. pickPictures consumes the picker intent the activity started for a result, so it
 * must come after the activity has started that picker.
 */
package com.torteren.timchat.activity.dynamic;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.timchat.activity.MainActivity;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moments tests' setup: a user signed in on this device through the login screen, other users
 * acting on the replacement backend with their own sessions, and pictures chosen in the system's
 * picker.
 */
class MomentsFixture {

    /**
     * One client serves both send and download; try-with-resources closes each response so its
     * connection goes back to the client's pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** A 120x60 PNG. */
    static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAHgAAAA8CAIAAAAiz+n/AAAAaklEQVR42u3QQQ0AAAgEoItmNKMZzRbOBxsJSPVwIApEi0a0aNEWRItGtGjRFkSLRrRo0YgWjWjRohEtGtGiRSNaNKJFi0a0aESLFo1o0YgWLRrRohEtWjSiRSNatGhEi0a0aNGIFo3oXxZ81zJ3na+0+gAAAABJRU5ErkJggg==", 0);

    /** The main window the last sign-in opened. */
    static MainActivity main;

    /** Registers a user on this device, signs in through the login screen; returns its server id. */
    static String signIn() throws Exception {
        // Overwritten on every call, so main holds only the window of the latest sign-in.
        main = Peer.signInHere().main;
        // Read only after sign-in has finished, so AccountManager already holds the new session's
        // user.
        return AccountManager.instance().getUserId();
    }

    /** Another user, registered and signed in on the backend; returns its session token. */
    static String otherUser() throws IOException {
        // Only the token is kept; the Peer object itself is dropped.
        return Peer.create("other-device").token;
    }

    /** A form call with this session, as the app makes it. */
    static JsonObject call(String token, String path, String... form) throws IOException {
        // The form is given as alternating names and values, so call(t, path, "pageNo", "1") sends
        // pageNo=1; the first argument to Backend.post is always null here.
        return Backend.post(null, token, path, form);
    }

    /** Publishes a moment with this many pictures; returns its id. */
    static int publish(String token, String text, int pictures) throws IOException {
        // Multipart because pictures travel as file parts; the two text fields are the same
        // whatever the picture count.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("message", text).addFormDataPart("isdingwei", "2");
        for (int i = 0; i < pictures; i++) {
            // Every picture is its own part under the same name "image", with file names p0.png,
            // p1.png and so on, so three pictures give three parts.
            body.addFormDataPart("image", "p" + i + ".png", RequestBody.create(MediaType.get("image/png"), PNG));
        }
        // A non-zero code fails the test here, before the list is read.
        assertEquals(0, send(token, "/appdongtai/saveDongTai", body.build()).get("code").getAsInt());
        // The save response's id is not used; the author's first list page is read instead.
        JsonObject list = call(token, "/appdongtai/list", "pageNo", "1");
        // Takes the first entry of the list and reads its fansCount field as the moment's id.
        return list.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("fansCount").getAsInt();
    }

    /**
     * Needed besides call because a multipart body cannot be passed through the form helper; the
     * session travels in the Token header.
     */
    private static JsonObject send(String token, String path, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(Backend.get().getBaseUrl() + path)
                .header("Token", token).post(body).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // The body is parsed as a JSON object whatever the HTTP status, so a reply that is not
            // a JSON object throws here.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The bytes the backend serves at this URL. */
    static byte[] download(String url) throws IOException {
        // Sends no Token header; the URL is fetched exactly as given.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    /** Answers the picker the activity opened with these many new pictures (requestCode -1: any). */
    static void pickPictures(Activity activity, int requestCode, int count) throws IOException {
        // Takes the oldest intent started for a result and not yet consumed.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // A negative requestCode skips this check, so -1 accepts whatever code the activity used.
        if (requestCode >= 0) {
            assertEquals(requestCode, picker.requestCode);
        }
        // Stays null when count is 0, so the result then carries no clip data.
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // Every picture is a fresh temp file holding the same PNG bytes, so the activity gets
            // distinct URIs.
            File file = File.createTempFile("picked", ".png");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(PNG);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // ClipData takes its first item in the constructor and later ones through addItem, so
            // a count of 3 gives one construction and two addItem calls.
            if (clip == null) {
                clip = new ClipData("pictures", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Delivered with RESULT_OK against the picker's own intent, so the activity receives it as
        // the answer to that request.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Runs the main looper until idle, so the work the result starts is done before the caller
        // checks it.
        Screens.idle();
    }
}
