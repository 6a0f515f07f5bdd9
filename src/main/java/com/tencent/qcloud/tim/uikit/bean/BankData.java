/*
 * Gson-mapped bank entry with a numeric id, a code and a display name, exposed through read-only
 * getters over public fields.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

public class BankData {
    @SerializedName("id")
    public int mId;
    @SerializedName("yinhangcode")
    public String mBankCode;
    @SerializedName("yinhangname")
    public String mBankName;


    public String getBankCode() {
        return mBankCode;
    }

    public String getBankName() {
        return mBankName;
    }

    public int getId() {
        return mId;
    }
}
