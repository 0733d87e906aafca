/*
 * Plain data holder with two public string fields, msg and content.
 */
package cn.brivarix.live.message.bean;

public class TextMessage {
    public String msg;

    public String content;
}
