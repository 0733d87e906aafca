/*
 * Gathers the app's uses of the NetEase NIM SDK into static methods: sending chat-room and
 * one-to-one messages, blacklist changes, unread counts and login-state handling. Three observers
 * and a receive handler live in static fields and are attached or detached by the register
 * methods. The message-status and online-status observers turn SDK events into RxBus posts. The
 * online-status observer also starts re-logins and, after a successful login, a cover login.
 * obtainContent and obtainContentWithGif build the extension maps sent with chat-room messages
 * from the local user and server config.
 */
package cn.brivarix.live.bean.request;

import android.text.TextUtils;

import cn.brivarix.live.bean.LiveGifTextItem;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.MainMessage;
import cn.brivarix.live.bean.nim.NimImageUpdate;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.message.bean.NimLoginInfo;
import cn.brivarix.live.message.bean.QimLoginInfo;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.message.nim.INimMessageHandler;
import cn.brivarix.live.module.chat.manager.RecentContactsManager;
import cn.brivarix.live.module.live.bean.ChatMessageNormalReq;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.xlog.XLogUtils;

import com.hwangjr.rxbus.RxBus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Deprecated 集中网易云信相关的功能到这个工具类里
 */
@Deprecated
public class NIMWarpper {

    private final static String TAG = "App/" + NIMWarpper.class.getSimpleName();
    /**
     * Lazily created receive handler, shared by registerStatus so that registering and
     * unregistering pass the same object to the SDK.
     */
    private static MainMessage mMsgInstance;
    /**
     * Set only after a cover login succeeds; until then, every LOGINED event starts another cover
     * login.
     */
    private static boolean hasCoverLogin = false;

