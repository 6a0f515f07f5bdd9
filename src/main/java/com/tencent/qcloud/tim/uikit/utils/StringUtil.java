package com.tencent.qcloud.tim.uikit.utils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * String checks and conversions.
 */
public class StringUtil {

    /** The text as an int; throws NumberFormatException (or NullPointerException) if it is none. */
    public static int parseInt(CharSequence text) {
        return Integer.parseInt(text.toString().trim());
    }

    /** An amount of money for display, with two decimals ("12" -> "12.00"); other text as it is. */
    public static String transformMoney(String money) {
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(money.trim()));
        } catch (RuntimeException e) {
            return money;
        }
    }

    public static boolean isJSONObject(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
