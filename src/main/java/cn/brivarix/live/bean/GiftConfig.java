/*
 * Gift list configuration stored as JSON through SPConfigUtil. get() lazily loads the default key
 * once and keeps the result, substituting an empty config if nothing parses. getConfigure(scene)
 * reads a per-scene key fresh on each call, and saveConfigure writes this object back under the
 * scene's key.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

/**
 * 礼物列表
 */

public class GiftConfig {
    private static final String TAG = "GiftConfig";

    public List<Gift> gifts;
    public GiftItemConf gift_item_conf;

    private static GiftConfig mInstance;

    /**
     * Only the first call reads storage; later saves do not refresh this cached instance.
     */
    public static GiftConfig get() {
        if (null == mInstance) {
            mInstance = JsonUtils.parseObject(SPConfigUtil.load("SP_GIFT_CONFIG"), GiftConfig.class);
            if (null == mInstance) {
                mInstance = new GiftConfig();
            }
        }
        return mInstance;
    }
    public static GiftConfig getConfigure(int scene) {
        // Unlike get(), neither caches the result nor substitutes an empty config for a null parse
        // result.
        return JsonUtils.parseObject(SPConfigUtil.load(getSpKey(scene)), GiftConfig.class);
    }

    /**
     * Maps the JSON key "list" to gifts for fastjson2, both when reading and when writing.
     */
    @JSONField(name = "list")
    public List<Gift> getGifts() {
        return gifts;
    }

    public void saveConfigure() {
        // Scene 0 uses the same key that get() reads.
        saveConfigure(0);
    }

    @JSONField(name = "list")
    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void saveConfigure(int scene) {
        SPConfigUtil.save(getSpKey(scene),JsonUtils.toJSONString(this));
    }

    /**
     * 根据场景 获取对应key
     *
     * @param scene
     * @return
     */
    private static String getSpKey(int scene) {
        String spKey = "SP_GIFT_CONFIG";
        // Scenes 0 to 4 each have their own key, and any other scene falls back to the default
        // key, so scene 7 shares storage with scene 0.
        switch (scene) {
            case 0:
                spKey = "SP_GIFT_CONFIG";
                break;
            case 1:
                spKey = "SP_GIFT_CONFIG_KTV";
                break;
            case 2:
                spKey = "SP_GIFT_CONFIG_PARTY";
                break;
            case 3:
                spKey = "SP_GIFT_CONFIG_OBO";
                break;
            case 4:
                spKey = "SP_GIFT_CONFIG_CHAT";
                break;
            default:
                break;
        }
        LogUtils.e(TAG, "spKey: " + spKey);
        return spKey;
    }
}
