/*
 * Carries only that user's nickname, as a public field.
 */
package cn.brivarix.live.bean;

/**
 * 提到(@)我的用户
 */
public class AtUserItem {
    public String nickname;
}
