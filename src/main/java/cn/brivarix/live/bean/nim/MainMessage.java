/*
 * Turns incoming peer-to-peer instant messages into app events and chat-list entries. Each message
 * in a batch from onEvent goes through dispatchEvent, which drops duplicates and parses the remote
 * extension into a NimMsgMain. For system-type messages it switches on the subtype to post RxBus
 * events, update the local user, queue dialogs or start screens. Unless a branch returns early,
 * the message then goes to handlePersonalMessage. That step builds a ChatMessage and feeds it
 * through a static queue that a Handler drains one entry at a time, 100 ms apart. After the batch,
 * onEvent also pushes a short notification for its last message.
 */
package cn.brivarix.live.bean.nim;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.MessageMedieContent;
import cn.brivarix.live.bean.OrderMsg;
import cn.brivarix.live.bean.P2pMessageData;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.NimMsgSubtype;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.dialog.ConsumeRemindTipDialog;
import cn.brivarix.live.dialog.CostumeDreeUpDialog;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.manager.BaseAppInfoManager;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.manager.DialogShowingManager;
import cn.brivarix.live.manager.OneByOneRingManager;
import cn.brivarix.live.manager.PickLogManager;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.module.chat.manager.ActivityMessageNotifyManager;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.dialog.TransWebDialogHelper;
import cn.brivarix.live.module.live.dialog.TransWebOnlyRoomDialogHelper;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.module.live.push.pushtogether.pk.invited.PkInviteBean;
import cn.brivarix.live.module.multimike.bean.MultiConnMinBean;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.onebyone.bean.OboSysTipBean;
import cn.brivarix.live.module.onebyone.bean.OneByOneCallConnectInfo;
import cn.brivarix.live.module.onebyone.bean.OneByOneIMCall;
import cn.brivarix.live.module.onebyone.manager.OneByOneLastCall;
import cn.brivarix.live.module.party.bean.PartyAdminSettingMsg;
import cn.brivarix.live.rxbus.RxbusEventFloatUpdate;
import cn.brivarix.live.rxbus.RxbusEventRechargeActiveBottomUpdate;
import cn.brivarix.live.rxbus.RxbusEventRoomAnthorUpdate;
import cn.brivarix.live.rxbus.RxbusEventRoomTips;
import cn.brivarix.live.rxbus.RxbusEventSkinChange;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.service.SkinManager;
import cn.brivarix.live.ui.dialog.CostumeDreeUpBean;
import cn.brivarix.live.ui.dialog.MissionGoldRedpackDialog;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.MessageFilterUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.TaskUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.xlog.XLogUtils;

import com.alibaba.fastjson2.JSONObject;
import com.hwangjr.rxbus.RxBus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

/**
 * Acts as an SDK observer, so the SDK calls onEvent with each batch of received messages.
 * dispatchEvent, the handlePersonalMessage helpers and mHandler all feed the same queue, so the
 * order in which they run decides the order in which chat entries are posted.
 */
public class MainMessage implements Observer<List<IMMessage>> {

    private static final String TAG = "App/" + MainMessage.class.getSimpleName();
    /**
     * Pending chat entries waiting to be posted by mHandler. The field is static, so every
     * instance shares it, while isSendMessage and lastSendMessageTime belong to each instance.
     */
    private static final Queue<P2pMessageData> queue = new ArrayDeque<>();
    /**
     * The what codes below double as mHandler message codes. P2P_MESSAGE_ARRIVE entries go through
     * the queue, while ORDER_MSG_ARRIVE is sent to the handler directly.
     */
    public static final int P2P_MESSAGE_ARRIVE = 1001;
    public static final int MESSAGE_CONNECT_STATUS = 1002;
    public static final int ORDER_MSG_ARRIVE = 1004;
    private String localNetId = "";
    /**
     * Timestamp of the newest balance push applied so far. It starts at 0, so the first push with
     * a positive timestamp is accepted.
     */
    private long mTimestamp;

    /**
     * True while one queued entry is waiting in mHandler. queueSendMessage then holds back the
     * next entry until the handler clears this flag or the flag goes stale after one second.
     */
    private boolean isSendMessage = false;
    /**
     * Time of the last dequeue, used by queueSendMessage to treat an isSendMessage flag older than
     * 1000 ms as stale.
     */
    private long lastSendMessageTime = 0L;
    /**
     * Delay in milliseconds before a dequeued entry, or a coalesced order message, reaches the
     * handler.
     */
    private static final int DELAY_TIME = 100;

