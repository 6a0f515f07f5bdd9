/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. Stands in for the SMS gateway: codes are "sent" into this outbox, where tests and
 * the start command's user can read them.
 */
package com.torteren.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SmsOutbox {

    /** Same as the app's resend countdown. */
    static final long VALID_MILLIS = 60_000;

    private static final class Sms {
        final String purpose;
        final String code;
        final long sentAt;

        Sms(String purpose, String code, long sentAt) {
            this.purpose = purpose;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Sms>> sent = new HashMap<>();

    /** Makes a fresh random 6-digit code for this phone and purpose and "sends" it. */
    synchronized String send(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sent.computeIfAbsent(phone, k -> new ArrayList<>())
                .add(new Sms(purpose, code, System.currentTimeMillis()));
        return code;
    }

    /** The last code sent to this phone, whatever it was for; null if none. */
    synchronized String latestCode(String phone) {
        List<Sms> list = sent.get(phone);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1).code;
    }

    /**
     * Checks a code against the last one sent to this phone for this purpose (a resend replaces the
     * earlier code). A code that matches is used up.
     */
    synchronized void use(String phone, String purpose, String code) throws ApiError {
        List<Sms> list = sent.get(phone);
        Sms last = null;
        if (list != null) {
            for (Sms s : list) {
                if (s.purpose.equals(purpose)) {
                    last = s;
                }
            }
        }
        if (last == null) {
            throw new ApiError(ApiError.BAD_SMS_CODE, "Please request a verification code first");
        }
        if (!last.code.equals(code)) {
            throw new ApiError(ApiError.BAD_SMS_CODE, "The verification code is wrong");
        }
        if (System.currentTimeMillis() - last.sentAt > VALID_MILLIS) {
            throw new ApiError(ApiError.BAD_SMS_CODE, "The verification code has expired, please request a new one");
        }
        list.remove(last);
    }
}
