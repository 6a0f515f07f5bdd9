/*
 * Builds unused phone numbers and registers them on the backend by requesting the SMS and reading
 * the code back from the server.
 */
package com.torteren.timchat.support;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Accounts made directly on the replacement backend, as another phone would make them.
 */
public class Accounts {

    /**
     * This counter spreads numbers that fall in the same microsecond; it only grows during the
     * run.
     */
    private static int sNext = 0;

    /** A phone number no test has used yet. */
    public static synchronized String newPhone() {
        // Microseconds plus the counter, kept to 8 digits and zero-padded after 139, give 11
        // digits. For example, 1234567 gives "13901234567". Numbers repeat only after the eight
        // digits wrap.
        return String.format("139%08d", (System.nanoTime() / 1000 + sNext++) % 100000000);
    }

    /** Registers phone with password from the device deviceId; returns the reply's JSON. */
    public static JsonObject register(String phone, String password, String deviceId) throws IOException {
        Backend.post(deviceId, null, "/appregister/sendRegisterSMS", "loginname", phone);
        // The register SMS was just sent, so the server's latest code for the phone is the one to
        // register with.
        String code = Backend.get().latestSmsCode(phone);
        return Backend.post(deviceId, null, "/appregister/register", "code", code, "loginname", phone, "password", password);
    }
}
