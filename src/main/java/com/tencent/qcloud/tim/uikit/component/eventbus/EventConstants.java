/*
 * Integer codes that identify MessageEvent kinds on the event bus. Chat, friend, group and other
 * events use separate 0x100 blocks, with sub-codes numbered inside their block; account, user-info
 * and unread-apply codes are small decimals. Every value is distinct, so one switch on the code
 * can tell them apart.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

/**
 * 事件常量
 */
public class EventConstants {

    public static final int CODE_ACCOUNT = 1;

    public static final int CODE_CHAT = 0x100;

    public static final int CODE_FRIEND = 0x0200;

    public static final int CODE_GROUP = 0x0300;
    public static final int CODE_GROUP_INFO = 0x0301;
    public static final int CODE_GROUP_ICON = 0x0302;
    public static final int CODE_MEMBER_INFO = 0x0303;

    // 要求更新个人或其他用户信息
    public static final int CODE_UPDATE_USERINFO = 2;

    // 要求刷新未读请求数量
    public static final int CODE_UNREAD_APPLY = 3;

    //申请列表变化
    public static final int CODE_UNREAD_APPLY_FRAG = 4;

    public static final int CODE_UNREAD_FRIEND_APPLY = 5;

    public static final int CODE_UNREAD_GROUP_APPLY = 6;

    /**
     * This code sits inside the chat block, at 0x100 plus one.
     */
    public static final int CODE_CLEAR_RECORD = 0x0101;

    public static final int CODE_OTHER = 0x0400;
    public static final int CODE_START_LOADING = 0x0401;
    public static final int CODE_STOP_LOADING = 0x0402;

}
