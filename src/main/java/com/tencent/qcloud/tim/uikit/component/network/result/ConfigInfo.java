/*
 * Holds a set of configuration strings read from a response and lets them travel between Android
 * components as a Parcelable. Gson fills the fields by their @SerializedName keys. writeToParcel
 * and the Parcel constructor copy the same eleven strings out and back in, and CREATOR is the hook
 * Android calls to run that constructor. toString lists every field for logging.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 配置信息数据
 */
public class ConfigInfo implements Parcelable {

    /**
     * 常见问题
     */
    @SerializedName("changjianwenti")
    public String faq;

    /**
     * 充值说明
     */
    @SerializedName("chongzhishuoming")
    public String instrPay;

    /**
     * 官方客服
     */
    @SerializedName("guanfangkefu")
    public String service;

    /**
     * 提现说明
     */
    @SerializedName("tixianshuoming")
    public String instrWithdraw;

    /**
     * 隐私协议
     */
    @SerializedName("yinsixieyi")
    public String privacy;

    /**
     * 用户协议
     */
    @SerializedName("yonghuxieyi")
    public String protocol;

    /**
     * 话费充值
     */
    @SerializedName("huafeichongzhi")
    public String prepaidRecharge;

    /**
     * 网店代购
     */
    @SerializedName("wangdiandaigou")
    public String buyingAgent;

    /**
     * 客户端下载
     */
    @SerializedName("xiazailianjie")
    public String downloadLink;

    /**
     * 资金转账
     */
    @SerializedName("zijinzhuanzhang")
    public String transferId;

    /**
     * 客服外链
     */
    @SerializedName("kefuwailian")
    public String serviceLink;

    /**
     * Declaring the Parcel constructor removes Java's implicit default one, so this empty
     * constructor is what lets Gson and other code make a blank instance.
     */
    public ConfigInfo() {
    }

    @Override
    @NonNull
    public String toString() {
        return "ConfigInfo{" +
                "faq='" + faq + '\'' +
                ", instrPay='" + instrPay + '\'' +
                ", service='" + service + '\'' +
                ", instrWithdraw='" + instrWithdraw + '\'' +
                ", privacy='" + privacy + '\'' +
                ", protocol='" + protocol + '\'' +
                ", prepaidRecharge='" + prepaidRecharge + '\'' +
                ", buyingAgent='" + buyingAgent + '\'' +
                ", downloadLink='" + downloadLink + '\'' +
                ", transferId='" + transferId + '\'' +
                ", serviceLink='" + serviceLink + '\'' +
                '}';
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel in) {
            return new ConfigInfo(in);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format: the Parcel constructor reads the fields
        // back in exactly this order. Adding or moving a field means changing both places alike,
        // or every later value lands in the wrong field.
        dest.writeString(faq);
        dest.writeString(instrPay);
        dest.writeString(service);
        dest.writeString(instrWithdraw);
        dest.writeString(privacy);
        dest.writeString(protocol);
        dest.writeString(prepaidRecharge);
        dest.writeString(buyingAgent);
        dest.writeString(downloadLink);
        dest.writeString(transferId);
        dest.writeString(serviceLink);
    }

    /**
     * Reads in writeToParcel's order; a field written as null comes back as null.
     */
    public ConfigInfo(Parcel in) {
        faq = in.readString();
        instrPay = in.readString();
        service = in.readString();
        instrWithdraw = in.readString();
        privacy = in.readString();
        protocol = in.readString();
        prepaidRecharge = in.readString();
        buyingAgent = in.readString();
        downloadLink = in.readString();
        transferId = in.readString();
        serviceLink = in.readString();
    }
}
