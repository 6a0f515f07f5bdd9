/*
 * Holds six public string fields with no methods or key annotations; callers set and read them
 * directly.
 */
package com.tencent.qcloud.tim.uikit.bean;

public class QuitListData {
    public String tengxuncode;
    public String usercode;
    public String userid;
    public String touxiang;
    public String userphone;
    public String nicheng;
}
