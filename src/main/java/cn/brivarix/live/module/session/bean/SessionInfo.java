/*
 * Holds one peer's session profile from the server and turns its int flags into booleans by
 * comparing each against 1. Gift, settings and input visibility follow the nested SessionConf only
 * for official or dynamic accounts. Other accounts show all three, and a missing SessionConf hides
 * everything.
 */
package cn.brivarix.live.module.session.bean;

import cn.brivarix.live.bean.NickHead;

public class SessionInfo extends NickHead {

    public static final int PAY_MODE_NONE = 0;
    public static final int PAY_MODE_WX = 1;
    public static final int PAY_MODE_ALI = 2;

    public String netid;
    // 认证状态
    public int auth;
    public String pubContent;
    public int hasfollow;
    public int limit;
    public int level;
    public String head_icon;
    public String tagurl;
    // 会话配置
    public SessionConf sessionConf;
    // 是不是黑名单
    public int block;
    public int openType = 0;
    // 1 表示动态账号
    public int isDynamic;
    // 用户服务类型: 免费/微信/支付宝
    public int payMode;
    // 是否是官方账号
    public int isOfficial;

    /**
     * 是否启用第三方图片展示
     */
    public boolean enableThirdImg() {
        // Without a SessionConf, third-party images are off, even though SessionConf defaults the
        // flag to 1.
        if(sessionConf == null) {
            return false;
        }
        return sessionConf.enableThirdImg == 1;
    }

    /**
     * 是否是动态
     */
    public boolean getIsDynamic() {
        return isDynamic == 1;
    }

    /**
     * 是否是官方账号
     */
    public boolean getIsOfficial() {
        return isOfficial == 1;
    }

    /**
     * 是否显示礼物
     */
    public boolean showGift() {
        if(sessionConf == null) {
            return false;
        }
        // Ordinary accounts, neither official nor dynamic, always show gifts; for example,
        // isOfficial=0 and isDynamic=0 return true whatever showGift holds.
        if(!getIsOfficial() && !getIsDynamic()) {
            return true;
        }
        return sessionConf.showGift == 1;
    }

    /**
     * 是否显示设置
     */
    public boolean showSetting() {
        if(sessionConf == null) {
            return false;
        }
        if(!getIsOfficial() && !getIsDynamic()) {
            return true;
        }
        return sessionConf.showSetting == 1;
    }

    /**
     * 是否显示输入框
     */
    public boolean showInput() {
        if(sessionConf == null) {
            return false;
        }
        if(!getIsOfficial() && !getIsDynamic()) {
            return true;
        }
        // This flag is inverted: disableInput of 1 hides the input, and any other value, including
        // 0, shows it.
        return sessionConf.disableInput != 1;
    }
}
