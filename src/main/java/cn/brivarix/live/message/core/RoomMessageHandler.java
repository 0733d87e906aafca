/*
 * Joins and leaves live rooms through the INimRoomMessageHandler service and passes incoming room
 * messages to a background parse worker. The constructor starts the worker thread and registers
 * this object as the service's room callback. Text and custom messages that arrive there are
 * posted to the worker, which calls the supplied parser off the caller's thread. joinRoom arms the
 * inherited repeating retry that calls the service's invokeRetry, and leftRoom stops it. onDestroy
 * tears down the retry, the worker and the service, then removes the service from the proxy.
 */
package cn.brivarix.live.message.core;

import java.util.Arrays;

import cn.brivarix.live.message.callback.IRoomMessageReceiver;
import cn.brivarix.live.message.interfaces.IRoomMessageHandler;
import cn.brivarix.live.message.interfaces.IRoomMessageParser;
import cn.brivarix.live.message.interfaces.IRoomParseWorker;
import cn.brivarix.live.message.nim.INimRoomMessageHandler;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.util.LogUtils;

/**
 * IM 直播间消息处理辅助类
 */
public class RoomMessageHandler extends AbsRetryHandler implements IRoomMessageHandler, IRoomMessageReceiver {

    private static final String TAG = "MessageHandler.Room";

    private IRoomParseWorker mParseWorker;
    private INimRoomMessageHandler mNimRoomHandler;

    /**
     * @param messageParser {@link IRoomMessageParser}
     */
    public RoomMessageHandler(IRoomMessageParser messageParser) {
        mParseWorker = new RoomParseWorker(messageParser);
        // The worker's handler exists only after its looper is prepared, so post drops any message
        // that arrives before that.
        mParseWorker.start();

        mNimRoomHandler = LivePluginProxy.getService(INimRoomMessageHandler.class);
        mNimRoomHandler.setRoomMessageCallback(this);
    }

    @Override
    protected void invokeRetry() {
        LogUtils.d(TAG, "invoke retry join");
        mNimRoomHandler.invokeRetry();
    }

    @Override
    public void joinRoom(String liveId) {
        // 设定登陆
        retryStart(false);
        mNimRoomHandler.joinRoom(liveId);
        LogUtils.d(TAG, "joinRoom " + liveId);
    }

    @Override
    public void leftRoom(String... liveId) {
        // 取消登陆
        retryStop();
        mNimRoomHandler.leftRoom(liveId);
        LogUtils.d(TAG, "leftRoom " + Arrays.toString(liveId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mParseWorker != null)
            mParseWorker.onDestroy();
        mNimRoomHandler.onDestroy();
        LivePluginProxy.removeService(INimRoomMessageHandler.class);
        LogUtils.d(TAG, "onDestroy");
    }

    @Override
    public void onRoomCustomMessage(String content) {
        if (mParseWorker != null) {
            mParseWorker.post(RoomParseWorker.DATA_CUSTOM, content);
        }
    }

    @Override
    public void onRoomTextMessage(String id, String content) {
        LogUtils.i(TAG, "text message: \r\n" + id + "\r\ncontent: \r\n" + content);
        if (mParseWorker != null) {
            mParseWorker.post(RoomParseWorker.DATA_TEXT, id, content);
        }
    }
}