    /**
     * 处理到来的p2p消息
     * <p>
     * 1、判断消息是否已处理
     * 2、解析扩展字段，并将他们分发到正确的位置
     */
    private void dispatchEvent(IMMessage imMessage) {
        // A uuid the filter already reports as seen ends processing here, so a redelivered message
        // triggers no event and no chat entry.
        String uuid = imMessage.getUuid();
        boolean msgExists = MessageFilterUtils.getInstance().isMsgExists(uuid);
        if (msgExists) {
            return;
        }

        // The remote extension carries all routing data. If it serialises to null, the message is
        // dropped entirely, and it does not even become a chat entry.
        Map<String, Object> remoteExtension = imMessage.getRemoteExtension();
        String p2pMsg = JsonUtils.toJSONString(remoteExtension);
        if (p2pMsg == null) {
            return;
        }

        LogUtils.i(TAG, "dispatchMessage p2p: " + p2pMsg);
        XLogUtils.i(TAG, "im p2pMsg: " + p2pMsg);
        String msgText = null;
        // A message whose extension cannot be parsed into NimMsgMain still reaches
        // handlePersonalMessage with a null header, so it is shown as plain chat.
        NimMsgMain nimMsgMain = JsonUtils.parseObject(p2pMsg, NimMsgMain.class);
        if (nimMsgMain == null) {
            LogUtils.i(TAG, "Message: NimMsgMain parse error");
            handlePersonalMessage(imMessage, null);
            return;
        }
        // Skips messages the server marks as ignorable from a given app version up. With
        // android_ignored 120, versions 120 and above drop the message, version 119 handles it,
        // and a value of 0 never drops anything.
        if (nimMsgMain.android_ignored > 0 && BaseAppInfoManager.get().version >= nimMsgMain.android_ignored) {
            // 需要忽略
            XLogUtils.i(TAG, "im androidIgnored");
            LogUtils.i(TAG, "im androidIgnored");
            return;
        }
        // The text defaults to the message body. For any non-zero media_type it is replaced by the
        // text inside media_content, but only when that content parses.
        msgText = imMessage.getContent();
        if (nimMsgMain.media_type != 0) {
            MessageMedieContent messageMedieContent = JsonUtils.parseObject(nimMsgMain.media_content, MessageMedieContent.class);
            if (messageMedieContent != null) {
                msgText = messageMedieContent.text;
            }
        }
        LogUtils.i(TAG, "msgText:" + msgText);
        // Only system-type messages are routed by subtype. Every other type skips the switch and
        // goes straight to handlePersonalMessage. Inside the switch, a branch that returns
        // suppresses the chat entry, and a branch that breaks still creates one.
        if (nimMsgMain.type == NimMsg.TYPE_SYS) {
            switch (nimMsgMain.subtype) {
                //房间关闭
                case 10:
                    // onLiveExit parses the whole extension JSON, not only the ext part.
                    onLiveExit(p2pMsg);
                    break;
                //开启聊天
                case 31:
                    if (StringUtils.isNotEmpty(msgText))
                        RxBus.get().post("EVENT_ENABLE_CHAT", cn.brivarix.live.bean.Message.getCommonMessage(nimMsgMain.uid, "系统公告", msgText));
                    break;
                //禁言
                case NimMsgSubtype.disableChat:
                    // This case has no break, so after posting the disable-chat notice it also
                    // runs the admin-setting block below.
                    if (StringUtils.isNotEmpty(msgText))
                        RxBus.get().post("EVENT_DISABLE_CHAT", cn.brivarix.live.bean.Message.getCommonMessage(nimMsgMain.uid, "系统公告", msgText));
                    // 继续按房管设置消息处理
                case NimMsgSubtype.setAdmin:
                case NimMsgSubtype.removeAdmin: {
                    // Reached from setAdmin, removeAdmin and, by fall-through, disableChat.
                    // isManager is true only for setAdmin, and msg stays unset when there is no
                    // text.
                    PartyAdminSettingMsg settingMsg = new PartyAdminSettingMsg();
                    if (StringUtils.isNotEmpty(msgText)) {
                        cn.brivarix.live.bean.Message commonMessage = cn.brivarix.live.bean.Message.getCommonMessage(nimMsgMain.uid, "系统公告", msgText);
                        RxBus.get().post("EVENT_MSG_LIVECHAT", commonMessage);
                        settingMsg.msg = commonMessage;
                    }
                    settingMsg.uid = nimMsgMain.uid;
                    settingMsg.isManager = nimMsgMain.subtype == NimMsgSubtype.setAdmin;
                    RxBus.get().post("EVENT_PARTY_ADMIN_SETTING", settingMsg);
                    break;
                }
                case NimMsgSubtype.pushWarning:
                    // With text, the warning is posted and the message returns early. With empty
                    // text, control falls into liveToastResult, whose own empty check posts
                    // nothing, and then breaks.
                    if (!TextUtils.isEmpty(msgText)) {
                        RxBus.get().post("EVENT_PUSH_WARNING", msgText);
                        return;
                    }
                case NimMsgSubtype.liveToastResult:
                    if (!TextUtils.isEmpty(msgText)) {
                        RxBus.get().post("EVENT_LIVE_TOAST_RESLUTE", msgText);
                    }
                    break;
                case 30: {//抢红包
                    // The red-packet bean is parsed from the full extension JSON. The event needs
                    // both that bean and non-empty text, and the return always suppresses the chat
                    // entry.
                    NimGrabRedpacket grabRedpacketMessage = JsonUtils.parseObject(p2pMsg, NimGrabRedpacket.class);
                    if (StringUtils.isNotEmpty(msgText) && grabRedpacketMessage != null) {
                        grabRedpacketMessage.msg = msgText;
                        RxBus.get().post("EVENT_MSG_GRABPACKET", grabRedpacketMessage);
                    }
                    return;
                }
                case NimMsgSubtype.questCompleted://观看直播任务信息推送
                    // A null or empty text is normalised to an empty string, so the completion
                    // event is always posted after the task dot and icon are set.
                    if (StringUtils.isEmpty(msgText)) {
                        msgText = "";
                    }
                    TaskUtils.setDayTaskDot(true);
                    TaskUtils.setTaskIcon(nimMsgMain.icon);
                    RxBus.get().post("EVENT_LIVEROOM_QUEST_COMPLETED", msgText);
                    break;
                case NimMsgSubtype.INVITE_PUSH_TOGETHER:
                case NimMsgSubtype.AGREE_PUSH_TOGETHER:
                case NimMsgSubtype.REFUSE_PUSH_TOGETHER:
                case NimMsgSubtype.PUSH_TOGETHER_CANCEL:
                    // Push-together and the PK cases below hand the raw JSON, subtype and uid to
                    // listeners and return, so no chat entry is made for them.
                    RxBus.get().post("EVENT_PUSH_TOGETHER_PERSONAL", new NimPushTogetherEvent(p2pMsg, nimMsgMain.subtype, nimMsgMain.uid));
                    return;
                case NimMsgSubtype.TOSAT_PERSONAL: {
                    NimMessageToastBean toastBean = JsonUtils.parseObject(p2pMsg, NimMessageToastBean.class);
                    if (toastBean != null && toastBean.toastMsg != null) {
                        RxBus.get().post("EVENT_ROOM_TOAST", toastBean.toastMsg);
                    }
                    return;
                }
                case NimMsgSubtype.SUBTYPE_ASK_LINE_PK:
                case NimMsgSubtype.SUBTYPE_CONFIRM_LINE_PK:
                case NimMsgSubtype.SUBTYPE_REFUSE_LINE_PK:
                case NimMsgSubtype.SUBTYPE_CANCEL_LINE_PK:
                case NimMsgSubtype.SUBTYPE_CLOSE_LINE_PK:
                case NimMsgSubtype.SUBTYPE_RANDOM_LINE_PK:
                    RxBus.get().post("EVENT_PK", new NimPushTogetherEvent(p2pMsg, nimMsgMain.subtype, nimMsgMain.uid));
                    return;
                case NimMsgSubtype.SUBTYPE_KTV_REDPACK:
                    RxBus.get().post("EVENT_KTV_REDPACK", p2pMsg);
                    return;
                case NimMsgSubtype.SUBTYPE_KTV_PREPARE_MIC:
                    RxBus.get().post("EVENT_KTV_READY_MIC", p2pMsg);
                    return;
                case NimMsgSubtype.SUBTYPE_KTV_POPUP_MSG:
                    RxBus.get().post("EVENT_KTV_POPUP_MIC", p2pMsg);
                    return;
                case NimMsgSubtype.SUBTYPE_KTV_MANAGER:
                    RxBus.get().post("EVENT_KTV_MANAGER_UPDATE", p2pMsg);
                    return;
                case NimMsgSubtype.SUBTYPE_RAND_PK_PUNISH_EFFECT:
                    RxBus.get().post("EVENT_PK_PUNISH", p2pMsg);
                    return;
                case NimMsgSubtype.system: {
                    // special 1 posts an empty Message. special 2 first stores non-empty content
                    // as the local user's head and then posts the notice. Other values post
                    // nothing, and the outer break still leads to handlePersonalMessage.
                    switch (nimMsgMain.special) {
                        case 1: {
                            cn.brivarix.live.bean.Message message = new cn.brivarix.live.bean.Message();
                            RxBus.get().post("EVENT_MSG_LIVE_NIEKNAME", message);
                            break;
                        }
                        case 2: {
                            //修改头像
                            if (!TextUtils.isEmpty(nimMsgMain.content)) {
                                User user = (User) User.getLocalUser();
                                user.head = nimMsgMain.content;
                            }
                            cn.brivarix.live.bean.Message message = cn.brivarix.live.bean.Message.getCommonMessage(nimMsgMain.uid, "系统公告", nimMsgMain.content);
                            RxBus.get().post("EVENT_MSG_LIVE_HEAD", message);
                            break;
                        }
                    }
                    break;
                }
                case NimMsgSubtype.SUBTYPE_UPDATE_BALANCE://余额刷新
                    // notifyBalance ignores pushes that are not newer than the last one applied.
                    notifyBalance(p2pMsg);
                    break;
                case NimMsgSubtype.P2P_ECOMMERCE_ORDER: {//电商收到订单消息
                    // The order cases below re-serialise the nested ext map and parse it into
                    // CommerceOrderMsg. A missing ext, or one that serialises empty, skips the
                    // event.
                    HashMap<String, Object> stringObjectHashMap = getExtMap(remoteExtension);
                    if (stringObjectHashMap == null) {
                        break;
                    }
                    String parseObject = JsonUtils.toJSONString(stringObjectHashMap);
                    if (TextUtils.isEmpty(parseObject)) {
                        break;
                    }
                    CommerceOrderMsg commerceOrderMsg = JsonUtils.parseObject(parseObject, CommerceOrderMsg.class);
                    if (commerceOrderMsg != null) {
                        RxBus.get().post("EVENT_P2P_ECOMMERCE_ORDER", commerceOrderMsg);
                    }
                    break;
                }
                case NimMsgSubtype.P2P_ECOMMERCE_ORDER_END: {//电商订单结束
                    HashMap<String, Object> stringObjectHashMap = getExtMap(remoteExtension);
                    if (stringObjectHashMap == null) {
                        break;
                    }
                    String parseObject = JsonUtils.toJSONString(stringObjectHashMap);
                    if (TextUtils.isEmpty(parseObject)) {
                        break;
                    }
                    CommerceOrderMsg commerceOrderMsg = JsonUtils.parseObject(parseObject, CommerceOrderMsg.class);
                    if (commerceOrderMsg != null) {
                        RxBus.get().post("EVENT_P2P_ECOMMERCE_ORDER_END", commerceOrderMsg);
                    }
                    break;
                }
                case NimMsgSubtype.P2P_ROOM_UPDATE_APPLY_MIC_LIST: {//多人连麦-主播收到的邀请消息
                    HashMap<String, Object> stringObjectHashMap = getExtMap(remoteExtension);
                    if (stringObjectHashMap == null) {
                        break;
                    }
                    // An Integer applyCount posts the count and returns. Any other or missing
                    // value posts the cancel event instead and continues to the chat-entry step.
                    Object applyCount = stringObjectHashMap.get("applyCount");
                    if (applyCount != null && applyCount instanceof Integer) {
                        RxBus.get().post("EVENT_P2P_MULTI_CONN_MIC_INVITE_MSG", (Integer) applyCount);
                        return;
                    }
                    RxBus.get().post("EVENT_P2P_MULTI_CONN_MIC_INVITE_MSG_CANCEL", "");
                    break;
                }
                case NimMsgSubtype.P2P_REJECT_JOIN_MIC: {//多人连麦-邀请被拒绝
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    if (extMap == null) {
                        break;
                    }
                    Object micRid = extMap.get("micRid");
                    // micRid must arrive as an Integer. It is widened to Long for the rejected
                    // event.
                    if (micRid != null && micRid instanceof Integer) {
                        RxBus.get().post("EVENT_P2P_MULTI_CONN_MIC_REJECTED_MSG", Long.valueOf(((Integer) micRid).intValue()));
                    }
                    break;
                }
                case NimMsgSubtype.P2P_INVITE_JOIN_MIC: {//多人连麦-访客收到的邀请消息
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    if (extMap == null) {
                        break;
                    }
                    Object id = extMap.get("id");
                    Object micRid = extMap.get("micRid");
                    // Both id and micRid must be Integers before the visitor invite bean is built.
                    // Otherwise nothing is posted.
                    if (micRid != null && micRid instanceof Integer && id != null && id instanceof Integer) {
                        MultiConnMinBean minBean = new MultiConnMinBean();
                        minBean.id = ((Integer) id).intValue();
                        minBean.micRid = ((Integer) micRid).intValue();
                        RxBus.get().post("EVENT_P2P_MULTI_CONN_MIC_VISIT_INVITE_MSG", minBean);
                    }
                    break;
                }
                case NimMsgSubtype.LOG_MSG:
                    //收到日志提取的消息
                    ToastUtils.showDebug("提取日志信息拉....");
                    XLogUtils.i(TAG, "收到提取日志的消息");
                    // The server is answered first, and log collection starts only in onSuccess. A
                    // failed answer is just logged and no log is picked up.
                    NetWorkWarpper.recvLogIMResponse(new HttpHandler<Object>() {
                        @Override
                        public void onSuccess(ServerTip serverTip, Object paserObject) {
                            XLogUtils.i(TAG, "反馈给后台收到提取日志消息");
                            //提取日志
                            PickLogManager.pickupLog(null);
                        }

                        @Override
                        public void onFailure(ServerTip serverTip) {
                            XLogUtils.i(TAG, "反馈给后台收到提取日志消息请求失败");
                        }
                    });
                    break;
                case NimMsgSubtype.MIC_GUIDE:
                    RxBus.get().post("EVENT_SHOW_CONN_MIC_GUIDE", true);
                    break;
                case NimMsgSubtype.DRESS_UP_UPDATE: {//换头像换挂件
                    // The full extension is reread as a JSONObject. dressType 3 updates the local
                    // head_icon, dressType 1 updates medalIcon, and only a uid equal to the local
                    // uid changes the local user. The anchor-info event is posted for any uid.
                    JSONObject object = JsonUtils.parseObject(p2pMsg);
                    int dressType = object.getIntValue("dressType");
                    String img = object.getString("img");
                    long uid = object.getLongValue("uid");

                    if (uid == User.getLocalUid()) {
                        if (dressType == 3) {
                            User.getLocalUser().head_icon = img;
                        } else if (dressType == 1) {
                            User.getLocalUser().medalIcon = img;
                        }
                        RxBus.get().post("EVENT_USERCENTER_TOP_REFRESH", new Object());
                    }
                    RxBus.get().post("EVENT_ANCHOR_INFO_UPDATE", new RxbusEventRoomAnthorUpdate(uid, dressType, img));
                    break;
                }
                case NimMsgSubtype.P2P_MS_TYPE_COST_TIP: {
                    //消耗推送
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    // msg stays an empty string when ext is missing or serialises empty, and the
                    // tip is queued anyway. firstDispatch then lets the dialog manager show it.
                    String msg = "";
                    if (extMap != null) {
                        String json = JsonUtils.toJSONString(extMap);
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject parseObject = JsonUtils.parseObject(json);
                            msg = parseObject.getString("msg");
                        }
                    }
                    ConsumeRemindTipDialog.Companion.addConsumeTip(msg);
                    DialogShowingManager.INSTANCE.firstDispatch();
                    break;
                }
                case NimMsgSubtype.SKIN_OWN_USER_CHANGE: {
                    //换肤的推送
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    if (extMap == null) {
                        break;
                    }
                    String parseObject = JsonUtils.toJSONString(extMap);
                    if (TextUtils.isEmpty(parseObject)) {
                        break;
                    }
                    // Only skinId from the parsed event is used, to load the skin through
                    // SkinManager.
                    RxbusEventSkinChange roomTips = JsonUtils.parseObject(parseObject, RxbusEventSkinChange.class);
                    if (roomTips != null) {
                        SkinManager.INSTANCE.getSkin(roomTips.skinId, null);
                    }
                    break;
                }
                case 10001:
                    // Kick-out messages older than 20 seconds are ignored. One stamped 25 000 ms
                    // ago returns here without logging out.
                    if (System.currentTimeMillis() - imMessage.getTime() > 20 * 1000) {
                        return; //20秒前的消息不处理了
                    }
                    // Logout errors are swallowed, so the kick-out event and the login page still
                    // happen.
                    try {
                        IMessageManager.getInstance().logout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RxBus.get().post("EVENT_KIT_OUT", "");
                    LiveLogin.startLoginPageBlack(MainApplication.get(), msgText);
                    break;
                case NimMsgSubtype.ROOM_FLOAT_UPDATE_PUSH: {
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    if (extMap == null) {
                        break;
                    }
                    String parseObject = JsonUtils.toJSONString(extMap);
                    if (TextUtils.isEmpty(parseObject)) {
                        break;
                    }
                    RxBus.get().post("EVENT_FLOAT_UPDATE_PUSH", new RxbusEventFloatUpdate(parseObject));
                    break;
                }
                case NimMsgSubtype.mainPopFullWebDialog: {
                    HashMap<String, Object> objectMap = getExtMap(remoteExtension);
                    // Defaults apply when ext or a key is missing: shown only in a room, shown
                    // every time, not immediate. The casts expect Boolean values and a String url.
                    boolean onlyRoom = true;
                    boolean everyTime = true;
                    boolean at_top = false;
                    String url = "";
                    if (objectMap != null) {
                        url = (String) objectMap.get("url");
                        Object onlyRoomO = objectMap.get("onlyRoom");
                        if (onlyRoomO != null) {
                            onlyRoom = (boolean) onlyRoomO;
                        }
                        Object everyTimeO = objectMap.get("repeat");
                        if (everyTimeO != null) {
                            everyTime = (boolean) everyTimeO;
                        }
                        Object atTopO = objectMap.get("immediately");
                        if (atTopO != null) {
                            at_top = (boolean) atTopO;
                        }
                    }
                    LiveWebParams webParams = new LiveWebParams();
                    webParams.width = 100;
                    webParams.height = 100;
                    webParams.target = url;
                    webParams.url = url;
                    webParams.fullScreen = true;
                    webParams.transBackground = true;
                    webParams.gravity = 8;
                    WebCommonBean commonBean = WebCommonBean.create("TAG_TRANS_WEB_DIALOG", webParams);
                    // A url containing liveBroadcastWarning, or the immediately flag, shows the
                    // dialog at once and returns, bypassing both queues.
                    if ((url != null && url.contains("liveBroadcastWarning")) || at_top) {
                        TransWebOnlyRoomDialogHelper.Companion.showDialog(LiveCore.getContext(), commonBean);
                        return;
                    }
                    // An only-room dialog is queued when a play or push activity is cached. If
                    // neither exists it is dropped. Otherwise it goes to the general dialog queue.
                    if (onlyRoom) {
                        LivePlayActivity livePlayActivity = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
                        LivePushActivity livePushActivity = CacheActivityManager.getAppManager().getActivity(LivePushActivity.class);
                        if (livePlayActivity != null || livePushActivity != null) {
                            TransWebOnlyRoomDialogHelper.Companion.addMsg(commonBean, everyTime);
                            DialogShowingManager.INSTANCE.firstDispatch();
                        }
                    } else {
                        TransWebDialogHelper.Companion.addMsg(commonBean, everyTime);
                        DialogShowingManager.INSTANCE.firstDispatch();
                    }
                    break;
                }
                case NimMsgSubtype.addRoomMessage: {//用户房间内系统消息view
                    HashMap<String, Object> objectMap = getExtMap(remoteExtension);
                    if (objectMap != null) {
                        msgText = (String) objectMap.get("msg");
                        RxBus.get().post("EVENT_ADD_SYSTEM_MSG_VIEW", msgText);
                    }
                    break;
                }
                case NimMsgSubtype.ROOM_RECHARGE_BOTTOM_ENTITY_UPDATE: {
                    // ext is serialised and reparsed here, and only its bottomEntry object is
                    // forwarded as a JSON string.
                    String ext = JsonUtils.toJSONString(remoteExtension.get("ext"));
                    if (TextUtils.isEmpty(ext)) {
                        break;
                    }
                    String bottomEntry = JSONObject.parseObject(ext).getJSONObject("bottomEntry").toJSONString();
                    RxBus.get().post("EVENT_ROOM_RECHARGE_BOTTOM_UPDATE_ALL", new RxbusEventRechargeActiveBottomUpdate(bottomEntry));
                    break;
                }
                case NimMsgSubtype.ROOM_FLOAT_UPDATE_ALL: {//活动浮层数据刷新推送
                    String ext = JsonUtils.toJSONString(remoteExtension.get("ext"));
                    if (TextUtils.isEmpty(ext)) {
                        break;
                    }
                    // Unwraps ext when it serialises as a quoted, escaped JSON string. For
                    // "{\"a\":1}", stripping backslashes gives "{"a":1}", dropping the first quote
                    // gives {"a":1}", and the substring below removes the trailing quote, leaving
                    // {"a":1}.
                    String substring = ext.replaceAll("\\\\", "").replaceFirst("\"", "");
                    substring = substring.substring(0, substring.length() - 1);
                    RxBus.get().post("EVENT_FLOAT_UPDATE_ALL", new RxbusEventFloatUpdate(substring));
                    break;
                }
                case NimMsgSubtype.RECOMMEND_ROOM_PAGE_UPDATE://推荐页刷新
                    RxBus.get().post("EVENT_HOT_RECOMMEND_REFRESH", new Object());
                    break;
                case NimMsgSubtype.privilegeGiftCheckUpdate: {//房间内检测特权礼物推送
                    RxBus.get().post("EVENT_PRIVILEGE_GIFT_CHECK_UPDATE", new Object());
                    break;
                }
                case 2001: {//一对一通话消息
                    // While a live-play screen is cached, call messages return early and are
                    // neither handled nor turned into chat entries.
                    if (hasPlayActivity()) {
                        return;
                    }
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    if (extMap == null) {
                        break;
                    }
                    String parseObject = JsonUtils.toJSONString(extMap);
                    if (TextUtils.isEmpty(parseObject)) {
                        break;
                    }
                    OneByOneIMCall oneByOneIMCall = JsonUtils.parseObject(parseObject, OneByOneIMCall.class);
                    if (oneByOneIMCall != null) {
                        // The call is stamped with the server's current value when it is a Long,
                        // and otherwise with the local clock.
                        if (remoteExtension.get("current") instanceof Long) {
                            long current = (Long) remoteExtension.get("current");
                            oneByOneIMCall.timestamp = current;
                        } else {
                            long current = System.currentTimeMillis();
                            oneByOneIMCall.timestamp = current;
                        }
                    }
                    // The last-call slot is updated before the answer screen is started with the
                    // same object.
                    OneByOneLastCall.get().setOneByOneIMCall(oneByOneIMCall);
                    OneByOneChatActivity.getAnswerStartIntent(LiveCore.getContext(), oneByOneIMCall);
                    break;
                }
                case 2002: {
                    if (hasPlayActivity()) {
                        return;
                    }
                    //主播同意通话后 ，发送连接信息
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    if (extMap == null) {
                        break;
                    }
                    String callInfoStr = JsonUtils.toJSONString(extMap);
                    if (TextUtils.isEmpty(callInfoStr)) {
                        break;
                    }
                    // The parsed connect info is posted as is, whatever the result of the parse.
                    final OneByOneCallConnectInfo oneByOneCallConnectInfo = JsonUtils.parseObject(callInfoStr, OneByOneCallConnectInfo.class);
                    RxBus.get().post("EVENT_OBO_START_CALL", oneByOneCallConnectInfo);
                    break;
                }
                case 2004: {
                    //主播拒绝接听
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    if (extMap == null) {
                        break;
                    }
                    // For both reject and hang-up, an Integer callId clears the stored call,
                    // notifies listeners and stops the ring, in that order.
                    Object callId = extMap.get("callId");
                    if (callId != null && callId instanceof Integer) {
                        OneByOneLastCall.get().cleanCall((Integer) callId);
                        RxBus.get().post("EVENT_OBO_CALL_BE_REJECT", (Integer) callId);
                        OneByOneRingManager.stopActionSoundRingPlay(LiveCore.getContext());
                    }
                    break;
                }
                case 2003: {
                    //主播挂断电话
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    if (extMap == null) {
                        break;
                    }
                    Object callId = extMap.get("callId");
                    if (callId != null && callId instanceof Integer) {
                        OneByOneLastCall.get().cleanCall((Integer) callId);
                        RxBus.get().post("EVENT_OBO_CALL_BE_CANCEL", (Integer) callId);
                        OneByOneRingManager.stopActionSoundRingPlay(LiveCore.getContext());
                    }
                    break;
                }
                case 2005: {
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    if (extMap == null) {
                        break;
                    }
                    // After posting the camera-closed event, this case falls through into 2007, so
                    // the match-timeout event is posted as well.
                    Object callId = extMap.get("callId");
                    if (callId != null && callId instanceof Integer) {
                        RxBus.get().post("EVENT_OBO_ANOTHER_CAMERA_BE_CLOSED", (Integer) callId);
                    }
                }
                // 继续执行 2007 的处理
                case 2007:
                    //匹配失败
                    RxBus.get().post("EVENT_MATCH_BE_TIMEOUT", 0);
                    break;
                case 2006: {
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    if (extMap == null) {
                        break;
                    }
                    Object callId = extMap.get("callId");
                    // Timeout handling mirrors reject and hang-up: clear the stored call, notify,
                    // stop the ring.
                    if (callId != null && callId instanceof Integer) {
                        OneByOneLastCall.get().cleanCall((Integer) callId);
                        RxBus.get().post("EVENT_OBO_CALL_BE_TIMEOUT", (Integer) callId);
                        OneByOneRingManager.stopActionSoundRingPlay(LiveCore.getContext());
                    }
                    break;
                }
                case 2008: {
                    //系统提示文案
                    Object to_uid = remoteExtension.get("to_uid");
                    // to_uid comes from the top-level extension, while content comes from the
                    // nested ext. An ext without an Integer to_uid posts nothing.
                    HashMap<String, Object> extMap = getExtMap(remoteExtension);
                    if (extMap == null) {
                        break;
                    }
                    Object content = extMap.get("content");
                    if (to_uid != null && to_uid instanceof Integer) {
                        RxBus.get().post("EVENT_OBO_SYSTEM_TIP", new OboSysTipBean((Integer) to_uid, (String) content));
                    }
                    break;
                }
                case NimMsgSubtype.P2P_MS_TYPE_DREE_UP_FINISH: {
                    //装扮实时更新消息
                    Map<String, Object> lmap = imMessage.getLocalExtension();
                    // A true LOCAL_IS_COMMANDS_RUN flag in the local extension marks a message
                    // already consumed, so a message that is delivered or read again does not
                    // repeat the dialog.
                    if (lmap != null && lmap.get("LOCAL_IS_COMMANDS_RUN") instanceof Boolean && (Boolean) lmap.get("LOCAL_IS_COMMANDS_RUN")) {
                        //消息已经被确定消费了，不需要再消费
                        return;
                    }
                    // The flag is saved through the SDK before the work below, so a later pass
                    // sees it even if the dialog never shows.
                    if (lmap == null) {
                        lmap = new HashMap<>();
                    }
                    //标识已经被确定消费了，不需要再消费
                    lmap.put("LOCAL_IS_COMMANDS_RUN", true);
                    imMessage.setLocalExtension(lmap);
                    NIMClient.getService(MsgService.class).updateIMMessage(imMessage);
                    Map<String, Object> extMap2 = getExtMap(remoteExtension);
                    String parseObject = JsonUtils.toJSONString(extMap2);
                    CostumeDreeUpBean dreeUpBean = JsonUtils.parseObject(parseObject, CostumeDreeUpBean.class);
                    // The message uuid becomes the bean key. The dialog is queued only while etime
                    // is in the future or not set (0 or less), while the refresh event is posted
                    // regardless.
                    dreeUpBean.key = imMessage.getUuid();
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis < dreeUpBean.etime || dreeUpBean.etime <= 0L) {
                        //时间没到或者时间有问题，缓冲起来显示
                        CostumeDreeUpDialog.Companion.addMsg(dreeUpBean);
                        DialogShowingManager.INSTANCE.firstDispatch();
                    }
                    RxBus.get().post("EVENT_DREEUP_REFRESH", dreeUpBean);
                    // After the update is handled, the SDK is asked to clear the server-side
                    // history for this session.
                    NIMClient.getService(MsgService.class).clearServerHistory(imMessage.getSessionId(), true);
                    break;
                }
                case NimMsgSubtype.P2P_MS_TYPE_QUEST_FINISH: {
                    //红包提示之类的
                    Map<String, Object> eMap = getExtMap(remoteExtension);
                    if (eMap == null) {
                        break;
                    }
                    Object msgtype = eMap.get("type");
                    Object amount = eMap.get("amount");
                    // The red-packet dialog needs both type and amount as Integers. Otherwise the
                    // message only becomes a chat entry.
                    if (msgtype instanceof Integer && amount instanceof Integer) {
                        MissionGoldRedpackDialog.showInstance((Integer) msgtype, (Integer) amount, true);
                    }
                    break;
                }
                case NimMsgSubtype.P2P_MS_TYPE_ROOM_TIPS: {
                    HashMap<String, Object> eMap2 = getExtMap(remoteExtension);
                    if (eMap2 == null) {
                        break;
                    }
                    String json = JsonUtils.toJSONString(eMap2);
                    if (TextUtils.isEmpty(json)) {
                        break;
                    }
                    // The room-tips event is posted even when the parse yields null.
                    RxbusEventRoomTips roomTips = JsonUtils.parseObject(json, RxbusEventRoomTips.class);
                    RxBus.get().post("EVENT_ROOM_TIPS", roomTips);
                    break;
                }
                case NimMsgSubtype.NEW_PK_INVITED: {
                    // NEW_PK_INVITED breaks and so still becomes a chat entry, while PK_INVITED
                    // below returns and does not. Both report the raw JSON through lineEvent
                    // first.
                    NetWorkWarpper.lineEvent("pk_invited_msg", p2pMsg, "OK");
                    PkInviteBean pkInviteBean = JsonUtils.parseObject(p2pMsg, PkInviteBean.class);
                    if (pkInviteBean != null)
                        RxBus.get().post("EVENT_PK_INVITE", pkInviteBean);
                    break;
                }
                case NimMsgSubtype.PK_INVITED: {
                    NetWorkWarpper.lineEvent("pk_invited_msg", p2pMsg, "OK");
                    PkInviteBean pkInviteBean = JsonUtils.parseObject(p2pMsg, PkInviteBean.class);
                    if (pkInviteBean != null)
                        RxBus.get().post("EVENT_PK_INVITE", pkInviteBean);
                    return;
                }
                case NimMsgSubtype.PK_INVITE_REFUSE:
                    NetWorkWarpper.lineEvent("pk_refuse_msg", p2pMsg, "OK");
                    RxBus.get().post("PK_INVITE_REFUSE", 0);
                    return;
                // A cancel-PK message is dropped without any event or chat entry.
                case NimMsgSubtype.PK_CANCEL_PK:
                    return;
                case NimMsgSubtype.NEW_PK_INVITE_REFUSE:
                    NetWorkWarpper.lineEvent("pk_refuse_msg", p2pMsg, "OK");
                    RxBus.get().post("PK_INVITE_REFUSE", 0);
                    break;
                case NimMsgSubtype.NEW_SUBTYPE_ASK_LINE_PK:
                case NimMsgSubtype.NEW_SUBTYPE_CONFIRM_LINE_PK:
                case NimMsgSubtype.NEW_SUBTYPE_REFUSE_LINE_PK:
                case NimMsgSubtype.NEW_SUBTYPE_CANCEL_LINE_PK:
                case NimMsgSubtype.NEW_SUBTYPE_CLOSE_LINE_PK:
                case NimMsgSubtype.NEW_SUBTYPE_RANDOM_LINE_PK:
                    RxBus.get().post("EVENT_NEW_PK", new NimPushTogetherEvent(p2pMsg, nimMsgMain.subtype, nimMsgMain.uid));
                    break;
                case NimMsgSubtype.dynamicPkInvite:
                case NimMsgSubtype.dynamicPkRestartInvite:
                case NimMsgSubtype.dynamicPkRestartResult:
                    // These three subtypes show the server's toast text and then fall into
                    // dynamicPkInviteAccept, so each also posts the dynamic PK event.
                    ToastUtils.showShort((String) remoteExtension.get("toast"));
                case NimMsgSubtype.dynamicPkInviteAccept:
                    RxBus.get().post("EVENT_DYNAMIC_PK", new NimDynamicPkEvent(remoteExtension, nimMsgMain.subtype));
                    break;
                case NimMsgSubtype.dynamicPkInviteCancel:
                    ToastUtils.showShort("对方取消pk邀请");
                    RxBus.get().post("EVENT_DYNAMIC_PK", new NimDynamicPkEvent(remoteExtension, nimMsgMain.subtype));
                    break;
                case NimMsgSubtype.dynamicPkInviteReject:
                    ToastUtils.showShort("对方拒绝了你的PK邀请");
                    RxBus.get().post("EVENT_DYNAMIC_PK", new NimDynamicPkEvent(remoteExtension, nimMsgMain.subtype));
                    break;
                case NimMsgSubtype.dynamicPkInviteTimeout:
                    ToastUtils.showShort("对方无响应，请稍后再试~");
                    RxBus.get().post("EVENT_DYNAMIC_PK", new NimDynamicPkEvent(remoteExtension, nimMsgMain.subtype));
                    break;
            }
        }
        // Reached by every non-system message and by every system branch that breaks rather than
        // returns.
        handlePersonalMessage(imMessage, nimMsgMain);
    }

    /**
     * 获取扩展字段中的"ext"
     */
    private HashMap<String, Object> getExtMap(Map<String, Object> map) {
        // Returns the nested ext only when it is a HashMap. A null map, a missing key or any other
        // type gives null, so callers check for null before use.
        if (map != null) {
            try {
                Object ext = map.get("ext");
                if (ext != null && ext instanceof HashMap) {
                    return (HashMap<String, Object>) ext;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private OrderMsg getOrderMsg(IMMessage param, NimMsgMain nimMsgMain) {
        // Defaults stand in for any missing key.
        int otp = 0;
        String netid = "";
        String headurl = "";
        long current = 0;
        String nick = "";
        String message = "";
        int unreadCount = 0;
        int orderStatus = 0;
        int id = 0;
        // The reads run in order inside one try. A value of the wrong type stops the rest, so
        // later fields, including otp, keep their defaults.
        try {
            Map<String, Object> map = param.getRemoteExtension();
            id = map.containsKey("id") ? (Integer) map.get("id") : 0;
            headurl = map.containsKey("headurl") ? (String) map.get("headurl") : "";
            nick = map.containsKey("nick") ? (String) map.get("nick") : "";
            message = map.containsKey("status_text") ? (String) map.get("status_text") : "";
            netid = map.containsKey("netid") ? (String) map.get("netid") : "";
            unreadCount = map.containsKey("unread_count") ? (Integer) map.get("unread_count") : 0;
            orderStatus = map.containsKey("status") ? (Integer) map.get("status") : 0;
            // current must be a Long to unbox. An Integer value fails the cast and ends the block
            // here.
            current = map.containsKey("current") ? (long) map.get("current") : 0;
            // Maps subtype to otp: 300 gives 0, 304 gives 1 and 306 gives 2. Any other subtype
            // leaves 0.
            if (nimMsgMain.subtype == 300) {
                otp = 0;
            } else if (nimMsgMain.subtype == 306) {
                otp = 2;
            } else if (nimMsgMain.subtype == 304) {
                otp = 1;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        return new OrderMsg(netid, headurl, nick, otp, id, message, orderStatus, current, unreadCount);
    }

    /**
     * Returns true for image and text messages, which it turns into chat entries or order events,
     * and false for every other message type, which it leaves untouched.
     */
    private boolean handlePersonalMessage(IMMessage imMessage, NimMsgMain nimMsgMain) {

        User user = (User) User.getLocalUser();
        if (imMessage.getMsgType() == MsgTypeEnum.image) {
            // Prefers the thumbnail path for the displayed body and falls back to the full url.
            // The full url is also kept in field2.
            String thumbPath = (((ImageAttachment) imMessage.getAttachment()).getThumbPath());
            String sourcePath = (((ImageAttachment) imMessage.getAttachment()).getUrl());


            // Direction is 0 for incoming and 1 for outgoing. Image entries pass 16 where text
            // entries pass 15.
            ChatMessage message = new ChatMessage(user.uid, 0L, imMessage.getUuid()
                    , imMessage.getDirect() == MsgDirectionEnum.In ? 0 : 1, 1
                    , 1, 16, TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath);
            message.setField1(imMessage.getSessionId());
            message.setCreatetime(imMessage.getTime());
            message.setField2(sourcePath);
            message.setMessage(imMessage);
            sendMessage(P2P_MESSAGE_ARRIVE, message);
            return true;
        } else if (imMessage.getMsgType() == MsgTypeEnum.text) {
            try {
                if (nimMsgMain != null) {
                    // Subtypes 300, 304 and 306 go to the order channel, 308 to privateOrder,
                    // privateGift to its own entry, and everything else becomes a normal text
                    // entry.
                    switch (nimMsgMain.subtype) {
                        case 300:
                        case 304:
                        case 306:
                            OrderMsg order = getOrderMsg(imMessage, nimMsgMain);
                            Message msgOrder = new Message();
                            msgOrder.what = ORDER_MSG_ARRIVE;
                            msgOrder.obj = order;
                            // Pending order messages are removed before the new one is posted, so
                            // a burst within 100 ms delivers only the last order.
                            mHandler.removeMessages(ORDER_MSG_ARRIVE);
                            mHandler.sendMessageDelayed(msgOrder, DELAY_TIME);
                            break;
                        case 308: {
                            privateOrder(imMessage, nimMsgMain);
                            break;
                        }
                        case NimMsgSubtype.privateGift:
                            privateGift(imMessage);
                            break;
                        default:
                            p2pChatText(imMessage, nimMsgMain);
                            break;
                    }
                } else {
                    // A text message without a parsed header is still shown as plain chat.
                    p2pChatText(imMessage, nimMsgMain);
                }
            } catch (Throwable e) {
                // Any throwable from building an entry is logged, and the method still returns
                // true.
                LogUtils.e(TAG, e);
            }
            return true;
        }
        return false;
    }

    private void p2pChatText(IMMessage imMessage, NimMsgMain nimMsgMain) {
        User user = (User) User.getLocalUser();
        if (user == null) {
            return;
        }
        ChatMessage message = null;
        // ext_type 1 uses direction code 4 regardless of the real direction. Its body is ext_msg
        // when present and otherwise the message content.
        if (nimMsgMain != null && nimMsgMain.ext_type == 1) {
            String ext_msg = imMessage.getContent();
            boolean blockPush = !TextUtils.isEmpty(nimMsgMain.ext_msg);
            if (blockPush) {
                ext_msg = nimMsgMain.ext_msg;
            }
            message = new ChatMessage(user.uid, 0L,
                    imMessage.getUuid()
                    , 4, 1
                    , 1, 15, ext_msg);
        } else {
            // Without ext_type 1, the direction follows the message: 0 for incoming, 1 for
            // outgoing.
            message = new ChatMessage(user.uid, 0L,
                    imMessage.getUuid()
                    , imMessage.getDirect() == MsgDirectionEnum.In ? 0 : 1, 1
                    , 1, 15, imMessage.getContent());
        }


        message.setField1(imMessage.getSessionId());
        message.setCreatetime(imMessage.getTime());
        message.setMessage(imMessage);
        sendMessage(P2P_MESSAGE_ARRIVE, message);
    }

    /**
     * Builds an order-confirm entry with direction 0 and msgtype 3. The entry is dropped when no
     * local user exists.
     */
    private void privateOrder(IMMessage imMessage, NimMsgMain nimMsgMain) {
        User user = (User) User.getLocalUser();
        if (user == null) {
            return;
        }
        ChatMessage message = new ChatMessage(user.uid, 0L, imMessage.getUuid()
                , 0, 1
                , 1, 15, imMessage.getContent());
        message.setField1(imMessage.getSessionId());
        message.setCreatetime(imMessage.getTime());
        message.setMessage(imMessage);
        message.setMsgtype(3);
        // The Android Message serves only as a holder whose what and obj are passed on to
        // sendMessage.
        try {
            Message msgOrderConfirm = new Message();
            msgOrderConfirm.what = P2P_MESSAGE_ARRIVE;
            msgOrderConfirm.obj = message;
            sendMessage(msgOrderConfirm.what, msgOrderConfirm.obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void privateGift(IMMessage imMessage) {
        User user = (User) User.getLocalUser();
        ChatMessage message = new ChatMessage(user.uid, 0L, imMessage.getUuid()
                , imMessage.getDirect() == MsgDirectionEnum.In ? 0 : 1, 1
                , 1, 15, imMessage.getContent());
        message.setField1(imMessage.getSessionId());
        message.setCreatetime(imMessage.getTime());
        message.setMessage(imMessage);
        // Gift entries differ from text entries only by subtype 17.
        message.setSubtype(17);
        sendMessage(P2P_MESSAGE_ARRIVE, message);
    }

    private boolean hasPlayActivity() {
        // Checks only LivePlayActivity, so an open push screen does not block call messages.
        LivePlayActivity instance = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
        if (instance != null) {
            return true;
        }
        return false;
    }

    private boolean isNeedRemind(NimMsgMain nimMsgMain, String netId, boolean ignore) {
        // Returns false when told to ignore, or when the sender matches the configured system net
        // id. Returns true when there is no header.
        if (ignore) {
            return false;
        }
        // 系统账号的消息不提醒
        if (ConfigFromServer.get().sysnetid.equals(netId)) {
            return false;
        }
        if (nimMsgMain == null) {
            return true;
        }
        int subtype = nimMsgMain.subtype;
        // Otherwise reminds for every subtype except the eleven listed here.
        return subtype != 11 && subtype != 12 && subtype != 13 && subtype != 31 && subtype != 1001 && subtype != 1002
                && subtype != 1003 && subtype != 41 && subtype != 30001 && subtype != 51 && subtype != 1102;
    }

    private void onLiveExit(String msg) {
        // The whole extension JSON is parsed. A failed parse is logged and no exit event is
        // posted.
        NimMsgLiveExp nimMsgLiveExp = JsonUtils.parseObject(msg, NimMsgLiveExp.class);
        if (nimMsgLiveExp != null) {
            RxBus.get().post("EVENT_LIVE_EXIT", nimMsgLiveExp);
        } else {
            LogUtils.e(TAG, "Message: onLiveExit Error");
        }
    }

    private void notifyBalance(String message) {
        NimMessageUpdateBalance nimMessageUpdateBalance = JsonUtils.parseObject(message, NimMessageUpdateBalance.class);
        // Applies a push only when its timestamp is greater than the last one applied, so late or
        // repeated pushes are ignored.
        if (nimMessageUpdateBalance != null && nimMessageUpdateBalance.timestamp > mTimestamp) {
            mTimestamp = nimMessageUpdateBalance.timestamp;
            // A diamond value sets the balance outright. Without it, the change is applied as a
            // delta to the local user's balance.
            Integer curBalance = nimMessageUpdateBalance.diamond;
            if (curBalance != null) {
                LocalUser.setBalance(nimMessageUpdateBalance.diamond);
            } else {
                User user = (User) User.getLocalUser();
                int balance = user.balance;
                // negativeFlag 0 adds the change and any other value subtracts it.
                if (nimMessageUpdateBalance.negativeFlag == 0) {
                    balance += nimMessageUpdateBalance.change;
                } else {
                    balance -= nimMessageUpdateBalance.change;
                }
                // The result is clamped at zero. With a balance of 50, a change of 80 and
                // negativeFlag 1, this gives -30, stored as 0.
                balance = Math.max(balance, 0);
                LocalUser.setBalance(balance);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * this object.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case P2P_MESSAGE_ARRIVE:
                    ChatMessage chatMessage = (ChatMessage) (msg.obj);
                    // Clearing the flag before queueSendMessage releases the next queued entry, so
                    // entries keep arriving roughly every 100 ms until the queue is empty.
                    isSendMessage = false;
                    queueSendMessage();
                    RxBus.get().post("EVENT_P2P_MSG_CHAT", chatMessage);
                    // Test hook, only in debug mode and only for view type 5: two exact body
                    // strings open sample dialogs.
                    if (LiveCore.isDebugModel() && chatMessage.getViewType() == 5) {
                        // Messages more than 30 000 ms old return here, which also skips the call
                        // to super.handleMessage.
                        if (System.currentTimeMillis() - chatMessage.message.getTime() > 30000) {
                            //超过30秒的消息不处理
                            return;
                        }
                        if (chatMessage.getBody().equals("Debug:显示任务完成弹窗")) {
                            MissionGoldRedpackDialog.showInstance(1, new Random().nextInt(99), true);
                        } else if (chatMessage.getBody().equals("Debug:显示装扮获得弹窗")) {
                            CostumeDreeUpDialog.Companion.addMsg(new CostumeDreeUpBean());
                            DialogShowingManager.INSTANCE.firstDispatch();
                        }
                    }
                    break;
                case ORDER_MSG_ARRIVE:
                    // Order messages bypass the queue and do not touch isSendMessage.
                    OrderMsg orderMessage = (OrderMsg) msg.obj;
                    RxBus.get().post("EVENT_ORDER_MSG", orderMessage);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void queueSendMessage() {
        // A send flag older than 1000 ms is treated as stale and cleared, so a lost handler
        // message cannot stall the queue for good.
        if (System.currentTimeMillis() - lastSendMessageTime > 1000) {
            isSendMessage = false;
        }

        // Only one entry may be in flight at a time. Later entries wait for the handler to call
        // back in.
        if (isSendMessage) {
            return;
        }
        // An empty queue clears the flag and stops the chain until sendMessage adds more.
        P2pMessageData p2pMessageData = queue.poll();
        if (p2pMessageData == null) {
            isSendMessage = false;
            return;
        }
        // The flag and time are set before posting, so a sendMessage call in the next 100 ms only
        // enqueues.
        isSendMessage = true;
        lastSendMessageTime = System.currentTimeMillis();
        Message msg = mHandler.obtainMessage();
        msg.what = p2pMessageData.what;
        msg.obj = p2pMessageData.obj;
        mHandler.sendMessageDelayed(msg, DELAY_TIME);
    }

    /**
     * Every chat entry goes through here. Entries are appended in order and the queue is nudged,
     * which posts at once if nothing is in flight.
     */
    private void sendMessage(int what, Object obj) {
        queue.add(new P2pMessageData(what, obj));
        queueSendMessage();
    }

    @Override
    public void onEvent(List<IMMessage> imMessages) {
        // A null or empty batch returns early, which also keeps the last-element lookups below
        // from running.
        if (imMessages == null || imMessages.size() == 0) {
            return;
        }
        // Every message is dispatched first. Only the batch's last message decides the
        // recent-contact lookup and the notification.
        for (IMMessage message : imMessages) {
            dispatchEvent(message);
        }

        // Looks up the recent contact for the last message's session as a peer-to-peer session.
        RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(imMessages.get(imMessages.size() - 1).getSessionId(), SessionTypeEnum.P2P);


        // Notifies when the contact is missing or still has unread messages. A session that is
        // already fully read gets no notification.
        if (recentContact == null || recentContact.getUnreadCount() != 0) {

            // A contact whose time is more than 20 seconds old is notified as read. A missing
            // contact, or a recent one, counts as unread.
            if (recentContact != null && System.currentTimeMillis() - recentContact.getTime() > 20 * 1000) {
                sendMiniMsgTip(imMessages.get(imMessages.size() - 1), false);
            } else {
                sendMiniMsgTip(imMessages.get(imMessages.size() - 1), true);
            }
        }
    }

    /**
     * Builds a text-style entry from the message content, with direction 0 for incoming and 1 for
     * outgoing. It does nothing when there is no local user.
     */
    private void sendMiniMsgTip(IMMessage imMessage, boolean isUnread) {
        User user = (User) User.getLocalUser();
        if (user == null) {
            return;
        }
        ChatMessage message = new ChatMessage(user.uid, 0L, imMessage.getUuid()
                , imMessage.getDirect() == MsgDirectionEnum.In ? 0 : 1, 1
                , 1, 15, imMessage.getContent());
        message.setField1(imMessage.getSessionId());
        message.setCreatetime(imMessage.getTime());
        message.setMessage(imMessage);
        // The isUnread flag is passed straight to the notify manager as its second argument.
        if (isUnread) {
            ActivityMessageNotifyManager.getInstance().addMessage(message, true);
        } else {
            ActivityMessageNotifyManager.getInstance().addMessage(message, false);
        }

    }

}
