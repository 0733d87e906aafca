/*
 * Integer codes for where a live room web view docks: four edges, four corners and center,
 * numbered 0 to 8. Codes 4 to 7 name different positions than the same numbers in
 * HomeFloatViewGravity.
 */
package cn.brivarix.live.module.live.bean;

public interface LiveWebGravity {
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
     * 左上
     */
    int LEFT_TOP = 4;
    /**
     * 右上
     */
    int RIGHT_TOP = 5;
    /**
     * 左下
     */
    int LEFT_BOTTOM = 6;
    /**
     * 右下
     */
    int RIGHT_BOTTOM = 7;
    /**
     * 中间
     */
    int CENTER = 8;
}
