/*
 * Static helpers that never throw on bad input: numbers fall back to 0 or "0.00" and JSON checks
 * fall back to false. The money formatters all pass through transformAmount(String), which rounds
 * half up to two decimals with BigDecimal.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * String checks and conversions.
 */
public class StringUtil {

    /** The text as an int; 0 if it is none (an empty count field, a state that is no number). */
    public static int parseInt(CharSequence text) {
        try {
            // A null text also ends here as 0, since the NullPointerException is caught.
            return Integer.parseInt(text.toString().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** An amount of money the server sent as text, with the currency sign: "12.5" gives "¥12.50". */
    public static String transformMoney(String money) {
        return "¥" + transformAmount(money);
    }

    public static boolean isJSONObject(String text) {
        if (text == null) {
            return false;
        }
        try {
            // Only a JSON object passes; an array such as "[1]" or a bare value gives false.
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** An amount with two decimals, e.g. 12.5f gives "12.50". */
    public static String transformAmount(float amount) {
        // Float.toString may give exponent form, such as "1.0E10"; BigDecimal parses that and
        // gives "10000000000.00".
        return transformAmount(Float.toString(amount));
    }

    /** An amount the server sent as text, with two decimals; text that is no number gives "0.00". */
    public static String transformAmount(String amount) {
        try {
            // Rounding is half up, so "2.345" gives "2.35"; toPlainString keeps large values out
            // of exponent form.
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /** An amount of money for display, with the currency sign: 12.5f gives "¥12.50". */
    public static String transformMoney(float money) {
        return "¥" + transformAmount(money);
    }
}
