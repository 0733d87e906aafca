/*
 * Pairs an optional tag with the LiveWebParams of a live room web page. Outside callers get
 * instances only through the three create factories.
 */
package cn.brivarix.live.module.live.bean;

import cn.brivarix.live.bean.resp.QuerySuspensionWindowConf;

/**
 * 直播间WebView的页面
 */

public class WebCommonBean {

    public static WebCommonBean create(String tag, LiveWebParams params) {
        return new WebCommonBean(tag, params);
    }

    /**
     * The tag comes from getUnionId() and the params from windowConf. A null configs throws
     * NullPointerException here.
     */
    public static WebCommonBean create(QuerySuspensionWindowConf configs) {
        return new WebCommonBean(configs.getUnionId(), configs.windowConf);
    }

    /**
     * The tag stays null until setTag is called.
     */
    public static WebCommonBean create(LiveWebParams params) {
        return new WebCommonBean(null, params);
    }

    public LiveWebParams getLiveWebParams() {
        return mLiveWebParams;
    }

    private String mTag;
    private LiveWebParams mLiveWebParams;


    private WebCommonBean(String tag, LiveWebParams params) {
        this.mTag = tag;
        mLiveWebParams = params;
    }

    public String getTag() {
        return mTag;
    }

    public void setLiveWebParams(LiveWebParams liveWebParams) {
        mLiveWebParams = liveWebParams;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }
}
