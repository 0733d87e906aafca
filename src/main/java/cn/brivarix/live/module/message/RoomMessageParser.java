/*
 * Turns raw room message JSON strings into typed beans and forwards each one to a
 * RoomMessageCallback. dispatchMessage parses a TypeMessage envelope and logs it, throttling some
 * subtypes. It then drops messages that are gated by app version or by the
 * _inclusive_uids/_exclusive_uids lists in ext, and routes the rest by type to the common (type 0)
 * or system (type 1) switch, which picks a bean class and callback by subtype. Callbacks are never
 * called directly: they go through a dynamic proxy whose RoomMessageHandler posts each call onto
 * the Activity's UI thread. State kept across messages is the last xlog time per subtype and
 * lastRoomStateCurrent, which orders room-state updates; onDestroy detaches the callback so later
 * proxied calls do nothing.
 */
package cn.brivarix.live.module.message;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.brivarix.live.DanmuBase.DanmakuChannel;
import cn.brivarix.live.bean.ConnectMicPlayStatus;
import cn.brivarix.live.bean.ConnectMicStatus;
import cn.brivarix.live.bean.DynamicPkLineInfo;
import cn.brivarix.live.bean.IndicatorItem;
import cn.brivarix.live.bean.MagicTextMessage;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.nim.CommerceAnnouncementMsg;
import cn.brivarix.live.bean.nim.CommerceOrderMsg;
import cn.brivarix.live.bean.nim.DanmakuEntity;
import cn.brivarix.live.bean.nim.GoToTopMsg;
import cn.brivarix.live.bean.nim.LiveRoomPartyLiveMsg;
import cn.brivarix.live.bean.nim.NimAllHostPartyBean;
import cn.brivarix.live.bean.nim.NimKickRoom;
import cn.brivarix.live.bean.nim.NimMessageText;
import cn.brivarix.live.bean.nim.NimMessageToastBean;
import cn.brivarix.live.bean.nim.NimMsg;
import cn.brivarix.live.bean.nim.NimMsgAuChAvatar;
import cn.brivarix.live.bean.nim.NimMsgChangeScreen;
import cn.brivarix.live.bean.nim.NimMsgCommonSpeaker;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.nim.NimMsgGiftSpeaker;
import cn.brivarix.live.bean.nim.NimMsgHourRank;
import cn.brivarix.live.bean.nim.NimMsgIncome;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.bean.nim.NimMsgLiveStop;
import cn.brivarix.live.bean.nim.NimMsgMonsterState;
import cn.brivarix.live.bean.nim.NimMsgRedPacket;
import cn.brivarix.live.bean.nim.NimMsgShareRedPacket;
import cn.brivarix.live.bean.nim.NimMsgSpecial;
import cn.brivarix.live.bean.nim.NimMystery;
import cn.brivarix.live.bean.nim.NimPacketResult;
import cn.brivarix.live.bean.nim.NimStealth;
import cn.brivarix.live.bean.nim.OfficalChannelCountDownMessage;
import cn.brivarix.live.bean.nim.OfficialChannelPrepareMessage;
import cn.brivarix.live.bean.nim.OfficialLiveStopMessage;
import cn.brivarix.live.bean.nim.OfficialSwitchMessage;
import cn.brivarix.live.bean.nim.PotentialUser;
import cn.brivarix.live.bean.nim.UpdateExpMessage;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.FirstRechargeFlowerConfig;
import cn.brivarix.live.bean.resp.PrankModel;
import cn.brivarix.live.bean.resp.QuerySuspensionWindowConf;
import cn.brivarix.live.manager.BaseAppInfoManager;
import cn.brivarix.live.manager.LiveroomFloatViewManager;
import cn.brivarix.live.message.bean.TypeMessage;
import cn.brivarix.live.message.interfaces.IRoomMessageParser;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.live.bean.RoomStateMessageBean;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKAcceptMessage;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKHeartBeat;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKInfoMessage;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKOtherGiftShowSmallBean;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PkFirstBloodUser;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PkPunishedEndMessage;
import cn.brivarix.live.module.multimike.bean.MultiConnMicMsg;
import cn.brivarix.live.module.party.bean.BossSeatMsg;
import cn.brivarix.live.module.party.bean.PartyAiDouMsg;
import cn.brivarix.live.module.party.bean.PartyAudienceUpdateMsg;
import cn.brivarix.live.module.party.bean.PartyKickPersonMsg;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiMsg;
import cn.brivarix.live.rxbus.RxbusEventSkinChange;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONReader;
import com.hwangjr.rxbus.RxBus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;

import cn.brivarix.live.util.LogUtils;

/**
 * 各种直播间的消息解析
 */
public class RoomMessageParser implements IRoomMessageParser, ILifeCycle {

    private static final String TAG = "MessageHandler.Parser";

    /**
     * Last time, in milliseconds from System.currentTimeMillis, that each throttled subtype was
     * written to xlog. It is read and written on whatever thread calls dispatchMessage, not on the
     * UI thread where callbacks run.
     */
    private HashMap<Integer,Long> xlogSubtypeMap = new HashMap<>();

    /**
     * Kept as a field so onDestroy can clear its callback and Activity references. It is the same
     * object that backs the proxy in mRoomMessageCallbackHandler.
     */
    private RoomMessageHandler mRoomMessageHandler;
    /**
     * Proxy that implements RoomMessageCallback. Every dispatch branch calls through this field,
     * so each callback runs later on the UI thread, and it becomes a no-op once onDestroy has run.
     */
    private RoomMessageCallback mRoomMessageCallbackHandler;

    /**
     * Highest "current" value seen so far from together, PK-end and room-state messages. Case 3500
     * compares against it to discard out-of-order room states. It starts at 0 and is updated on
     * the dispatching thread.
     */
    private long lastRoomStateCurrent;

    /**
     * The handler must exist before the proxy is built, because invokeParse binds the proxy to it.
     * The caller's callback is stored only inside the handler, never called directly by this
     * class.
     */
    public RoomMessageParser(RoomMessageCallback messageParser, Activity activity) {
        mRoomMessageHandler = new RoomMessageHandler(messageParser, activity);
        mRoomMessageCallbackHandler = invokeParse(RoomMessageCallback.class, mRoomMessageHandler);
    }

    /**
     * Hook checked after all filters in dispatchMessage. Here it returns true for every message,
     * so every parsed message that survives the version and uid filters reaches the type switch.
     */
    @Override
    public boolean canPass(TypeMessage msg) {
        return true;
    }

    /**
     * Convenience form that passes a null room uid. That null is carried into Message and
     * MagicTextMessage builders for chat-type messages.
     */
    @Override
    public void dispatchMessage(String result) {
        dispatchMessage(result, null);
    }

