/*
 * Header widget for a live room that shows the host's avatar, nickname, certification mark, VIP
 * frame, online count and a follow / fans-group control held in a ViewFlipper. The constructor
 * inflates the layout, then looks up the views, sets the flipper, and attaches the click listener.
 * Each of those later steps depends on the views the earlier ones create. setUserInfo stores the
 * user and room id, wires the follow button and fills every field. Follow changes arrive from that
 * button's callback or from RxBus events, and all of them go through updateFollowStatus, which
 * moves the flipper off the follow button or hides it. RxBus registration lasts only while the
 * view is attached to a window.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.LiveUser;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.IFlag;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.ktv.bean.KtvUser;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.ui.dialog.UpdateDialog;
import cn.brivarix.live.util.CmUitls;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

public class UserInfoBlackView extends ConstraintLayout implements View.OnClickListener, IFlag {
    private static final String TAG = "UserInfoBlackView";
    private View llTag;
    private Context mContext;
    private ImageView mIvAvatar, mIvMark;
    private TextView mTvNickName, mTvOnlineCount, mTvOnlineTag;
    private View mTvOnlineLine;
    private ViewFlipper mVfFollow;
    private Button mBtnFollow, mBtnFansInfo;
    /**
     * Room id sent with the follow request; set only by setUserInfo.
     */
    private long mRid;

    /**
     * Keeps register and unregister paired, so repeated attach or detach calls never register the
     * view twice.
     */
    private boolean isRegister = false;
    /**
     * When true, a follow hides the whole flipper instead of flipping to its next child.
     */
    private boolean isGoneByFollowed;
    private UpdateDialog mLoginDialog;
    private User mUser;
    private Button mBtFansInfo;
    private String liveTag;
    private ImageView ivVipKuang;

    public UserInfoBlackView(Context context) {
        this(context, null);
    }

    public UserInfoBlackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflation must come first: every findViewById in initView searches the children that
        // this call adds.
        init();
        initView();
        initParam();
        initListener();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.brivarix_view_userinfo_black, this, true);
    }

    private void initListener() {
        mBtnFansInfo.setOnClickListener(this);
    }

    private void initParam() {
        // Automatic flip period in milliseconds; the follow flow itself advances the flipper by
        // hand with showNext.
        mVfFollow.setFlipInterval(500);
    }

    private void initView() {
        llTag = findViewById(R.id.ll_tag);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mTvOnlineCount = (TextView) findViewById(R.id.tv_online_count);
        mTvOnlineTag = (TextView) findViewById(R.id.tv_online_tag);
        mTvOnlineLine = findViewById(R.id.tv_online_line);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        ivVipKuang = (ImageView) findViewById(R.id.iv_vip_kuang);
        mBtnFollow = (Button) findViewById(R.id.btn_follow);
        mBtnFansInfo = (Button) findViewById(R.id.btn_fans_info);
        mIvMark = (ImageView) findViewById(R.id.iv_mark);
        mVfFollow = (ViewFlipper) findViewById(R.id.vf_follow);
        // Same id as mBtnFansInfo, so both fields point to one button.
        mBtFansInfo = (Button) findViewById(R.id.btn_fans_info);
    }

    private void setFansGroupLevel(String level) {

    }

    /**
     * Loading an empty URL falls back to the default avatar drawable; mUser is kept, so later
     * events for that user still apply.
     */
    public void cleanInfo() {
        mTvNickName.setText("");
        mTvOnlineCount.setText("");
        ImageLoader.get().loadImage(mIvAvatar, "", lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        mVfFollow.setVisibility(View.GONE);
        mIvMark.setVisibility(View.GONE);
    }

    public void hideFollowBtn() {
        // 1 is the followed state; if the flipper is on the follow button, it advances without
        // animation or is hidden.
        updateFollowStatus(1);
    }

    public void hideTagView(boolean isHide) {
        llTag.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * ViewAnimator hides every child it is not showing with GONE, so this is true once the flipper
     * has left the button; it is false when the button is missing.
     */
    public boolean isFollow() {
        return mBtnFollow != null && mBtnFollow.getVisibility() == View.GONE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration waits until attach so RxBus cannot reach a view that is not on screen.
        if (!isRegister) {
            RxBus.get().register(this);
            isRegister = true;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_fans_info) {
            EventReport.onEvent(mContext, "fansgroup_icon_click");
            // The click is always reported, but the fans group opens only once setUserInfo has
            // supplied a user.
            if (mUser != null)
                ConfigFromServerHandler.showFansGroup(getContext(), mUser.uid);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageLoader.get().clear(this);
        if (isRegister) {
            RxBus.get().unregister(this);
            isRegister = false;
        }
    }

    /**
     * Receives follow changes from any sender, including this view's own post after a successful
     * follow; only events whose uid matches the current user are applied, without animation.
     */
    @Subscribe
    public void onFollowChange(LivePlayFollows follows) {
        LogUtils.e("onFollowChange", follows.uid, follows.hasFollow);
        if (mUser != null && follows.uid == mUser.uid) {
            mUser.hasfollow(follows.hasFollow);
            updateFollowStatus(mUser.hasfollow);
        }
    }

    public void setLiveTag(String liveTag) {
        this.liveTag = liveTag;
    }

    /**
     * Only shows the tag and its divider if setLiveTag ran before this call, because liveTag is
     * read here and nowhere else.
     */
    public void setOnlineCount(int onlineCount) {
        mTvOnlineCount.setText(mContext.getString(R.string.brivarix_online_count, onlineCount));
        if (TextUtils.isEmpty(liveTag)) {
            mTvOnlineLine.setVisibility(View.GONE);
            mTvOnlineTag.setVisibility(View.GONE);
        } else {
            mTvOnlineLine.setVisibility(View.VISIBLE);
            mTvOnlineTag.setVisibility(View.VISIBLE);
            mTvOnlineTag.setText(liveTag);
        }
        mTvOnlineCount.setVisibility(VISIBLE);
        // Every count update is also broadcast with the count as an int extra, for any receiver
        // registered for that action.
        Intent intent = new Intent("ACTION_ADJUST_STRATEGY");
        intent.putExtra("EXTRA_ONLINE_COUNT", onlineCount);
        mContext.sendBroadcast(intent);
    }

    /**
     * Hides the flipper right away only if a user is already set and is either local or followed
     * (hasfollow == 1); otherwise the flag takes effect on the next updateFollowStatus.
     */
    public void setPartyUserInfo(boolean isGoneWhenFollow) {
        this.isGoneByFollowed = isGoneWhenFollow;
        if (isGoneByFollowed && mUser != null) {
            if (mUser.isLocal() || mUser.hasfollow == 1) {
                mVfFollow.setVisibility(View.GONE);
            }
        }
    }

    public void setUserHead(String imageUrl) {
        ImageLoader.get().loadAvatar(mIvAvatar, imageUrl, lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.dimen.brivarix_px_60_w750);
    }

    public void setUserInfo(User user, String fansGroupLevel, int onlineCount, long rid) {
        if (user != null) {
            mUser = user;
            mRid = rid;
            // Each new user makes the flipper visible again, undoing an earlier hide.
            mVfFollow.setVisibility(View.VISIBLE);
            // A local user gets a different fans button background; other users keep the layout's
            // default.
            if (mUser.isLocal()) {
                mBtFansInfo.setBackground(ResUtils.getDrawableRes(R.drawable.icon_live_follow_fans_zhubo));
            }
            // The callback handles the tap itself. A logged-out user is sent to login; a logged-in
            // user who is not yet following triggers a request; it returns true on every path.
            CmUitls.follow(mBtnFollow, mBtnFollow, mUser, new CmUitls.OnFollowCallback() {
                @Override
                public boolean onClick() {
                    if (!LocalUser.isYuntuLogin()) {
                        LiveLogin.startLoginPage(mContext);
                    } else {
                        if (!mUser.hasfollow()) {
                            // liveType is 1 for a KtvUser and 0 otherwise, and the same test picks
                            // which event name is reported.
                            int liveType = 0;
                            if (mUser instanceof KtvUser) {
                                liveType = 1;
                                EventReport.onEvent(mContext, "KTV_homeowner_follow");
                            } else {
                                EventReport.onEvent(mContext, "live_001");
                            }
                            NetWorkWarpper.followWithRid(mUser.uid, mRid, liveType, new HttpHandler() {
                                @Override
                                public void onSuccess(ServerTip tip, Object data) {
                                    // The flag is toggled rather than set to true. The new state
                                    // then goes to the flipper, and the broadcast always says
                                    // followed.
                                    boolean hasfollow = mUser.hasfollow();
                                    mUser.hasfollow(!hasfollow);
                                    updateFollowStatus(mUser.hasfollow);
                                    RxBus.get().post(new LivePlayFollows(mUser.uid, true));
                                }
                            });
                        }
                    }
                    return true;
                }

                @Override
                public void onFollow(int status) {
                    // Status changes reported by the follow helper take the animated path of
                    // updateFollowStatus.
                    updateFollowStatus(status, true);
                }
            });
            setFansGroupLevel(fansGroupLevel);
            mTvNickName.setText(user.nickname);
            ImageLoader.get().loadAvatar(mIvAvatar, user.head, lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.dimen.brivarix_px_60_w750);
            // Only auth == 1 makes the mark visible; the tagurl test below decides just which
            // image it holds: the remote tag when a URL is given, otherwise the level drawable.
            if (user.auth == 1) {
                mIvMark.setVisibility(View.VISIBLE);
            } else {
                mIvMark.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(user.tagurl)) {
                SupperImageLoader.with(getContext())
                        .imageView(mIvMark)
                        .url(user.tagurl)
                        .loadAuth();
            } else {
                mIvMark.setImageResource(R.drawable.brivarix_icon_level);
            }

            // The VIP frame appears only when head_icon is set, and it is sized from the 72 by 84
            // dimension resources.
            if (TextUtils.isEmpty(user.head_icon)) {
                ivVipKuang.setVisibility(View.GONE);
            } else {
                ivVipKuang.setVisibility(View.VISIBLE);
                SupperImageLoader.with(getContext())
                        .imageView(ivVipKuang)
                        .url(user.head_icon)
                        .size(lib.evvovo.common.R.dimen.brivarix_px_72_w750, lib.evvovo.common.R.dimen.brivarix_px_84_w750)
                        .load();
            }

            // Runs last, so the online broadcast follows a fully filled header.
            setOnlineCount(onlineCount);
        }
    }

    public void setUserName(String name) {
        mTvNickName.setText(name);
    }

    @Subscribe(tags = {@Tag("EVENT_MSG_LIVE_HEAD")}, thread = EventThread.MAIN_THREAD)
    public void updateHead(Message msg) {
        // Avatar updates apply only inside LivePushActivity; the message content is used as the
        // image URL.
        if (mContext instanceof LivePushActivity) {
            if (mIvAvatar != null) {
                ImageLoader.get().loadAvatar(mIvAvatar, msg.content, lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.dimen.brivarix_px_60_w750);
            }
        }
    }

    @Subscribe(tags = {@Tag("EVENT_MSG_LIVE_NIEKNAME")}, thread = EventThread.MAIN_THREAD)
    public void updateNickName(Message msg) {
        // The message body is ignored; the nickname is fetched again for the local user's uid and
        // rid, and the field is set when the reply arrives.
        if (mContext instanceof LivePushActivity) {
            User user = User.getLocalUser();
            NetWorkWarpper.getUserInfoLive(user.uid, user.rid, new HttpHandler<LiveUser>() {
                @Override
                public void onSuccess(ServerTip tip, LiveUser liveuser) {
                    if (mTvNickName != null) {
                        mTvNickName.setText(liveuser.nickname);
                    }
                }
            });
        }
    }

    private void updateFollowStatus(int type) {
        updateFollowStatus(type, false);
    }

    /**
     * The flipper changes only when the user is local or type is 1 and the follow button is
     * showing. With showAnim, animations are cleared, flipping stops and showNext runs twice at
     * once. Without it, showNext runs now and again 1000 ms later. For example, type 1, no
     * animation and isGoneByFollowed false gives one step now and one a second later. With
     * isGoneByFollowed set, the flipper is hidden instead.
     */
    private void updateFollowStatus(int type, boolean showAnim) {
        View currentView = mVfFollow.getCurrentView();
        if (showAnim && ((mUser != null && mUser.isLocal()) || type == 1) && currentView == mBtnFollow) {
            if (isGoneByFollowed) {
                mVfFollow.setVisibility(View.GONE);
            } else {
                mVfFollow.setInAnimation(null);
                mVfFollow.setOutAnimation(null);
                mVfFollow.stopFlipping();
                mVfFollow.showNext();
                mVfFollow.showNext();
            }
            return;
        } else if (((mUser != null && mUser.isLocal()) || type == 1) && currentView == mBtnFollow) {
            if (isGoneByFollowed) {
                mVfFollow.setVisibility(View.GONE);
            } else {
                mVfFollow.showNext();
                mVfFollow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVfFollow.showNext();
                    }
                }, 1000);
            }
        }

        // Unfollow (0) runs whatever the branches above did. It marks the user as not followed and
        // returns the flipper to its first child.
        if (type == 0) {
            mUser.hasfollow(false);
            mVfFollow.setDisplayedChild(0);
        }
    }
}
