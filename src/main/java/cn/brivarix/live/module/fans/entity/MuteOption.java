/*
 * Pairs a mute duration in minutes with the text shown for that option.
 */
package cn.brivarix.live.module.fans.entity;

/**
 * 禁言选项配置
 */

public class MuteOption {
    /**
     * 禁言时长（分钟）
     */
    public int minute;
    /**
     * 文案
     */
    public String text;

    public MuteOption(int minute, String text) {
        this.minute = minute;
        this.text = text;
    }
}
