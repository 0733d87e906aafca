package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

public class NewUserWindowConfig implements IProguard {

    public int ableClick;//could not click    可点击 -- 0 - 不开启    1- 开启
    public String img;// 图片url
    public int nextStep;//下一阶段
    public int step;// step"进行到第几阶段
    public String target;// :"跳转目标"
    public String text;// :"文案"
    public int time;
    private int timeLeft;
    public int type;

    // 未设置剩余时间时取总时长
    public int getTimeLeft() {
        // A stored 0 counts as unset: time 60 with timeLeft 0 returns 60, while timeLeft 15
        // returns 15.
        return timeLeft == 0 ? time : timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }
}
