/*
 * Maps a system message from the server's JSON through Gson into public fields with getters.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A system message: its title, a short intro for the list, the message (HTML) and when it was
 * published.
 */
public class SysMessageData {
    /**
     * id has no getter and is read directly from the field.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("intro")
    public String intro;
    @SerializedName("message")
    public String message;
    @SerializedName("createdate")
    public String createDate;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getMessage() {
        return message;
    }

    public String getCreateDate() {
        return createDate;
    }
}
