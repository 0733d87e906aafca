/*
 * Declares the callback for room message handling: one method per kind of incoming room message.
 * Each method takes the parsed bean for its kind, a plain id or status, or nothing. No method has
 * a default body, so an implementer must provide all of them. Many PK and together methods come in
 * two parallel sets, one with a New prefix and the same parameter types. A change to how one of
 * those messages is handled usually needs both sets checked.
 */
package cn.brivarix.live.module.message;

import cn.brivarix.live.bean.ConnectMicPlayStatus;
import cn.brivarix.live.bean.ConnectMicStatus;
import cn.brivarix.live.bean.DynamicPkLineInfo;
import cn.brivarix.live.bean.EffectTextMessage;
import cn.brivarix.live.bean.IndicatorItem;
import cn.brivarix.live.bean.MagicTextMessage;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.nim.CommerceAnnouncementMsg;
import cn.brivarix.live.bean.nim.CommerceOrderMsg;
import cn.brivarix.live.bean.nim.DanmakuEntity;
import cn.brivarix.live.bean.nim.GoToTopMsg;
import cn.brivarix.live.bean.nim.NimAllHostPartyBean;
import cn.brivarix.live.bean.nim.NimKickRoom;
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
import cn.brivarix.live.bean.nim.NimPacketResult;
import cn.brivarix.live.bean.nim.OfficalChannelCountDownMessage;
import cn.brivarix.live.bean.nim.OfficialChannelPrepareMessage;
import cn.brivarix.live.bean.nim.OfficialLiveStopMessage;
import cn.brivarix.live.bean.nim.OfficialSwitchMessage;
import cn.brivarix.live.bean.nim.UpdateExpMessage;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.FirstRechargeFlowerConfig;
import cn.brivarix.live.bean.resp.PrankModel;
import cn.brivarix.live.bean.resp.QuerySuspensionWindowConf;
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

import java.util.List;

public interface RoomMessageCallback {

    void onMessageToast(NimMessageToastBean msg);

    /**
     * The url and the transparency flag are passed as given; nothing here limits the url.
     */
    void onNewTransWebDialog(String url, boolean isTransparent);

    void onMessageSystemSpeaker(NimMsgCommonSpeaker msg);

    void onMessageBarrage(DanmakuEntity msg);

    void onPkExpPunishNotice();

    /**
     * This method gets the uid as a long, while onMessageUpdateRoom gets it as a String, so
     * callers must convert between the two forms.
     */
    void onMessageFansGroupStarUpdate(long uid);

    void onMessageUpdateRoom(String uid);

    /**
     * This method and onMessageTogetherSuccess take the same InvitePushMessage and room id, so
     * only the choice of method tells the two cases apart.
     */
    void onMessageTogetherSuccessWithPreside(InvitePushMessage message, String roomId);

    void onMessageTogetherSuccess(InvitePushMessage message, String roomId);

    void onMessageTogetherClose(String roomId);

    /**
     * The update and end callbacks share the DynamicPkLineInfo type, so the method called, not the
     * bean, marks the end.
     */
    void onDynamicPkLineInfoUpdate(DynamicPkLineInfo lineInfo);

    void onDynamicPkEnd(DynamicPkLineInfo lineInfo);

    void onDynamicPkFirstKill(PkFirstBloodUser msg);

    /**
     * Running, punished and end all carry a PKInfoMessage, while punished end and accept get their
     * own message types.
     */
    void onMessagePKRunning(PKInfoMessage message, String roomId);

    void onMessagePKOtherGiftShowSmall(PKOtherGiftShowSmallBean bean);

    void onMessagePartyPrepare(NimAllHostPartyBean partyBean, String roomId);

    void onMessagePartyStart(NimAllHostPartyBean partyBean, String roomId);

    void onMessagePartyStop(NimAllHostPartyBean partyBean, String roomId);

    void onMessagePKPunished(PKInfoMessage message, String roomId);

    void onMessagePKEnd(PKInfoMessage message, String roomId);

    void onMessagePKPunishedEnd(PkPunishedEndMessage message, String roomId);

    void onMessagePKAccept(PKAcceptMessage message, String roomId);

    /**
     * Status and level arrive as two bare ints, with no bean around them.
     */
    void onMessageJoinFansGroup(int status, int level);

    void onMessageSwitchScreen(InvitePushMessage message, String roomId);

    void onMessageVipTimeout(String msg);

    void onMessageRoomPacket(NimMsgRedPacket redPacket);

    /**
     * The lucky packet gets a NimPacketResult, unlike the room and anchor packets, which get
     * NimMsgRedPacket.
     */
    void onMessageLuckyPacket(NimPacketResult result);

    /**
     * Start and update share NimMsgShareRedPacket; the stop call below gets only a String.
     */
    void onMessageSharePacketStart(NimMsgShareRedPacket msg);

    void onMessageSharePacketUpdate(NimMsgShareRedPacket msg);

    void onMessageSharePacketStop(String msg);

    void onMessageConnectMicRequest(String uid);

    /**
     * Close and cancel both get a ConnectMicStatus, so only the method name tells them apart.
     */
    void onMessageConnectMicClose(ConnectMicStatus status);

    void onMessageConnectMicCancel(ConnectMicStatus status);

