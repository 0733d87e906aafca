/*
 * Background thread that hands room messages to an IRoomMessageParser one at a time. Producers
 * call post from any thread. Messages go through a Handler bound to this thread's looper, which is
 * created in onLooperPrepared, and handleMessage routes each one by its what code to the parser's
 * one- or two-argument dispatchMessage. handleMessage and onDestroy share a lock, so the parser
 * cannot be destroyed in the middle of a dispatch. onDestroy clears the handler, so later posts
 * are ignored, and then quits the looper.
 */
package cn.brivarix.live.message.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.brivarix.live.message.bean.TextMessage;
import cn.brivarix.live.message.interfaces.IRoomMessageParser;
import cn.brivarix.live.message.interfaces.IRoomParseWorker;

/**
 * IM聊天室消息解析类
 */
public class RoomParseWorker extends HandlerThread implements IRoomParseWorker, Handler.Callback {

    public static final int DATA_TEXT = 0x00;           // Text 消息
    public static final int DATA_CUSTOM = 0x01;         // Custom 消息

    private static final String TAG = "MessageHandler.Room.RoomParseWorker";

    private Handler mWorkerHandler;
    private IRoomMessageParser mRoomMessageParser;
    private final Object mParserLock = new Object();

    public RoomParseWorker(IRoomMessageParser parser) {
        super("RoomParseWorker");
        mRoomMessageParser = parser;
    }

    @Override
    public void post(int what, String content) {
        if (mWorkerHandler == null)
            return;
        Message msg = mWorkerHandler.obtainMessage();
        msg.what = what;
        msg.obj = content;
        mWorkerHandler.sendMessage(msg);
    }

    @Override
    public void post(int what, String id, String content) {
        if (mWorkerHandler == null)
            return;
        Message msg = mWorkerHandler.obtainMessage();
        msg.what = what;
        // A text message carries two strings, so it is wrapped in a TextMessage: the id goes into
        // content and the body into msg, which handleMessage reads back in that order.
        TextMessage node = new TextMessage();
        node.content = id;
        node.msg = content;
        msg.obj = node;
        mWorkerHandler.sendMessage(msg);
    }

    @Override
    public boolean quitSafely() {
        mWorkerHandler = null;
        return super.quitSafely();
    }

    @Override
    public boolean handleMessage(Message msg) {
        synchronized (mParserLock) {
            switch (msg.what) {
                case DATA_TEXT:
                    if (mRoomMessageParser != null) {
                        TextMessage node = (TextMessage) msg.obj;
                        mRoomMessageParser.dispatchMessage(node.content, node.msg);
                    }
                    break;
                case DATA_CUSTOM:
                    if (mRoomMessageParser != null) {
                        // String.valueOf turns a null payload into the text "null" rather than
                        // throwing.
                        mRoomMessageParser.dispatchMessage(String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning true marks every message as handled, unknown codes included, so the Handler's
        // own handleMessage never runs.
        return true;
    }

    @Override
    public void onDestroy() {
        synchronized (mParserLock) {
            if (mRoomMessageParser != null) {
                mRoomMessageParser.onDestroy();
            }
            mRoomMessageParser = null;
        }

        mWorkerHandler = null;
        quitSafely();
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        mWorkerHandler = new Handler(getLooper(), this);
    }

}
