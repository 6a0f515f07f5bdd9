/*
 * Starts one StubServer lazily for the whole JVM and sends form or JSON POSTs to it through a
 * shared OkHttpClient. The headers are those a phone would send. Every call goes through get, so
 * the first call of any kind starts the server, and each reply must be a JSON object.
 */
package com.torteren.timchat.support;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torteren.stubserver.StubServer;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One replacement backend for the whole test run, on a free loopback port, and calls to it as
 * another phone makes them.
 */
public class Backend {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Static, so every test in the run shares the one server and its accounts.
     */
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            // Port 0 lets the system pick a free port; the base URL then carries it. The method is
            // synchronized so two threads cannot start two servers.
            server = StubServer.start(0);
        }
        return server;
    }

    /** A form POST from the device deviceId with the session token (either may be null); returns the reply's JSON. */
    public static JsonObject post(String deviceId, String token, String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // The form is read as name, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(get().getBaseUrl() + path).post(body.build());
        // With no device ID or token, the header is left out entirely rather than sent empty.
        if (deviceId != null) {
            request.header("PhoneCode", deviceId);
        }
        if (token != null) {
            request.header("Token", token);
        }
        return send(request);
    }

    /** A JSON POST to the IM service with the login's UserSig (null before login); returns the reply. */
    public static JsonObject im(String path, String sig, String json) throws IOException {
        // This is the OkHttp 3 form of RequestBody.create, with the media type first.
        Request.Builder request = new Request.Builder().url(get().getBaseUrl() + path)
                .post(RequestBody.create(MediaType.get("application/json"), json));
        if (sig != null) {
            request.header("UserSig", sig);
        }
        return send(request);
    }

    private static JsonObject send(Request.Builder request) throws IOException {
        // try-with-resources closes the response. A body that is not a JSON object throws,
        // whatever the status code.
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
