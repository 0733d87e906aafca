/*
 * Callbacks for taps on bottom-bar buttons; only onLongChatClick returns a value, a boolean.
 */
package cn.brivarix.live.module.live.widgets;

public interface OnBottomOperateClickListener {

    void onMessageClick();

    void onScreenShotClick();

    void onScreenReocrdClick();

    void onShareClick();

    boolean onLongChatClick();

    void onChatClick();

    void onConnectMicClick();

    void onMoreClick();

}
