/*
 * Pairs a display message with a tag id; the one-argument constructor gives id -1, the untagged
 * general case.
 */
package cn.brivarix.live.module.chat.bean;

public class CommonChatMsgBean {

    // 后台消息标签id，-1代表无标签，即通用消息
    public int id;
    // 显示的消息
    public String msg;

    public CommonChatMsgBean(int id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    public CommonChatMsgBean(String msg) {
        this.id = -1;
        this.msg = msg;
    }
}
