/*
 * Lists four scaling modes, each tagged with an int from 0 to 3 that the constructor stores in the
 * private mode field.
 */
package cn.brivarix.live.module.shortvideo.enums;

/**
 * 视频的缩放显示模式
 */

public enum VideoScaleMode {
    /**
     * 默认模式
     */
    VIDEO_SCALE_MODE_SCALE_TO_FIT_RATE_DEFAULT(0),
    /**
     * 等比自适应
     */
    VIDEO_SCALE_MODE_SCALE_TO_FIT(1),
    /**
     * 面向Fill_Parent参考系的适配，直到布局边界则停止。下述的宽是指横屏竖屏中体现的宽，而不是视频的宽
     * 宽：SCALE_TO_FILL_WITH_FILL_PARENT
     * 高：SCALE_TO_FILL_WITH_FILL_PARENT
     */
    VIDEO_SCALE_MODE_SCALE_TO_FIT_WITH_CROPPING(2),
    /**
     * MediaPlayImpl gives only SCALE_TO_FIT its own layout; every other constant, this one
     * included, gets the full-screen crop.
     */
    VIDEO_SCALE_MODE_SCALE_TO_WRAP_CONTENT(3),;


    /**
     * 模式值
     */
    private int mode;

    VideoScaleMode(int mode) {
        this.mode = mode;
    }
 }
