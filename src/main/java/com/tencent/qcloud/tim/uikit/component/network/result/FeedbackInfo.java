/*
 * Holds two strings that Gson fills from the JSON keys bangzhu and fankui. Absent keys leave them
 * null.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * A help entry: a question and its answer.
 */
public class FeedbackInfo {

    @SerializedName("bangzhu")
    public String bangzhu;
    @SerializedName("fankui")
    public String fankui;

    public String getBangzhu() {
        return bangzhu;
    }

    public String getFankui() {
        return fankui;
    }
}
