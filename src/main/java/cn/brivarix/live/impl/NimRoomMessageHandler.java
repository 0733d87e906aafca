/*
 * Manages NIM chat room membership and forwards room messages to a single receiver.
 * mRequestCallbacks maps each tracked room id to the callback of its latest enter request. That
 * map decides which rooms count as joined, which incoming messages are delivered and which rooms
 * are entered again on retry. The constructor registers this object for incoming room messages,
 * and onDestroy unregisters it and leaves every room. When the client is not logged in, retries
 * log in with the stored local user's credentials and, on success, re-enter every tracked room.
 */
package cn.brivarix.live.impl;

import android.text.TextUtils;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.message.callback.IRoomMessageReceiver;
import cn.brivarix.live.message.nim.INimRoomMessageHandler;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class NimRoomMessageHandler implements INimRoomMessageHandler, Observer<List<ChatRoomMessage>> {
    private static final String LOGIN_KEY = "LOGIN_KEY";
    private static final String TAG = "MessageHandler.Room.NIM";
    /**
     * Keyed by room id. An entry is added when an enter request is sent, not when it succeeds, so
     * a room whose enter failed stays tracked until it is left.
     */
    private HashMap<String, NimRoomRequestCallback> mRequestCallbacks = new HashMap<String, NimRoomRequestCallback>();
    /**
     * Receives forwarded messages; it is set to null once no room remains tracked.
     */
    private IRoomMessageReceiver mRoomMessageCallback;

    public NimRoomMessageHandler() {
        // Registering here means delivery begins as soon as an instance exists, so onDestroy must
        // run for the registration to be removed.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(this, true);
    }

    /**
     * Returns a new callback on every call; storing it in the map is left to the caller.
     */
    public NimRoomRequestCallback getNimRoomRequestCallback(String netroom) {
        return new NimRoomRequestCallback(netroom);
    }

    private LoginInfo getLoginInfo() {
        // Both netid and nettoken must be non-empty and must not equal the string "0"; otherwise
        // null is returned and loginRetry makes no login attempt.
        User user = User.getLocalUser();
        if (!TextUtils.isEmpty(user.netid) && !user.netid.equals("0")
                && !TextUtils.isEmpty(user.nettoken) && !user.nettoken.equals("0")) {
            return new LoginInfo(user.netid, user.nettoken);
        }
        return null;
    }

    @Override
    public void invokeRetry() {
        // When not logged in, the login path takes over, and its success handler re-enters every
        // tracked room, not only the rooms whose enter failed.
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            loginRetry();
            return;
        }
        Set<Entry<String, NimRoomRequestCallback>> entrySet = mRequestCallbacks.entrySet();
        for (Entry<String, NimRoomRequestCallback> entry : entrySet) {
            NimRoomRequestCallback callback = entry.getValue();
            String netroom = entry.getKey();
            // errorCode is 0 only after a successful enter. The initial -100 of a request with no
            // reply yet, -1 after an exception, and any failure code all lead to a retry.
            if (callback.getErrorCode() != 0) {
                // reEnterRoom only replaces the value under an existing key, which leaves the
                // map's structure unchanged, so iteration over the entry set remains valid.
                realRetry(netroom);
            }
        }
    }

    @Override
    public void joinRoom(String netRoom) {
        if (!TextUtils.isEmpty(netRoom)) {
            LogUtils.i(TAG, "joinRoom room " + netRoom);
            final EnterChatRoomData data = new EnterChatRoomData(netRoom);
            // Any room already in the map, even one that is pending or failed, is not entered
            // again here; failed rooms are left to invokeRetry.
            if (mRequestCallbacks.containsKey(netRoom)) {
                LogUtils.i(TAG, "已加入聊天室，不再加入：" + netRoom);
                return;
            }
            NimRoomRequestCallback callback = getNimRoomRequestCallback(netRoom);
            // The room is tracked before the request is sent, so a second joinRoom for the same id
            // is rejected while this one is still pending.
            mRequestCallbacks.put(netRoom, callback);
            NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(callback);
        } else {
            ToastUtils.showShort("room id is null");
        }
    }

    /**
     * Each non-empty room name is exited and removed from the map, and calling with no arguments
     * exits and forgets every tracked room. Example: with rooms a and b tracked, leftRoom("a")
     * leaves only b, so the receiver is kept; a later leftRoom() exits b, clears the map and sets
     * the receiver to null.
     */
    @Override
    public void leftRoom(String... netrooms) {
        if (netrooms != null) {
            for (String sessionId : netrooms) {
                if (!TextUtils.isEmpty(sessionId)) {
                    realExitChatRoom(sessionId);
                    mRequestCallbacks.remove(sessionId);
                }
            }
            if (netrooms.length == 0) {
                Set<Entry<String, NimRoomRequestCallback>> entrySet = mRequestCallbacks.entrySet();
                for (Entry<String, NimRoomRequestCallback> entry : entrySet) {
                    String netroom = entry.getKey();
                    RequestCallback callback = entry.getValue();
                    realExitChatRoom(netroom);
                }
                // The map is cleared after the loop instead of being changed inside it, which
                // avoids modifying it during iteration.
                mRequestCallbacks.clear();
            }
            // A null netrooms array skips everything, including this receiver reset.
            if (mRequestCallbacks.isEmpty()) {
                LogUtils.d(TAG, "all netroom is left... ");
                mRoomMessageCallback = null;
            }
        }
    }

    /**
     * Logs in with the stored local user and, on success, enters every tracked room again.
     * Does nothing without valid credentials.
     */
    private void loginRetry() {
        LoginInfo info = getLoginInfo();
        LogUtils.d(TAG, "login from nim room " + (info != null ? info.getAccount() : null));
        if (info != null) {
            NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback() {

                @Override
                public void onException(Throwable exception) {
                    LogUtils.d(TAG, "login from nim room exception " + exception);
                }

                @Override
                public void onFailed(int code) {
                    LogUtils.d(TAG, "login from nim room failed " + code);
                }

                @Override
                public void onSuccess(Object param) {
                    LogUtils.d(TAG, "login from nim room success");
                    // This re-enters every tracked room, including rooms whose earlier enter had
                    // succeeded.
                    retryJoinNetRoom();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // This removes the registration made in the constructor, and leftRoom() with no arguments
        // then exits all tracked rooms and clears the receiver.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(this, false);
        leftRoom();
    }

    /**
     * Only text and custom messages are forwarded, and all other types are dropped. A sessionId
     * entry holding the room id is added to the remote extension map before it is serialized to
     * JSON, so the receiver can tell rooms apart. Text messages also pass the message body as a
     * second argument.
     */
    private void onNewMessage(String netroom, ChatRoomMessage chatRoomMessage) {
        try {
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
                Map<String, Object> content = chatRoomMessage.getRemoteExtension();
                content.put("sessionId", netroom);
                String jsonStr = JsonUtils.toJSONString(content);
                if (mRoomMessageCallback != null)
                    mRoomMessageCallback.onRoomTextMessage(jsonStr, chatRoomMessage.getContent());
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                Map<String, Object> content = chatRoomMessage.getRemoteExtension();
                content.put("sessionId", netroom);
                String jsonStr = JsonUtils.toJSONString(content);
                if (mRoomMessageCallback != null) {
                    mRoomMessageCallback.onRoomCustomMessage(jsonStr);
                }
            }
        } catch (Exception e) {
            try {
                LogUtils.e(e);
            } catch (Exception e1) {
                LogUtils.e(TAG, e1);
            }
        }
    }

    @Override
    public void onEvent(List<ChatRoomMessage> chatRoomMessages) {
        if (chatRoomMessages != null) {
            for (ChatRoomMessage message : chatRoomMessages) {
                if (message != null) {
                    String sessionId = message.getSessionId();
                    // Messages for rooms that are not in the map are ignored, so a room stops
                    // delivering as soon as it is removed by leftRoom.
                    if (mRequestCallbacks.containsKey(sessionId)) {
                        onNewMessage(sessionId, message);
                    }
                }
            }
        }
    }

    private void realExitChatRoom(String netroom) {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(netroom);
        LogUtils.i(TAG, "realExitChatRoom room " + netroom);
    }

    /**
     * The login status is checked again at this point. When it is not logged in, loginRetry takes
     * over, and its success handler re-enters every tracked room.
     */
    private void realRetry(String netroom) {
        LogUtils.d(TAG, "invoke retry nim " + NIMClient.getStatus());
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            reEnterRoom(netroom);
        } else {
            loginRetry();
        }
    }

    /**
     * Unlike joinRoom, this has no duplicate check: it replaces the room's callback with a fresh
     * one whose errorCode is -100 and sends a new enter request.
     */
    private void reEnterRoom(String netroom) {
        LogUtils.i(TAG, "reEnterRoom room " + netroom);
        NimRoomRequestCallback callback = getNimRoomRequestCallback(netroom);
        mRequestCallbacks.put(netroom, callback);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(netroom)).setCallback(callback);
    }

    private void retryJoinNetRoom() {
        LogUtils.d(TAG, "retryJoinNetRoom ");
        // Each reEnterRoom call only overwrites a value under a key that is already present, so
        // this loop does not disturb its own iteration.
        Set<Entry<String, NimRoomRequestCallback>> entrySet = mRequestCallbacks.entrySet();
        for (Entry<String, NimRoomRequestCallback> entry : entrySet) {
            String key = entry.getKey();
            NimRoomRequestCallback callback = entry.getValue();
            reEnterRoom(key);
        }
    }

    @Override
    public void setRoomMessageCallback(IRoomMessageReceiver roomMessageCallback) {
        mRoomMessageCallback = roomMessageCallback;
    }

    /**
     * Records the outcome of one enter request in errorCode: -100 until a reply arrives, 0 on
     * success, -1 on exception, or the failure code passed to onFailed.
     */
    public class NimRoomRequestCallback implements RequestCallback {

        private String netroom;

        private int errorCode = -100;

        public int getErrorCode() {
            return errorCode;
        }

        public String getNetroom() {
            return netroom;
        }

        public NimRoomRequestCallback(String netroom) {
            this.netroom = netroom;
        }

        @Override
        public void onException(Throwable exception) {
            errorCode = -1;
            LogUtils.i(TAG, "join room " + netroom + " exception " + exception);
            XLogUtils.i(TAG, "join room " + netroom + " exception " + exception);

        }

        @Override
        public void onFailed(int code) {
            errorCode = code;
            LogUtils.i(TAG, "join room " + netroom + " failed " + code);
            XLogUtils.i(TAG, "join room " + netroom + " failed " + code);

        }

        @Override
        public void onSuccess(Object param) {
            errorCode = 0;
            LogUtils.i(TAG, "join room " + netroom + " success ");
            XLogUtils.i(TAG, "join room " + netroom + " success ");

        }

        /**
         * Puts the callback back into the no-reply state and drops the room id, so getNetroom
         * returns null afterwards.
         */
        public void reset() {
            LogUtils.i(TAG, "reset room NimRoomRequestCallback:" + netroom);
            errorCode = -100;
            netroom = null;
        }

    }

}
