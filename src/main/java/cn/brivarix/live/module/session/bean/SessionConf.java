/*
 * Per-session int flags read by SessionInfo; enableThirdImg defaults to 1, the others to 0.
 */
package cn.brivarix.live.module.session.bean;

import java.io.Serializable;

public class SessionConf implements Serializable {
    // 是否显示礼物
    public int showGift;
    // 是否显示设置
    public int showSetting;
    // 禁用输入框
    public int disableInput;
    // 是否允许第三方图片
    public int enableThirdImg = 1;
}
