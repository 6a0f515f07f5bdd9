/*
 * Holds three strings that Gson fills from the JSON keys named in @SerializedName. A key missing
 * from the reply leaves its field null, and the getters return the fields unchanged.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * The group /appqun/chuangjian made: its server id, its IM group id and its name.
 */
public class CreateGroupResult {

    @SerializedName("id")
    public String id;
    @SerializedName("txquncode")
    public String txGroupCode;
    @SerializedName("qunming")
    public String groupName;

    public String getId() {
        return id;
    }

    public String getTXGroupCode() {
        return txGroupCode;
    }

    public String getGroupName() {
        return groupName;
    }
}
