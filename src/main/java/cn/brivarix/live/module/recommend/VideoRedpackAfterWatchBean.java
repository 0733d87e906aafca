/*
 * A plain data holder with public fields for one reward; getTypeText only reads its text field.
 */
package cn.brivarix.live.module.recommend;

import lib.evvovo.core.plugin.IProguard;

//视频观看后领取大红包
public class VideoRedpackAfterWatchBean implements IProguard {

    /**
     * 用户uid
     */
    public int uid;
    /**
     * 视频vid
     */
    public int vid;

    /**
     * 红包种类
     */
    public int rewardType;

    /**
     * 种类对应金额
     */
    public int rewardAmount;

    /**
     * 对应红包文案
     */
    public String rewardText;

    /**
     * Returns rewardText as it is; rewardType and rewardAmount play no part in the result.
     */
    public String getTypeText() {
        return rewardText;
    }
}
