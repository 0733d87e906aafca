/*
 * Runs a multi-seat voice party room on top of the shared live-play screen. It joins the room over
 * HTTP, then logs into the chatroom SDK (creating or joining the room) and copies the SDK's seat
 * list into a static list of ChatroomSeat shown in a four-column grid. Seat taps lead to taking,
 * changing or gifting a seat; taking a seat asks the server first (applyMic) and then the SDK. SDK
 * callbacks for seats, leaving and kicks update that list, the heartbeat location and the off-mic
 * reports. The exit path sets isExitConfirmed so that finish waits for the off-mic report, while
 * RxBus subscriptions and room-message overrides feed gifts, emoji, red packets and admin and
 * close notices into the chat list and seats.
 */
package cn.brivarix.live.module.party.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.PlayActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.EffectTextMessage;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.MagicTextMessage;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.RedpacketLuckyStatus;
import cn.brivarix.live.bean.RedpacketShareStatus;
import cn.brivarix.live.bean.SystemNoticeItem;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.liveroom.GameOperateItem;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.bean.resp.QuerySuspensionWindowConf;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.chatroom.ZegoChatroomApiManager;
import cn.brivarix.live.chatroom.ZegoOperateMicCallback;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.database.LiveMessage;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.impl.zego.ZegoChatroomCallbackAdapter;
import cn.brivarix.live.manager.GlideApp;
import cn.brivarix.live.manager.LiveroomFloatViewManager;
import cn.brivarix.live.manager.PickLogManager;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.manage.HalfBottomWebDialogManager;
import cn.brivarix.live.module.live.play.moreoperation.LivePlayMoreOperationDialog;
import cn.brivarix.live.module.live.push.salutatory.SalutatoryCustomDialog;
import cn.brivarix.live.module.live.push.usermanager.LiveUserManagerDialog;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.PartyRoomOperateLayer;
import cn.brivarix.live.module.party.activity.config.bean.PartyUser;
import cn.brivarix.live.module.party.activity.config.bean.resp.PartyRoomResp;
import cn.brivarix.live.module.party.activity.notice.PartyNoticeActivity;
import cn.brivarix.live.module.party.activity.notice.bean.req.PartyNoticeGetReq;
import cn.brivarix.live.module.party.activity.notice.bean.resp.PartyNoticeGetResp;
import cn.brivarix.live.module.party.bean.ApplyMicResp;
import cn.brivarix.live.module.party.bean.BossSeatMsg;
import cn.brivarix.live.module.party.bean.ChatroomSeat;
import cn.brivarix.live.module.party.bean.PartyAdminSettingMsg;
import cn.brivarix.live.module.party.bean.PartyAiDouMsg;
import cn.brivarix.live.module.party.bean.PartyAudienceUpdateMsg;
import cn.brivarix.live.module.party.bean.PartyKickPersonMsg;
import cn.brivarix.live.module.party.bean.PartyOffMicResp;
import cn.brivarix.live.module.party.bean.PartySmallGift;
import cn.brivarix.live.module.party.dialog.BossSeatDialog;
import cn.brivarix.live.module.party.dialog.MicConnectingDialog;
import cn.brivarix.live.module.party.dialog.PartyBindPhoneDialog;
import cn.brivarix.live.module.party.dialog.PartyOffMicResultDialog;
import cn.brivarix.live.module.party.dialog.PartyRoomMoreOperationDialog;
import cn.brivarix.live.module.party.dialog.seat.PartySeatDialog;
import cn.brivarix.live.module.party.dialog.seatEmoji.PartySeatEmojiDialog;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiMsg;
import cn.brivarix.live.module.party.dialog.seatEmoji.util.PartyEmojiAnimUtils;
import cn.brivarix.live.module.party.dialog.userTakeSeat.PartyUserSeatDialog;
import cn.brivarix.live.module.party.fragment.adapter.PartySeatAdapter;
import cn.brivarix.live.module.party.fragment.adapter.bean.PartySeatAdapterPayload;
import cn.brivarix.live.module.party.manager.PartyRoomApplyMicManager;
import cn.brivarix.live.module.party.manager.SeatUserInfoManager;
import cn.brivarix.live.module.party.widgets.BossSeatView;
import cn.brivarix.live.module.party.widgets.PartyGiftAnimContainer;
import cn.brivarix.live.network.PartyPickUpSeatReportReq;
import cn.brivarix.live.rxbus.RxbusEventRechargeActiveBottomUpdate;
import cn.brivarix.live.rxbus.RxbusEventRoomAnthorUpdate;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.dialog.SendGiftDialog;
import cn.brivarix.live.ui.widget.VerticalImageSpan;
import cn.brivarix.live.ui.widget.banner.LoopBanner;
import cn.brivarix.live.ui.widget.divider.choices.Divider;
import cn.brivarix.live.ui.widget.divider.choices.DividerSimpleDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.anim.GiftAnimItem;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.config.LiveRoomConfig;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.fastjson2.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.zego.chatroom.block.ZegoOperationGroupBlock;
import com.zego.chatroom.callback.ZegoSeatUpdateCallback;
import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.brivarix.live.util.LogUtils;
import permission.PermissionCallback;
import app.util.ScreenUtils;

/**
 * @ Description: 派对
 */
public class PartyFragment extends PlayActivity implements PartyEmojiAnimUtils.OnMsgCallback {
    /**
     * Set in onPartyStart when the local uid equals the room owner's uid, and never set back to
     * false in this class. It selects the value getLiveType returns and which exit dialog is
     * shown, and it makes admin-setting messages be ignored.
     */
    public boolean isMaster = false;
    private static final String TAG = "PartyFragment";

    private RecyclerView mRvSeat;
    private LinearLayout mLlMicConnecting;

    private View mContentView;
    private PartyRoomOperateLayer mOperateLayer;
    private BossSeatView mBossSeatView;
    private LoopBanner mBannerView;
    private DailyTaskLayer mDailyTaskLayer;

    /**
     * Room id taken from the play extras in joinPartyRoom and used to filter kick and boss-seat
     * messages meant for other rooms. onRecycleFragment zeroes it, and leaveParty skips its server
     * call while it is 0.
     */
    public long mRid;

    /**
     * True when the join response's role is 1 or an admin-setting message says so. Together with
     * isMaster it lets a user take an empty seat directly and kick listed users.
     */
    public boolean isManager = false;
    /**
     * 是否作为创建者
     */
    private boolean isCreateParty;
    private MicConnectingDialog mMicConnectingDialog;
    private BossSeatDialog mBossSeatDialog;
    private PartyUserSeatDialog mPartyUserSeatDialog;
    private SendGiftDialog mGiftDialog;
    private PartySeatDialog partySeatDialog;
    private PartyRoomMoreOperationDialog mMoreOperationDialog;
    private PartySeatEmojiDialog mEmojiDialog;
    private SalutatoryCustomDialog mSalutatoryCustomDialog;

    /**
     * Static, so every instance and the static getMySeatPosition share one list. Each SDK seat
     * update rebuilds it wholesale, and index i is seat number i, with index 0 the host seat.
     */
    private static List<ChatroomSeat> mChatroomSeatList = new ArrayList<>();
    private PartySeatAdapter mSeatAdapter;
    /** 当前布局的礼物 */
    private PartyGiftAnimContainer mGiftContainer;

    private SeatUserInfoManager mSeatUserInfoManager;
    /**
     * Set only by the SDK login callback. Seat taps are refused with a toast until it is true.
     */
    private boolean hasChatroomLogined;
    private ArrayList<OperateMoreItem> mGameList;
    /**
     * Gift id to preselect the next time the gift panel opens. popGiftWindow consumes it and
     * resets it to 0, so a preselection applies to one opening only.
     */
    private long mSelectedGid;
    private LivePlayMoreOperationDialog mGameDialog;
    /**
     * Stops takeSeat from starting overlapping requests. It is cleared on any failure, on the
     * bind-phone prompt, or when a seat update shows the local user seated.
     */
    private boolean isTakingSeat;

    /** 控制点击上麦点击触发间隔 */
    private long mLastClickSeatTime;

    /**
     * Set once the user is committed to leaving, either through a confirm dialog or the
     * room-closed message. reportOffMic and leaveSeat check it so finish runs after the off-mic
     * report instead of the result dialog showing. They clear it first, so finish runs once per
     * exit.
     */
    private boolean isExitConfirmed;

    /**
     * Puts the play extras in the argument bundle under "LIVE_PLAY_EXTRAS". joinPartyRoom later
     * reads the room id and the create flag from mLivePlayExtras.
     */
    public static PartyFragment newInstance(final LivePlayExtras livePlayExtras) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("LIVE_PLAY_EXTRAS", livePlayExtras);
        PartyFragment fragment = new PartyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected LiveRoomConfig getLiveRoomConfig() {
        LiveRoomConfig config = new LiveRoomConfig();
        config.showGiftPanel = false;
        config.showGoToTop = false;
        config.showCoin = false;
        config.showFansGroup = false;
        config.showFloatViews = false;
        config.showOneCentGift = false;
        config.showDailyTask = false;
        return config;
    }

    @Override
    protected int getLiveType() {
        // The value depends on isMaster, so it only reflects the host role after onPartyStart has
        // set isMaster. onPartyStart calls bindLiveType with it after that assignment.
        if (isMaster) {
            return 30;
        } else {
            return 31;
        }
    }

    @Override
    protected void hideOperate(boolean isAnim) {
        super.hideOperate(isAnim);
        // The party operate layer is shown when the hide is not animated and hidden when it is.
        ViewUtils.showOrHideView(mOperateLayer, !isAnim);
    }

