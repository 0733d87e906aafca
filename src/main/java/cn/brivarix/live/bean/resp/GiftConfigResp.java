/*
 * Gathers the remote gift and animation configuration. It holds gift, lottie, entrance, noble,
 * face, gesture and nameplate lists, plus a nice-gift config, download, P2P and event-report
 * settings. Any list may be null when the response omits it. The report interval falls back to its
 * default only when the data leaves that field out.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.GestureFaceUnityRemoteConfig;
import cn.brivarix.live.bean.GiftFaceUnityRemoteConfig;
import cn.brivarix.live.database.bean.GiftRemoteConfig;
import cn.brivarix.live.service.ComeInAnimConfig;
import cn.brivarix.live.service.LottieAnimConfig;
import cn.brivarix.live.service.NiceGiftConfig;
import cn.brivarix.live.service.NobleAnimConfig;

import java.util.List;

/**
 * 礼物列表配置
 */
public class GiftConfigResp {
    public List<GiftRemoteConfig> gift_list;
    public List<LottieAnimConfig> lottie_list;
    public List<ComeInAnimConfig> come_list;
    public List<NobleAnimConfig> noble_data;
    public List<GiftFaceUnityRemoteConfig> face_list;
    public List<GestureFaceUnityRemoteConfig> gesture_list;
    public List<UserNamePlateBean> nameplate;
    public NiceGiftConfig effect_gift;
    public int downloadMode;
    public int enableP2P;
    public int enableP2PChannel;
    public int enableP2PYunYing;
    public int enableP2PYunYing2;
    public int eventReportMode;
    /**
     * 上报时间间隔,默认30
     */
    public int reportInterval = 30;
    /**
     * Starts false, and no method in this class changes it.
     */
    public boolean isNull = false;

    /**
     * Both checks treat a null list and an empty list alike and return false for either. For
     * example, an empty gift_list gives false, and one entry gives true.
     */
    public boolean hasGifts() {
        return gift_list != null && gift_list.size() > 0;
    }

    public boolean hasLottieConfigs() {
        return lottie_list != null && lottie_list.size() > 0;
    }


}
