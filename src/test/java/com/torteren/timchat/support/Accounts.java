package com.torteren.timchat.support;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Accounts made directly on the replacement backend, as another phone would make them.
 */
public class Accounts {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static int sNext = 0;

    /** A phone number no test has used yet. */
    public static synchronized String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + sNext++) % 100000000);
    }

    /** Registers phone with password from the device deviceId; returns the reply's JSON. */
    public static JsonObject register(String phone, String password, String deviceId) throws IOException {
        post("/appregister/sendRegisterSMS", deviceId, "loginname", phone);
        String code = Backend.get().latestSmsCode(phone);
        return post("/appregister/register", deviceId, "code", code, "loginname", phone, "password", password);
    }

    public static JsonObject post(String path, String deviceId, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(Backend.get().getBaseUrl() + path)
                .header("PhoneCode", deviceId).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
