package cn.brivarix.live.bean.resp;

public class LivePreferenceResp {

    // 1 为启用 0为未启用
    public int randPkSwitch; // 直播间随机PK开关

    public Punish pkPunish;
    /**
     * Non-static inner class, so every Punish instance belongs to an enclosing LivePreferenceResp.
     */
    public class Punish{
        public int status; //惩罚状态 0正常 1惩罚
        public long restTime; //剩余惩罚时间
        public int peakStatus; //当日是否赢过20次或者5连胜
        public String wipeTips; //抹平惩罚带个人信息
    }
}