    /**
     * Parses the envelope once for logging, filtering and routing. The sub-dispatchers then parse
     * result again into their own bean types. The start time t is taken before parsing and is only
     * used for the xlog throttle below.
     */
    @Override
    public void dispatchMessage(String result, String roomuid) {
        long        t     = System.currentTimeMillis();
        // If parsing fails, types is null. Both logging blocks then still write the raw string
        // once to xlog through the else branch, but nothing is dispatched.
        TypeMessage types = JsonUtils.parseObject(result, TypeMessage.class);

        //过滤频繁日志
        if(types != null) {
            int subtype = types.subtype;
            // Subtypes 1021, 4, 5, 40, 1018 and 30001 are kept out of the debug log. 1018 is not
            // in the xlog throttle list below, so it is still written to xlog every time, while
            // 3072 and 3500 are throttled in xlog but still debug-logged.
            if (subtype != 1021
                    && subtype != 4
                    && subtype != 5
                    && subtype != 40
                    && subtype != 1018
                    && subtype != 30001
            ) {
                LogUtils.d(TAG, "dispatchMessage room: "+roomuid+",message: " + result);
            }
        }

        // 高频消息 10 秒内同类型只记录一次
        if(types != null
                && (types.subtype == 1021
                || types.subtype == 4
                || types.subtype == 5
                || types.subtype == 40
                || types.subtype == 30001
                || types.subtype == 3072
                ||types.subtype == 3500
        ) ){
            // Throttle per subtype with a 10 000 ms window. Example for subtype 4: a message at
            // t=0 is logged and stored; one at t=6000 is skipped; one at t=10001 passes because
            // 10001-0 > 10000, and it becomes the new stored time.
            Long value = xlogSubtypeMap.get(types.subtype);
            if(value == null || t - value > 10 * 1000){
                xlogSubtypeMap.put(types.subtype, t);
                XLogUtils.i(TAG, "im roomMsg: " + result);
            }
        }else{
            // Reached for every non-throttled subtype and also when types is null, so unparseable
            // payloads still leave an xlog trace.
            XLogUtils.i(TAG, "im roomMsg: " + result);
        }

        if (types != null) {

            // 消息不执行的版本号
            if (types.android_ignored > 0 && BaseAppInfoManager.get().version >= types.android_ignored) {
                // Reached when android_ignored is positive and the app version is at or above it.
                // Example: android_ignored 500 with app version 512 drops the message, version 499
                // keeps it, and 0 disables the check.
                XLogUtils.i(TAG, "im androidIgnored");
                LogUtils.i(TAG, "im androidIgnored");
                return;
            }


            //用于指定某些uid 可以看到这条消息
            Object ext = types.ext;
            // Ext is re-serialized and parsed as a JSONObject so its uid lists can be read
            // whatever type fastjson gave ext. The local uid is cast to int before the contains
            // check, so it matches integer entries in the array.
            if(ext != null){
                JSONObject jo = JsonUtils.parseObject(JsonUtils.toJSONString(ext));
                // Allow-list: a non-empty _inclusive_uids that lacks the local uid drops the
                // message. Example: [101, 202] with local uid 303 returns here, while an empty
                // array lets every user through.
                if( jo != null && jo.containsKey("_inclusive_uids") ){
                    JSONArray array = jo.getJSONArray("_inclusive_uids");
                    if(!array.isEmpty() && !array.contains((int)User.getLocalUid())){
                        XLogUtils.i(TAG, "_inclusive_uids 未命中自己,丢弃消息");
                        LogUtils.i(TAG, "_inclusive_uids 未命中自己,丢弃消息");
                        return;
                    }
                }

                // Deny-list, applied after the allow-list: a non-empty _exclusive_uids that
                // contains the local uid drops the message. A uid in both lists is therefore
                // dropped.
                if( jo != null && jo.containsKey("_exclusive_uids") ){
                    JSONArray array = jo.getJSONArray("_exclusive_uids");
                    if(!array.isEmpty() && array.contains((int)User.getLocalUid())){
                        XLogUtils.i(TAG, "_exclusive_uids 命中自己,丢弃消息");
                        LogUtils.i(TAG, "_exclusive_uids 命中自己,丢弃消息");
                        return;
                    }
                }
            }


            // Type 0 and type 1 pick the two sub-dispatchers; any other type is only logged as an
            // error. The same subtype number means different things under each type, e.g. 40 is a
            // party gift under type 0.
            if (canPass(types)) {
                switch (types.type) {
                    case 0:
                        dispatchCommonMessage(types.subtype, result, roomuid);
                        break;
                    case 1:
                        dispatchSystemMessage(types.subtype, result, roomuid);
                        break;
                    default:
                        LogUtils.e(TAG, "none message \r\n" + result);
                        break;
                }
            }
        }
    }

