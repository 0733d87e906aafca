/*
 * Holds SDK feature switches as a lazily loaded singleton. getInstance parses the JSON saved under
 * "SP_SDK_CONFIG" when present, and otherwise builds the default config. initA8Config saves a
 * fixed preset with most features off, which is picked up only by a getInstance call made while
 * nothing is cached. Setters change only the in-memory object, so save must be called to persist a
 * change. Library mode depends only on appid.
 */
package cn.brivarix.live.api;

import android.text.TextUtils;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import cn.brivarix.live.util.LogUtils;

public class LiveConfig {
    private static LiveConfig liveConfig;
    private boolean library = true;
    private boolean frontGiftForA8;
    private boolean privateMsg;
    private boolean ranking;
    private boolean speaker;
    private boolean shareCopyUrl;
    private boolean payType;
    /**
     * -1 means no appid has been set. Only the value 1000 changes behaviour, through isLibrary.
     */
    private int appid = -1;

    private boolean userpage;
    private boolean floatbtn;
    private boolean shareWeibo;

    private boolean a8Cgi;

    private boolean showAppStartPage;

    /**
     * Honoured only in library mode; see isShowOneByOneFuc.
     */
    private boolean showOneByOneFuc = false;

    private LiveConfig() {
    }

    /**
     * Serialises the whole object, including appid and showOneByOneFuc, and getInstance parses
     * this string on its next load.
     */
    public static void save(LiveConfig c) {
        SPConfigUtil.save("SP_SDK_CONFIG", JsonUtils.toJSONString(c));
    }

    public boolean isLibrary() {
        // The library field is ignored here. appid 1000 returns false, and any other value,
        // including the default -1, returns true.
        if (appid == 1000) {
            return false;
        } else {
            return true;
        }
    }

    public int getAppid() {
        return appid;
    }

    /**
     * Fields not set here keep their initial values, so appid stays -1, library stays true and
     * showOneByOneFuc stays false.
     */
    public static LiveConfig getDefaultConfig() {
        LiveConfig config = new LiveConfig();
        config.frontGiftForA8 = false;
        config.userpage = true;
        config.privateMsg = true;
        config.ranking = true;
        config.speaker = true;
        config.floatbtn = true;
        config.shareWeibo = true;
        config.shareCopyUrl = true;
        config.a8Cgi = false;
        config.payType = false;
        config.showAppStartPage = true;
        return config;
    }


    /**
     * Unlike getDefaultConfig, this writes the preset to preferences instead of returning it, and
     * leaves any cached instance unchanged.
     */
    public static void initA8Config() {
        LiveConfig config = new LiveConfig();
        config.frontGiftForA8 = true;
        config.userpage = false;
        config.privateMsg = false;
        config.ranking = false;
        config.speaker = false;
        config.floatbtn = false;
        config.shareWeibo = false;
        config.shareCopyUrl = false;
        config.a8Cgi = true;
        config.payType = true;
        config.showAppStartPage = false;
        save(config);
    }


    public static LiveConfig getInstance() {
        if (null == liveConfig) {
            // An empty or missing saved string falls back to the defaults. The defaults are not
            // written back, so they are rebuilt on each load until save is called.
            if (!TextUtils.isEmpty(SPConfigUtil.load("SP_SDK_CONFIG"))) {
                liveConfig = JsonUtils.parseObject(SPConfigUtil.load("SP_SDK_CONFIG"), LiveConfig.class);
            } else {
                liveConfig = getDefaultConfig();
            }
        }
        return liveConfig;
    }

    /**
     * Replaces the cached instance. With null, getInstance runs but the cache still ends up null,
     * so the next getInstance call reloads from preferences or defaults.
     */
    public static void setInitConfig(LiveConfig config) {
        if (null == config) {
            getInstance();
        }
        liveConfig = config;
    }

    public boolean isUserpage() {
        return userpage;
    }

    public void setUserpage(boolean userpage) {
        this.userpage = userpage;
    }


    public boolean isFrontGiftForA8() {
        return frontGiftForA8;
    }

    public void setFrontGiftForA8(boolean frontGiftForA8) {
        this.frontGiftForA8 = frontGiftForA8;
    }


    /**
     * Only passes the flag on to HttpConfig; nothing is stored in this object.
     */
    public static void setDevModle(boolean isDev) {
        HttpConfig.setDevModel(isDev);
    }

    public boolean isPrivateMsg() {
        return privateMsg;
    }

    public void setPrivateMsg(boolean privateMsg) {
        this.privateMsg = privateMsg;
    }

    public boolean isFloatbtn() {
        return floatbtn;
    }

    public void setFloatbtn(boolean floatbtn) {
        this.floatbtn = floatbtn;
    }


    public boolean isRanking() {
        return ranking;
    }

    public void setRanking(boolean ranking) {
        this.ranking = ranking;
    }

    public boolean isSpeaker() {
        return speaker;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    public boolean isShareWeibo() {
        return shareWeibo;
    }

    public void setShareWeibo(boolean shareWeibo) {
        this.shareWeibo = shareWeibo;
    }

    public boolean isShareCopyUrl() {
        return shareCopyUrl;
    }

    public void setShareCopyUrl(boolean shareCopyUrl) {
        this.shareCopyUrl = shareCopyUrl;
    }

    public boolean isA8Cgi() {
        return a8Cgi;
    }

    public void setA8Cgi(boolean a8Cgi) {
        this.a8Cgi = a8Cgi;
    }

    public boolean isPayType() {
        return payType;
    }

    public void setPayType(boolean payType) {
        this.payType = payType;
    }

    public boolean isShowAppStartPage() {
        return showAppStartPage;
    }

    public void setShowAppStartPage(boolean showAppStartPage) {
        this.showAppStartPage = showAppStartPage;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }


    /**
     * Static and not part of the saved config; it only sets the LogUtils debug flag.
     */
    public static void setLog(boolean log){
        LogUtils.setDebug(log);
        LogUtils.setDebug(log);
    }


    /**
     * When not in library mode (appid 1000) this returns true whatever the stored flag says.
     */
    public boolean isShowOneByOneFuc() {
        if(isLibrary()){
            return showOneByOneFuc;
        }else {
            return true;
        }
    }

    public void setShowOneByOneFuc(boolean showOneByOneFuc) {
        this.showOneByOneFuc = showOneByOneFuc;
    }

    /**
     * Fixed version string, independent of any saved config.
     */
    public static String getVersion(){
        return "4.5.6_";
    }
}
