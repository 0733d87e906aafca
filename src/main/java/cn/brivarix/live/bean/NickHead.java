/*
 * Serializable public-field record keyed by uid, with no logic.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;

/**
 * 用户的昵称和头像
 */
public class NickHead implements Serializable {
    public long uid;
    public String nickname;
    public String head;
}
