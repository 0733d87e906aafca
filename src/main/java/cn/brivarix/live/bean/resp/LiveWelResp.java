/*
 * Room welfare details: a level, a prompt text and a speech skin id.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

/**
 * 直播间福利详情
 */
public class LiveWelResp implements Serializable {

    public int level;
    public String livePrompt;
    public int speakSkinId; // 用户发言背景type=1
}
