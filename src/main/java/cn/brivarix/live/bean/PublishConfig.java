/*
 * Process-wide stream-publishing settings kept as a lazily created singleton. get() loads the JSON
 * saved under SP_PUBLISH_CONFIG once and falls back to the field defaults when nothing parses;
 * set(LivePrecheck) copies a precheck result into the singleton and saves it back as JSON, so the
 * values outlive the process. The cm* encode sizes are read through getters that fall back to
 * zegoWidth/zegoHeight while unset.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import java.util.List;

//直播设置
public class PublishConfig {

    public String DEFAULT_URL = "rtmp://publish.example/live/52520";

    public int beauty = 15; // 美颜,　网宿　
    public int width = 540;
    public int height = 960;
    public int bitRate = 500;
    public int fps = 15;
    /**
     * Parsed from ConfigFromServer's bitrateConfig each time an instance is built, and never
     * copied by set().
     */
    public List<bitrateBean> bitrateConfig = JsonUtils.parseArray(ConfigFromServer.get().bitrateConfig,
            bitrateBean.class);

    public int zegoBeauty = 15; // 美颜,　zego
    public int zegoWidth = 540;
    public int zegoHeight = 960;
    public int zegoBitRate = 900;
    public int liveTogetherBitRate = 500;
    public int zegoFps = 15;

    /**
     * Zero means unset; the getters below substitute the matching zegoWidth or zegoHeight.
     */
    private int cmMainEncodeWidth;  //大流
    private int cmMainEncodeHeight; //
    private int cmSmallEncodeWidth; //小流
    private int cmSmallEncodeHeight;
    public int cmMainBitrate = 1000;     //大流
    public int cmSmallBitrate = 500;//小流

    public int filterType = 1;// 0:美白，1:粉嫩 2:reStore , 3:标准

    private static PublishConfig publishConfig;

    private PublishConfig() {
    }

    //获得直播配置
    public static PublishConfig get() {
        // The saved JSON is read only on the first call; later calls return the cached instance.
        if (publishConfig == null) {
            String json = SPConfigUtil.load("SP_PUBLISH_CONFIG");
            publishConfig = JsonUtils.parseObject(json, PublishConfig.class);
        }
        // Covers both missing and unparsable saved JSON, so get() always returns a non-null
        // instance, holding defaults in that case.
        if (publishConfig == null)
            publishConfig = new PublishConfig();
        return publishConfig;
    }

    public int getCmMainEncodeHeight() {
        // The fallback is written back into the field, so it sticks: with cmMainEncodeHeight 0 and
        // zegoHeight 960 the first call stores and returns 960, and a later change to zegoHeight
        // no longer affects it.
        if (cmMainEncodeHeight == 0) {
            cmMainEncodeHeight = zegoHeight;
        }
        return cmMainEncodeHeight;
    }

    public int getCmMainEncodeWidth() {
        if (cmMainEncodeWidth == 0) {
            cmMainEncodeWidth = zegoWidth;
        }
        return cmMainEncodeWidth;
    }

    public int getCmSmallEncodeHeight() {
        if (cmSmallEncodeHeight == 0) {
            cmSmallEncodeHeight = zegoHeight;
        }
        return cmSmallEncodeHeight;
    }

    public int getCmSmallEncodeWidth() {
        if (cmSmallEncodeWidth == 0) {
            cmSmallEncodeWidth = zegoWidth;
        }
        return cmSmallEncodeWidth;
    }

    private static void save(PublishConfig publishConfig) {
        SPConfigUtil.save("SP_PUBLISH_CONFIG", JsonUtils.toJSONString(publishConfig));
    }

    public static void set(LivePrecheck video) {
        // Creates a default instance instead of calling get(), so when set() runs before get() the
        // saved JSON is not loaded; every copied field is overwritten anyway.
        if (PublishConfig.publishConfig == null) {
            PublishConfig.publishConfig = new PublishConfig();
        }
        PublishConfig.publishConfig.beauty = video.beauty;
        PublishConfig.publishConfig.width = video.width;
        PublishConfig.publishConfig.height = video.height;
        PublishConfig.publishConfig.bitRate = video.bitrate;
        PublishConfig.publishConfig.fps = video.fps;

        PublishConfig.publishConfig.zegoBeauty = video.zbeauty;
        PublishConfig.publishConfig.zegoWidth = video.zwidth;
        PublishConfig.publishConfig.zegoHeight = video.zheight;
        PublishConfig.publishConfig.zegoBitRate = video.zbitrate;
        PublishConfig.publishConfig.liveTogetherBitRate = video.tbitrate;
        PublishConfig.publishConfig.zegoFps = video.zfps;
        PublishConfig.publishConfig.filterType = video.filterType;
        PublishConfig.publishConfig.cmMainBitrate = video.cmMainBitrate;
        PublishConfig.publishConfig.cmMainEncodeHeight = video.cmMainEncodeHeight;
        PublishConfig.publishConfig.cmMainEncodeWidth = video.cmMainEncodeWidth;
        PublishConfig.publishConfig.cmSmallBitrate = video.cmSmallBitrate;
        PublishConfig.publishConfig.cmSmallEncodeHeight = video.cmSmallEncodeHeight;
        PublishConfig.publishConfig.cmSmallEncodeWidth = video.cmSmallEncodeWidth;
        LogUtils.e("livePrecheck.filterType:" + video.filterType);
        // Persists the singleton after the copy, so a later get() in a new process starts from
        // these values.
        save(PublishConfig.publishConfig);
    }

    public void setZegoBitRate(int zegoBitRate) {
        // Writes to the shared singleton rather than this instance, and does nothing when no
        // singleton exists yet.
        if (publishConfig != null) {
            publishConfig.zegoBitRate = zegoBitRate;
            save(publishConfig);
        }
    }

    @Override
    public String toString() {
        // Leaves out the cm* fields, liveTogetherBitRate and bitrateConfig.
        return "PublishConfig{" +
                "DEFAULT_URL='" + DEFAULT_URL + '\'' +
                ", beauty=" + beauty +
                ", width=" + width +
                ", height=" + height +
                ", bitRate=" + bitRate +
                ", fps=" + fps +
                ", zegoBeauty=" + zegoBeauty +
                ", zegoWidth=" + zegoWidth +
                ", zegoHeight=" + zegoHeight +
                ", zegoBitRate=" + zegoBitRate +
                ", zegoFps=" + zegoFps +
                ", filterType=" + filterType +
                '}';
    }

}