    /**
     * 普通消息包含 聊天消息、送礼、透传消息、魔法文字消息等
     */
    private void dispatchCommonMessage(int subtype, String result, String roomuid) {
        Message     message;
        NimMessageText text;
        // Each branch parses result into its own bean and returns without a callback when parsing
        // yields null. Subtype 2 is consumed silently, and unknown subtypes are only logged.
        switch (subtype) {
            case 0:
                // 聊天消息
                text = JsonUtils.parseObject(result, NimMessageText.class);
                if (text != null) {
                    message = getCommonMessage(text, roomuid);
                    mRoomMessageCallbackHandler.addMsgtoView(message);
                }
                break;
            case 16:
                text = JsonUtils.parseObject(result, NimMessageText.class);
                // Entry-style text from other users becomes a chat line with subType 2. Noble and
                // medal come from nid and medal_icon here, overriding the values that
                // getCommonMessage copied from noble and noble_url.
                if (text != null && !User.isLocal(text.iuid)) {
                    message = getCommonMessage(text, roomuid);
                    message.subType = 2;
                    message.noble = text.nid;
                    message.noble_url = text.medal_icon;
                    mRoomMessageCallbackHandler.addMsgtoView(message);
                }
                break;
            case 2:
                break;
            case 1:
                // 送礼消息
            case 40:
                LogUtils.i(TAG, "收到礼物：" + result);
                XLogUtils.e("PLAY_GIFT", "收到礼物：" + result);
                // Party-room gifts carry the gift fields inside ext, so result is replaced by the
                // re-serialized ext before the shared NimMsgGift parse. Plain subtype 1 parses the
                // full message. The log lines above still show the original envelope.
                if (subtype == 40) {
                    // 派对房礼物在 ext 中
                    result = JsonUtils.toJSONString(JsonUtils.parseObject(result, TypeMessage.class).ext);
                    XLogUtils.i(TAG, "收到派对房礼物：" + result);
                }

                NimMsgGift giftMessage = JsonUtils.parseObject(result, NimMsgGift.class);
                // Three gates, in order: a null parse, hide == 1, and canShowGiftLevel() returning
                // false. Each one drops the gift with its own xlog reason and no callback.
                if (giftMessage == null) {
                    XLogUtils.e("PLAY_GIFT", "礼物不展示,gift为 null");
                } else if (giftMessage.hide == 1) {
                    XLogUtils.e("PLAY_GIFT", "礼物不展示,gift.hide == 1");
                } else if (!giftMessage.canShowGiftLevel()) {
                    XLogUtils.e("PLAY_GIFT", "礼物不展示,canShowGiftLevel() == false");
                } else {
                    // Only repeat_type 1 or 2 count as combo gifts, marked with sequent = 1. Any
                    // other value is normalized so both fields are 0; for example repeat_type 3
                    // arrives at the callback as repeat_type 0, sequent 0.
                    if (giftMessage.repeat_type == 1 || giftMessage.repeat_type == 2) {
                        giftMessage.sequent = 1;
                    } else {
                        // 其他类型按非连送处理
                        giftMessage.sequent = 0;
                        giftMessage.repeat_type = 0;
                    }
                    mRoomMessageCallbackHandler.onMessageReceiveGift(giftMessage);
                }
                break;
            // Pass-through message whose ext holds a url and options. The callback opens a web
            // dialog for that url when the local user is allowed to see it.
            case 30004: {
                // 透传消息
                TypeMessage msg = JsonUtils.parseObject(result, TypeMessage.class);
                JSONObject obj  = JsonUtils.parseObject(JsonUtils.toJSONString(msg.ext));
                boolean isShow = true;
                String url = obj.getString("url");
                // A missing "repeat" key reads as true, so singleClick is true unless ext sets it
                // false.
                boolean singleClick = obj.getBooleanValue("repeat",true);
                if(obj.containsKey("uids")){
                    //uids 不为空时 判断自己是否在可见的uids里面
                    JSONArray uids = obj.getJSONArray("uids");
                    // isShow starts true and only a non-empty uids list restricts it. With uids
                    // [5, 9], only users 5 and 9 see the dialog; an empty list or no key shows it
                    // to everyone.
                    if(uids != null && uids.size() > 0){
                        isShow = false;
                        for (int i = 0; i < uids.size(); i++) {
                            if(User.isLocal(uids.getLong(i))){
                                isShow = true;
                            }
                        }
                    }
                }
                //显示透传消息
                if(isShow){
                    mRoomMessageCallbackHandler.onNewTransWebDialog(url, singleClick);
                }
            }
                break;
            case 39:
                // 魔法文字消息
                text = JsonUtils.parseObject(result, NimMessageText.class);
                // A magic-text message needs a non-empty gif url; without one it is dropped with
                // no fallback to a plain chat line.
                if (text != null && !TextUtils.isEmpty(text.gif)) {
                    MagicTextMessage msger = MagicTextMessage.getMagicTextMessage(text.uid, text.nickname, roomuid, text.level);
                    msger.magicUrl = text.gif;
                    msger.magicId = text.gifid;
                    msger.msg_custom_type = text.msg_custom_type;
                    msger.head = text.head;
                    msger.id = text.id;
                    msger.noble = text.noble;
                    msger.noble_url = text.noble_url;
                    msger.isRandomGif = text.is_random_gif;
                    msger.fileName = text.lottie_name;
                    msger.afterSeconds = text.after_seconds;
                    msger.pretty_uid = text.pretty_uid;
                    // Receive time is stamped locally rather than taken from the payload.
                    msger.time = System.currentTimeMillis();
                    msger.group_level = text.group_level;
                    msger.group_name = text.group_name;
                    msger.mystery_gift = text.mystery_gift == 1;
                    msger.nameplate = text.nameplate;
                    msger.speak_skin_id = text.speak_skin_id;
                    mRoomMessageCallbackHandler.addMsgtoView(msger);
                }
                break;
            default:
                LogUtils.i(TAG, "common message \r\n" + result);
                break;
        }
    }

    /**
     * Builds a chat Message from a parsed text payload by copying display fields one by one. Both
     * the common and system subtype-16 branches start from it and then override subType and the
     * noble fields.
     */
    private Message getCommonMessage(NimMessageText text, String roomuid) {
        Message message = Message.getCommonMessage(text.uid, text.nickname, roomuid, text.msg_custom_type, text.head);
        // Levels of zero or below are clamped to 1, so a payload with level 0 or -3 shows as level
        // 1.
        message.level = text.level <= 0 ? 1 : text.level;
        message.noble_url = text.noble_url;
        message.noble = text.noble;
        message.msg_custom_type = text.msg_custom_type;
        message.group_level = text.group_level;
        message.group_name = text.group_name;
        message.pretty_uid = text.pretty_uid;
        message.is_new_user = text.is_new_user;
        message.is_potential_user = text.is_potential_user;
        message.speak_skin_id = text.speak_skin_id;
        message.mystery_gift = text.mystery_gift == 1;
        message.mysteryId = text.mystery_id;
        message.nameplate = text.nameplate;
        message.badges = text.badges;

        // The message is marked as mentioning the local user if any entry in atids equals the
        // local uid. The loop keeps going after a match, and a null or empty list leaves isAted
        // unchanged.
        if(text.atids != null && !text.atids.isEmpty()){
            for (Integer atid : text.atids) {
                if(User.isLocal(atid)){
                    message.isAted = true;
                }
            }
        }
        return message;
    }

