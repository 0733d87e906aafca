/*
 * Public-field record; uid here is an int, not a long.
 */
package cn.brivarix.live.bean;

/**
 * 一位用户的昵称和头像
 */
public class PubMessageBeanData {
    public int uid;
    public String cnick_name;
    public String headurl;
}
