/*
 * Callback for room messages: text messages arrive with the sender account, custom ones as a
 * single string.
 */
package cn.brivarix.live.message.callback;

/**
 * description: 房间消息接收回调
 */

public interface IRoomMessageReceiver {

    void onRoomTextMessage(String account, String message);

    void onRoomCustomMessage(String message);
}
