/*
 * Holds on/off switches for live room UI features. Each one starts as true, so every feature is
 * shown unless a caller sets its switch to false.
 */
package cn.brivarix.live.util.config;

public class LiveRoomConfig {
    public boolean showGoToTop = true;
    public boolean showFloatViews = true;
    public boolean showIncome = true;
    public boolean showGift = true;
    public boolean showTopBangEnter = true;
    public boolean showGiftMessageSpeaker = true;
    public boolean showComeInAnim = true;
    public boolean showHotTopChangedAnim = true;
    public boolean showGiftPanel = true;
    public boolean showDailyTask = true;
    public boolean showCoin = true;
    public boolean showFansGroup = true;
    public boolean showOneCentGift = true;
}
