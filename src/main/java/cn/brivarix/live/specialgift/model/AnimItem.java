package cn.brivarix.live.specialgift.model;

import java.io.Serializable;

/**
 * 造型动效item bean
 */
public class AnimItem implements Serializable {
    public String startX;//起始位置x
    public String startY;//起始位置y
    public String endX;//结束位置x
    public String endY;//结束位置y
    public String startTime;//startTime 表示动画开始的时刻，单位ms
    public String duration;//duration 表示动画持续的时长，单位ms
    public String startValue;
    public String endValue;
    /**
     * Codes match the AnimationType constants.
     */
    public int type;//0 图片 1位移动画 2透明度动画 3缩放动画 4 旋转动画
    /**
     * Defaults to a single run.
     */
    public int repeatNum = 1;//重复次数 -1 表示无线次 按照PropertyValuesHolder定义
}
