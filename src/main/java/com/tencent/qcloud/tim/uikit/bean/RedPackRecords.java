package com.tencent.qcloud.tim.uikit.bean;

/**
 * A red packet with its claims, as /apphongbao/lingqulist sends it. Its fields come with the red
 * packet screens that read them.
 */
public class RedPackRecords {
}
