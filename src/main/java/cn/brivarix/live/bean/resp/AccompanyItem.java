package cn.brivarix.live.bean.resp;

public class AccompanyItem {

    // 关联用户 id
    public long uid;

    // 头像地址
    public String cover;
    public String netid;

    // 个性化标签
    public String label;

    // 语音介绍
    public String voiceIntroduction;

    // 语音时长, 单位: 秒
    public int seconds;

    /**
     * Values for voiceState, which tracks playback of voiceIntroduction. A new item starts at
     * STATE_NORMAL because int fields default to 0.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;
    public int voiceState;

    // 获取的消费
    public String consum;

    // 是否接单状态
    // 1: 接单, 0: 不接单
    public int status;

    public long seq;

    public String cnickName;

    // 个性签名
    public String csignature;


}
