/*
 * Holds one field, head, read and written only through its getter and setter.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * 爱钻榜上的一位用户，只带头像
 */
public class AiZuanBean implements IProguard {
    private String head;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
