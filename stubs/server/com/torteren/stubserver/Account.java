/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. One app account as the backend keeps it in memory.
 */
package com.torteren.stubserver;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class Account {

    /** Server id. */
    final String id;
    /** Public account code that people search and scan. */
    final String userCode;
    /** IM user id. */
    final String imId;
    final String phone;
    final String createDate;
    String password;
    String nickname;
    String avatarUrl = "";
    String signature = "";
    String qrCodeUrl = "";
    /** The background of the account's moments page. */
    String momentsBgUrl = "";
    double money = 0;
    /** Real-name verification: the id number the verification found (and realName), once passed. */
    String idNumber = "";
    boolean verified = false;
    String receiptQrCodeUrl = "";
    /** 1 Chinese, 2 English. */
    int language = 1;
    /** Alipay binding: real name, account and the URL of its receiving QR code. */
    String realName = "";
    String alipay = "";
    String alipayQRCode = "";
    /** Device ids this account has logged in from; a login from any other needs an SMS code. */
    final Set<String> devices = new HashSet<>();

    Account(String id, String userCode, String imId, String phone, String password, String createDate) {
        this.id = id;
        this.userCode = userCode;
        this.imId = imId;
        this.phone = phone;
        this.password = password;
        this.nickname = phone;
        this.createDate = createDate;
    }

    /** The user object with the keys of the app's LocalUserInfo. */
    Map<String, Object> toUserJson() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("tengxuncode", imId);
        m.put("usercode", userCode);
        m.put("nicheng", nickname);
        m.put("touxiang", avatarUrl);
        m.put("gexingqianming", signature);
        m.put("userphone", phone);
        m.put("erweima", qrCodeUrl);
        m.put("money", money);
        m.put("beizhu", "");
        m.put("createdate", createDate);
        m.put("dongtaibeijing", momentsBgUrl);
        m.put("xingming", realName);
        m.put("shenfenzhenghao", idNumber);
        m.put("shimingstate", verified ? 1 : 0);
        m.put("shoukuanerweima", receiptQrCodeUrl);
        m.put("yuyan", language);
        m.put("zhifubao", alipay);
        m.put("zhifubaoerweima", alipayQRCode);
        return m;
    }
}
