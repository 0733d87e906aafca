/*
 * Bottom dialog in which a viewer opens a red packet. It shows either a grab layer or a result
 * layer, fills in the sender's avatar, nickname, level and follow button, and asks
 * ReceivePacketPresenter to grab the packet or load its countdown status. Built with a response,
 * it goes straight to updateRedPackets; built with only an anchor uid, it loads status first. The
 * grab listener is cleared on each tap and restored on failure or a null result, and while
 * attached to a window the dialog listens on RxBus for packet count updates.
 */
package cn.brivarix.live.module.redpacket.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.RedPacketInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.CheckRedPacketResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.live.widgets.GrabRedPacketLayer;
import cn.brivarix.live.module.live.widgets.GrabRedPacketResultLayer;
import cn.brivarix.live.module.redpacket.TimerRedPacketResp;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

public class ReceiveRedpacketDialog extends BaseDialog implements GrabRedPacketLayer.OnGrabRedPacketsListener, ReceivePacketContract.IView {

    private GrabRedPacketLayer mGrabRedPacketLayer;
    private GrabRedPacketResultLayer mGrabRedPacketResultLayer;
    ImageView mIvAvatar;
    TextView mTvNickName;
    NewLevelViewControl mTvLevel;
    ImageView mIvClose;
    private TextView mTvFollow;

    private long mAnchorUid;
    private CheckRedPacketResp mPackinfo;

    public boolean isKtv;
    private boolean initRxBus;
    private int mRoomMode;
    private ReceivePacketPresenter mReceivePacketPresenter;


    public ReceiveRedpacketDialog(Context context, long lUid, boolean isKtv, int roomMode) {
        // This delegates with a null response, so onCreate takes the status-loading path; the
        // anchor uid is set afterwards because the other constructor leaves it untouched.
        this(context, null, isKtv, roomMode);
        mAnchorUid = lUid;
    }

    public ReceiveRedpacketDialog(Context context, CheckRedPacketResp packinfo, boolean isKtv, int roomMode) {
        super(context);
        // mContext is assigned here because windowWidth and the event reports read it.
        mContext = context;
        mPackinfo = packinfo;
        this.isKtv = isKtv;
        mRoomMode = roomMode;
    }

