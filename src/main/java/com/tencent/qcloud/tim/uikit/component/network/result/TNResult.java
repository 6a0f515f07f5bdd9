/*
 * Maps an order response onto string fields by their @SerializedName keys. The channel payment
 * data is nested one level down, in ExpendResult under the "expend" key. The getters return the
 * fields as they are; amount, mode and time stay strings, so any parsing is left to the caller.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * 订单返回数据
 */
public class TNResult {

    /**
     * id 钱方订单号
     * object 钱方订单类型
     * app_id 钱方账号ID
     * order_no 钱方本地订单号
     * party_order_id 第三方订单号
     * pay_channel 交易渠道
     * pay_amt 支付金额，元
     * prod_mode 生产模式 = 0  测试模式 =1
     * created_time 创建订单时间
     * query_url 查询url
     * status 订单状态
     * pay_info 渠道客户端支付数据
     */
    @SerializedName("id")
    public String mId;
    @SerializedName("object")
    public String mObject;
    @SerializedName("app_id")
    public String mAppId;
    @SerializedName("order_no")
    public String mOrderNo;
    @SerializedName("party_order_id")
    public String mPartyOrderId;
    @SerializedName("pay_channel")
    public String mPayChannel;
    @SerializedName("pay_amt")
    public String mPayAmt;
    @SerializedName("prod_mode")
    public String mProdMode;
    @SerializedName("created_time")
    public String mCreatedTime;
    @SerializedName("query_url")
    public String mQueryUrl;
    @SerializedName("status")
    public String mStatus;
    /**
     * pay_info is read from inside the "expend" object, not from the top level. mExpend stays null
     * when the response has no "expend" key, so getExpend().getPayInfo() needs a null check.
     */
    @SerializedName("expend")
    public ExpendResult mExpend;

    public String getId() {
        return mId;
    }

    public String getObject() {
        return mObject;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public String getPartyOrderId() {
        return mPartyOrderId;
    }

    public String getPayChannel() {
        return mPayChannel;
    }

    public String getPayAmt() {
        return mPayAmt;
    }

    public String getProdMode() {
        return mProdMode;
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public String getQueryUrl() {
        return mQueryUrl;
    }

    public String getStatus() {
        return mStatus;
    }

    public ExpendResult getExpend() {
        return mExpend;
    }

    /**
     * Static, so Gson can create it without an enclosing TNResult instance.
     */
    public static class ExpendResult {
        @SerializedName("pay_info")
        public String mPayInfo;

        public String getPayInfo() {
            return mPayInfo;
        }
    }
}
