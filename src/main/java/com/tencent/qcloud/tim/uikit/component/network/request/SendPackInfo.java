/*
 * Describes a red-packet send request whose fields go out under the keys named in their
 * @SerializedName. The two factory methods fill one of two shapes through the full constructor.
 * One is a one-to-one packet with a receiver. The other is a group packet with a group ID and a
 * count, and each shape leaves the other's fields empty.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 发送红包接口请求的实体类
 */
public class SendPackInfo {

    /**
     * 接收用户ID
     */
    @SerializedName("jieshouid")
    public String receiverId;

    /**
     * 红包金额
     */
    @SerializedName("money")
    public String amount;

    /**
     * 红包祝福语
     */
    @SerializedName("name")
    public String title;

    /**
     * 群聊ID
     */
    @SerializedName("qunid")
    public String groupId;

    /**
     * 群聊红包数量
     */
    @SerializedName("shuliang")
    public int count;

    /**
     * 支付密码
     */
    @SerializedName("zhifumima")
    public String payPass;

    /**
     * 异地登录授权码,其他异地登录
     */
    public String allopatryCode;

    public SendPackInfo(String receiverId, String amount, String title, String groupId, int count, String payPass) {
        this.receiverId = receiverId;
        this.amount = amount;
        this.title = title;
        this.groupId = groupId;
        this.count = count;
        this.payPass = payPass;
    }

    /**
     * Sets groupId to null and count to 0, so receiverId is the only target field filled in.
     */
    public static SendPackInfo exclusive(String receiverId, String amount, String title, String payPass) {
        return new SendPackInfo(receiverId, amount, title, null, 0, payPass);
    }

    /**
     * Sets receiverId to null, the reverse of exclusive; groupId and count carry the target
     * instead.
     */
    public static SendPackInfo random(String amount, String title, String groupId, int count, String payPass) {
        return new SendPackInfo(null, amount, title, groupId, count, payPass);
    }
}