    /**
     * Passes each message status change on as an EVENT_IMAGE_DOWNLOAD_STATE_CHANGE event that
     * holds the message's attachment and uuid.
     */
    private static Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            NimImageUpdate update = new NimImageUpdate();
            update.attachment = message.getAttachment();
            update.Uuid = message.getUuid();
            RxBus.get().post("EVENT_IMAGE_DOWNLOAD_STATE_CHANGE", update);
        }
    };

    /**
     * Only logs the chat-room LOGINED and UNLOGIN changes; every other status is ignored.
     */
    private static Observer<ChatRoomStatusChangeData> chatRoomOnlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData data) {
            StatusCode code = data.status;
            if (code == StatusCode.LOGINED)
                LogUtils.i("聊天室在线...");
            else if (code == StatusCode.UNLOGIN){
                LogUtils.i("聊天室离线...");
            }
        }
    };

    private static Observer<StatusCode> onlineStatus = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            // Branches on the client's current status rather than the event argument, so the
            // action follows the SDK state at the moment this runs.
            StatusCode current = NIMClient.getStatus();

            LogUtils.i(TAG, "onlineStatus:" + current.name());
            XLogUtils.i(TAG, "云信状态:" + current.name());

            // Every status change is posted by name on EVENT_SUSPENSION_TEXT before any branch
            // runs.
            RxBus.get().post("EVENT_SUSPENSION_TEXT", current.name() + "");
            // 逻辑：
            // 1. 云信登出，获取新的nettoken，再次登录
            // 2. 网络断开，不处理
            // 3. 处于登录中的状态，忽略这个状态，等待最终的结果
            if (current.wontAutoLogin()) {
                // For statuses where wontAutoLogin is true, a token check is made first. On
                // success, both message clients log in with the local user's net id and tokens;
                // the failure callback does nothing.
                LogUtils.i(TAG, "云信登出...");
                XLogUtils.i(TAG, "云信状态:" + "云信登出");

                // 登出的时候，重新获取nettoken
                NetWorkWarpper.tokenVerify(new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip tip, Object obj) {
                        User user = User.getLocalUser();
                        IMessageManager.getInstance().login(new NimLoginInfo(user.netid, user.nettoken), new QimLoginInfo(user.netid,user.qnettoken));
                    }

                    @Override
                    public void onFailure(ServerTip tip) {

                    }
                });
                return;
            }
            else if (current == StatusCode.NET_BROKEN) {
                XLogUtils.i(TAG, "云信状态:" + "网络断开");
                return;
            }
            else if (current == StatusCode.UNLOGIN) {
                // UNLOGIN starts a new login with getNimLoginInfo, which is null when the user has
                // no usable net id or token, then posts EVENT_NIM_LOGIN_SUCCESS with -1.
                LivePluginProxy.getService(INimMessageHandler.class).login(getNimLoginInfo());
                RxBus.get().post("EVENT_NIM_LOGIN_SUCCESS", -1);
                XLogUtils.i(TAG, "云信状态:" + "登录失败");
                return;
            }
            else if (current == StatusCode.CONNECTING || current == StatusCode.LOGINING) {
                // While the client is connecting or logging in, only a log line is written, so
                // only a final status leads to further action.
                XLogUtils.i(TAG, "云信状态:" + "正在登录");
                return;
            }
            else if (current == StatusCode.LOGINED) {
                XLogUtils.i(TAG, "云信状态:" + "登录成功");

                RecentContactsManager.getInstance().login();

                // 如果之前没有覆盖登录,强制做一次覆盖登录
                if (!hasCoverLogin) {
                    NetWorkWarpper.coverLogin(new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip tip, Object obj) {
                            // The flag is set only on success, so a failed cover login is tried
                            // again on the next LOGINED event.
                            hasCoverLogin = true;
                        }

                        @Override
                        public void onFailure(ServerTip tip) {

                        }
                    });
                }

                RxBus.get().post("EVENT_IM_LOGIN", -1);
                return;
            } else {
                // Any other status gets the same re-login and post as UNLOGIN.
                LivePluginProxy.getService(INimMessageHandler.class).login(getNimLoginInfo());
                RxBus.get().post("EVENT_NIM_LOGIN_SUCCESS", -1);
                XLogUtils.i(TAG, "云信状态:" + "其他错误");
                return;
            }
        }
    };

    public static void addToBlackList(String netid, RequestCallback callback) {
        NIMClient.getService(FriendService.class).addToBlackList(netid)
                .setCallback(callback);
    }

    public static void chat(int liveId, String content, int level, List<Integer> atids, ChatMessageNormalReq chatReq, RequestCallback callback) {
        // Sends a text message to the chat room whose id is liveId as a string, with the extension
        // map from obtainContent; the result reaches callback.
        ChatRoomMessage chatMsg = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(liveId), content);
        chatMsg.setRemoteExtension(obtainContent(level, atids, chatReq));
        NIMClient.getService(ChatRoomService.class).sendMessage(chatMsg, true).setCallback(callback);
    }

    public static IMMessage chatImage(String netid, String file, RequestCallback callback) {
        // A null file returns null and sends nothing. A missing file also calls
        // callback.onFailed(-1) when a callback is given. Otherwise the message handed to the SDK
        // is returned so that the caller can track it.
        if (file != null) {
            File path = new File(file);
            if (!path.exists()) {
                if (callback != null) {
                    callback.onFailed(-1);
                }
                return null;
            }

            IMMessage msg = MessageBuilder.createImageMessage(netid, SessionTypeEnum.P2P, path);
            NIMClient.getService(MsgService.class).sendMessage(msg, true).setCallback(callback);

            return msg;
        }

        return null;
    }

    public static IMMessage chatText(String netid, String text, RequestCallback callback) {
        IMMessage msg = MessageBuilder.createTextMessage(netid, SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(msg, true).setCallback(callback);
        return msg;
    }

    public static IMMessage chatText(String netid, String text, Map<String, Object> content, RequestCallback callback) {
        // Differs from the other chatText only in the remote extension map set on the message
        // before it is sent.
        IMMessage msg = MessageBuilder.createTextMessage(netid, SessionTypeEnum.P2P, text);
        msg.setRemoteExtension(content);
        NIMClient.getService(MsgService.class).sendMessage(msg, true).setCallback(callback);
        return msg;
    }

    public static void chatWithGif(int liveId, LiveGifTextItem item, int level, RequestCallback callback) {
        // A null item sends nothing and calls no callback; otherwise the message text is the
        // item's desc.
        if (item == null)
            return;

        ChatRoomMessage chatMsg = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(liveId), item.desc);
        chatMsg.setRemoteExtension(obtainContentWithGif(item, level));
        NIMClient.getService(ChatRoomService.class).sendMessage(chatMsg, true).setCallback(callback);
    }

    public static void clearUnreadCount(String netid) {
        NIMClient.getService(MsgService.class).clearUnreadCount(netid, SessionTypeEnum.P2P);
    }

    public static void deleteMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
    }

    private static MainMessage getMsgInstance() {
        if (mMsgInstance == null) {
            mMsgInstance = new MainMessage();
        }
        return mMsgInstance;
    }

    public static NimLoginInfo getNimLoginInfo() {
        User user = User.getLocalUser();
        // Returns null when the local user's net id or net token is empty or the string "0";
        // otherwise it returns login info built from both.
        if (TextUtils.isEmpty(user.netid) || user.netid.equals("0")
                || TextUtils.isEmpty(user.nettoken) || user.nettoken.equals("0"))
            return null;
        return new NimLoginInfo(user.netid, user.nettoken);
    }

    public static int getUnreadCount() {
        // Counts unread one-to-one messages minus those from the system account named in server
        // config. For example, a total of 12 with 5 from the system contact gives 7. When the
        // client is not logged in, or the SDK throws, the result is 0.
        if (!hasLogined())
            return 0;

        int count;
        try {
            RecentContact rct = NIMClient.getService(MsgService.class)
                    .queryRecentContact(ConfigFromServer.get().sysnetid, SessionTypeEnum.P2P);
            int sysMsg = 0;
            if (rct != null)
                sysMsg = rct.getUnreadCount();

            count = NIMClient.getService(MsgService.class).getTotalUnreadCount() - sysMsg;
        } catch (Throwable t) {
            LogUtils.e(t);
            return 0;
        }
        return count;
    }

    public static boolean hasLogined() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    public static boolean isInBlackList(String netid) {
        return NIMClient.getService(FriendService.class).isInBlackList(netid);
    }

    /**
     * 云信消息体扩展
     */
    public static Map<String, Object> obtainContent(int level, List<Integer> atids, ChatMessageNormalReq chatReq) {
        User user = User.getLocalUser();
        Map<String, Object> content = new HashMap<>();
        content.put("uid", user.uid);
        content.put("nickname", user.nickname);
        content.put("level", level);
        if (chatReq != null) {
            // Request params are merged after uid, nickname and level, so any key they share
            // replaces those values.
            content.putAll(chatReq.getParams(chatReq.getType()));
        }
        // Above the server's highlevel, and only while SP_HIGHT_LEVEL_CHECK is empty, the sender's
        // head is added and msg_custom_type is 1; in every other case msg_custom_type is 0. For
        // example, with highlevel 30 and the setting empty, level 31 gives 1 and level 30 gives 0.
        if (level > ConfigFromServer.get().highlevel) {
            String v = SPConfigUtil.load("SP_HIGHT_LEVEL_CHECK");
            if (TextUtils.isEmpty(v)) {
                content.put("head", ((User) User.getLocalUser()).head);
                content.put("msg_custom_type", 1);
            } else {
                content.put("msg_custom_type", 0);
            }
        } else {
            content.put("msg_custom_type", 0);
        }

        // atids is added only when it is non-null and not empty.
        if (atids != null && atids.size() > 0)
            content.put("atids", atids);

        return content;
    }

    /**
     * 云信消息体扩展
     */
    public static Map<String, Object> obtainContentWithGif(LiveGifTextItem gif, int level) {
        User user = User.getLocalUser();
        Map<String, Object> content = new HashMap<>();
        // Without a local user, an empty map is returned, so the message carries no extension
        // fields.
        if (user == null)
            return content;

        content.put("uid", user.uid);
        content.put("nickname", user.nickname);
        content.put("level", level);
        content.put("subtype", 39);

        // gif is added only when it is not empty; id is always added.
        if (!TextUtils.isEmpty(gif.gif))
            content.put("gif", gif.gif);

        content.put("id", gif.id);

        // Follows the same high-level rule as obtainContent.
        if (level > ConfigFromServer.get().highlevel) {
            String v = SPConfigUtil.load("SP_HIGHT_LEVEL_CHECK");
            if (TextUtils.isEmpty(v)) {
                content.put("head", ((User) User.getLocalUser()).head);
                content.put("msg_custom_type", 1);
            } else {
                content.put("msg_custom_type", 0);
            }
        } else {
            content.put("msg_custom_type", 0);
        }

        return content;
    }

    public static void registerOnlineStatus(boolean register) {
        // Attaches or detaches the online-status observer that drives re-login and cover login.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatus, register);
    }

    public static void registerStatus() {
        // Attaches only the chat-room status observer; unregisterStatus() detaches it again.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(chatRoomOnlineStatus, true);
    }

    public static void registerStatus(boolean register) {
        // Attaches or detaches the receive handler and the message-status and online-status
        // observers together. It uses the same shared instances, so a later call with false
        // removes what a call with true added.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(getMsgInstance(), register);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);
        registerOnlineStatus(register);
    }

    public static void removeFromBlackList(String netid, RequestCallback callback) {
        NIMClient.getService(FriendService.class).removeFromBlackList(netid)
                .setCallback(callback);
    }

    public static void saveMessageToLocal(IMMessage msg, boolean saveToHistory){
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg,saveToHistory);
    }

    public static void unregisterStatus() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(chatRoomOnlineStatus, false);
    }
}
