/*
 * Holds the data string and signature string of a payment-order response, each readable as a field
 * or through its getter.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * 支付订单返回数据
 */
public class PayResult {

    @SerializedName("data")
    public String mData;
    @SerializedName("signature")
    public String mSignature;

    public String getData() {
        return mData;
    }

    public String getSignature() {
        return mSignature;
    }
}
