/*
 * Holds one bound bank card record read from a response: each field is filled from the JSON key
 * named in its @SerializedName, and each getter returns its field unchanged. The bank, the
 * province and the city each come as separate ID, code and text fields, and nothing here ties them
 * together or checks them.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定的银行卡信息
 */
public class BankCardInfo {

    /**
     * The int fields stay 0 when their key is missing from the response, because Gson leaves unset
     * primitives at their Java default; a 0 ID can't be told apart from an absent one.
     */
    @SerializedName("id")
    public int mId;
    @SerializedName("xingming")
    public String mRealName;
    @SerializedName("shenfenzhenghao")
    public String mIdNumber;
    @SerializedName("yinhangkahao")
    public String mCardNumber;
    @SerializedName("yinhangphone")
    public String mCardPhone;
    @SerializedName("yinhangid")
    public int mBankId;
    @SerializedName("yinhangcode")
    public String mBankCode;
    @SerializedName("yinhangname")
    public String mBankName;
    @SerializedName("provinceid")
    public int mProvinceId;
    @SerializedName("cityid")
    public int mCityId;
    @SerializedName("citycode")
    public String mCityCode;
    @SerializedName("city")
    public String mCity;
    @SerializedName("provincecode")
    public String mProvinceCode;
    @SerializedName("province")
    public String mProvince;

    public int getId() {
        return mId;
    }

    public String getRealName() {
        return mRealName;
    }

    public String getIdNumber() {
        return mIdNumber;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getCardPhone() {
        return mCardPhone;
    }

    public int getBankId() {
        return mBankId;
    }

    public String getBankCode() {
        return mBankCode;
    }

    public String getBankName() {
        return mBankName;
    }

    public int getProvinceId() {
        return mProvinceId;
    }

    public int getCityId() {
        return mCityId;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getCity() {
        return mCity;
    }

    public String getProvinceCode() {
        return mProvinceCode;
    }

    public String getProvince() {
        return mProvince;
    }
}