    @Override
    public int windowWidth() {
        return mContext.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_512_w750);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.brivarix_DialogStyleBottom;
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.common.R.style.brivarix_DialogStyleBottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_receive_redpacket);
        initViews();
        // dispatchAction must follow initViews, because updateRedPackets and loadTimerRedPackets
        // read the grab layer.
        dispatchAction();
    }

    private void initViews() {
        mGrabRedPacketLayer = (GrabRedPacketLayer) findViewById(R.id.relative_grab_layer);
        mGrabRedPacketResultLayer = (GrabRedPacketResultLayer) findViewById(R.id.relative_result_layer);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mTvLevel = (NewLevelViewControl) findViewById(R.id.tv_level);
        mTvFollow = (TextView) findViewById(R.id.redpacket_follow_tv);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initRxBus stops a second registration if the window attaches again; it is cleared on
        // detach, so a later attach registers exactly once more.
        if (!initRxBus) {
            RxBus.get().register(this);
            initRxBus = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (initRxBus) {
            RxBus.get().unregister(this);
            initRxBus = false;
        }
    }

    private void dispatchAction() {
        // With no response yet, status is loaded with a null packet id; otherwise the given
        // response decides which layer shows.
        if (mPackinfo == null) {
            loadTimerRedPackets(null);
        } else {
            updateRedPackets(mPackinfo);
        }
    }

    public void updateRedPackets(CheckRedPacketResp packinfo) {
        if (packinfo != null && packinfo.redpack_info != null) {
            // This runs before enableGrab below, so its isGrabEnable check sees the layer's state
            // from before this update.
            loadTimerRedPackets(packinfo.redpack_info.packid);
            mPackinfo = packinfo;
            int status = packinfo.status;
            // Grabbing is allowed when the response is marked new or its status is 1. For example,
            // isNew false with status 0 shows the result layer with the existing result and
            // income.
            boolean enable = packinfo.isNew || (status == 1);
            mGrabRedPacketLayer.enableGrab(enable);
            enableGrabMode(enable);
            bindUserInfo(packinfo.redpack_info);

            if (enable) {
                mGrabRedPacketLayer.setMessage(packinfo.redpack_info.message);
                mGrabRedPacketLayer.setOnGrabRedPacketsListener(this);
            } else {
                mGrabRedPacketResultLayer.bindResult(packinfo);
                mGrabRedPacketResultLayer.bindIncome(packinfo);
            }
        }
    }

    private void enableGrabMode(boolean enable) {
        // Exactly one of the two layers is visible at a time.
        ViewUtils.showOrGoneView(mGrabRedPacketLayer, enable);
        ViewUtils.showOrGoneView(mGrabRedPacketResultLayer, !enable);
    }

    @Override
    public void onGrabRedPackets() {
        if (mPackinfo != null) {
            // Clearing the listener before the request leaves later taps with no listener until a
            // failure or a null result puts it back.
            mGrabRedPacketLayer.setOnGrabRedPacketsListener(null);
            // The event is chosen by type: 2 reports lucky_packet_open, 1 reports
            // singlepacket_open, and any other value reports multipacket_open.
            int type = mPackinfo.redpack_info.type;
            String event;
            if (type == 2) {
                event = "lucky_packet_open";
            } else if (type == 1) {
                event = "singlepacket_open";
            } else {
                event = "multipacket_open";
            }
            EventReport.onEvent(getContext(), event);

            long uid = ((User) User.getLocalUser()).uid;
            if (isKtv) {
                // In KTV mode the room mode is overwritten with 1 and kept on the field, so later
                // status loads also send 1.
                mRoomMode = 1;
            }
            getmReceivePacketPresenter().grabPacket(uid, mPackinfo.redpack_info.packid, mRoomMode);
        }
    }

    @Override
    public void onGrabPacketSuccess(CheckRedPacketResp result) {
        if (result != null) {
            // A non-null result switches the dialog to the result layer, and the grab listener is
            // not restored on this path.
            enableGrabMode(false);
            bindUserInfo(result.redpack_info);
            mGrabRedPacketResultLayer.bindRedPacketsResult(result);
            // 领取成功;
            if (result.grab > 0) {
                // A grab above 0 counts as a claim: the new balance is posted on RxBus under
                // EVENT_REFRESH_BALANCE, and the success event uses the type from mPackinfo, not
                // from the result.
                RxBus.get().post("EVENT_REFRESH_BALANCE", result.balance);
                int type = mPackinfo.redpack_info.type;
                String event;
                if (type == 2) {
                    event = "lucky_packet_open_success";
                } else if (type == 1) {
                    event = "singlepacket_open_success";
                } else {
                    event = "multipacket_open_success";
                }
                EventReport.onEvent(getContext(), event);
            }
        } else {
            // A null result puts the listener back so the user can tap again.
            mGrabRedPacketLayer.setOnGrabRedPacketsListener(this);
            ToastUtils.showShort("result is null");
        }
    }

    @Override
    public void onGrabPacketFailed() {
        // 领取失败，重新设置领取监听;
        mGrabRedPacketLayer.setOnGrabRedPacketsListener(this);
        // Only type 2 reports an extra event on failure.
        if (mPackinfo.redpack_info.type == 2)
            EventReport.onEvent(mContext, "lucky_packet_unshare_click");
    }

    @Subscribe(tags = {@Tag("EVENT_RED_PACKETS_COUNT")})
    public void updateLeftPackets(Integer cnt) {
        loadTimerRedPackets(null);
    }

    @Override
    public void onBindPacketConfig(TimerRedPacketResp.TimerRedPacketStatus status) {
        // Status is applied only while grabbing is not enabled, so a response that arrives after
        // the grab layer turns active changes nothing.
        if (!isGrabEnable()) {
            bindUserInfo(status);
            mGrabRedPacketLayer.setOnGrabRedPacketsListener(this);
            mGrabRedPacketLayer.updateLeftPackets(status.pending_cnt);
            mGrabRedPacketLayer.stopRedpacket();
            // The countdown is total_dur minus current_dur; for example, 60 and 45 give 15.
            mGrabRedPacketLayer.timeProgress(status.total_dur - status.current_dur);
        }
    }

    /**
     * 单独获取下剩余时间
     */
    public void loadTimerRedPackets(String packId) {
        // The request is skipped while the grab layer reports grabbing as enabled; a null packId
        // is sent as is, along with mAnchorUid.
        if (!isGrabEnable()) {
            // In KTV mode the room mode is forced to 1 and stored, matching the same override in
            // onGrabRedPackets.
            mRoomMode = isKtv ? 1 : mRoomMode;
            getmReceivePacketPresenter().loadPacketStatus(mAnchorUid, packId, mRoomMode);
        }
    }

    private void bindUserInfo(RedPacketInfo info) {
        if (info != null) {
            bindUserInfo(info.head, info.nick, info.level);
        }
    }

    private void bindUserInfo(TimerRedPacketResp.TimerRedPacketStatus info) {
        if (info != null) {
            updateFollowState(info.uid, info.followed, info.redpack_type);
            bindUserInfo(info.head, info.nickname, info.level);
        }
    }

    private void bindUserInfo(String avatar, String nickname, int level) {
        // A NullPointerException from an unset view is caught and printed, so binding before
        // initViews has run does not crash the dialog.
        try {
            mTvLevel.setLevel(level);
            // An empty or null avatar URL shows the default avatar drawable instead of starting a
            // load.
            if (TextUtils.isEmpty(avatar)) {
                mIvAvatar.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            } else {
                ImageLoader.get().loadAvatar(mIvAvatar, avatar, lib.evvovo.common.R.dimen.brivarix_px_180_w750, lib.evvovo.common.R.dimen.brivarix_px_180_w750);
            }
            mTvNickName.setText(nickname);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateFollowState(final long uid, boolean followed, final int packet_type) {
        if (mTvFollow != null) {
            // The follow button shows only for someone other than the local user who is not yet
            // followed. Show events are lucky_packet for type 2 and multipacket for types 1 or 3;
            // other types report nothing.
            final boolean show = (User.getLocalUid() != uid && !followed);
            ViewUtils.showOrGoneView(mTvFollow, show);
            if (show) {
                if (packet_type == 2) {
                    EventReport.onEvent(mContext, "lucky_packet_follow_show");
                } else if (packet_type == 1 || packet_type == 3) {
                    EventReport.onEvent(mContext, "multipacket_follow_show");
                }
            }

            // The listener is set even while the button is hidden; it captures the uid and type
            // from this bind, and each later bind replaces it.
            mTvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (packet_type == 2) {
                        EventReport.onEvent(mContext, "lucky_packet_follow_click");
                    } else if (packet_type == 1 || packet_type == 3) {
                        EventReport.onEvent(mContext, "multipacket_follow_click");
                    }
                    // Only onSuccess is overridden here, so the button is hidden only after the
                    // follow request succeeds.
                    NetWorkWarpper.follow(uid, new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip tip, Object result) {
                            ViewUtils.showOrGoneView(mTvFollow, false);
                        }
                    });
                }
            });
        }
    }

    public boolean isGrabEnable() {
        return mGrabRedPacketLayer.isGrabEnable();
    }

    private ReceivePacketPresenter getmReceivePacketPresenter() {
        // The presenter is created and attached on first use, so a dialog that never loads status
        // or grabs never creates one.
        if (mReceivePacketPresenter == null) {
            mReceivePacketPresenter = new ReceivePacketPresenter();
            mReceivePacketPresenter.attachView(this);
        }
        return mReceivePacketPresenter;
    }
}
