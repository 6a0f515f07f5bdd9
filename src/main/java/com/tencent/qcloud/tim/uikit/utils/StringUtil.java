package com.tencent.qcloud.tim.uikit.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * String checks and conversions.
 */
public class StringUtil {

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
