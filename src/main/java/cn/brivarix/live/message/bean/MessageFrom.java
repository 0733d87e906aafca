/*
 * Integer constants telling a text chat message (0) from a custom one (1).
 */
package cn.brivarix.live.message.bean;

/**
 * description: 聊天类型，文本或者自定义
 */
public @interface MessageFrom {

    int MESSAGE_TEXT = 0;

    int MESSAGE_CUSTOM = 1;
}