    @Override
    protected void hideEmojiViews(final boolean isAnim) {
        super.hideEmojiViews(isAnim);
        // After the base class hides the emoji views, the party operate layer is always made
        // visible again.
        ViewUtils.showOrHideView(mOperateLayer, true);
    }

    @Override
    protected void initDanmu() {
        super.initDanmu();
        // Adds a top margin from the shared dimension resources above the second and third danmaku
        // channels, after the base class has laid them out.
        LinearLayout.LayoutParams channel02LayoutParams = (LinearLayout.LayoutParams) channel02.getLayoutParams();
        channel02LayoutParams.topMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_15_w750);
        channel02.setLayoutParams(channel02LayoutParams);
        LinearLayout.LayoutParams channel03LayoutParams = (LinearLayout.LayoutParams) channel03.getLayoutParams();
        channel03LayoutParams.topMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_15_w750);
        channel03.setLayoutParams(channel03LayoutParams);
    }

    @Override
    public void onReceivePartyKickPersonMsg(final PartyKickPersonMsg msg) {
        // Messages for another room, or with no uids, are dropped. A host or manager kicks every
        // listed user who holds a seat, all in one SDK operation group; anyone else acts only when
        // their own uid is listed and kicks themselves. Each successful kick is reported to the
        // server with apply id 0 and kick flag 1, and no response handler is attached.
        if (msg.rid == mRid && !ListUtils.isEmpty(msg.uids)) {
            if (isMaster || isManager) {
                ZegoChatroomApiManager.zegoChatroom().runSeatOperationGroup(new ZegoOperationGroupBlock() {
                    @Override
                    public void execute() {
                        for (Long uid : msg.uids) {
                            // getSeatPosition returns -1 for a uid that holds no seat, so that uid
                            // is skipped.
                            int position = getSeatPosition(uid);
                            if (position != -1) {
                                ChatroomSeat seat = mChatroomSeatList.get(position);
                                if (seat.zegoChatroomUser != null) {
                                    ZegoChatroomApiManager.getInstance().kickOut(seat.zegoChatroomUser, new ZegoOperateMicCallback() {
                                        @Override
                                        public void onFailed() {
                                        }

                                        @Override
                                        public void onSuccess() {
                                            // seat and position are captured per loop pass, so the
                                            // report names the seat the user held when the kick
                                            // was issued.
                                            NetWorkWarpper.reportPartyOffMic(PartyPickUpSeatReportReq.create(0, mRid, seat.uid, position, 1), null);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }, new ZegoSeatUpdateCallback() {
                    @Override
                    public void onCompletion(ResultCode code) {

                    }
                });
            } else {
                // A non-manager cannot kick others, so only the local uid in the list matters on
                // this path.
                if (msg.uids.contains(User.getLocalUid())) {
                    int position = getMySeatPosition();
                    if (position != -1) {
                        ChatroomSeat chatroomSeat = mChatroomSeatList.get(position);
                        if (chatroomSeat.zegoChatroomUser != null) {
                            ZegoChatroomApiManager.getInstance().kickOut(chatroomSeat.zegoChatroomUser, new ZegoOperateMicCallback() {
                                @Override
                                public void onFailed() {
                                }

                                @Override
                                public void onSuccess() {
                                    NetWorkWarpper.reportPartyOffMic(PartyPickUpSeatReportReq.create(0, mRid, chatroomSeat.uid, position, 1), null);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * 将麦上除自己以外的人全部下麦
     */
    private void checkResetChatroom() {
        // Kicks every occupied seat not held by the local user, as one seat operation group. Each
        // successful kick is reported with apply id 0 and kick flag 1. The login callback calls
        // this 500 ms after the creator's takeSeat(0) has been issued.
        ZegoChatroomApiManager.zegoChatroom().runSeatOperationGroup(new ZegoOperationGroupBlock() {
            @Override
            public void execute() {
                for (int i = 0; i < mChatroomSeatList.size(); i++) {
                    ChatroomSeat chatroomSeat = mChatroomSeatList.get(i);
                    if (chatroomSeat.zegoChatroomUser != null) {
                        if (!LocalUser.isMySelf(chatroomSeat.uid)) {// 将麦上的人下麦，并上报后端
                            LogUtils.e(TAG, "T出麦上除了房主以外的人 uid: " + chatroomSeat.uid);
                            // Copied into an effectively final local so the callback can report
                            // the seat index.
                            int position = i;
                            ZegoChatroomApiManager.getInstance().kickOut(chatroomSeat.zegoChatroomUser, new ZegoOperateMicCallback() {
                                @Override
                                public void onFailed() {

                                }

                                @Override
                                public void onSuccess() {
                                    NetWorkWarpper.reportPartyOffMic(PartyPickUpSeatReportReq.create(0, mRid, chatroomSeat.uid, position, 1), null);
                                }
                            });
                        }
                    }
                }
            }
        }, new ZegoSeatUpdateCallback() {
            @Override
            public void onCompletion(ResultCode code) {
            }
        });
    }

    private void updateLayoutParamUI() {

    }

    @Subscribe(tags = {
            @Tag("EVENT_PARTY_REDPACK_BEFORE_SHARE")
    })
    public void ktvRedpackBeforeShare(Integer type) {
        // Without a room or an anchor the request cannot name the anchor uid, so nothing is sent.
        if (mRoomBean == null || mRoomBean.anchor == null) {
            return;
        }
        // Maps the posted type to the server's action type: 1 gives 1, 4 gives 2, 0 gives 3, 2
        // gives 4, and any other value gives 5. For example, a posted 4 sends actionType 2.
        int actionType = 1;
        if (type == 1) {
            actionType = 1;
        } else if (type == 4) {
            actionType = 2;
        } else if (type == 0) {
            actionType = 3;
        } else if (type == 2) {
            actionType = 4;
        } else {
            actionType = 5;
        }
        // A success result is ignored, and failures go to the default handler.
        NetWorkWarpper.ktvGetShareRedPack(mRid, mRoomBean.anchor.uid, getRoomType(), actionType, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip serverTip, String s) {

            }

            @Override
            public void onFailure(final ServerTip serverTip) {
                super.onFailure(serverTip);
            }
        });
    }

    @Subscribe(tags = {
            @Tag("EVENT_KIT_OUT")
    }, thread = EventThread.MAIN_THREAD)
    public void kitOut(final Object o) {
        // Any post under EVENT_KIT_OUT closes the screen, whatever its payload.
        finish();
    }

    @Override
    public boolean hasVoiceToTextFunc() {
        // Voice-to-text is turned off in the party room.
        return false;
    }

    @Override
    protected void addGiftMsgText(NimMsgGift msg) {
        // A gift to everyone on mic (toAll == 1) adds one line with the per-person count.
        // Otherwise one line is added per receiver in tuidInfos, so a gift to three users adds
        // three lines, and an empty receiver list adds none.
        if (msg.toAll == 1) {
            Message message = buildGiftMessage(msg, String.format("送了全麦每人%d个%s", msg.getRealNum(), msg.gname));
            addMsgtoView(message);
        } else {
            List<PartyUser> userInfos = msg.tuidInfos;
            if (!ListUtils.isEmpty(msg.tuidInfos)) {
                for (PartyUser userInfo : userInfos) {
                    Message message = buildGiftMessage(msg, String.format("送了%s%d个%s", userInfo.nickname, msg.getRealNum(), msg.gname));
                    addMsgtoView(message);
                }
            }
        }
    }

    @Override
    protected void onRoomExit() {
        // Sends the base room's exit through the party exit flow, so users on a seat get the
        // confirm dialog.
        exitParty();
    }

    private void requestAudioPermission() {
        // Asks for microphone access with request code 291. A denial shows a toast and closes the
        // screen; success needs no action here.
        PermissionTipManager
                .applyPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                        291, "语音聊天",
                        new PermissionCallback() {
                            @Override
                            public void onApplyPermissionSuccess(
                                    final int requestCode) {
                            }

                            @Override
                            public void onApplyPermissionFailed(final int requestCode,
                                                                final String[] permission) {
                                ToastUtils.showShort(ResUtils
                                        .getStringRes(R.string.string_permission_toast));
                                finish();
                            }
                        });
    }

    @Override
    public void joinPartyRoom() {
        // The room id and create flag are stored before the HTTP join because onPartyStart and
        // initChatroom read mRid and isCreateParty. A response without a room, or any failure,
        // closes the screen; otherwise onPartyStart sets up the chatroom and the UI.
        final LivePlayExtras livePlayExtras = mLivePlayExtras;
        mRid = livePlayExtras.mRoomId;
        isCreateParty = livePlayExtras.isCreateParty;
        LogUtils.e(TAG, "mRid: " + mRid);
        LogUtils.e(TAG, "isCreateParty: " + isCreateParty);
        NetWorkWarpper.partyJoinRoom(mRid, new HttpHandler<PartyRoomResp>() {

            @Override
            public void onSuccess(final ServerTip serverTip,
                                  final PartyRoomResp partyRoomResp) {
                PartyRoomResp.RoomBean room = partyRoomResp.room;
                if (room == null) {
                    ToastUtils.showShort("数据异常");
                    finish();
                    return;
                }
                onPartyStart(room);
            }

            @Override
            public void onFailure(final ServerTip serverTip) {
                super.onFailure(serverTip);
                finish();
            }

        });
    }

    public static int getMySeatPosition() {
        // Looks up the local user in the shared static seat list; -1 means the local user holds no
        // seat.
        return getSeatPosition(User.getLocalUid());
    }

    private static int getSeatPosition(final long uid) {
        // Seat user ids from the SDK are strings, so the uid is compared as its decimal text. The
        // first matching index is returned, and -1 when nothing matches, including when the list
        // is empty.
        String uidStr = String.valueOf(uid);
        for (int i = 0; i < mChatroomSeatList.size(); i++) {
            ChatroomSeat seat = mChatroomSeatList.get(i);
            if (seat.zegoChatroomUser != null && uidStr.equals(seat.zegoChatroomUser.userID)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 处理点击一个空的麦位的逻辑<br>
     * 麦主和管理员：直接上麦 <br>
     * 其他人：打开上麦弹窗 <br>
     *
     * @param seatPosition 指定麦位
     */
    private void dealClickEmptySeat(final int seatPosition) {
        // 如果我已经在麦上，切换麦位
        if (getMySeatPosition() != -1) {
            // A user who already holds a seat is moved to the tapped seat with changeSeat instead
            // of taking a new one. Only a failure is reported to the user.
            ZegoChatroomApiManager.getInstance().changeSeat(seatPosition, new ZegoOperateMicCallback() {
                @Override
                public void onFailed() {
                    ToastUtils.showShort("换麦失败");
                }

                @Override
                public void onSuccess() {

                }
            });
            return;
        }

        // Host and managers skip the request dialog and go straight to takeSeat.
        if (isMaster || isManager) {
            takeSeat(seatPosition);
            return;
        }

        // The request dialog is created once and reused; only the seat index changes between
        // shows.
        if (mPartyUserSeatDialog == null) {
            mPartyUserSeatDialog = new PartyUserSeatDialog(mContext, mRid);
        }
        mPartyUserSeatDialog.setPlace(seatPosition);
        mPartyUserSeatDialog.show();
    }

    /**
     * 管理员抱下麦通知
     */
    private void addAdminKickOutNotify(final String uid) {
        // The uid comes from the SDK as text. A non-numeric id is caught and logged, and a user
        // missing from the seat-info cache produces no notice.
        try {
            PartyUser user = mSeatUserInfoManager.getUserMap().get(Long.valueOf(uid));
            if (user == null) {
                return;
            }
            addSystemNotify(String.format("%s被管理员抱下麦", user.nickname));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 管理员禁言/取消禁言
     *
     * @param seatPosition 麦位
     */
    public void addAdminMuteSeatNotify(final Integer seatPosition) {
        String text;
        // Only the local user's seat produces a notice, worded by the seat's current isMute.
        // Positions beyond the end of the list are ignored.
        if (seatPosition < mChatroomSeatList.size()) {
            ChatroomSeat seat = mChatroomSeatList.get(seatPosition);
            if (seat != null && LocalUser.isMySelf(seat.uid)) {
                if (seat.isMute) {
                    text = "你已被管理员禁言";
                } else {
                    text = "已解除你的禁言";
                }
                addSystemNotify(String.format(text, seat.nickname));
            }
        }
    }

    /**
     * 弹出送礼物窗口
     */
    private void popGiftWindow(final Integer uid) {
        if (mGiftDialog == null) {
            // The dialog is built once and kept. Its only-coin flag is true when GiftConfig has a
            // configuration for this room type, and it stays fixed from creation.
            boolean isOnlyCoin = GiftConfig.getConfigure(getRoomType()) == null ? false : true;
            //实例化礼物dialog
            mGiftDialog = new SendGiftDialog(mContext, mRid, isOnlyCoin);
            mGiftDialog.setOnSendGiftListener(this);
            mGiftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    // In portrait, dismissing the panel restores the message view and the operate
                    // layer that were hidden while it was open.
                    if (!activityIsLandScreen()) {
                        /** 关闭礼物面板 */
                        hideMessageView(false);
                        hideOperate(false);
                    }
                }
            });
        }
        mGiftDialog.showType(0);
        mGiftDialog.setMysteryGift(isMysteryGift);
        // Uses up a pending preselection so it applies to this opening only.
        if (mSelectedGid != 0) {
            mGiftDialog.setSelectGid(mSelectedGid);
            mSelectedGid = 0;
        }
        // A non-null argument is used as an index into the seat list and picks that seat's
        // occupant as the single receiver. Null passes the whole seat list so the panel can offer
        // every seat.
        if (uid != null) {
            EventReport.onEvent(mContext, "party_018");
            mGiftDialog.setPartyGiftReceiver(mChatroomSeatList.get(uid));
        } else {
            EventReport.onEvent(mContext, "party_011");
            mGiftDialog.setSeatList(mChatroomSeatList);
        }
        mGiftDialog.setFristRechargeInfo(mFristRechargeResp);
        // The show is skipped if the panel is already visible or the screen is not active. The
        // balance refresh below is posted either way.
        if (!mGiftDialog.isShowing() && (isActive())) {
            mGiftDialog.show();
        }
        RxBus.get().post("EVENT_REFRESH_BALANCE", -1);
    }

    /**
     * 监听zego直播间回调
     */
    private ZegoChatroomCallbackAdapter mChatroomCallback =
            new ZegoChatroomCallbackAdapter() {
                // The callbacks below are registered in initZegoChatroomSDK. An errorCode of 1 is
                // the case treated as logged in; the creator then takes seat 0 and, 500 ms later,
                // kicks anyone else found on mic. isCreateParty is cleared first, so a second
                // login event does not repeat this.
                @Override
                public void onLoginEventOccur(int errorCode, int extendedCode, ResultCode result) {
                    super.onLoginEventOccur(errorCode, extendedCode, result);
                    if (errorCode == 1) {
                        hasChatroomLogined = true;
                        if (isCreateParty) {
                            LogUtils.e(TAG, "如果是创建房间 登陆成功后主动上座");
                            isCreateParty = false;
                            // 触发上麦逻辑
                            takeSeat(0);
                            SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkResetChatroom();
                                }
                            }, 500, TimeUnit.MILLISECONDS);
                        }
                    }
                }

                @Override
                public void onSeatsUpdate(final List<ZegoChatroomSeat> seatList) {
                    super.onSeatsUpdate(seatList);
                    try {
                        // Collects the uids of occupied seats so all their profiles can be fetched
                        // in one call. A non-numeric id throws here, and the catch below drops the
                        // whole update.
                        List<Long> uids = new ArrayList<>(9);
                        for (ZegoChatroomSeat chatroomSeat : seatList) {
                            if (chatroomSeat.mZegoUser != null) {
                                uids.add(Long.valueOf(chatroomSeat.mZegoUser.userID));
                            }
                        }
                        LogUtils.e(TAG, "uids: " + uids);
                        mSeatUserInfoManager.getUserList(uids, new SeatUserInfoManager.OnGetUserCallBack() {
                            @Override
                            public void onGetUser(final Map<Long, PartyUser> userMap) {
                                // The list is rebuilt only after the profiles arrive, so the grid
                                // keeps the previous seats until then. Seat 0 gets the host type
                                // and the rest the audience type, matching the span lookup in
                                // initListener.
                                mChatroomSeatList.clear();
                                for (int i = 0; i < seatList.size(); i++) {
                                    ZegoChatroomSeat zegoChatroomSeat = seatList.get(i);
                                    ChatroomSeat seat = new ChatroomSeat();
                                    if (i == 0) {
                                        seat.setMultiType(ChatroomSeat.TYPE_HOST);
                                    } else {
                                        seat.setMultiType(ChatroomSeat.TYPE_AUDIENCE);
                                    }
                                    seat.setNumber(i);
                                    seat.status = zegoChatroomSeat.mStatus;
                                    seat.isMute = zegoChatroomSeat.isMute;
                                    seat.zegoChatroomUser = zegoChatroomSeat.mZegoUser;
                                    if (seat.zegoChatroomUser != null) {
                                        Long uid = Long.valueOf(seat.zegoChatroomUser.userID);
                                        // A uid the manager did not return gives a null profile
                                        // here.
                                        seat.setUserInfo(userMap.get(uid));
                                    }
                                    mChatroomSeatList.add(seat);
                                }
                                mSeatAdapter.notifyDataSetChanged();
                                // Subscribers receive this same list object, not a copy.
                                RxBus.get().post("EVENT_NOTIFY_MIC_DATA", mChatroomSeatList);
                                // 更新心跳间隔
                                updateHeartBeatInterval();
                                // A pending takeSeat is treated as complete once the local user
                                // appears on a seat.
                                if (isTakingSeat && getMySeatPosition() != -1) {
                                    isTakingSeat = false;
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSoundLevelUpdate(final ZegoChatroomUser chatroomUser, final float soundLevel) {
                    super.onSoundLevelUpdate(chatroomUser, soundLevel);
                    try {
                        // Maps the speaker to a seat; speakers who hold no seat are ignored.
                        int seatPosition = getSeatPosition(Long.valueOf(chatroomUser.userID));
                        if (seatPosition != -1) {
                            ChatroomSeat seat = mChatroomSeatList.get(seatPosition);
                            if (seat != null) {
                                // A level above 10.0 counts as speaking. A partial rebind with a
                                // payload is sent only when that differs from the seat's stored
                                // flag, so each level tick does not rebind the seat.
                                boolean isSoundLevel = soundLevel > 10.0f;
                                if (seat.isSoundLevel != isSoundLevel) {
                                    PartySeatAdapterPayload payload = PartySeatAdapterPayload.create(isSoundLevel);
                                    mSeatAdapter.notifyItemChanged(seatPosition, payload);
                                }

                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserTakeSeat(final ZegoChatroomUser user, final int seatPosition) {
                    super.onUserTakeSeat(user, seatPosition);
                    // The connecting bar appears only when the seated user is the local user. The
                    // local user's mic is then unmuted in the SDK and in the connecting dialog, if
                    // that dialog exists.
                    setMicConnectingVisible(user.userID, true);
                    if (LocalUser.isMySelf(user.userID)) {
                        ZegoChatroomApiManager.zegoChatroom().muteMic(false);
                        if (mMicConnectingDialog != null) {
                            mMicConnectingDialog.muteMic(false);
                        }
                    }
                }

                @Override
                public void onUserLeaveSeat(final ZegoChatroomUser user, final int seatPosition) {
                    super.onUserLeaveSeat(user, seatPosition);
                    // The user's cached profile is dropped. When the local user leaves, the
                    // off-mic is reported as a voluntary leave (kick flag false), which is also
                    // how a confirmed exit reaches finish.
                    setMicConnectingVisible(user.userID, false);
                    mSeatUserInfoManager.removeUser(user.userID);
                    if (LocalUser.isMySelf(user.userID)) {
                        reportOffMic(seatPosition, user.userID, false);
                    }
                }

                @Override
                public void onUserKickOut(final ZegoChatroomUser fromUser, final ZegoChatroomUser toUser, final int seatPosition) {
                    super.onUserKickOut(fromUser, toUser, seatPosition);
                    // For a local kick, the seat-management dialog is closed and the off-mic is
                    // reported with the kick flag. Every kick adds a chat notice before the cached
                    // profile is removed, because the notice reads the nickname from that cache.
                    setMicConnectingVisible(toUser.userID, false);
                    if (LocalUser.isMySelf(toUser.userID)) {
                        setPartySeatDialogVisible(false);
                        reportOffMic(seatPosition, toUser.userID, true);
                    }
                    addAdminKickOutNotify(toUser.userID);
                    mSeatUserInfoManager.removeUser(toUser.userID);
                }

                @Override
                public void onSeatMute(final ZegoChatroomUser confirmUser, final boolean isMute, final int position) {
                    super.onSeatMute(confirmUser, isMute, position);
                    // Only the position is used here; addAdminMuteSeatNotify reads the mute state
                    // from the seat list.
                    addAdminMuteSeatNotify(position);
                }

                @Override
                public void onUserPickUp(final ZegoChatroomUser fromUser, final ZegoChatroomUser toUser, final int seatPosition) {
                    super.onUserPickUp(fromUser, toUser, seatPosition);
                    // Being picked up closes the local user's own seat-request dialog and unmutes
                    // the mic, as taking a seat does.
                    setMicConnectingVisible(toUser.userID, true);
                    if (LocalUser.isMySelf(toUser.userID)) {
                        if (mPartyUserSeatDialog != null && mPartyUserSeatDialog.isShowing()) {
                            mPartyUserSeatDialog.dismiss();
                        }
                        ZegoChatroomApiManager.zegoChatroom().muteMic(false);
                        if (mMicConnectingDialog != null) {
                            mMicConnectingDialog.muteMic(false);
                        }
                    }
                }

                @Override
                public void onUserChangeSeat(final ZegoChatroomUser user, final int oldSeatPosition, final int newSeatPosition) {
                    super.onUserChangeSeat(user, oldSeatPosition, newSeatPosition);
                }
            };

    /**
     * Uid of the off-mic report in flight. A second report for the same uid returns early until
     * the request finishes. This happens on the room-closed path, where reportOffMic runs and the
     * leave callback that follows calls it again.
     */
    private String reportOffMicLast;

    /**
     * 汇报下麦
     *
     * @param seatPosition 麦位
     * @param uid          uid
     * @param isKickOut    管理员抱下麦
     */
    private void reportOffMic(final int seatPosition, final String uid, final boolean isKickOut) {
        try {
            // An apply id of 0 sends no report. In that case a confirmed exit finishes at once.
            long applyId = ZegoChatroomApiManager.getInstance().getApplyMicId();
            if (applyId == 0) {
                if (isExitConfirmed) {
                    isExitConfirmed = false;
                    finish();
                }
                return;
            }
            if (reportOffMicLast != null && reportOffMicLast.equals(uid)) {
                return;
            }
            Long longUid = Long.valueOf(uid);
            reportOffMicLast = uid;
            // The report carries the apply id and the kick flag (1 kicked, 0 left). A response
            // with info clears the stored apply id. During a confirmed exit it then finishes and
            // posts the info so a result dialog can be shown elsewhere; otherwise the result
            // dialog is shown here.
            NetWorkWarpper.reportPartyOffMic(PartyPickUpSeatReportReq.create(applyId, mRid, longUid, seatPosition, isKickOut ? 1 : 0),
                    new HttpHandler<PartyOffMicResp>() {
                        @Override
                        public void onSuccess(final ServerTip serverTip, final PartyOffMicResp partyOffMicResp) {
                            reportOffMicLast = null;
                            if (partyOffMicResp != null && partyOffMicResp.info != null) {
                                ZegoChatroomApiManager.getInstance().onGetApplyMicId(0);
                                if (isExitConfirmed) {
                                    isExitConfirmed = false;
                                    finish();
                                    RxBus.get().post("EVENT_SHOW_PARTY_RESULT_DIALOG", partyOffMicResp.info);
                                } else {
                                    showOffMicResultDialog(partyOffMicResp.info);
                                }
                            } else if (isExitConfirmed) {
                                isExitConfirmed = false;
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(final ServerTip serverTip) {
                            // A failure only clears the duplicate-report marker, and a confirmed
                            // exit still finishes.
                            reportOffMicLast = null;
                            if (isExitConfirmed) {
                                isExitConfirmed = false;
                                finish();
                            }
                        }
                    });
        } catch (NumberFormatException e) {
            // A non-numeric uid is caught before any request is made.
            e.printStackTrace();
        }
    }

    /**
     * 根据是否在麦上切换心跳位置
     */
    private void updateHeartBeatInterval() {
        // Users on a seat use the on-mic heartbeat location and everyone else the default one. It
        // runs after every seat rebuild.
        AppHeartBeatTask.changeLocation(getMySeatPosition() != -1 ? AppHeartBeatTask.HeartBeatLocationEnum.PARTY_ON_MIC
                : AppHeartBeatTask.HeartBeatLocationEnum.PARTY_DEFAULT);
    }

    /**
     * 获取派对json数据
     */
    private void onPartyStart(final PartyRoomResp.RoomBean room) {
        // Starts the chatroom SDK first and points the heartbeat at this room with the default
        // location. The owner data then drives the header, the join notice and the roles.
        initChatroom();
        AppHeartBeatTask.changeLocation(AppHeartBeatTask.HeartBeatLocationEnum.PARTY_DEFAULT);
        AppHeartBeatTask.updateRid(mLivePlayExtras.mRoomId);
        // Loads the background sized to the screen, with the current drawable as placeholder, so
        // the default background stays until the image arrives.
        if (room.context != null && room.context.ext != null && !TextUtils.isEmpty(room.context.ext.bgImageUrl)) {
            GlideApp.with(LiveCore.getContext()).load(room.context.ext.bgImageUrl).dontAnimate()
                    .placeholder(mIvBg.getDrawable()).override(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(mIvBg);
        }
        getLiveHeaderLayer().setOnlineUsers(room.audience_list);

        PartyUser roomOwner = room.context != null ? room.context.roomOwner : null;
        if (roomOwner != null) {
            // Copies the owner's fields into the names the shared join-response model reads before
            // converting it into mJoinRoomResp, which also becomes mRoomBean.
            roomOwner.nickname = roomOwner.nick;
            roomOwner.hasfollow = room.hasfollow;
            roomOwner.head_icon = roomOwner.headIcon;
            mJoinRoomResp = transferToJoinResp(mRid, roomOwner, room);
            mRoomBean = mJoinRoomResp;
            int anthorType = roomOwner.netRoom;
            if (anthorType != 0) {
                joinRoomMessage(anthorType);
            }
            // The join notice type is chosen in this order: mystery_gift equal to 1 first, then
            // stealth, then normal.
            if (mJoinRoomResp.mystery_gift == 1) {
                onJoinNotify(NimMsgJoinRoom.JoinType.TYPE_MYSTER);
            } else if (mJoinRoomResp.is_stealth) {
                onJoinNotify(NimMsgJoinRoom.JoinType.TYPE_STEALTH);
            } else {
                onJoinNotify(NimMsgJoinRoom.JoinType.TYPE_NORMAL);
            }

        }

        if (room.context != null && room.context.ext != null && mRoomBean != null && mRoomBean.anchor != null) {
            // The header shows the room's cover image and title in place of the owner's avatar and
            // nickname.
            mRoomBean.anchor.head = room.context.ext.coverUrl;
            mRoomBean.anchor.nickname = room.context.ext.title;
        }
        updateLayoutParamUI();
        fetchFloatViewData();
        // 更新全员禁言UI
        setSilenceState(room.silence == 1);
        // Roles are settled before bindLiveType and isAudience below, so the root layer and the
        // operate layer match this user's role.
        isManager = room.role == 1;
        if (roomOwner != null && User.getLocalUid() == roomOwner.uid) {
            isMaster = true;
        }
        getLiveHeaderLayer().setHeaderInfo(mRoomBean);
        getLiveHeaderLayer().getmUserInfoView().setPartyUserInfo(true);
        // 更新金币
        if (roomOwner != null) {
            getLiveHeaderLayer().setCoinCount(roomOwner.exp);
        }
        // 公告
        if (ListUtils.isNotEmpty(room.notices)) {
            for (SystemNoticeItem notice : room.notices) {
                onShowLiveNotify(notice);
            }
        }
        mLiveRootLayer.bindLiveType(getLiveType());
        mOperateLayer = (PartyRoomOperateLayer) getLiveRootLayer().getLiveRoomOperateLayer();
        mOperateLayer.isAudience(!(isMaster || isManager));
        mOperateLayer.setOnPlayOperateListener(this);
        // 分享红包
        RedpacketShareStatus shareRedPacket = room.share_redpack_status;
        // A share packet is shown only when the share count is non-zero; a timed packet needs a
        // positive total duration.
        if (shareRedPacket != null && shareRedPacket.total_share_cnt != 0) {// 有红包
            updateShareRedPackets(shareRedPacket);
        }
        // 定时红包
        RedpacketLuckyStatus luckyRedPacket = room.timer_redpack_status;
        if (luckyRedPacket != null && luckyRedPacket.total_dur > 0) {// 有定时红包
            updateLuckyRedPackets(luckyRedPacket);
        }
    }

    /**
     * 拉取悬浮窗、游戏列表及底部充值入口配置
     */
    private void fetchFloatViewData() {
        // On success it stores the config and mystery-gift flag, binds the banner to the first
        // float group, and appends the games before the salutatory is shown. Because games are
        // appended, repeated calls add to the existing list. The recharge entry is refreshed
        // whenever a config is held, including one from an earlier call.
        NetWorkWarpper.querySuspensionWindowConf(mRid, 2, new HttpHandler<QuerySuspensionWindow>() {
            @Override
            public void onSuccess(final ServerTip serverTip, final QuerySuspensionWindow window) {
                if (window != null) {
                    mWindowConfig = window;
                    isMysteryGift = window.isMysteryGift();
                    List<List<QuerySuspensionWindowConf>> floatDataLists = LiveroomFloatViewManager.classFloatDataLists(
                            JsonUtils.parseObject(window.jobAnchor, QuerySuspensionWindowConf.class), window.jobAnchors, true);
                    LiveroomFloatViewManager.bindFloatView(mBannerView, floatDataLists.get(0));
                    List<OperateMoreItem> gameConfigs = window.gameConfigs;
                    if (gameConfigs != null && gameConfigs.size() > 0) {
                        if (mGameList == null) {
                            mGameList = new ArrayList<>();
                        }
                        mGameList.addAll(window.gameConfigs);
                    }
                    showSalutatory(window);
                }
                if (mWindowConfig != null && mOperateLayer != null) {
                    mOperateLayer.updateRechargeMoreIvUI(mWindowConfig.bottomEntry);
                }
            }
        });
    }

    @Override
    protected void layoutDanmu() {
        // Raises the danmaku container by a fixed bottom margin from the shared dimension
        // resources.
        super.layoutDanmu();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDanContainer.getLayoutParams();
        layoutParams.bottomMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_100_w750);
        mDanContainer.setLayoutParams(layoutParams);
    }

    /**
     * 初始化派对UI,在此处打开派对上下文中需要显示的界面
     */
    private void initPartyUI() {
        // Inflates the party layout from its ViewStub once and reuses it until onRecycleFragment
        // clears mContentView. Seats go in a four-column vertical grid with fixed horizontal and
        // vertical gaps, and the base manager view is hidden.
        setBackground();
        mBtnExit.setVisibility(View.VISIBLE);
        getLiveHeaderLayer().initPartyHeader();
        if (mContentView == null) {
            mContentView = ((ViewStub) getLiveRootLayer().findViewById(R.id.vs_party)).inflate();
            mBannerView = (LoopBanner) mContentView.findViewById(R.id.cb_banner);
            mBannerView.initBannerType(LoopBanner.LoopBannerTypeEnum.Normal);
            mGiftContainer = mContentView.findViewById(R.id.conatiner_party_gift_anim);
            mRvSeat = (RecyclerView) mContentView.findViewById(R.id.rv_seat);
            mLlMicConnecting = (LinearLayout) mContentView.findViewById(R.id.ll_mic_connecting);
            mBossSeatView = mContentView.findViewById(R.id.view_boss_seat);
            mBannerView.setOnItemClickLisenter(new LoopBanner.OnItemClickLisenter<QuerySuspensionWindowConf>() {
                @Override
                public void click(QuerySuspensionWindowConf querySuspensionWindowConf) {
                    // Each banner item handles its own click through its window config.
                    querySuspensionWindowConf.windowConf.dispatchClick(getContext());
                }
            });
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
            mRvSeat.setLayoutManager(gridLayoutManager2);
            mRvSeat.addItemDecoration(DividerSimpleDecoration.create(new DividerSimpleDecoration.DividerLookup() {
                @Override
                public Divider getHorizontalDivider(final int pos) {
                    return Divider.newBuilder().size(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_44_w750)).build();
                }

                @Override
                public Divider getVerticalDivider(final int pos) {
                    return Divider.newBuilder().size(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_12_w750)).build();
                }
            }));

            ViewUtils.hideViews(getLiveRootLayer().findViewById(R.id.manager));
        }
    }

    /**
     * 设置上麦，下麦Ui
     *
     * @param noticeType 用户的Id
     * @param isShow     是否显示
     */
    private void setMicConnectingVisible(final String noticeType, final boolean isShow) {
        // Acts only for the local user. On mic, the connecting bar shows, the daily task layer is
        // gone and enableRoomLoop is turned off; off mic, all three are reversed.
        if (LocalUser.isMySelf(noticeType)) {
            ViewUtils.showOrGoneView(mLlMicConnecting, isShow);
            ViewUtils.showOrGoneView(mDailyTaskLayer, !isShow);
            enableRoomLoop(!isShow);
        }
    }

    @Override
    public void onClickGame() {
        // The game dialog is created once, and the current game list is pushed into it on every
        // open.
        EventReport.onEvent(mContext, "party_021");
        if (mGameDialog == null) {
            mGameDialog = new LivePlayMoreOperationDialog(mContext, false, false, false, true);
        }
        mGameDialog.setGameList(mGameList);
        mGameDialog.show();
        mGameDialog.setOnFunctionClickListener(new LivePlayMoreOperationDialog.OnFunctionClickListener() {
            @Override
            public void onClickConnMike() {

            }

            @Override
            public void onClickMsg() {

            }

            @Override
            public void onDayTask() {
                // 每日任务
                onDailyTaskClick(null);
            }

            @Override
            public void onGameClick(final GameOperateItem gameItem) {
                // A game sized 100 by 100 opens full screen in a web activity; any other size
                // opens in the half-height bottom web dialog.
                if (gameItem.width == 100 && gameItem.height == 100) {
                    mContext.startActivity(WebActivity.getStartIntent(mContext,
                            gameItem.h5Url));
                    return;
                }
                HalfBottomWebDialogManager.getInstance().showDialog(mContext,
                        WebCommonBean.create("TAG_OPERATION_GAME", gameItem));
            }
        });
    }

    @Override
    @Subscribe(tags = {
            @Tag("EVENT_SHOW_GIFT_DIALOG")
    }, thread = EventThread.MAIN_THREAD)
    public void popGiftDialog(Long uid) {
        // Closes the party rank view, stores the posted value as the gift to preselect, and opens
        // the gift panel through the base click path.
        ConfigFromServerHandler.dismissPartyRank();
        mSelectedGid = uid;
        onClickSendGift(0);
    }

    @Override
    protected void onShowGift(final boolean isShowHistory, final int sendUid) {
        // The arguments are ignored; the party panel always opens with the whole seat list as
        // receivers.
        popGiftWindow(null);
    }

    /**
     * 上麦
     *
     * @param seatPosition 麦位
     */
    private void takeSeat(final int seatPosition) {
        // Works in two steps: the server apply must pass, then the SDK takes the seat. If the
        // server asks for phone binding and gives a URL, the bind dialog is shown instead, with
        // the URL copied into target for that dialog. After SDK success, isTakingSeat stays true
        // until onSeatsUpdate sees the local user seated.
        if (isTakingSeat) {
            return;
        }
        isTakingSeat = true;
        PartyRoomApplyMicManager.applyMic(mRid, seatPosition, new PartyRoomApplyMicManager.OnApplyMicCallBack() {
            @Override
            public void onSuccess(final ApplyMicResp resp) {
                if (resp != null && resp.info != null && resp.info.bindPhone) {
                    if (resp.info.bindPhoneInfo != null && !TextUtils.isEmpty(resp.info.bindPhoneInfo.url)) {
                        isTakingSeat = false;
                        resp.info.bindPhoneInfo.target = resp.info.bindPhoneInfo.url;
                        new PartyBindPhoneDialog(mContext, resp.info.bindPhoneInfo).show();
                    }
                    return;
                }

                // The SDK take uses the same seat index as the server apply.
                ZegoChatroomApiManager.getInstance().takeSeat(seatPosition, new ZegoOperateMicCallback() {
                    @Override
                    public void onFailed() {
                        isTakingSeat = false;
                        ToastUtils.showShort("上麦失败");
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.e(TAG, "takeSeat onSuccess");
                    }
                });
            }

            @Override
            public void onFailed(final ServerTip tip) {
                isTakingSeat = false;
                ToastUtils.showShort("上麦失败");
            }
        });
    }

    @Override
    public void onClickMicManage() {
        // Logs the event and opens the seat-management dialog.
        EventReport.onEvent(mContext, "party_008");
        // 麦位管理
        setPartySeatDialogVisible(true);
    }

    private void setPartySeatDialogVisible(final boolean visible) {
        // The seat dialog is created once for the room id and shown through the child fragment
        // manager. Hiding only dismisses an existing dialog.
        if (visible) {
            if (partySeatDialog == null) {
                partySeatDialog = PartySeatDialog.create(mRid);
            }
            partySeatDialog.show(getChildFragmentManager(), TAG);
        } else {
            if (partySeatDialog != null) {
                partySeatDialog.dismiss();
            }
        }
    }

    @Override
    public void onClickMore() {
        // The dialog and its listener are built on first use, so the unread flag, host flag and
        // game list passed in are the values from that first open. Each action closes the dialog
        // after its work, except log upload and games.
        EventReport.onEvent(mContext, "party_009");
        if (mMoreOperationDialog == null) {
            mMoreOperationDialog = new PartyRoomMoreOperationDialog(mContext, hasMsgUnread, isMaster, mGameList);
            mMoreOperationDialog.setOnFunctionClickListener(new PartyRoomMoreOperationDialog.OnFunctionClickListener() {
                @Override
                public void onClickManager() {
                    if (mRoomBean != null) {
                        LiveUserManagerDialog
                                .show(mRoomBean.getAnchorUid(), mRoomBean.rid,
                                        getChildFragmentManager());
                    }
                    hideMoreOperationDialog();
                }

                @Override
                public void onClickMsg() {
                    onClickPrivateMessage();
                    hideMoreOperationDialog();
                }

                @Override
                public void onClickNotice() {
                    AppUtils.launchApp(mContext, PartyNoticeActivity.getStartIntent(mContext, mRid));
                    hideMoreOperationDialog();
                }

                @Override
                public void onClickSalutatory() {
                    if (mSalutatoryCustomDialog == null) {
                        mSalutatoryCustomDialog = new SalutatoryCustomDialog(mContext);
                    }
                    mSalutatoryCustomDialog.show();
                    hideMoreOperationDialog();
                }

                @Override
                public void onClickShare() {
                    showLiveShareDialog();
                    hideMoreOperationDialog();
                }

                @Override
                public void onClickRedPackage() {
                    showRedpackageDialog(mRoomBean.rid, true);
                    hideMoreOperationDialog();
                }

                @Override
                public void onClickUploadLog() {
                    // Hides the operate layer and shows a progress dialog while logs upload; a
                    // toast reports the outcome.
                    hideOperate(false);
                    showProgressDialog();
                    PickLogManager.pickupLog(new PickLogManager.UploadLogCallBack() {
                        @Override
                        public void onSuccess() {
                            dismissProgressDialog();
                            ToastUtils.showShort("上传日志成功");
                        }

                        @Override
                        public void onFailed(final String errorMessage) {
                            dismissProgressDialog();
                            ToastUtils.showShort(errorMessage);
                        }
                    });
                }

                @Override
                public void onGameClick(final GameOperateItem gameItem) {
                    if (gameItem.width == 100 && gameItem.height == 100) {
                        mContext.startActivity(WebActivity.getStartIntent(mContext,
                                gameItem.h5Url));
                        return;
                    }
                    HalfBottomWebDialogManager.getInstance().showDialog(mContext,
                            WebCommonBean.create("TAG_OPERATION_GAME", gameItem));
                }
            });
        }
        mMoreOperationDialog.show();
    }

    private void hideMoreOperationDialog() {
        if (mMoreOperationDialog != null) {
            mMoreOperationDialog.dismiss();
        }
    }

    @Override
    public void onClickPartyEmoji() {
        EventReport.onEvent(mContext, "party_007");
        // Emoji can be sent only from a seat. The dialog is built once, with the game list as it
        // was at that moment.
        if (getMySeatPosition() != -1) {
            if (mEmojiDialog == null) {
                mEmojiDialog = new PartySeatEmojiDialog(mContext, mRid, isMaster);
                mEmojiDialog.setGameList(mGameList);
            }
            mEmojiDialog.show();
        } else {
            ToastUtils.showLong("上麦后才能发送表情哦！");
        }
    }

    @Override
    public void onPartyAudiencesUpdated(final PartyAudienceUpdateMsg msg) {
        // 更新在线人数
        getLiveHeaderLayer().setOnlineUsers(msg.audienceList);
        getLiveHeaderLayer().setOnlineCount(msg.online);
    }

    @Override
    public void onBossSeatUpdated(final BossSeatMsg msg) {
        // Messages for another room are ignored.
        if (msg.rid != mRid) {
            return;
        }
        mBossSeatView.setBossSeatData(msg);
    }

    @Override
    public void onReceivePartyEmojiMsg(final PartySeatEmojiMsg msg) {
        // The animation plays on the sender's seat views only if the sender holds a seat. The live
        // update and chat line happen either way, and the chat line is skipped when no effect
        // message is produced.
        int position = getSeatPosition(msg.getUid());
        if (position != -1) {
            FrameLayout flEmojiView = mSeatAdapter.getFlEmojiView(position);
            ImageView emojiView = mSeatAdapter.getEmojiView(position);
            PartyEmojiAnimUtils.getInstance().showFace(msg, emojiView, flEmojiView);
        }

        PartyEmojiAnimUtils.liveUpdate(msg);
        EffectTextMessage effectTextMessage = EffectTextMessage.getMagicTextMessage(msg);
        if (effectTextMessage != null) {
            addMsgtoView(effectTextMessage);
        }
    }

    @Override
    public void onMsgCallback(PartySeatEmojiMsg msg) {
        if (msg != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            if (!TextUtils.isEmpty(msg.getEmojiResultDesc())) {
                SpannableString spannableString = new SpannableString(msg.getEmojiResultDesc());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColorRes(R.color.color_FF727A));
                spannableString.setSpan(colorSpan, 0, spannableString.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
            }
            // A resource id that resolves to no drawable falls back to the numeric result text.
            int drawableResId = msg.getResultDrawableId();
            Drawable drawable = ResUtils.getDrawableRes(drawableResId);
            if (drawable == null) {
                int[] emoteText = msg.getResult();
                String emoteString = null;
                if (emoteText != null && emoteText.length > 0) {
                    // Arrays.toString gives "[3, 5]" for {3, 5}, and stripping the brackets leaves
                    // "3, 5".
                    emoteString = Arrays.toString(emoteText).replaceAll("\\[|\\]", "");
                    SpannableString spannableString = new SpannableString(emoteString);
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ResUtils.getColorRes(lib.evvovo.common.R.color.color_white));
                    spannableString.setSpan(colorSpan2, 0, spannableString.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(spannableString);
                }

            } else {
                int size = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_48_w750);
                drawable.setBounds(0, 0, size, size);
                VerticalImageSpan imageSpan = new VerticalImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                // The image span covers all four characters of "icon", so only the image shows,
                // not the placeholder text.
                SpannableString spanString = new SpannableString("icon");
                spanString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spanString);
            }
            // Copies the noble and pretty-id fields from the emoji message so the line renders
            // like other user messages.
            MagicTextMessage magicTextMessage = MagicTextMessage.getMagicTextMessage(msg.getUid(), msg.getLevel(),
                    msg.getNickname(), builder);
            magicTextMessage.msg_custom_type = msg.msg_custom_type;
            magicTextMessage.noble = msg.noble;
            magicTextMessage.noble_url = msg.nobleUrl;
            magicTextMessage.pretty_uid = msg.prettyUid;
            addMsgtoView(magicTextMessage);
        }
    }

    @Subscribe(tags = {
            @Tag("EVENT_P2P_MSG_CHAT")
    }, thread = EventThread.MAIN_THREAD)
    @Override
    public void getMessage(final LiveMessage liveMessage) {
        // Only chat messages whose remote extension subtype is 1102 are shown, as system messages
        // named after notice_type when present. A missing subtype fails unboxing and, like a
        // wrongly typed value, is caught and ignored.
        try {
            if (liveMessage != null && liveMessage instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) liveMessage;
                if (chatMessage.message != null && chatMessage.message.getRemoteExtension() != null) {
                    Integer msgsubtype = (Integer) chatMessage.message.getRemoteExtension().get("subtype");
                    if (1102 == msgsubtype) {
                        String msg = (String) chatMessage.message.getRemoteExtension().get("msg");
                        Message sysMessage = Message.getSysMessage(msg);
                        sysMessage.subType = msgsubtype;
                        String noticeType = (String) chatMessage.message.getRemoteExtension().get("notice_type");
                        if (!TextUtils.isEmpty(noticeType)) {
                            sysMessage.name = noticeType;
                        }
                        mMsgAdapter.addData(sysMessage);
                        mMsgAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivePartyApplyMicMsg() {
        // A mic request has arrived, so the unread marker on mic management is shown.
        mOperateLayer.setMicManageUnreadVisible(true);
    }

    @Override
    public void onReceiveClosePartyMsg() {
        // The room has closed, so the exit is marked confirmed. A seated user reports a kicked
        // off-mic and is forced off the seat, and the screen finishes after the report or when
        // leaving fails. A user without a seat finishes at once.
        ToastUtils.showShort("房间已关闭");
        isExitConfirmed = true;
        int seatPosition = getMySeatPosition();
        if (seatPosition != -1) {
            reportOffMic(seatPosition, "" + User.getLocalUid(), true);
            leaveSeat(true);
            return;
        }
        finish();
    }

    @Override
    public void onReceivePartyAiDouMsg(final List<PartyAiDouMsg> aiDouMsgs) {
        // Every seat is checked against every message by uid text. A match writes the received
        // value to the seat and to the profile cache keyed by the seat uid, and the grid rebinds
        // once at the end.
        if (ListUtils.isEmpty(aiDouMsgs)) {
            return;
        }
        for (ChatroomSeat seat : mChatroomSeatList) {
            for (PartyAiDouMsg aiDouMsg : aiDouMsgs) {
                ZegoChatroomUser chatroomUser = seat.zegoChatroomUser;
                if (chatroomUser != null && chatroomUser.userID.equals(String.valueOf(aiDouMsg.tuid))) {
                    long aidou = seat.aidou = aiDouMsg.recvExp;
                    mSeatUserInfoManager.updateAiDou(seat.uid, aidou);
                }
            }
        }
        mSeatAdapter.notifyDataSetChanged();
    }

    /**
     * 处理发送礼物之后的消息
     */
    @Subscribe(tags = {
            @Tag("EVENT_NICE_GIFMSG")
    })
    @Override
    public void sendNiceGift(NimMsgGift msg) {
        // Gifts the local user sends arrive under EVENT_NICE_GIFMSG and are shown through the same
        // addGift path.
        addGift(msg);
    }

    /**
     * 显示更多菜单中的分享功能
     */
    @Override
    protected void showLiveShareDialog() {
        // Logs the party share event before the shared dialog opens.
        EventReport.onEvent(mContext, "party_010");
        super.showLiveShareDialog();
    }

    @Override
    public void onSetupFragment() {
        // Order matters: initPartyUI inflates the seat grid that initListener binds the adapter
        // to. The seat-info manager is fetched for mRid as it stands at this point.
        super.onSetupFragment();
        EventReport.onEvent(mContext, "party_004");
        requestAudioPermission();
        initPartyUI();
        initListener();
        mSeatUserInfoManager = SeatUserInfoManager.getInstance(mRid);
    }

    private void initListener() {
        // Seeds nine empty seats so the grid shows its layout before the first SDK seat update
        // replaces them.
        mChatroomSeatList.clear();
        for (int i = 0; i < 9; i++) {
            ChatroomSeat seat = new ChatroomSeat();
            if (i == 0) {
                seat.setMultiType(ChatroomSeat.TYPE_HOST);
            } else {
                seat.setMultiType(ChatroomSeat.TYPE_AUDIENCE);
            }
            seat.setNumber(i);
            mChatroomSeatList.add(seat);
        }
        mSeatAdapter = new PartySeatAdapter(mChatroomSeatList);
        mSeatAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(final GridLayoutManager gridLayoutManager, final int position) {
                // 第一个麦位独占一行，其他麦位各占一格
                int viewType = mSeatAdapter.getItemViewType(position);
                // The host seat spans all four columns and every other seat takes one column, so
                // nine seats fill one host row and two rows of four.
                switch (viewType) {
                    case ChatroomSeat.TYPE_AUDIENCE:
                        return 1;
                    case ChatroomSeat.TYPE_HOST:
                        return gridLayoutManager.getSpanCount();
                    default:
                        return 1;
                }
            }
        });
        // The adapter is bound to the grid created in initPartyUI after its span lookup is set.
        mSeatAdapter.bindToRecyclerView(mRvSeat);
        mSeatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Taps are ignored until the party operate layer exists, and refused until
                // chatroom login has succeeded.
                if (mOperateLayer == null) {
                    return;
                }
                if (!mOperateLayer.isVisible()) {
                    hideSoftInput();
                }

                if (!hasChatroomLogined) {
                    ToastUtils.showShort("进入房间失败，请稍候重试");
                    return;
                }

                // Taps within 200 ms of the last handled tap are dropped. The timestamp is updated
                // only by taps that reach the end of this handler.
                if (System.currentTimeMillis() - mLastClickSeatTime < 200) {
                    return;
                }

                int viewId = view.getId();
                if (mChatroomSeatList.size() <= position) {
                    return;
                }
                ChatroomSeat seat = mChatroomSeatList.get(position);

                // Status 0 is an empty seat, 1 occupied and 2 locked. Tapping the seat takes or
                // moves a seat, opens one's own profile, or opens a gift panel for the occupant.
                // Tapping an occupied seat's name opens that user's rank.
                int seatStatus = seat.getStatus();
                if (viewId == R.id.ct_item_party_seat_root_layer) {// 麦位
                    if (seatStatus == 0) {// 空座
                        EventReport.onEvent(mContext, "party_003");
                        dealClickEmptySeat(position);
                    } else if (seatStatus == 1) {// 麦上有人
                        if (LocalUser.isMySelf(seat.uid)) {
                            jumpUserInfoDialog(seat.uid, false);
                        } else {
                            popGiftWindow(position);
                        }
                    } else if (seatStatus == 2) {
                        ToastUtils.showLong("该麦位已被锁定，无法申请上麦");
                    }
                } else if (viewId == R.id.tv_item_party_seat_name) {
                    if (seatStatus == 1) {
                        EventReport.onEvent(mContext, "party_019");
                        ConfigFromServerHandler.showPartyUserRank(mContext, mRid, seat.uid);
                    }
                }
                mLastClickSeatTime = System.currentTimeMillis();
            }
        });
        mLlMicConnecting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The mic-connecting dialog is built on the first tap and reused.
                EventReport.onEvent(mContext, "party_017");
                if (mMicConnectingDialog == null) {
                    mMicConnectingDialog = new MicConnectingDialog(mContext);
                }
                mMicConnectingDialog.show();
            }
        });
        mBossSeatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EventReport.onEvent(mContext, "party_016");
                if (mBossSeatDialog == null) {
                    mBossSeatDialog = new BossSeatDialog(mContext);
                }
                // The boss seat dialog gets the view's latest message each time it opens.
                mBossSeatDialog.setBossSeatMsg(mBossSeatView.getCurrentMsg());
                mBossSeatDialog.show();
            }
        });
    }

    /**
     * 初始化语聊房，创建或加入房间
     */
    private void initChatroom() {
        // Which call runs depends on isCreateParty, which the login callback clears after the
        // creator has taken seat 0.
        initZegoChatroomSDK();
        checkIfFirstRecharge();
        if (isCreateParty) {
            LogUtils.e(TAG, "创建房间");
            ZegoChatroomApiManager.getInstance().createChatroom();
        } else {
            LogUtils.e(TAG, "加入房间");
            ZegoChatroomApiManager.getInstance().joinChatroom();
        }
    }

    private void initZegoChatroomSDK() {
        // A general SDK that is already initialised is released before the chatroom SDK starts for
        // this room. The callback adapter is then added so login and seat events reach this
        // screen.
        if (ZegoApiManager.getInstance().hasInit()) {
            ZegoApiManager.getInstance().unInitSDK();
        }
        ZegoChatroomApiManager.getInstance().init(mContext, mRid);
        ZegoChatroomApiManager.getInstance().addZegoChatroomCallback(mChatroomCallback);
    }

    @Override
    public void onMessageFloatWindow(List<QuerySuspensionWindowConf> indicatorConfs) {
        // Only float windows flagged as first go to the banner; a null or empty list leaves it
        // unchanged.
        if (indicatorConfs == null || indicatorConfs.isEmpty()) {
            return;
        }
        List<QuerySuspensionWindowConf> firstFloatViews = new ArrayList<>();
        for (QuerySuspensionWindowConf indicatorConf : indicatorConfs) {
            if (indicatorConf.isFirstWindow()) {
                firstFloatViews.add(indicatorConf);
            }
        }
        LiveroomFloatViewManager.update(mBannerView, firstFloatViews);
    }

    @Override
    public void onNoticeClick() {
        showRoomAboutPpw();
    }

    private void showRoomAboutPpw() {
        // The name and notice fall back to default texts when the server omits them or the request
        // returns no info.
        NetWorkWarpper.getPartyRoomInfo(PartyNoticeGetReq.create(mRid), new HttpHandler<PartyNoticeGetResp>() {
            @Override
            public void onSuccess(final ServerTip serverTip, final PartyNoticeGetResp partyNoticeGetResp) {
                String name = null;
                String notice = null;
                if (partyNoticeGetResp != null && partyNoticeGetResp.info != null) {
                    PartyNoticeGetResp.InfoBean info = partyNoticeGetResp.info;
                    name = info.name;
                    notice = info.notice;
                }
                if (TextUtils.isEmpty(name)) {
                    name = "房间公告";
                }
                if (TextUtils.isEmpty(notice)) {
                    notice = "房主太懒了，什么都没写";
                }
                View view = View.inflate(mContext, R.layout.dialog_ktv_room_about, null);
                TextView tvRoomName = view.findViewById(R.id.tv_room_name);
                TextView tvRoomAbout = view.findViewById(R.id.tv_room_about);
                tvRoomName.setText(name);
                tvRoomAbout.setText(notice);
                View arrow = view.findViewById(R.id.iv_announcement_jiao_top);
                ViewGroup.LayoutParams layoutParams = arrow.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = ResUtils
                            .getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_154_w750);
                }
                final PopupWindow ppw = new PopupWindow(mContext);
                // Width -1 and height -2 are the MATCH_PARENT and WRAP_CONTENT layout constants.
                // The focusable popup has a transparent background and shows below the header's
                // about view, and tapping its root closes it.
                ppw.setWidth(-1);
                ppw.setHeight(-2);
                ppw.setOutsideTouchable(false);
                ppw.setFocusable(true);
                ppw.setBackgroundDrawable(new ColorDrawable(0));
                ppw.setContentView(view);
                ppw.showAtLocation((View) getLiveHeaderLayer().findViewById(R.id.live_room_ktv_about),
                        Gravity.TOP, 0, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_210_w750));
                view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ppw.dismiss();
                    }
                });
            }
        });
    }

    @Subscribe(tags = {
            @Tag("EVENT_PARTY_ADMIN_SETTING")
    })
    public void onReceivedAdminSettingMsg(PartyAdminSettingMsg msg) {
        // The host's role is never changed by these messages. For others, the attached chat text
        // is shown and the operate layer switches between manager and audience mode.
        if (isMaster) {
            return;
        }
        if (msg.msg != null) {
            super.onChatMsgShow(msg.msg);
        }
        isManager = msg.isManager;
        mOperateLayer.isAudience(!isManager);
    }

    private void releaseChatroom() {
        // Uninit runs only when the manager reports it has been initialised.
        if (ZegoChatroomApiManager.isInit) {
            ZegoChatroomApiManager.getInstance().unInit();
        }
    }

    private void leaveParty() {
        // The chatroom is released even when mRid is already 0; only the server leave is skipped
        // then, and its result is ignored.
        releaseChatroom();
        if (mRid == 0) {
            return;
        }
        NetWorkWarpper.leaveParty(mRid, new HttpHandler<String>() {

            @Override
            public void onSuccess(final ServerTip serverTip, final String data) {

            }

            @Override
            public void onFailure(final ServerTip serverTip) {
                super.onFailure(serverTip);
            }

        });

    }

    @Override
    public void onPartTopBandClick() {
        // Logs the event and shows the room's rank.
        EventReport.onEvent(mContext, "party_006");
        ConfigFromServerHandler.showPartyRoomRank(mContext, mRid);
    }

    @Override
    public void onClickChatMessage() {
        EventReport.onEvent(mContext, "party_025");
        super.onClickChatMessage();
    }

    @Override
    public void onDestroyView() {
        // Releases the more-operations dialog together with the view.
        super.onDestroyView();
        if (mMoreOperationDialog != null) {
            mMoreOperationDialog.destroy();
        }
    }

    @Override
    public void onRecycleFragment() {
        // leaveParty runs before mRid is zeroed, so the server leave still gets the room id. The
        // shared seat list is cleared, the boss seat and profile cache are reset, and the content
        // view is detached and forgotten so initPartyUI takes its inflate branch next time.
        super.onRecycleFragment();
        leaveParty();
        mRid = 0;
        if (mChatroomSeatList != null && mSeatAdapter != null) {
            mChatroomSeatList.clear();
            mSeatAdapter.notifyDataSetChanged();
        }
        if (mBossSeatView != null) {
            mBossSeatView.resetBossSeat();
        }

        if (mSeatUserInfoManager != null) {
            mSeatUserInfoManager.release();
        }
        if (mContentView != null && mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        mContentView = null;
    }

    @Override
    public void onReadyFragment() {
        super.onReadyFragment();
        // Restores the default party background each time the fragment becomes ready.
        setBackground();
    }

    private void setBackground() {
        // Loads the drawable from resources, not the room's image, which onPartyStart may load on
        // top.
        mIvBg.setVisibility(View.VISIBLE);
        mIvBg.setBackground(getResources().getDrawable(R.drawable.brivarix_party_bg));
    }

    @Override
    protected void showBigGiftAnim(NimMsgGift msg, GiftAnimItem item) {
        // Queues the special gift once per receiver, setting that receiver's barrages on the
        // shared item each time before adding it.
        List<PartyUser> userInfos = msg.tuidInfos;
        if (!ListUtils.isEmpty(userInfos)) {
            for (PartyUser userInfo : userInfos) {
                item.barrages = userInfo.barrages;
                mAnimationPlayer.addSpeicalGift(item);
            }
        }
    }

    @Override
    protected void showSmallGiftAnim(NimMsgGift giftMsg) {
        final List<PartyUser> targets = giftMsg.tuidInfos;
        if (ListUtils.isEmpty(targets)) {
            return;
        }
        // Keeps only receivers who currently hold a seat, in receiver order, so the seat gift
        // animation targets seated users. No receivers means no animation.
        List<Long> formUids = new ArrayList<>(9);
        for (PartyUser user : targets) {
            for (int i = 0; i < mChatroomSeatList.size(); i++) {
                ZegoChatroomUser chatroomUser = mChatroomSeatList.get(i).zegoChatroomUser;
                if (chatroomUser != null && chatroomUser.userID.equals(String.valueOf(user.uid))) {
                    formUids.add(user.uid);
                }
            }
        }

        mGiftContainer.playAnim(new PartySmallGift(giftMsg, formUids));
    }

    @Override
    @Subscribe(tags = {
            @Tag("EVENT_ROOM_RECHARGE_BOTTOM_UPDATE_ALL")
    }, thread = EventThread.MAIN_THREAD)
    public void onRechargeActiveBottomUpdate(RxbusEventRechargeActiveBottomUpdate req) {
        // Ignored when the payload is empty or until both the operate layer and a window config
        // exist. Otherwise the parsed entry replaces the stored one and the recharge button is
        // updated.
        if (TextUtils.isEmpty(req.data) || mOperateLayer == null || mWindowConfig == null) {
            return;
        }
        QuerySuspensionWindow.BottomEntry bottomEntry = JSONObject.parseObject(req.data, QuerySuspensionWindow.BottomEntry.class);
        mWindowConfig.bottomEntry = bottomEntry;
        mOperateLayer.updateRechargeMoreIvUI(bottomEntry);
    }

    @Subscribe(tags = {
            @Tag("EVENT_POST_MIC_DATA")
    })
    public void postMicData(Object data) {
        // Answers a request for seat data by posting the current shared list again.
        RxBus.get().post("EVENT_NOTIFY_MIC_DATA", mChatroomSeatList);
    }

    @Override
    @Subscribe(tags = {
            @Tag("EVENT_ANCHOR_INFO_UPDATE")
    }, thread = EventThread.MAIN_THREAD)
    public void onRoomAnchorInfoUpdate(final RxbusEventRoomAnthorUpdate anthorUpdate) {
        // Declared here so this class subscribes to anchor updates on the main thread; handling is
        // left to the base class.
        super.onRoomAnchorInfoUpdate(anthorUpdate);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the keyboard container if it is open, and only otherwise starts the
        // exit flow.
        if (keyBoardVisible()) {
            hideBaseContainer();
        } else {
            exitParty();
        }
    }

    private void exitParty() {
        // The host gets the close-or-leave dialog. A seated guest must confirm, and confirming
        // marks the exit and leaves the seat so finish happens after the off-mic report. A guest
        // without a seat finishes at once.
        int seatPosition = getMySeatPosition();
        if (isMaster) {
            showMastExitConfirmDialog();
        } else if (seatPosition != -1) {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "退出语聊房间后将断开语音连麦，确定要退出", "取消", "确定");
            confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
                @Override
                public void onPositiveClick() {
                    confirmDialog.dismiss();
                    isExitConfirmed = true;
                    leaveSeat(false);
                }

                @Override
                public void onNegativeClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else {
            finish();
        }
    }

    private void showMastExitConfirmDialog() {
        // The seat position is captured when the dialog opens and reused after the close request
        // succeeds. The positive action only leaves; the negative action closes the room on the
        // server first and then leaves the same way, and only its success path continues.
        final int seatPosition = getMySeatPosition();
        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "确定要关闭语聊房吗？关闭后其他人将无法加入语聊房！", "关闭房间", "仅离开");
        confirmDialog.setCancelable(true);
        confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onPositiveClick() {
                EventReport.onEvent(mContext, "party_020");
                confirmDialog.dismiss();
                isExitConfirmed = true;
                if (getMySeatPosition() != -1) {
                    leaveSeat(false);
                } else {
                    finish();
                }
            }

            @Override
            public void onNegativeClick() {
                confirmDialog.dismiss();
                NetWorkWarpper.closePartyRoom(mRid, new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip serverTip, Object o) {
                        isExitConfirmed = true;
                        if (seatPosition != -1) {
                            leaveSeat(false);
                        } else {
                            finish();
                        }
                    }
                });
            }
        });
        confirmDialog.show();
    }

    /**
     * 离开麦位
     *
     * @param isForceClose 是否强制断开
     */
    private void leaveSeat(final boolean isForceClose) {
        // Success needs no action because the SDK's leave callback drives the off-mic report. A
        // failed forced leave still finishes, while a failed normal leave only shows a toast.
        ZegoChatroomApiManager.getInstance().leaveSeat(new ZegoOperateMicCallback() {
            @Override
            public void onFailed() {
                if (isForceClose) {// 强制下麦失败时直接退出房间
                    finish();
                } else {
                    ToastUtils.showShort("下麦失败");
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private void showOffMicResultDialog(final PartyOffMicResp.PartyOffMicInfo info) {
        // A new result dialog is created each time.
        PartyOffMicResultDialog partyOffMicResultDialog = new PartyOffMicResultDialog(mContext, info);
        partyOffMicResultDialog.show();
    }

    @Override
    @Subscribe(tags = @Tag("EVENT_SHOW_USER_INFO_DIALOG"))
    public void showUserInfoDialog(final Long uid) {
        // Opens the profile dialog for the posted uid.
        jumpUserInfoDialog(uid, false);
    }

}
