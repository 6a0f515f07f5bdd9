/*
 * Gson-mapped bill line held in public fields with no accessors. toString lists every field in
 * declaration order, quoting the string values and printing the int codes bare. money is held as a
 * string, so any arithmetic on it needs parsing first.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class BillData {
    @SerializedName("createdate")
    public String createdate;
    @SerializedName("leixing")
    public int leixing;
    @SerializedName("leixingname")
    public String leixingname;
    /**
     * Kept as the raw text from the payload, so its precision and format are whatever the server
     * sent.
     */
    @SerializedName("money")
    public String money;
    @SerializedName("nicheng")
    public String nicheng;
    @SerializedName("orderid")
    public int orderid;
    @SerializedName("state")
    public int state;
    @SerializedName("touxiang")
    public String touxiang;
    @SerializedName("zhengfustate")
    public int zhengfustate;


    @Override
    @NonNull
    public String toString() {
        final StringBuilder builder = new StringBuilder("BillData{");
        builder.append("createdate='").append(createdate).append('\'');
        builder.append(", leixing=").append(leixing);
        builder.append(", leixingname='").append(leixingname).append('\'');
        builder.append(", money='").append(money).append('\'');
        builder.append(", nicheng='").append(nicheng).append('\'');
        builder.append(", orderid=").append(orderid);
        builder.append(", state=").append(state);
        builder.append(", touxiang='").append(touxiang).append('\'');
        builder.append(", zhengfustate=").append(zhengfustate);
        builder.append('}');
        return builder.toString();
    }
}
