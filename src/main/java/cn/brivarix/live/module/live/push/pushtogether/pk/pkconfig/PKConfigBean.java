package cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

/**
 * PK 配置
 */
public class PKConfigBean implements IProguard {
    public        List<String> pkPenalty;//PK 惩罚的集合
    public        int          penaltyTime;//惩罚时间
    /**
     * Read as minutes while PKTimeAdapter.isMinute is true, and as seconds otherwise.
     */
    public List<Integer> pkTime;//PK 时间的集合
    public        String       pkRule;//PK 规则
    public        int          rejectCountDown;//PK 被拒绝后的倒计时
    public        int          pkDelayStartTime;//PK 时间延时可以开始倒计时的设定
    /**
     * A value of 0 makes CustomPunishedDialog fall back to a limit of 20.
     */
    public int          pkDefineLength;//自定义输入长度
}
