package cn.brivarix.live.module.live.bean;

/**
 * Codes match the cases in LiveWebParams.getImgGravity, e.g. RIGHT_BOTTOM 9 maps to END | BOTTOM.
 */
public interface HomeFloatViewGravity {
    /**
     * 左
     */
    int LEFT = 0;
    /**
     * 顶部
     */
    int TOP = 1;
    /**
     * 右
     */
    int RIGHT = 2;
    /**
     * 底部
     */
    int BOTTOM = 3;
    /**
     * 水平垂直居中
     */
    int CENTER = 8;
    /**
     * 水平居中
     */
    int CENTER_HORIZONTAL = 5;
    /**
     * 水平居中 + 底部
     */
    int CENTER_HORIZONTAL_AND_BOTTOM = 6;
    /**
     * 垂直居中 + 右
     */
    int CENTER_VERTICAL_AND_RIGHT = 7;
    /**
     * 垂直居中
     */
    int CENTER_VERTICAL = 4;

    int RIGHT_BOTTOM = 9;
}
