/*
 * Callback for one-on-one call events: balance state, call time, hang-up, system notices, a user's
 * app going to background or foreground, and received gifts.
 */
package cn.brivarix.live.module.onebyone.message;

import cn.brivarix.live.module.onebyone.bean.OneByOneIMGift;

public interface OneByOneMessageCallback {
    void balanceNotEnough(long uid, String tips);
    void balanceEnough(long uid);
    void callTime(long startTime);
    void hangUp(String message);
    void sysNotice(String content);
    void enterBackGround(long uid);
    void enterForeGround(long uid);
    void receivedGift(OneByOneIMGift data);
}
