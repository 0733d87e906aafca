/*
 * Extends the room message handler contract with a settable receiver for incoming room messages
 * and a call that triggers a retry.
 */
package cn.brivarix.live.message.nim;

import cn.brivarix.live.message.callback.IRoomMessageReceiver;
import cn.brivarix.live.message.interfaces.IRoomMessageHandler;

public interface INimRoomMessageHandler extends IRoomMessageHandler {

    void setRoomMessageCallback(IRoomMessageReceiver roomMessageCallback);

    void invokeRetry();

}
