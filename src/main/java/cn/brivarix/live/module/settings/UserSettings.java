/*
 * Holds the user's switch settings as ints and writes them into the request map through
 * handleDefaultType. hasDifference compares the same fields to tell whether two snapshots differ.
 */
package cn.brivarix.live.module.settings;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class UserSettings extends BaseRequestImpl {

    public int showLocation;// 是否显示定位
    public int inviteMicEnable;// 是否开启上麦邀请
    public int rankMicEnable;// 是否开启抢麦
    public int chatUpEnable;
    /**
     * loginFrom defaults to -1 and is neither written into the map nor compared in hasDifference.
     */
    public int loginFrom =-1;// 登录平台
    public int switchLivePush;// 直播开播推送
    public int switchOtherPush;// 其他推送
    public int switchPush;// 推送开关
    public int switchMsgPush;// 消息推送
    public int showLiveTime;//是否显示累计直播时长
    public int personalized;// 个性化推送
    public int blockEnterEffect;//屏蔽进房特效
    public int blockEnterFloatText;//屏蔽进房文字
    public int blockGiftEffect;//屏蔽礼物特效
    public int hideFansList; // 是否隐藏粉丝列表

    @Override
    protected void handleDefaultType(HashMap<String, Object> map) {
        // The superclass fills its own entries first. Keys here are the field names, so a new
        // field must be added both here and in hasDifference to be sent and detected.
        super.handleDefaultType(map);
        map.put("showLocation", showLocation);
        map.put("inviteMicEnable", inviteMicEnable);
        map.put("rankMicEnable", rankMicEnable);
        map.put("switchLivePush", switchLivePush);
        map.put("switchOtherPush", switchOtherPush);
        map.put("switchPush", switchPush);
        map.put("switchMsgPush", switchMsgPush);
        map.put("chatUpEnable", chatUpEnable);
        map.put("showLiveTime", showLiveTime);
        map.put("personalized", personalized);
        map.put("blockEnterEffect", blockEnterEffect);
        map.put("blockEnterFloatText", blockEnterFloatText);
        map.put("blockGiftEffect", blockGiftEffect);
        map.put("hideFansList", hideFansList);
    }

    public boolean hasDifference(UserSettings other) {
        // Covers the same fourteen fields that are put into the map, that is, all except
        // loginFrom; other must not be null. For example, two objects that differ only in
        // loginFrom give false.
        return this.showLocation != other.showLocation
                || this.inviteMicEnable != other.inviteMicEnable
                || this.rankMicEnable != other.rankMicEnable
                || this.switchLivePush != other.switchLivePush
                || this.switchOtherPush != other.switchOtherPush
                || this.switchPush != other.switchPush
                || this.switchMsgPush != other.switchMsgPush
                || this.chatUpEnable != other.chatUpEnable
                || this.showLiveTime != other.showLiveTime
                || this.personalized != other.personalized
                || this.blockEnterEffect != other.blockEnterEffect
                || this.blockEnterFloatText != other.blockEnterFloatText
                || this.blockGiftEffect != other.blockGiftEffect
                || this.hideFansList != other.hideFansList;
    }
}
