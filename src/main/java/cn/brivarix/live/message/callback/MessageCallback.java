/*
 * Callback receiving a point-to-point message together with the sender account.
 */
package cn.brivarix.live.message.callback;

/**
 * description: 消息回调
 */

public interface MessageCallback {

    void onP2PMessage(String account, String msg);

}