    void onMessageGoToTop(GoToTopMsg msg);

    void onMessageChooseUser(ConnectMic connectMic);

    void onMessageKickout(NimKickRoom msg);

    void onMessageJoinRoom(NimMsgJoinRoom msg);

    /**
     * The New set mirrors the earlier together and PK callbacks with the same parameter types. It
     * also adds room state, close, first blood and heartbeat calls.
     */
    void onMessageNewTogetherSuccess(InvitePushMessage message, String roomId);

    void onMessageNewTogetherClose(String roomId);

    void onMessageNewRoomState(int state);

    void onMessageNewPKRunning(PKInfoMessage message, String roomId);

    void onMessageNewPKPunished(PKInfoMessage message, String roomId);

    void onMessageNewPKEnd(PKInfoMessage message, String roomId);

    void onMessageNewPKPunishedEnd(PkPunishedEndMessage message, String roomId);

    void onMessageNewPKAccept(PKAcceptMessage message, String roomId);

    void onMessageNewPKClose(String roomId);

    void onMessageNewPKFirstBlood(PkFirstBloodUser msg);

    /**
     * Heartbeat and heartbeat end share PKHeartBeat; which method is called marks the end.
     */
    void onMessageNewPKHeartBeat(PKHeartBeat heartBeat);

    void onMessageNewPKHeartBeatEnd(PKHeartBeat heartBeat);

    /**
     * This method and onMessageMasterState both get a NimMsgMonsterState.
     */
    void onReceiveGodOfWealthState(NimMsgMonsterState msg);

    void onNewbieGiftRedpacketMsg(FirstRechargeFlowerConfig.SecondWindowsBean msg);

    void onPrankGiftUpdate(PrankModel msg);

    void onMessageConnectMicStatus(ConnectMicPlayStatus status);

    void onMessageLiveClose(NimMsgLiveStop msg);

    /**
     * Pause, resume, anchor online and anchor offline all get a plain NimMsg.
     */
    void onMessageLivePause(NimMsg msg);

    void onMessageLiveResume(NimMsg msg);

    void onMessageIncomeChange(NimMsgIncome msg);

    void onMessageAnchorPacket(NimMsgRedPacket msg);

    /**
     * The three addMsgtoView overloads are chosen at compile time by the argument's declared type,
     * not its runtime type.
     */
    void addMsgtoView(Message message);

    void onMessageShowIndicator(IndicatorItem msg);

    void onMessageCancelIndicator(String code);

    void addMsgtoView(MagicTextMessage msg);

    void addMsgtoView(EffectTextMessage msg);

    void onReceiveCommerceOrder(CommerceOrderMsg msg);

    void onReceiveCommerceOrderFinish(CommerceOrderMsg msg);

    /**
     * Level up, join top, top change and hot change share NimMsgSpecial, so the method name
     * carries the kind.
     */
    void onMessageLevelUp(NimMsgSpecial msg);

    void onMessageJoinTop(NimMsgSpecial msg);

    void onMessageTopChange(NimMsgSpecial msg);

    void onMessageHotChange(NimMsgSpecial msg);

    void onMessageHourRankChange(NimMsgHourRank msg);

    void onMessageOfficalLiveSwitch(OfficialSwitchMessage msg);

    void onMessageOfficalLivePrepare(OfficialChannelPrepareMessage msg);

    void onMessageOfficalLiveClose(OfficialLiveStopMessage msg);

    /**
     * The window configuration arrives as a list of QuerySuspensionWindowConf rather than a single
     * bean.
     */
    void onMessageFloatWindow(List<QuerySuspensionWindowConf> msg);

    void onMessageOfficalChanenlCountDown(OfficalChannelCountDownMessage msg);

    void onReceiveCommerceAnnouncementMsg(CommerceAnnouncementMsg msg);

    void onMessageGiftBroadcast(NimMsgGiftSpeaker msg);

    void onMessageUpdateExp(UpdateExpMessage msg);

    /**
     * Party messages of this kind arrive together as one list.
     */
    void onReceivePartyAiDouMsg(List<PartyAiDouMsg> msg);

    void onMessageReceiveGift(NimMsgGift msg);

    /**
     * Online users and the gift panel both get a NimMsgAuChAvatar.
     */
    void onMessageOnlineUsers(NimMsgAuChAvatar msg);

    void onMessageMasterState(NimMsgMonsterState msg);

    void onMessageAnchorOnline(NimMsg msg);

    void onMessageAnchorOffline(NimMsg msg);

    void onMessageGiftPanel(NimMsgAuChAvatar msg);

    void onReceiveMultiConnMicMsg(MultiConnMicMsg msg);

    /**
     * The apply-mic and close-party calls take no arguments, so their handlers work only from
     * state they already hold.
     */
    void onReceivePartyApplyMicMsg();

    void onReceiveClosePartyMsg();

    void onReceivePartyKickPersonMsg(PartyKickPersonMsg msg);

    void onPartyAudiencesUpdated(PartyAudienceUpdateMsg msg);

    void onBossSeatUpdated(BossSeatMsg msg);

    void onMessageChangeScreen(NimMsgChangeScreen msg);

    void onReceivePartyEmojiMsg(PartySeatEmojiMsg model);
}
