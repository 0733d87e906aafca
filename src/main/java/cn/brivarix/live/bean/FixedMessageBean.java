/*
 * Describes one fixed message with an id, its text, a measured width and left and right padding.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class FixedMessageBean implements IProguard {
    public int id;
    public String message;
    public int length;
    public int paddingLeft;
    public int paddingRight;

    public FixedMessageBean(int id, String message, int length, int paddingLeft, int paddingRight) {
        this.id = id;
        this.message = message;
        this.length = length;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    /**
     * Width that FixedBean charges against a row: a width of 40 with padding of 8 on each side
     * costs 56.
     */
    public int getTotalLength() {
        return this.length + this.paddingLeft + this.paddingRight;
    }
}
