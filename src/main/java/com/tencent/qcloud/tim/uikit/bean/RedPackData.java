package com.tencent.qcloud.tim.uikit.bean;

/**
 * One red packet in the records, as /apphongbaojiLu/list sends it. Its fields come with the red
 * packet screens that read them.
 */
public class RedPackData {
}