    /**
     * 系统消息
     */
    private void dispatchSystemMessage(int subtype, String result,String roomuid) {

        Message     message;
        // The envelope is parsed again so the ext-based cases below can read types.ext. Cases that
        // only use result ignore it.
        TypeMessage types = JsonUtils.parseObject(result, TypeMessage.class);
        switch (subtype) {
            // Lucky-packet results do two things: a system line in the chat, with action button
            // fields copied by insertAction, and a separate lucky-packet callback given the same
            // bean.
            case 0:
            case 1680006: {
                NimPacketResult ability = JsonUtils.parseObject(result, NimPacketResult.class);
                if (ability != null) {
                    message = insertAction(ability, Message.getSysMessage(ability.msg));
                    mRoomMessageCallbackHandler.addMsgtoView(message);
                    mRoomMessageCallbackHandler.onMessageLuckyPacket(ability);
                }
            }
            break;
            case 1: {
                // 直播暂停
                NimMsg nimMsg = JsonUtils.parseObject(result, NimMsg.class);
                if (nimMsg != null) {
                    mRoomMessageCallbackHandler.onMessageLivePause(nimMsg);
                }
            }
            break;
            case 2: {
                // 直播恢复
                NimMsg mess = JsonUtils.parseObject(result, NimMsg.class);
                if (mess != null) {
                    mRoomMessageCallbackHandler.onMessageLiveResume(mess);
                }
            }
            break;
            case 3: {
                // 直播结束
                NimMsgLiveStop nimMsgLiveStop = JsonUtils.parseObject(result, NimMsgLiveStop.class);
                if (nimMsgLiveStop != null) {
                    mRoomMessageCallbackHandler.onMessageLiveClose(nimMsgLiveStop);
                }
            }
            break;
            case 4: {
                // 实时在线用户信息
                NimMsgAuChAvatar media = JsonUtils.parseObject(result,
                                                               NimMsgAuChAvatar.class);
                if (media != null) {
                    mRoomMessageCallbackHandler.onMessageOnlineUsers(media);
                }
            }
            break;
            case 5: {
                NimMsgIncome nimMsgIncome = JsonUtils.parseObject(result, NimMsgIncome.class);
                if (nimMsgIncome != null) {
                    mRoomMessageCallbackHandler.onMessageIncomeChange(nimMsgIncome);
                }
            }
            break;
            case 6: {
                NimMsg anchorOffline = JsonUtils.parseObject(result, NimMsg.class);
                if (anchorOffline != null) {
                    mRoomMessageCallbackHandler.onMessageAnchorOffline(anchorOffline);
                }
            }
            break;
            // Some callbacks receive the raw JSON string and parse it themselves, as here and in
            // 57, 1101, 29 and the share-packet stop.
            case 7:
                mRoomMessageCallbackHandler.onMessageUpdateRoom(result);
                break;
            case 57:
                mRoomMessageCallbackHandler.onMessageTogetherClose(result);
                break;
            case 58: {
                InvitePushMessage invite = JsonUtils.parseObject(result, InvitePushMessage.class);
                mRoomMessageCallbackHandler.onMessageTogetherSuccess(invite, result);
            }
            break;
            case 71: {
                NimMessageToastBean toastBean = JsonUtils.parseObject(result, NimMessageToastBean.class);
                mRoomMessageCallbackHandler.onMessageToast(toastBean);
            }
            break;
            case 72: {
                InvitePushMessage invite = JsonUtils.parseObject(result, InvitePushMessage.class);
                mRoomMessageCallbackHandler.onMessageTogetherSuccessWithPreside(invite, result);
            }
            break;
            case 153: {
                // 打赏交易完成
                CommerceOrderMsg commerceOrderMsg = JsonUtils.parseObject(result, CommerceOrderMsg.class);
                if (commerceOrderMsg != null) {
                    mRoomMessageCallbackHandler.onReceiveCommerceOrderFinish(commerceOrderMsg);
                }
            }
            break;
            case 154: {
                // 打赏公告
                CommerceAnnouncementMsg announcement = JsonUtils.parseObject(result, CommerceAnnouncementMsg.class);
                if (announcement != null) {
                    mRoomMessageCallbackHandler.onReceiveCommerceAnnouncementMsg(announcement);
                }
            }
            break;
            case 9: {
                NimMsg anchorOnline = JsonUtils.parseObject(result, NimMsg.class);
                if (anchorOnline != null) {
                    mRoomMessageCallbackHandler.onMessageAnchorOnline(anchorOnline);
                }
            }
            break;
            case 40: {
                NimMsgMonsterState monsterState = JsonUtils.parseObject(result, NimMsgMonsterState.class);
                mRoomMessageCallbackHandler.onMessageMasterState(monsterState);
            }
            break;
            case 47: {
                NimMsgChangeScreen screen = JsonUtils.parseObject(result, NimMsgChangeScreen.class);
                // A mic_ignored value of 1 suppresses the screen change. The same check gates the
                // connect-mic subtypes 32 to 36.
                if (screen != null && screen.mic_ignored != 1) {
                    mRoomMessageCallbackHandler.onMessageChangeScreen(screen);
                }
            }
            break;
            case 60: {
                InvitePushMessage invite = JsonUtils.parseObject(result, InvitePushMessage.class);
                mRoomMessageCallbackHandler.onMessageSwitchScreen(invite, result);
            }
            break;
            case 64: {
                PKAcceptMessage accept = JsonUtils.parseObject(result, PKAcceptMessage.class);
                mRoomMessageCallbackHandler.onMessagePKAccept(accept, result);
            }
            break;
            case 140:
                mRoomMessageCallbackHandler.onPkExpPunishNotice();
                break;
            case 151: {
                // 打赏交易信息
                CommerceOrderMsg commerceOrderMsg = JsonUtils.parseObject(result, CommerceOrderMsg.class);
                if (commerceOrderMsg != null) {
                    mRoomMessageCallbackHandler.onReceiveCommerceOrder(commerceOrderMsg);
                }
            }
            break;
            case 160: {
                mRoomMessageCallbackHandler.onReceivePartyApplyMicMsg();
            }
            break;
            case 162: {
                // For 162, ext is a JSON array, so it is parsed into a list rather than a single
                // bean, and the list is passed on without a null check.
                List<PartyAiDouMsg> aiDouInfos = JsonUtils.parseArray(JsonUtils.toJSONString(types.ext), PartyAiDouMsg.class);
                mRoomMessageCallbackHandler.onReceivePartyAiDouMsg(aiDouInfos);
            }
            break;
            case 163: {
                // 踢人信息
                String json = JsonUtils.toJSONString(types.ext);
                PartyKickPersonMsg msgKick = JsonUtils.parseObject(json, PartyKickPersonMsg.class);
                LogUtils.e(TAG, "收到被踢出的消息："+json);
                if (msgKick != null) {
                    mRoomMessageCallbackHandler.onReceivePartyKickPersonMsg(msgKick);
                }

            }
            break;
            case 164: {
                // 语音派对房广播
                String content = JsonUtils.toJSONString(types.ext);
                LogUtils.e(TAG, "收到派对房大礼物喇叭："+content);
                // Party broadcast gifts reuse NimMsgGiftSpeaker but are read from ext. isParty is
                // set before the callback so the receiver can tell them apart from subtype 20 and
                // the KTV subtype 116.
                NimMsgGiftSpeaker gift_Speaker = JsonUtils.parseObject(content, NimMsgGiftSpeaker.class);
                if (gift_Speaker != null) {
                    gift_Speaker.isParty = true;
                    mRoomMessageCallbackHandler.onMessageGiftBroadcast(gift_Speaker);
                }
            }
            break;
            // Three subtypes share the system-speaker path with identical handling. Subtypes 117
            // and 1680007 use the same callback but also set isKtv.
            case 165:
            case 27:
            case 1680008: {
                NimMsgCommonSpeaker speaker = JsonUtils.parseObject(result, NimMsgCommonSpeaker.class);
                if (speaker != null) {
                    mRoomMessageCallbackHandler.onMessageSystemSpeaker(speaker);
                }
            }
            break;
            case 170: {
                PartyAudienceUpdateMsg audiences = JsonUtils.parseObject(JsonUtils.toJSONString(types.ext), PartyAudienceUpdateMsg.class);
                if (audiences != null) {
                    mRoomMessageCallbackHandler.onPartyAudiencesUpdated(audiences);
                }
            }
            break;
            case 171:
                // 关闭派对房消息
                mRoomMessageCallbackHandler.onReceiveClosePartyMsg();
                break;
            case 181: {
                MultiConnMicMsg multiConnMicMsg = JsonUtils.parseObject(JsonUtils.toJSONString(types.ext), MultiConnMicMsg.class);
                if (multiConnMicMsg != null) {
                    mRoomMessageCallbackHandler.onReceiveMultiConnMicMsg(multiConnMicMsg);
                }
            }
            break;
            case 1001: {
                NimAllHostPartyBean partyBean = JsonUtils.parseObject(result, NimAllHostPartyBean.class);
                mRoomMessageCallbackHandler.onMessagePartyPrepare(partyBean, result);
            }
            break;
            case 1002: {
                NimAllHostPartyBean partyBean = JsonUtils.parseObject(result, NimAllHostPartyBean.class);
                mRoomMessageCallbackHandler.onMessagePartyStart(partyBean, result);
            }
            break;
            case 1003: {
                NimAllHostPartyBean partyBean = JsonUtils.parseObject(result, NimAllHostPartyBean.class);
                mRoomMessageCallbackHandler.onMessagePartyStop(partyBean, result);
            }
            break;
            case 1013: {
                FirstRechargeFlowerConfig bringGiftModel = JsonUtils.parseObject(result, FirstRechargeFlowerConfig.class);
                // The follow-up window is delivered only when its uid equals the local user;
                // otherwise the message is dropped.
                if (bringGiftModel.second_windows != null && bringGiftModel.second_windows.uid == User.getLocalUid()) {
                    mRoomMessageCallbackHandler.onNewbieGiftRedpacketMsg(bringGiftModel.second_windows);
                }
            }
            break;
            case 1015: {
                PartySeatEmojiMsg msgEmoji = JsonUtils.parseObject(JsonUtils.toJSONString(types.ext), PartySeatEmojiMsg.class);
                if (msgEmoji != null) {
                    mRoomMessageCallbackHandler.onReceivePartyEmojiMsg(msgEmoji);
                }
            }
            break;
            case 1017: {

                LogUtils.e(TAG, "老板位消息: " + result);
                BossSeatMsg bossSeatMsg = JsonUtils.parseObject(JsonUtils.toJSONString(types.ext), BossSeatMsg.class);
                if (bossSeatMsg != null) {
                    mRoomMessageCallbackHandler.onBossSeatUpdated(bossSeatMsg);
                }
            }
            break;
            case 1018: {
                NimMsgMonsterState monsterState = JsonUtils.parseObject(JsonUtils.toJSONString(types.ext), NimMsgMonsterState.class);
                if (monsterState != null) {
                    mRoomMessageCallbackHandler.onReceiveGodOfWealthState(monsterState);
                }
            }
            break;
            case 1021: {
                //小时榜更新消息
                NimMsgHourRank hourRank = JsonUtils.parseObject(JsonUtils.toJSONString(types.ext), NimMsgHourRank.class);
                if (hourRank != null && hourRank.rankinfo != null) {
                    mRoomMessageCallbackHandler.onMessageHourRankChange(hourRank);
                }
            }
            break;
            // Both kick subtypes use one bean and callback, and the bean is passed even if parsing
            // gives null.
            case 1050:
            case 1100: {
                NimKickRoom kickRoom = JsonUtils.parseObject(result, NimKickRoom.class);
                mRoomMessageCallbackHandler.onMessageKickout(kickRoom);
            }
            break;
            case 1051: {
                // 神秘人消息
                NimMystery mystery = JsonUtils.parseObject(result, NimMystery.class);
                if (mystery != null) {
                    // msgCustomType chooses the rendering: 0 gives a plain mystery message, 1 a
                    // magic-text one, and any other value is dropped.
                    if( mystery.msgCustomType == 0){
                        Message mysMessage = Message.getMysterMessage(mystery);
                        mRoomMessageCallbackHandler.addMsgtoView(mysMessage);
                    }else if(mystery.msgCustomType == 1){
                        MagicTextMessage msge = MagicTextMessage.getMysterMessage(mystery);
                        mRoomMessageCallbackHandler.addMsgtoView(msge);
                    }
                }
            }
            break;
            case 1052:
            case 18: {
                // 等级更新
                NimMsgSpecial nimMsgSpecial = NimMsgSpecial.valueOf(result);
                if (nimMsgSpecial != null) {
                    mRoomMessageCallbackHandler.onMessageLevelUp(nimMsgSpecial);
                }
            }
            break;
            case 1101: {
                //vip 到期提示
                mRoomMessageCallbackHandler.onMessageVipTimeout(result);
            }
            break;
            case 1104: {
                GoToTopMsg toTopMsg = JsonUtils.parseObject(result, GoToTopMsg.class);
                if (toTopMsg != null) {
                    mRoomMessageCallbackHandler.onMessageGoToTop(toTopMsg);
                }
            }
            break;
            case 1201: {
                OfficialSwitchMessage switchMessage = JsonUtils.parseObject(result, OfficialSwitchMessage.class);
                if (switchMessage != null) {
                    mRoomMessageCallbackHandler.onMessageOfficalLiveSwitch(switchMessage);
                }
            }
            break;
            case 1202: {
                OfficialChannelPrepareMessage prepareMessage = JsonUtils.parseObject(result, OfficialChannelPrepareMessage.class);
                if (prepareMessage != null) {
                    mRoomMessageCallbackHandler.onMessageOfficalLivePrepare(prepareMessage);
                }
            }
            break;
            case 1203: {
                OfficialLiveStopMessage stopMessage = JsonUtils.parseObject(result, OfficialLiveStopMessage.class);
                if (stopMessage != null) {
                    mRoomMessageCallbackHandler.onMessageOfficalLiveClose(stopMessage);
                }
            }
            break;
            case 1206: {
                OfficalChannelCountDownMessage countDownMessage = JsonUtils.parseObject(result, OfficalChannelCountDownMessage.class);
                if (countDownMessage != null) {
                    mRoomMessageCallbackHandler.onMessageOfficalChanenlCountDown(countDownMessage);
                }
            }
            break;
            case 1208: {
                UpdateExpMessage expMessage = JsonUtils.parseObject(result, UpdateExpMessage.class);
                if (expMessage != null) {
                    mRoomMessageCallbackHandler.onMessageUpdateExp(expMessage);
                }
            }
            break;
            // Together-close records the envelope's current value so a later room-state message
            // (3500) older than this close is discarded.
            case 3057:
                lastRoomStateCurrent = types.current;
                mRoomMessageCallbackHandler.onMessageNewTogetherClose(result);
                break;
            case 3058: {
                InvitePushMessage invite = JsonUtils.parseObject(result, InvitePushMessage.class);
                if (invite != null) {
                    // A null invite leaves lastRoomStateCurrent unchanged, but the callback still
                    // runs with the null bean and the raw string.
                    lastRoomStateCurrent = invite.current;
                }
                mRoomMessageCallbackHandler.onMessageNewTogetherSuccess(invite, result);
            }
            break;
            case 3064: {
                PKAcceptMessage accept = JsonUtils.parseObject(result, PKAcceptMessage.class);
                mRoomMessageCallbackHandler.onMessageNewPKAccept(accept, result);
            }
            break;
            // These subtypes are recognised and consumed without any callback or log, unlike
            // unknown subtypes, which reach the default logging branch.
            case 3065:
            case 30002:
            case 30003:
            case 1680005:
            case 45:
                break;
            case 3066: {
                PKInfoMessage pkInfo = JsonUtils.parseObject(result, PKInfoMessage.class);
                mRoomMessageCallbackHandler.onMessageNewPKRunning(pkInfo, result);
            }
            break;
            case 3067: {
                PKInfoMessage pkInfo = JsonUtils.parseObject(result, PKInfoMessage.class);
                // PK end also advances lastRoomStateCurrent from the parsed bean before the
                // callback runs.
                lastRoomStateCurrent = pkInfo.current;
                mRoomMessageCallbackHandler.onMessageNewPKEnd(pkInfo, result);
            }
            break;
            case 3068: {
                PKInfoMessage pkInfo = JsonUtils.parseObject(result, PKInfoMessage.class);
                mRoomMessageCallbackHandler.onMessageNewPKPunished(pkInfo, result);
            }
            break;
            case 3069: {
                PkPunishedEndMessage punishedEnd = JsonUtils.parseObject(result, PkPunishedEndMessage.class);
                mRoomMessageCallbackHandler.onMessageNewPKPunishedEnd(punishedEnd, result);
            }
            break;
            case 3071: {
                PkFirstBloodUser firstBloodUser = JsonUtils.parseObject(result, PkFirstBloodUser.class);
                mRoomMessageCallbackHandler.onMessageNewPKFirstBlood(firstBloodUser);
            }
            break;
            case 3072: {
                PKHeartBeat heartBeat = JsonUtils.parseObject(result, PKHeartBeat.class);
                mRoomMessageCallbackHandler.onMessageNewPKHeartBeat(heartBeat);
            }
            break;
            case 3073: {
                PKHeartBeat heartBeat = JsonUtils.parseObject(result, PKHeartBeat.class);
                mRoomMessageCallbackHandler.onMessageNewPKHeartBeatEnd(heartBeat);
            }
            break;
            case 3074: {
                PKOtherGiftShowSmallBean smallBean = JsonUtils.parseObject(result, PKOtherGiftShowSmallBean.class);
                mRoomMessageCallbackHandler.onMessagePKOtherGiftShowSmall(smallBean);
            }
            break;
            case 3300: {
                PotentialUser potentialUser = JsonUtils.parseObject(JsonUtils.toJSONString(types.ext), PotentialUser.class);
                if (potentialUser == null) {
                    // Returning here is equivalent to break, since nothing follows the switch in
                    // this method.
                    return;
                }
                // Potential-user entries are turned into join-room events. The join type is passed
                // as the enum ordinal: TYPE_POTENTIAL here and TYPE_ALL_POTENTIAL in 3306.
                NimMsgJoinRoom joinRoom = NimMsgJoinRoom.getNimJoinMesssage(potentialUser.uid,
                        NimMsgJoinRoom.JoinType.TYPE_POTENTIAL.ordinal(), potentialUser.msg, potentialUser.username);
                mRoomMessageCallbackHandler.onMessageJoinRoom(joinRoom);
            }
            break;
            case 3306: {
                PotentialUser potentialUser = JsonUtils.parseObject(JsonUtils.toJSONString(types.ext), PotentialUser.class);
                if (potentialUser == null) {
                    return;
                }
                NimMsgJoinRoom joinRoom = NimMsgJoinRoom.getNimJoinMesssage(potentialUser.uid,
                        NimMsgJoinRoom.JoinType.TYPE_ALL_POTENTIAL.ordinal(), potentialUser.msg, potentialUser.username);
                mRoomMessageCallbackHandler.onMessageJoinRoom(joinRoom);
            }
            break;
            case 3500: {
                // 房间状态
                String content = JsonUtils.toJSONString(types.ext);
                RoomStateMessageBean stateBean = JsonUtils.parseObject(content, RoomStateMessageBean.class);
                if (stateBean != null) {
                    JSONObject attach = stateBean.attach;
                    // Without attach neither the ordering counter nor the invite can be read, so
                    // the whole state is ignored.
                    if (attach == null) {
                        return;
                    }
                    // The fans-group star update runs before the staleness check below, so it
                    // fires even for room states that are then discarded. A missing or non-numeric
                    // value throws, is swallowed, and processing continues.
                    try {
                        long fansGroupStar = attach.getLong("fansGroupStar");
                        mRoomMessageCallbackHandler.onMessageFansGroupStarUpdate(fansGroupStar);
                    } catch (Exception e) {
                    }
                    long current;
                    // A missing or unreadable current falls back to 0. Such a message is then
                    // discarded whenever any earlier message has set a positive
                    // lastRoomStateCurrent.
                    try {
                        current = stateBean.attach.getLong("current");
                    } catch (Exception e) {
                        current = 0L;
                    }
                    // 丢弃比已处理状态更旧的消息
                    if (current < lastRoomStateCurrent) {
                        return;
                    }
                    lastRoomStateCurrent = current;
                    mRoomMessageCallbackHandler.onMessageNewRoomState(stateBean.status);
                    // The generic status callback runs first. Status 0 also reports a together
                    // close with an empty string; 1 and 2 also report a together success; other
                    // statuses stop after the generic callback.
                    switch (stateBean.status) {
                        case 0:
                            mRoomMessageCallbackHandler.onMessageNewTogetherClose("");
                            break;
                        case 1:
                        case 2:
                            try {
                                // The invite is converted from attach, but the raw string handed
                                // over is the ext JSON, not the full message. Conversion errors
                                // are swallowed so they cannot break dispatch.
                                InvitePushMessage invite = stateBean.attach.toJavaObject(InvitePushMessage.class,
                                        new JSONReader.Feature[0]);
                                if (invite != null) {
                                    mRoomMessageCallbackHandler.onMessageNewTogetherSuccess(invite, content);
                                }
                            } catch (Exception e) {
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            break;
            case 3800:
                // Only peakType 1 posts the event, with the fixed payload 0. The RxBus post runs
                // on the dispatching thread and does not go through the proxy, so it still happens
                // after onDestroy.
                if (JsonUtils.parseObject(result).getIntValue("peakType") == 1) {
                    RxBus.get().post("PK_IN_PEAKHOT", Integer.valueOf(0));
                }
                break;
            case 3901: {
                String content = JsonUtils.toJSONString(types.ext);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                RxbusEventSkinChange skinChange = JsonUtils.parseObject(content, RxbusEventSkinChange.class);
                if (skinChange != null) {
                    // Skin changes go to RxBus instead of the callback, so they run on the
                    // dispatching thread and are not stopped by onDestroy.
                    RxBus.get().post("EVENT_ANCHOR_SKIN_CHANGE", skinChange);
                }
            }
            break;
            case 4300: {
                String data = JsonUtils.toJSONString(types.ext);
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                final PrankModel model = JsonUtils.parseObject(data, PrankModel.class);
                // The prank update is passed on without a null check. This case has no break, so
                // control then runs the 4700 block, which parses the same ext again as a dynamic
                // danmaku.
                mRoomMessageCallbackHandler.onPrankGiftUpdate(model);
            }
            // 继续按动态弹幕处理
            case 4700: {
                String data = JsonUtils.toJSONString(types.ext);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                // The four display strings are read by key and passed through unchanged; missing
                // keys become null inside the danmaku entity.
                JSONObject object = JsonUtils.parseObject(data);
                String content = object.getString("content");
                String background = object.getString("background");
                String target = object.getString("target");
                String textColor = object.getString("textColor");
                DanmakuChannel.DynamicDanmakuEntity danmakuEntity = new DanmakuChannel.DynamicDanmakuEntity(content,
                        background, target, textColor);
                mRoomMessageCallbackHandler.onMessageBarrage(danmakuEntity);
            }
            break;
            case 4800: {
                String content = JsonUtils.toJSONString(types.ext);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                JSONObject data = JsonUtils.parseObject(content);
                // Both ids are read with getInteger and unboxed to int before the callback.
                int uid = data.getInteger("uid");
                int uid2 = data.getInteger("anchorUid");
                mRoomMessageCallbackHandler.onMessageJoinFansGroup(uid,uid2);
            }
            break;
            case 5110:
            case 5120:
            case 5130:
            case 5160:
            case 5170:
            case 5180:
            case 5230:
            case 5240: {
                // All eight subtypes carry the same line-info payload in ext and share one update
                // callback.
                DynamicPkLineInfo lineInfo = JSON.parseObject(JsonUtils.toJSONString(types.ext), DynamicPkLineInfo.class);
                if (lineInfo == null) {
                    return;
                }
                mRoomMessageCallbackHandler.onDynamicPkLineInfoUpdate(lineInfo);
            }
            break;
            case 5140: {
                PkFirstBloodUser firstBloodUser = JsonUtils.parseObject(result, PkFirstBloodUser.class);
                mRoomMessageCallbackHandler.onDynamicPkFirstKill(firstBloodUser);
            }
            break;
            case 5150: {
                DynamicPkLineInfo lineInfo = JSON.parseObject(JsonUtils.toJSONString(types.ext), DynamicPkLineInfo.class);
                if (lineInfo == null) {
                    return;
                }
                // Subtype 5150 sends the final line info as an update first and then signals the
                // end, in that order, with the same bean.
                mRoomMessageCallbackHandler.onDynamicPkLineInfoUpdate(lineInfo);
                mRoomMessageCallbackHandler.onDynamicPkEnd(lineInfo);
            }
            break;
            case 5250:
                // The toast text is shown directly on the dispatching thread, not through the
                // proxy.
                ToastUtils.showShort(JsonUtils.parseObject(result).getString("toast"));
                break;
            case 30001: {
                LiveRoomPartyLiveMsg partyLiveMsg = JsonUtils.parseObject(result, LiveRoomPartyLiveMsg.class);
                if (partyLiveMsg != null) {
                    // jobAnchor and jobAnchors are combined by LiveroomFloatViewManager into one
                    // list before the float-window callback.
                    List<QuerySuspensionWindowConf> floatList = LiveroomFloatViewManager.zipFloadtDataLists(partyLiveMsg.jobAnchor,
                            partyLiveMsg.jobAnchors);
                    mRoomMessageCallbackHandler.onMessageFloatWindow(floatList);
                }
            }
            break;
            case 1680001:
            case 23:
                // Two subtype numbers map to the same room packet callback, and the same pairing
                // pattern repeats for the share packets below.
                mRoomMessageCallbackHandler.onMessageRoomPacket(NimMsgRedPacket.valueOf(result));
                break;
            case 24:
                mRoomMessageCallbackHandler.onMessageAnchorPacket(NimMsgRedPacket.valueOf(result));
                break;
            case 1680002:
            case 42:
                // 开始发送分享口令红包
                mRoomMessageCallbackHandler.onMessageSharePacketStart(JsonUtils.parseObject(result, NimMsgShareRedPacket.class));
                mRoomMessageCallbackHandler.onMessageSharePacketUpdate(JsonUtils.parseObject(result, NimMsgShareRedPacket.class));
                break;
            case 1680003:
            case 43:
                mRoomMessageCallbackHandler.onMessageSharePacketUpdate(JsonUtils.parseObject(result, NimMsgShareRedPacket.class));
                break;
            case 1680004:
            case 44:
                mRoomMessageCallbackHandler.onMessageSharePacketStop(result);
                break;
            case 1680007:
            case 117: {
                NimMsgCommonSpeaker speaker = JsonUtils.parseObject(result, NimMsgCommonSpeaker.class);
                if (speaker != null) {
                    // KTV speaker messages reuse the system-speaker callback and are marked only
                    // by isKtv.
                    speaker.isKtv = true;
                    mRoomMessageCallbackHandler.onMessageSystemSpeaker(speaker);
                }
            }
            break;
            case 1680009: {
                // 隐身人进入
                NimStealth stealth = JsonUtils.parseObject(result, NimStealth.class);
                // A stealth entry by another user adds a chat line and also a join-room event with
                // join type 4 and a fixed entry text. The local user's own entry is ignored.
                if (stealth != null && !User.isLocal(stealth.iuid)) {
                    message = Message.getStealthMessage(stealth);
                    mRoomMessageCallbackHandler.addMsgtoView(message);
                    NimMsgJoinRoom stealthMessage = NimMsgJoinRoom.getNimJoinMesssage(
                            stealth.iuid,
                            4,
                            "进入了房间");
                    mRoomMessageCallbackHandler.onMessageJoinRoom(stealthMessage);
                }
            }
            break;
            case 15:
            case 19: {
                // Subtypes 15 and 19 become notify messages with the action button fields copied
                // from the same NimMsgSpecial.
                NimMsgSpecial msgSpecial = NimMsgSpecial.valueOf(result);
                if (msgSpecial != null) {
                    message = insertAction(msgSpecial, msgSpecial.toNotifyMessage());
                    mRoomMessageCallbackHandler.addMsgtoView(message);
                }
            }
            break;
            case 16: {
                NimMessageText text = JsonUtils.parseObject(result, NimMessageText.class);
                // The system-side entry text also carries join_msg. For a mystery-gift user the
                // line switches to subType 6 and shows join_msg as its content.
                if (text != null && !User.isLocal(text.iuid)) {
                    message = getCommonMessage(text, roomuid);
                    message.subType = 2;
                    message.noble = text.nid;
                    message.noble_url = text.medal_icon;
                    message.join_msg = text.join_msg;
                    if (text.isMysteryGift()) {
                        message.subType = 6;
                        message.content = message.join_msg;
                    }
                    mRoomMessageCallbackHandler.addMsgtoView(message);
                    // Mystery-gift entries also raise a join-room event of type TYPE_MYSTER,
                    // carrying the effect gift info, after the chat line has been added.
                    if (text.isMysteryGift()) {
                        NimMsgJoinRoom joinRoom = NimMsgJoinRoom.getNimJoinMesssage(text.uid,
                                NimMsgJoinRoom.JoinType.TYPE_MYSTER.ordinal(), "进入了房间", text.nickname);
                        joinRoom.effect_gift_info = text.effect_gift_info;
                        mRoomMessageCallbackHandler.onMessageJoinRoom(joinRoom);
                    }
                }
            }
            break;
            case 17: {
                // 进入房间
                NimMsgJoinRoom msgEnter = NimMsgJoinRoom.valueOf(result);
                // Join events for the local user are dropped here, as in subtypes 16, 26 and
                // 1680009.
                if (msgEnter != null && !User.isLocal(msgEnter.iuid)) {
                    mRoomMessageCallbackHandler.onMessageJoinRoom(msgEnter);
                }
            }
            break;
            case 20: {
                NimMsgGiftSpeaker giftSpeaker = JsonUtils.parseObject(result, NimMsgGiftSpeaker.class);
                if (giftSpeaker != null) {
                    mRoomMessageCallbackHandler.onMessageGiftBroadcast(giftSpeaker);
                }
            }
            break;
            case 21: {
                DanmakuEntity danmakuEntity = JsonUtils.parseObject(result, DanmakuEntity.class);
                if (danmakuEntity != null) {
                    mRoomMessageCallbackHandler.onMessageBarrage(danmakuEntity);
                }
            }
            break;
            case 25:
                mRoomMessageCallbackHandler.onMessageTopChange(NimMsgSpecial.valueOf(result));
                break;
            case 26: {
                NimMsgSpecial special = NimMsgSpecial.valueOf(result);
                if (special != null && !User.isLocal(special.iuid)) {
                    mRoomMessageCallbackHandler.onMessageJoinTop(special);
                }
            }
            break;
            case 28: {
                IndicatorItem indicatorItem = JsonUtils.parseObject(result, IndicatorItem.class);
                mRoomMessageCallbackHandler.onMessageShowIndicator(indicatorItem);
            }
            break;
            case 29:
                mRoomMessageCallbackHandler.onMessageCancelIndicator(result);
                break;
            case 32: {
                ConnectMic nimMsgConnectUser = JsonUtils.parseObject(result, ConnectMic.class);
                // Connect-mic messages flagged mic_ignored = 1 are dropped. Subtype 35 checks the
                // parsed bean but hands the callback the raw string.
                if(nimMsgConnectUser != null && nimMsgConnectUser.mic_ignored != 1) {
                    mRoomMessageCallbackHandler.onMessageChooseUser(nimMsgConnectUser);
                }
            }
            break;
            case 33: {
                Log.e("connectUsers", "message:" + result);
                ConnectMicPlayStatus nimMsgConnectUser = JsonUtils.parseObject(result, ConnectMicPlayStatus.class);
                if (nimMsgConnectUser != null && nimMsgConnectUser.mic_ignored != 1) {
                    mRoomMessageCallbackHandler.onMessageConnectMicStatus(nimMsgConnectUser);
                }
            }
            break;
            case 34: {
                ConnectMicStatus micStatus = JsonUtils.parseObject(result, ConnectMicStatus.class);
                if(micStatus != null && micStatus.mic_ignored != 1) {
                    mRoomMessageCallbackHandler.onMessageConnectMicCancel(micStatus);
                }
            }
            break;
            case 35: {
                ConnectMicStatus micStatus = JsonUtils.parseObject(result, ConnectMicStatus.class);
                if(micStatus != null && micStatus.mic_ignored != 1) {
                    mRoomMessageCallbackHandler.onMessageConnectMicRequest(result);
                }
            }
            break;
            case 36: {
                ConnectMicStatus micStatus = JsonUtils.parseObject(result, ConnectMicStatus.class);
                if(micStatus != null && micStatus.mic_ignored != 1) {
                    mRoomMessageCallbackHandler.onMessageConnectMicClose(micStatus);
                }
            }
            break;
            case 37: {
                NimMsgAuChAvatar avatar = JsonUtils.parseObject(result, NimMsgAuChAvatar.class);
                if (avatar != null) {
                    mRoomMessageCallbackHandler.onMessageGiftPanel(avatar);
                }
            }
            break;
            case 38:
                mRoomMessageCallbackHandler.onMessageHotChange(NimMsgSpecial.valueOf(result));
                break;
            case 66: {
                PKInfoMessage pkInfo = JsonUtils.parseObject(result, PKInfoMessage.class);
                mRoomMessageCallbackHandler.onMessagePKRunning(pkInfo, result);
            }
            break;
            case 67: {
                PKInfoMessage pkInfo = JsonUtils.parseObject(result, PKInfoMessage.class);
                mRoomMessageCallbackHandler.onMessagePKEnd(pkInfo, result);
            }
            break;
            case 68: {
                PKInfoMessage pkInfo = JsonUtils.parseObject(result, PKInfoMessage.class);
                mRoomMessageCallbackHandler.onMessagePKPunished(pkInfo, result);
            }
            break;
            case 69: {
                PkPunishedEndMessage punishedEnd = JsonUtils.parseObject(result, PkPunishedEndMessage.class);
                mRoomMessageCallbackHandler.onMessagePKPunishedEnd(punishedEnd, result);
            }
            break;
            case 111:
            case 112:
            case 113:
            case 114:
            case 118:
                // KTV list and score events are forwarded to RxBus as raw strings under fixed
                // tags, outside the proxy.
                RxBus.get().post("EVENT_KTV_LIST", result);
                break;
            case 115:
                RxBus.get().post("EVENT_KTV_ROOM_SCORE_UPDATE", result);
                break;
            case 116: {
                NimMsgGiftSpeaker giftSpeaker = JsonUtils.parseObject(result, NimMsgGiftSpeaker.class);
                if (giftSpeaker != null) {
                    giftSpeaker.isKtv = true;
                    mRoomMessageCallbackHandler.onMessageGiftBroadcast(giftSpeaker);
                }
            }
            break;
            default:
                LogUtils.i(TAG, "system message \r\n" + result);
                break;
        }

    }

    /**
     * Copies the action-button fields from the source message onto the display message and returns
     * that same instance, so callers can wrap a factory call in it.
     */
    private Message insertAction(NimMsg msg, Message message) {
        message.action = msg.action;
        message.button_text = msg.button_text;
        message.target = msg.target;
        message.button_style = msg.button_style;
        return message;
    }

    /**
     * Wraps a handler in a JDK dynamic proxy for an interface type and rejects non-interfaces with
     * IllegalArgumentException. Every method call on the result is routed to
     * invocationHandler.invoke, which here defers it to the UI thread.
     */
    public <T> T invokeParse(final Class<T> clazz, InvocationHandler invocationHandler) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("only accept interface: " + clazz);
        }
        // 自定义代理 InvocationHandler.invoke 统一调用
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, invocationHandler);
    }

    /**
     * Only the handler is cleared. The parser itself keeps working afterwards, but proxied
     * callbacks become no-ops while RxBus posts and toasts still run.
     */
    @Override
    public void onDestroy() {
        if (mRoomMessageHandler != null) {
            mRoomMessageHandler.onDestroy();
        }
    }

    /**
     * Bridge between the proxy and the real callback. It keeps the callback and the Activity whose
     * UI thread runs each call until onDestroy clears both.
     */
    private class RoomMessageHandler implements InvocationHandler {

        private RoomMessageCallback messageParser;
        private Activity            mActivity;

        public RoomMessageHandler(RoomMessageCallback messageParser, Activity activity) {
            this.messageParser = messageParser;
            mActivity = activity;
        }

        /**
         * Posts a reflective call to the UI thread. Without an Activity the call is silently
         * dropped.
         */
        private void invokeOnUiThread(final Method method, final Object[] args) {
            if (mActivity == null) {
                return;
            }
            // messageParser is checked again when the runnable runs, so calls queued before
            // onDestroy are skipped if it has been cleared by then.
            mActivity.runOnUiThread(() -> {
                if (messageParser != null) {
                    try {
                        // Exceptions from the callback, including those wrapped by reflection, are
                        // printed and swallowed so one failing handler does not stop the UI
                        // thread.
                        method.invoke(messageParser, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Returns at once without waiting for the callback. With a callback it schedules the call
         * and returns that callback object; after onDestroy it schedules nothing and returns the
         * proxy.
         */
        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) {
            if (messageParser != null) {
                invokeOnUiThread(method, args);
                return messageParser;
            }
            return proxy;
        }

        /**
         * Clearing messageParser makes invoke stop scheduling calls. Clearing mActivity drops the
         * Activity reference held by the handler.
         */
        public void onDestroy() {
            if (messageParser != null) {
                messageParser = null;
            }
            if (mActivity != null) {
                mActivity = null;
            }
        }
    }
}
