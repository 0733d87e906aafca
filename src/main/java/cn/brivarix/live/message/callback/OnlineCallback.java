/*
 * Callback reporting an online status change as an integer code plus error message.
 */
package cn.brivarix.live.message.callback;

/**
 * description: 在线状态回调
 */

public interface OnlineCallback {

    void onStatusCode(int code, String errMsg);
}
