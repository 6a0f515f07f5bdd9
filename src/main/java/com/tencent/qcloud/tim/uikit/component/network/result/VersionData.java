/*
 * Holds an app upgrade record read from a response: content, upgrade state, file URL, version code
 * and version name. Each value has a getter, and toString prints them all.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * app升级数据
 */
public class VersionData {

    @SerializedName("content")//详细更新内容
    public String mContent;
    /**
     * mUpgradeState and mVersionCode are ints, so a missing or null key leaves them at 0, the same
     * value as an explicit 0.
     */
    @SerializedName("updatestate")//升级强制类型
    public int mUpgradeState;
    /**
     * The URL is passed through as read and is null when the key is missing.
     */
    @SerializedName("url")//apk文件地址
    public String mUrl;
    @SerializedName("verint")//版本号
    public int mVersionCode;
    @SerializedName("vername")//版本对外的显示名
    public String mVersionName;

    /**
     * @return 详细更新内容
     */
    public String getContent() {
        return mContent;
    }

    /**
     * @return 升级强制类型
     */
    public int getUpgradeState() {
        return mUpgradeState;
    }

    /**
     * @return apk文件地址
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @return 版本号
     */
    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * @return 版本对外的显示名
     */
    public String getVersionName() {
        return mVersionName;
    }

    @Override
    @NonNull
    public String toString() {
        return "VersionData{" +
                "mContent='" + mContent + '\'' +
                ", mUpgradeState=" + mUpgradeState +
                ", mUrl='" + mUrl + '\'' +
                ", mVersionCode=" + mVersionCode +
                ", mVersionName='" + mVersionName + '\'' +
                '}';
    }
}
