package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

public class NewUserWindowNowStep implements IProguard {

    public int countdown;// "countdown": 距离领取时间, //返回时间截止相应阶段前需要的时间差值
    /**
     * Only 1 shows the window; 0 hides it.
     */
    public int isShow;//显示标识 0 不显示  1显示
    public int step;// : "当前阶段"
}
