/*
 * Holds a custom message's JSON fields; the initializers act as defaults for absent keys.
 */
package app.chat.custom;

/**
 * 自定义消息模型
 */
public class CustomMessageData {
    public String type = "text_link";
    public String text = "欢迎加入云通信IM大家庭！";
    public String url = "https://cloud.tencent.com/document/product/269/3794";
    public int displayMode = 0;
}
