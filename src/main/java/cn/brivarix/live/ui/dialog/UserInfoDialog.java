/*
 * Shows a user's profile card in a live room, at the bottom of the screen in portrait and centred
 * in landscape. A caller shows the dialog and then calls getUserInfo, which sends two requests.
 * The skin request sets the background and the hideFansList flag. The user request feeds
 * setUserInfo, which stores mLiveUser and mUserInfoBean and drives updateViews. Nearly every
 * handler reads those two fields, and onClick does nothing until mLiveUser is set. Moderation goes
 * through a LiveManagePresenter that is built on first use and answers through the
 * LiveManageContract.IView callbacks, while follow changes travel over RxBus only while the dialog
 * is attached to a window.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ReportActivity;
import cn.brivarix.live.activity.SearchTagLiveActivity;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.GuardBean;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.LiveUser;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.MedalInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.UserDialogSkin;
import cn.brivarix.live.bean.UserDialogSkinModelResult;
import cn.brivarix.live.bean.UserInfoBean;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FollowResp;
import cn.brivarix.live.bean.resp.RecentContactAndSessionInfo;
import cn.brivarix.live.bean.resp.SearchTagResponse;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.UserTagResponse;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.database.ComeInAnimMessage;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.fans.FanGroupInfoSmallView;
import cn.brivarix.live.module.fans.FanGroupInfoView;
import cn.brivarix.live.module.fans.entity.FansDetail;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.module.live.manage.LiveManageContract;
import cn.brivarix.live.module.live.manage.LiveManagePresenter;
import cn.brivarix.live.module.live.manage.LiveManageRepository;
import cn.brivarix.live.module.live.manage.ManagePrivilegeAdapter;
import cn.brivarix.live.module.live.manage.bean.ManageStatusBean;
import cn.brivarix.live.module.live.manage.bean.ManageStatusResp;
import cn.brivarix.live.module.live.manage.bean.OperatePrivilegeParam;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.module.session.bean.SessionInfoResp;
import cn.brivarix.live.module.user.bean.BlackIdResp;
import cn.brivarix.live.service.ComeAnimDownloader;
import cn.brivarix.live.service.ComeInAnimConfig;
import cn.brivarix.live.service.NobleManager;
import cn.brivarix.live.ui.AutoLayout;
import cn.brivarix.live.ui.TagTextView;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.comeanim.ComeInConfigBean;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.network.HttpHandler;

import app.util.ScreenUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

/**
 * 直播间底部对话框显示的用户信息(包含主播自己信息)
 * 个人主页信息
 */
public class UserInfoDialog extends BottomWithLandScreenDialog implements View.OnClickListener, LiveManageDialog.OnLiveManageRefreshListener, LiveManageContract.IView, ManagePrivilegeAdapter.OnPrivileteItemClickListener {
    private static final String TAG = "UserInfoDialog";

    /**
     * Public switch read at use time: it selects the KTV detail request in getUserInfo, picks the
     * repository type when the presenter is first built, and hides the fan group and group badge.
     * Set it before calling getUserInfo.
     */
    public boolean isKtv;
    /**
     * Filled together by setUserInfo: the user record from the server, and the room context (live
     * type, room id, target uid, anchor uid, role) built around it.
     */
    private LiveUser mLiveUser;
    private UserInfoBean mUserInfoBean;

    private ImageView mIvAvatar;
    private FrameLayout mFlAvatar;
    private ImageView mIvAvatarProtector;
    private FrameLayout mLayoutProtector;
    private ImageView mIvAuth, mIvAuth2;
    private TextView mTvNickName;
    private TextView mTvLocation;
    private TextView mTvSignature;
    private TextView mTvFollowCount;
    private TextView mTvFanCount;
    private TextView mTvSendExp, mTvRecvExp;
    private TextView mTvAction;
    private Button mBtnFollow;
    private Button mBtnAtUser;
    private Button mBtnMessage;
    private Button mBtnHome;
    private ImageView mIvSex;
    private ImageView mIvVip;
    private SimpleDraweeView mIvBackgroundSkin;
    private SimpleDraweeView mIvHeadIcon;
    private NewLevelViewControl mTvLevel;
    private View mLlBottomContaner;
    private AtUserCallback mCallBack;
    private final int HIGH_LEVEL = 100;
    //用于是否显示主播头顶的直播状态
    private boolean showLiving;
    /**
     * Set true by setUserInfo whenever a positive host room id is known. It is combined with
     * showLiving for the live badge and with LivePushActivity in isHostToClickHost.
     */
    private boolean isLiving;
    private MAlertDialog changeChatStatusDialog;
    private View ivOnlive;
    private AppCompatTextView tvMicConn;
    /**
     * Chosen by updateAction and updateChatState. It decides both the text of tv_action and what
     * clickAction does. Defaults to reporting.
     */
    private ActionType mActionType = ActionType.doReport;
    private LinearLayout genderAndLevelLayout;
    private TextView mTvUserId;
    private AutoLayout autoLayoutTag;
    private View tvManagerOperation;
    private LiveManagePresenter mLiveManagePresenter;
    private LiveManageDialog mLiveManageDialog;
    /**
     * Set in initView. updateViews and the tag callback do nothing before it is true, since until
     * then the view fields are still null.
     */
    private boolean mHasInitView = false;
    /**
     * Controls the co-host mic button. Constructors and setUserInfo force it false unless the
     * context is a LivePushActivity and no other host room id is known.
     */
    private boolean showMic;
    /**
     * Public and set by the caller. onLoadManageStatus offers the local administrator toggle only
     * when this is 30, 0 or 20.
     */
    public int userLiveType;
    private boolean canGoOtherRoom = true;
    /**
     * Room id of the host whose room the live badge jumps to. When it is positive and differs from
     * the card's room id, the card offers only reporting. Zero means it is taken from the loaded
     * user's rid.
     */
    private long otherHostRid;
    /**
     * Kept from the tag response so that a later medal click can open its H5 URL.
     */
    private MedalInfo mMedalInfo;
    /**
     * Set only by the fragment constructor. It is passed to SupperImageLoader.with for the skin,
     * pendant and auth badge loads.
     */
    private Fragment mFragment;
    private View bottomLine;

    /**
     * Forwards to the host activity only when it is a SuperActivity; in other contexts no progress
     * indicator is shown or hidden.
     */
    @Override
    public void dismissProgressDialog() {
        if (mContext instanceof SuperActivity) {
            ((SuperActivity) mContext).dismissProgressDialog();
        }
    }

    /**
     * Records the new chat status on mLiveUser and, when asked, refreshes the action label. Only a
     * target with role 1 switches between the two chat labels: state 1 gives enableChat and any
     * other state gives disableChat. The text is then read from the action string array at that
     * enum ordinal.
     */
    @Override
    public void updateChatState(int state, boolean needUpdateButton) {
        if (mLiveUser != null) {
            mLiveUser.status = state;
            if (needUpdateButton) {
                if (mLiveUser.role == 1) {
                    mActionType = mLiveUser.status == 1 ? ActionType.enableChat : ActionType.disableChat;
                }
                mTvAction.setText(mContext.getResources().getStringArray(R.array.brivarix_live_action)[mActionType.ordinal()]);
            }
        }
    }

    /**
     * Ordinal order must match the entries of R.array.brivarix_live_action, because the action
     * label is picked with mActionType.ordinal(). Reordering the constants changes which text is
     * shown.
     */
    enum ActionType {
        manage, disableChat, doReport, enableChat
    }

    /**
     * Receives the shown user when the @ button is pressed. The card dismisses itself afterwards
     * whether or not a callback was set.
     */
    public interface AtUserCallback {
        void onUserAt(User user);
    }
    private View mFanGroupView = null;              // 粉丝团
    private TextView mTvFansBang = null;            // 粉丝团标题
    private FanGroupInfoView mFansContiner = null;  // 粉丝团/榜单
    private FrameLayout mFansAvatarContiner = null; // 粉丝团头像
    private TextView mTvGroupFansCount = null;      // 粉丝团人数
    private FanGroupInfoSmallView mFlGroupFansBang = null;

    /**
     * Run instead of opening a profile when the guard badge's GuardBean reports isMysteryGift.
     */
    private Runnable mysteryCallback;
    /**
     * These views replace the plain id text when the user has a nonzero prettyUid. The Lottie
     * animation plays only while this row is visible.
     */
    private LinearLayout mLLPrettyUid;
    private LottieAnimationView mLavPrettyUid;
    private TextView mTvPrettyUid;

    /**
     * Leaves showLiving false and otherHostRid zero. The live badge therefore stays hidden, and
     * the host room is taken from the loaded user.
     */
    public UserInfoDialog(Context context) {
        super(context);
    }

    /**
     * This constructor never turns showMic on, so the mic button stays hidden. A positive
     * otherHostRid or a context other than the push activity would also keep it off.
     */
    public UserInfoDialog(Context context, boolean showLiving, long otherHostRid) {
        super(context);
        this.showLiving = showLiving;
        this.otherHostRid = otherHostRid;
        if (otherHostRid > 0) showMic = false;
        if (!(mContext instanceof LivePushActivity)) showMic = false;
    }

    /**
     * The only constructor that can enable the mic button. The requested showMic survives only
     * when no other host room id is given and the fragment's activity is a LivePushActivity. The
     * fragment is kept for image loading.
     */
    public UserInfoDialog(Fragment fragment, boolean showLiving, boolean showMic, long otherHostRid) {
        super(fragment.getActivity());
        this.mFragment = fragment;
        this.showLiving = showLiving;
        this.otherHostRid = otherHostRid;
        this.showMic = showMic;
        if (otherHostRid > 0) this.showMic = false;
        if (!(mContext instanceof LivePushActivity)) this.showMic = false;
    }

    /**
     * When false, tapping a tag shows a toast instead of opening the tag search page.
     */
    public void setCanGoOtherRoom(boolean canGoOtherRoom) {
        this.canGoOtherRoom = canGoOtherRoom;
    }

    public void setMysteryCallback(Runnable mysteryCallback) {
        this.mysteryCallback = mysteryCallback;
    }

    public void setAtUserCallBack(AtUserCallback callBack) {
        mCallBack = callBack;
    }

    public void setOtherHostRid(long otherHostRid) {
        this.otherHostRid = otherHostRid;
    }

    /**
     * Landscape centres the card on screen; portrait (getPortraitGravity) places it at the bottom.
     */
    @Override
    protected Object getLandscapeGravity() {
        return Gravity.CENTER;
    }

    /**
     * The layout must be inflated before initView looks up views. initView must also run before
     * initListener, which dereferences the fields that initView fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brivarix_dialog_userinfo);
        initView();
        initListener();
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * 拉取用户卡片皮肤和用户信息，isKtv 时走 KTV 接口
     */
    public void getUserInfo(long uid, long rid, int liveType, long hostUid) {
        // The skin and user requests run independently. updateViewInfo returns early while
        // mLiveUser is null, so if the skin arrives first, its hideFansList takes effect when
        // setUserInfo renders. If it arrives last, it re-renders the loaded card with the counts
        // masked or unmasked.
        NetWorkWarpper.getUserDialogSkin(uid, new HttpHandler<UserDialogSkinModelResult>() {
            @Override
            public void onSuccess(ServerTip tip, UserDialogSkinModelResult result) {
                if (result.getCurrentSkin() != null){
                    _updateBackgroundSkin(result.getCurrentSkin());
                }

                // 榜单隐藏
                hideFansList = result.getHideFansList();
                updateViewInfo();
            }
        });
        // One handler serves both the KTV and the regular request. onStart and onFinish show and
        // hide the progress indicator around the call.
        HttpHandler<LiveUser> handler = new HttpHandler<LiveUser>() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip tip, LiveUser liveUser) {
                // A response that arrives after the card has closed is dropped, so a dismissed
                // dialog is never filled.
                if (!isShowing()) {
                    return;
                }
                // The room context combines the caller's liveType, rid and hostUid with the
                // returned uid and trole. A null user yields a null bean, which setUserInfo treats
                // as a parameter error.
                UserInfoBean _UserInfoBean = liveUser == null ? null : new UserInfoBean(liveType, rid, liveUser.uid, hostUid, liveUser.trole);
                setUserInfo(liveUser, _UserInfoBean);
            }
        };
        if (isKtv) {
            NetWorkWarpper.ktvGetDetail(uid, rid, handler);
        } else {
            NetWorkWarpper.getUserInfoLive(uid, rid, handler);
        }
    }
    /**
     * An empty image URL hides the skin view rather than leaving an earlier skin in place.
     */
    private void _updateBackgroundSkin(UserDialogSkin dialogSkin){
        LogUtils.e(dialogSkin);
        if (!TextUtils.isEmpty(dialogSkin.getImg())){
            mIvBackgroundSkin.setVisibility(View.VISIBLE);
            SupperImageLoader.with(mFragment)
                    .imageView(mIvBackgroundSkin)
                    .url(dialogSkin.getImg())
                    .load();
        }else{
            mIvBackgroundSkin.setVisibility(View.GONE);
        }
    }

    /**
     * A null user or context shows an error toast and closes the card. Otherwise the data is
     * stored only while the card is showing. Then the views are refreshed, tags are fetched (in
     * portrait only), and the WebP effect area is positioned.
     */
    private void setUserInfo(LiveUser liveUser, UserInfoBean userInfoBean) {
        if (liveUser == null || userInfoBean == null) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            dismiss();
            return;
        }
        if (isShowing()) {

            mLiveUser = liveUser;
            mUserInfoBean = userInfoBean;
            // An unset host room falls back to the shown user's own room. Any positive result
            // marks the user as live and hides the mic button; for example, a user with rid 5001
            // gets otherHostRid 5001 and isLiving true.
            if (otherHostRid == 0) otherHostRid = mLiveUser.rid;
            if (otherHostRid > 0) {
                isLiving = true;
                showMic = false;
            }
            updateViews();

            if (!isLandScreen()) getUserTag(mLiveUser);
            View webp = findViewById(R.id.sdv_webp);
            if (webp != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webp.getLayoutParams();
                webp.setLayoutParams(lp);

                // Centres a band with a 750:524 width-to-height ratio inside the view. For
                // example, width 750 and height 700 give hint 524 and topMargin (700-524)/2 = 88.
                // Before layout both sizes can be 0, which gives a margin of 0.
                int hint = webp.getWidth() * 524 / 750;

                lp.topMargin = (webp.getHeight() - hint) / 2;
                webp.setLayoutParams(lp);
                showWebp();
            }
        }
    }

    /**
     * Requests tags for the single uid. Only the first entry of the response is read, and both the
     * tags and the medal badge come from that entry.
     */
    private void getUserTag(LiveUser liveUser) {

        ArrayList<Long> uids = new ArrayList<>();
        uids.add(liveUser.uid);

        NetWorkWarpper.getUserTags(uids, new HttpHandler<UserTagResponse>() {
            @Override
            public void onSuccess(ServerTip tip, UserTagResponse response) {

                if (!mHasInitView) {
                    return;
                }
                // The tag row is hidden first, so an empty response leaves no tags. It reappears
                // only when the first entry has at least one tag.
                if (autoLayoutTag != null) {
                    autoLayoutTag.setVisibility(View.GONE);
                }

                if (response == null || response.list == null || response.list.size() == 0) {
                    return;
                }

                List<UserTagResponse.UserTagsBean> tags = response.list.get(0).userTags;
                if (tags != null && tags.size() > 0) {
                    if (autoLayoutTag != null) {
                        autoLayoutTag.setVisibility(View.VISIBLE);
                    }
                    updateUserTag(tags);
                }
                MedalInfo medalInfo = response.list.get(0).userBadge;
                if (medalInfo != null) {
                    updateMedalInfo(medalInfo);
                }

            }
        });
    }

    /**
     * Without a login this opens the login page instead. Only a user who is not yet followed
     * triggers a request, so this button never unfollows. Following the room's anchor also sends
     * the room id; anyone else gets the plain follow call. Both success paths flip the local state
     * in updateFollowUser.
     */
    private void updateFollow() {
        if (!LocalUser.isYuntuLogin()) {
            LiveLogin.startLoginPage(mContext);
            return;
        }
        if (mLiveUser != null && !mLiveUser.hasfollow()) {
            EventReport.onEvent(mContext, "live_personalwindow_popup", "follow");
            //主播卡片上的关注事件
            if (mLiveUser.uid == mUserInfoBean.anchorUid) {
                EventReport.onEvent(mContext, "livedialog_follow", "关注主播");
                NetWorkWarpper.followWithRid(mLiveUser.uid, mUserInfoBean.rid, new HttpHandler<FollowResp>() {
                    @Override
                    public void onSuccess(ServerTip tip, FollowResp result) {
                        updateFollowUser(result);
                    }
                });
            } else {//路人卡片上的关注事件
                EventReport.onEvent(mContext, "livedialog_follow", "关注路人");
                NetWorkWarpper.follow(mLiveUser.uid, new HttpHandler<FollowResp>() {
                    @Override
                    public void onSuccess(ServerTip tip, FollowResp result) {
                        updateFollowUser(result);
                    }
                });
            }
        }
    }

    /**
     * Dispatches on mActionType. Manage loads privileges and ends in the manage dialog, either
     * chat type opens the confirmation dialog, and doReport opens the report page.
     */
    private void clickAction() {

        if (mActionType == ActionType.manage) {
            loadManageStatus();

        } else if (mActionType == ActionType.disableChat || mActionType == ActionType.enableChat) {
            showChangeChatStatusDialog();

        } else {
            showReportDialog();
            EventReport.onEvent(mContext, "live_report_click");
            EventReport.onEvent(mContext, "live_personalwindow_popup", "report");
        }
    }

    /**
     * Asks the presenter for the target's privilege list in this room; the result arrives in
     * onLoadManageStatus.
     */
    private void loadManageStatus() {
        if (mUserInfoBean == null) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            return;
        }
        getLiveManagePresenter().getPrivileges(mUserInfoBean.rid, mUserInfoBean.uid);
    }

    /**
     * The confirmation dialog is built once and reused, but its message is rebuilt on every call
     * from the current chat status and nickname. Status 1 gives the enable-chat text and anything
     * else the disable-chat text.
     */
    private void initDisableChatDialog() {
        if (changeChatStatusDialog == null) {
            changeChatStatusDialog = new MAlertDialog(getContext());
            changeChatStatusDialog.setPositiveButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 禁言或解除禁言时处理业务层
                    changeChatStatus();
                }
            });
        }

        if (mLiveUser != null) {
            int message = mLiveUser.status == 1 ? R.string.brivarix_dialog_enable_chatmsg : R.string.brivarix_dialog_disable_chatmsg;
            String msg = String.format(getContext().getResources().getString(message), mLiveUser.nickname);
            changeChatStatusDialog.setMessage(msg);
        }
    }

    /**
     * Status 1 sends enable=true (logged as disable_mute) and any other status sends false (logged
     * as mute). The presenter reports back through onUpdateChatState, which rewrites the status.
     */
    private void changeChatStatus() {
        if (mLiveUser == null || mUserInfoBean == null) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            return;
        }
        boolean enable = mLiveUser.status == 1;
        String action = enable ? "disable_mute" : "mute";
        getLiveManagePresenter().enableChat(mUserInfoBean.rid, mUserInfoBean.uid, enable);
        EventReport.onEvent(mContext, action);
    }

    /**
     * 禁言和解除禁言
     */
    private void showChangeChatStatusDialog() {

        initDisableChatDialog();

        if (!changeChatStatusDialog.isShowing()) {
            changeChatStatusDialog.show();
        }
    }

    /**
     * 显示举报对话框
     * */
    private void showReportDialog() {
        // Needs a loaded user. The report page receives the target uid and the room id.
        if (mLiveUser != null) {
            AppUtils.launchApp(mContext, ReportActivity.getStartActIntent(mContext, mLiveUser.uid, mUserInfoBean.rid));
        } else {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Most later methods use these fields without null checks, so every id here must exist in
        // brivarix_dialog_userinfo.
        mLayoutProtector = findViewById(R.id.fl_protector);
        mIvAvatarProtector = findViewById(R.id.iv_avatar_protector);

        mLlBottomContaner = findViewById(R.id.ll_bottom_container);
        mBtnFollow = findViewById(R.id.btn_follow);
        mBtnAtUser = findViewById(R.id.btn_at);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mFlAvatar = findViewById(R.id.fl_avatar);
        mIvAuth = findViewById(R.id.iv_auth);
        mIvAuth2 = findViewById(R.id.iv_auth2);

        mTvNickName = findViewById(R.id.tv_nickname);
        mTvLocation = findViewById(R.id.tv_live_location);
        mTvSignature = findViewById(R.id.tv_signature);
        mTvFollowCount = findViewById(R.id.tv_follow_count);

        mTvRecvExp = findViewById(R.id.tv_recvexp);

        mTvSendExp = findViewById(R.id.tv_sendexp);
        mTvFanCount = findViewById(R.id.tv_fans_count);
        mTvAction = findViewById(R.id.tv_action);
        mBtnMessage = findViewById(R.id.btn_message);
        mBtnHome = findViewById(R.id.btn_home);
        mIvSex = findViewById(R.id.iv_sex);
        mIvVip = findViewById(R.id.iv_vip);
        mIvBackgroundSkin = findViewById(R.id.iv_background_skin);
        mIvHeadIcon = findViewById(R.id.iv_head_icon);
        mTvLevel = findViewById(R.id.tv_level);
        tvMicConn = findViewById(R.id.tv_mic_conn);
        bottomLine = findViewById(R.id.bottom_line);
        genderAndLevelLayout = findViewById(R.id.gender_level_layout);
        mTvUserId = findViewById(R.id.tv_live_id);
        autoLayoutTag = findViewById(R.id.auto_layout_live_tag_id);
        tvManagerOperation = findViewById(R.id.tv_manager_operation);
        ivOnlive = findViewById(R.id.iv_onlive);

        findViewById(R.id.info_layout);
        mTvGroupFansCount = findViewById(R.id.tv_group_fans_count);
        mFlGroupFansBang = findViewById(R.id.fl_group_fans_bang);
        mFanGroupView = findViewById(R.id.rl_fans_container);
        mFanGroupView.setBackgroundResource(R.drawable.brivarix_layout_usercenter_fans_bg2);
        mFansContiner = findViewById(R.id.fl_fans_bang);
        mFansAvatarContiner = findViewById(R.id.fl_header_avatar_container);

        View backgroundView = findViewById(R.id.backgroundView);
        if (backgroundView != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backgroundView.getLayoutParams();
            // Moves the background down below a header whose height scales with screen width at
            // 70/375. For example, a 1080px-wide screen gives 1080*70/375 = 201, plus 1, so 202px.
            layoutParams.topMargin = ScreenUtils.getScreenWidth() * 70 / 375 + 1;
            backgroundView.setLayoutParams(layoutParams);
        }

        mHasInitView = true;
        mLLPrettyUid = findViewById(R.id.ll_pretty_uid);
        mLavPrettyUid = findViewById(R.id.lav_pretty_uid);
        mTvPrettyUid = findViewById(R.id.tv_pretty_uid);

        // The top-right close view is wired only in portrait.
        if (!landScreen) {
            // 右上角关闭按钮
            View viewDismiss = findViewById(R.id.view_dimiss);
            if (viewDismiss != null) {
                viewDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }

        // Initial mic visibility. updateAnchorViews can change it once the user data arrives.
        if (showMic) tvMicConn.setVisibility(View.VISIBLE);
        else tvMicConn.setVisibility(View.GONE);

        // mFlData must be assigned before updateDataView lays out its children. updateViewInfo
        // repeats that layout whenever the numbers change width.
        mFlData = findViewById(R.id.fl_data);
        updateDataView();
    }

    /**
     * Every listener except the follow button routes to onClick, which dispatches by view id. The
     * follow button calls updateFollow directly, which does its own login and null checks.
     */
    private void initListener() {
        mIvAvatar.setOnClickListener(this);
        mTvAction.setOnClickListener(this);
        mBtnAtUser.setOnClickListener(this);
        ivOnlive.setOnClickListener(this);
        mBtnMessage.setOnClickListener(this);
        mBtnHome.setOnClickListener(this);
        tvMicConn.setOnClickListener(this);
        tvManagerOperation.setOnClickListener(this);
        mFanGroupView.setOnClickListener(this);

        mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateFollow();
            }
        });


        mLayoutProtector.setOnClickListener(this);
    }

    /**
     * 根据直播类型更新界面上的相关信息
     */
    private void updateViews() {
        // Live types 1, 21, 11 and 31 get the audience layout, and 0, 20, 10 and 30 the anchor
        // layout. Any other value skips both but still fills the info and the action. Requires
        // mUserInfoBean to be set.
        if (mHasInitView) {
            switch (mUserInfoBean.liveType) {
                case 1:
                case 21:
                case 11:
                case 31:
                    updateAudienceViews();
                    break;
                case 0:
                case 20:
                case 10:
                case 30:
                    updateAnchorViews();
                    break;
            }

            updateViewInfo();
            updateAction();
            // INVISIBLE rather than GONE, so the badge's space stays in the layout while it is
            // hidden.
            ivOnlive.setVisibility(showLiving && isLiving ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int landWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Also used by updateDataView as the reference width in landscape.
     */
    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_750_w750);
    }

    /**
     * 判断是否为当前主播
     *
     * @return 是否为当前主播
     */
    private boolean isAnchorLocal() {
        // True when the shown user is the room's anchor as recorded in mUserInfoBean. Requires
        // both fields to be set.
        if (mLiveUser.uid == mUserInfoBean.anchorUid) {
            return true;
        }
        return false;
    }

    /**
     * 更新主播界面的数据
     */
    private void updateAnchorViews() {

        // On the card of the local user, every action is hidden. For another user, a viewer who is
        // live in the push activity (isHostToClickHost) sees only Report. Otherwise, a card from a
        // different host room also gets only Report, and a card from this room gets the manager
        // button instead.
        if (mLiveUser.isLocal()) {
            mLlBottomContaner.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            mTvAction.setVisibility(View.INVISIBLE);
            tvMicConn.setVisibility(View.GONE);
            tvManagerOperation.setVisibility(View.GONE);
        } else {
            if (!isHostToClickHost()) {
                if (showMic) tvMicConn.setVisibility(View.VISIBLE);
                if (otherHostRid > 0 && otherHostRid != mUserInfoBean.rid) {
                    // 其他主播不显示管理员操作 其他主播视角 只有举报
                    tvManagerOperation.setVisibility(View.GONE);
                    mTvAction.setVisibility(View.VISIBLE);
                } else {
                    tvManagerOperation.setVisibility(View.VISIBLE);
                    mTvAction.setVisibility(View.INVISIBLE);
                }
            } else {
                // 连线主播显示举报按钮
                if (showMic) tvMicConn.setVisibility(View.VISIBLE);
                tvManagerOperation.setVisibility(View.GONE);
                mTvAction.setVisibility(View.VISIBLE);
            }
            mLlBottomContaner.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
        updateFansView();
    }

    /**
     * True when the shown user is live and the card was opened from a LivePushActivity.
     */
    private boolean isHostToClickHost() {
        return isLiving && mContext instanceof LivePushActivity;
    }

    /**
     * 更新观众界面数据
     */
    private void updateAudienceViews() {
        // The user's own card hides the bottom bar and the action; any other card shows both. The
        // fan group is skipped when isKtv is set.
        mLlBottomContaner.setVisibility(View.VISIBLE);
        if (mLiveUser.isLocal()) {
            mLlBottomContaner.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            mTvAction.setVisibility(View.INVISIBLE);
        } else {
            mLlBottomContaner.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            mTvAction.setVisibility(View.VISIBLE);
        }
        if (!isKtv) updateFansView();
    }

    private void updateViewInfo() {
        if (mLiveUser == null) return;
        // The noble icon for nid takes priority and the medal icon is the fallback; with neither,
        // the VIP view is hidden. A URL ending in .gif goes through the GIF loader.
        String nobleIconUrl = NobleManager.getManager().getNobleIcon(mLiveUser.nid);
        if (TextUtils.isEmpty(nobleIconUrl)) {
            nobleIconUrl = mLiveUser.medalIcon;
        }
        if (TextUtils.isEmpty(nobleIconUrl)) {
            mIvVip.setVisibility(View.GONE);
        } else {
            mIvVip.setVisibility(View.VISIBLE);
            if (nobleIconUrl.endsWith(".gif")) {
                ImageLoader.get().loadGifImage(mIvVip, nobleIconUrl);
            } else {
                ImageLoader.get().loadImage(mIvVip, nobleIconUrl);
            }
        }
        // 头像挂件,容器mIvHeadIcon
        if (!TextUtils.isEmpty(mLiveUser.head_icon)) {
            mIvHeadIcon.setVisibility(View.VISIBLE);
            SupperImageLoader.with(mFragment)
                    .imageView(mIvHeadIcon)
                    .url(mLiveUser.head_icon)
                    .size(lib.evvovo.common.R.dimen.brivarix_px_168_w750, lib.evvovo.common.R.dimen.brivarix_px_196_w750)
                    .load();
        } else {
            // Clearing the image before hiding it keeps a previous user's pendant from reappearing
            // if the view becomes visible again.
            mIvHeadIcon.setImageResource(0);
            mIvHeadIcon.setVisibility(View.GONE);
        }
        // Clearing the bitmap first keeps the previous avatar from showing while the new one
        // loads.
        mIvAvatar.setImageBitmap(null);
        ImageLoader.get().loadAvatar(mIvAvatar, ((User) mLiveUser).head,
                lib.evvovo.common.R.dimen.brivarix_px_140_w750, lib.evvovo.common.R.dimen.brivarix_px_140_w750);
        // Auth value 1 shows the badge, using the server tag image when one is present and the
        // built-in level icon otherwise.
        if (mLiveUser.auth == 1) {
            mIvAuth.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(mLiveUser.tagurl)) {
                mIvAuth.setImageResource(R.drawable.brivarix_icon_level);
            } else {
                SupperImageLoader.with(mFragment).imageView(mIvAuth).url(mLiveUser.tagurl).loadAuth();
            }

        } else {
            mIvAuth.setVisibility(View.GONE);
        }
        GuardBean guard = mLiveUser.guard;
        if (guard != null && guard.uid > 0) {
            ImageLoader.get().loadAvatar(mIvAvatarProtector, mLiveUser.guard.head, lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.dimen.brivarix_px_60_w750);
            mLayoutProtector.setVisibility(View.VISIBLE);
            // The GuardBean is stored as the view tag, so onClick can open the guard's page or run
            // mysteryCallback.
            mLayoutProtector.setTag(mLiveUser.guard);
        } else {
            mLayoutProtector.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mLiveUser.signature)) {
            mTvSignature.setText(mLiveUser.signature);
            mTvSignature.setVisibility(View.VISIBLE);
        } else {
            mTvSignature.setVisibility(View.GONE);
        }

        // A blank or all-space nickname is shown as one space; any other nickname is trimmed.
        mTvNickName.setText(TextUtils.isEmpty(mLiveUser.nickname.trim()) ? " " : mLiveUser.nickname.trim());

        if (!TextUtils.isEmpty(mLiveUser.location)) {
            mTvLocation.setText(mLiveUser.location);
        } else {
            mTvLocation.setText(mContext.getString(R.string.brivarix_home_room_no_location));
        }
        // With hideFansList 1, the follow and fan counts are masked as *** for everyone except the
        // user viewing their own card.
        if (hideFansList == 1 && ((User) mLiveUser).uid != User.getLocalUid()) {
            mTvFollowCount.setText("***");
            mTvFanCount.setText("***");
        } else {
            mTvFollowCount.setText(String.valueOf(mLiveUser.followcnt));
            mTvFanCount.setText(String.valueOf(mLiveUser.fancnt));
        }

        // Sent experience is shortened through getNumType, while received experience is shown in
        // full. Both change the text width, so the data row is laid out again next.
        mTvSendExp.setText(getNumType(mLiveUser.sendexp));
        mTvRecvExp.setText(String.valueOf(mLiveUser.recvexp));

        updateDataView();

        // A nonzero prettyUid swaps the id text for the animated pretty-id row. Zero shows the
        // plain id prefix plus uid and stops the animation.
        if (0L != mLiveUser.prettyUid) {
            mTvUserId.setVisibility(View.GONE);
            mLLPrettyUid.setVisibility(View.VISIBLE);
            mTvPrettyUid.setText(String.valueOf(mLiveUser.prettyUid));
            mLavPrettyUid.playAnimation();
        } else {
            mTvUserId.setVisibility(View.VISIBLE);
            mLLPrettyUid.setVisibility(View.GONE);
            mLavPrettyUid.cancelAnimation();
            String uidText = mContext.getString(lib.evvovo.common.R.string.brivarix_user_id);
            mTvUserId.setText(uidText + ((User) mLiveUser).uid);
        }

        // The sex value sets the image level on iv_sex, which selects the matching drawable.
        mIvSex.setImageLevel(mLiveUser.sex);
        mTvLevel.setLevel(mLiveUser.level);

        //关注状态,0:未关注;1:已关注
        updateFollowStatus(mLiveUser.hasfollow);

        genderAndLevelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Every medal view carries the shared id iv_dialog_user_info_medal. That is how
     * updateMedalInfo finds and removes old medals and how onClick routes their clicks. Size 40
     * and left margin 16 come from the w750 dimens.
     */
    private View createMedalView() {
        View view = new ImageView(mContext);
        view.setId(R.id.iv_dialog_user_info_medal);
        LinearLayout.LayoutParams lpMedal = new LinearLayout.LayoutParams(0, 0);
        lpMedal.width = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_40_w750);
        lpMedal.height = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_40_w750);
        lpMedal.gravity = Gravity.CENTER_VERTICAL;
        lpMedal.leftMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_16_w750);
        view.setLayoutParams(lpMedal);
        return view;
    }

    private void updateMedalInfo(MedalInfo medalInfo) {
        if (medalInfo == null) {
            return;
        }
        // Walks backwards so that removing a child does not shift the ones still to be checked.
        // This drops the medals of an earlier response before new ones are added.
        for (int i = genderAndLevelLayout.getChildCount() - 1; i >= 0; i--) {
            if (genderAndLevelLayout.getChildAt(i).getId() == R.id.iv_dialog_user_info_medal) {
                genderAndLevelLayout.removeViewAt(i);
            }
        }
        // Stored even when it has no top list, so a medal click can still use its H5 URL.
        mMedalInfo = medalInfo;
        List<MedalInfo.TopBean> medalTopBeans = medalInfo.getTop();
        if (medalTopBeans == null || medalTopBeans.isEmpty()) {
            return;
        }
        // At most three medals are shown; for example, five entries give three views.
        int count = medalTopBeans.size() < 3 ? medalTopBeans.size() : 3;
        for (int i = 0; i < count; i++) {
            View medalView = createMedalView();
            genderAndLevelLayout.addView(medalView);
            if (medalView instanceof ImageView) {
                ImageLoader.get().loadImage((ImageView) medalView, medalTopBeans.get(i).getBadgePictureUrl(), R.drawable.medal_defaut);
                setClickListener(medalView);
            }
        }
    }

    /**
     * Values below 100000 are printed unchanged. Larger values are shown in units of 10000 with 万,
     * so 123456 gives 12万. When value/10000 exceeds 10000, the text switches to 亿 with one
     * truncated decimal: 123456789 gives 12345, then 12345/10000 = 1 and 12345/1000 % 10 = 2, so
     * 1.2亿.
     */
    private String getNumType(int value) {
        if (value < 100000) { // <10w
            return String.valueOf(value);
        }
        String tmp = String.valueOf(value / 10000) + "万";
        if (value / 10000 > 10000) { //>1yi
            tmp = String.valueOf(value / 10000 / 10000) + "." + String.valueOf((value / 10000 / 1000) % 10) + "亿";
        }
        return tmp;
    }

    /**
     * 更新关注状态
     *
     * @param hasFollowState 关注状态
     */
    private void updateFollowStatus(int hasFollowState) {
        // The attention array is indexed directly by the state, so it needs an entry for each
        // value (0 not followed, 1 followed). State 0 gets the highlight colour and any other
        // value gets grey.
        String msgDefaultRes[] = MainApplication.get().getResources().getStringArray(lib.evvovo.common.R.array.brivarix_userinfo_dialog_attention);
        mBtnFollow.setText(msgDefaultRes[hasFollowState]);
        mBtnFollow.setTextColor(hasFollowState == 0 ? Color.argb(255, 255, 51, 102) : Color.argb(255, 72, 68, 68));
    }

    private FrameLayout mFlData;
    /**
     * Set by the skin request; the value 1 masks the follow and fan counts.
     */
    private int hideFansList;

    // 保证文字最大的时候间隔也是最大
    // 每一个数据的实际需要占宽的一半
    private void updateDataView() {
        int width;
        if (isLandScreen()) {
            width = landWindowWidth();
        } else {
            width = windowWidth();
        }
        LogUtils.e(TAG, "isLandScreen: " + isLandScreen());
        LogUtils.e(TAG, "width: " + width);
        // Each fraction is the centre of one data column as a share of the window width, and the
        // i-th child of mFlData uses scales[i], so the loop expects at most four children. For
        // example, width 750 and 0.1653 give a centre of 123; a child 60px wide then gets
        // leftMargin 123 - 30 = 93.
        double[] scales = new double[]{0.1653, 0.3867, 0.6107, 0.8347};
        for (int i = 0; i < mFlData.getChildCount(); i++) {
            View view = mFlData.getChildAt(i);
            // UNSPECIFIED specs measure each child at its natural width, so its current text
            // decides how far left it is shifted.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int viewWidth = view.getMeasuredWidth();
            int leftMargin = (int) ((double) width * scales[i]); // 设置成比例
            // 真实需要占的
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = leftMargin - viewWidth / 2;
            view.setLayoutParams(lp);
            LogUtils.e(TAG, String.format("leftMargin: %d viewWidth: %d", leftMargin, viewWidth));
        }
    }

    /**
     * Rebuilds the tag row from scratch. Padding is 6dp horizontally and 2dp vertically, and the
     * text size is taken in pixels from the w750 dimen.
     */
    private void updateUserTag(List<UserTagResponse.UserTagsBean> taglist) {

        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());
        int textSize = getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_22_w750);

        final int size = taglist.size();
        autoLayoutTag.removeAllViews();
        for (int i = 0; i < size; i++) {
            final UserTagResponse.UserTagsBean bean = taglist.get(i);
            TagTextView textView = new TagTextView(getContext());//自定义的textview
            LinearLayout.LayoutParams mLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setIncludeFontPadding(false);
            textView.setLayoutParams(mLP);
            // 用像素来设置文字大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            textView.setText(bean.getTname());
            textView.setPadding(6 * margin, 2 * margin, 6 * margin, 2 * margin);
            textView.setSelected(true);
            textView.setTextColor(getContext().getResources().getColor(R.color.brivarix_text_selected_color));
            autoLayoutTag.addView(textView);
            // The listener is set again on every pass. It looks up taglist by the clicked
            // position, so the last one set handles every tag.
            autoLayoutTag.setOnItemClickListener(new AutoLayout.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    EventReport.onEvent(getContext(), "live_imagewindow_open_labelclick", taglist.get(position).getTname());
                    if (!canGoOtherRoom) {//不能跳转到其他直播间
                        if (mContext instanceof LivePushActivity) {
                            ToastUtils.showShort(getContext(), R.string.brivarix_msg_pushactivity_is_running);
                        } else {
                            ToastUtils.showShort(getContext(), R.string.brivarix_msg_playactivity_connect);
                        }
                        return;
                    }
                    // Official tags map to search type 1 and all other tags to type 0.
                    SearchTagResponse.ListBean listBean = new SearchTagResponse.ListBean();
                    UserTagResponse.UserTagsBean tagBean = taglist.get(position);
                    listBean.tid = tagBean.getTid();
                    listBean.tname = tagBean.getTname();
                    listBean.type = 0;
                    if (tagBean instanceof UserTagResponse.OfficalTagsBean) {
                        listBean.type = 1;
                    }
                    ToastUtils.showDebug(listBean.tname);
                    SearchTagLiveActivity.intentStart(getContext(), listBean);
                }
            });
        }
    }

    /**
     * A card from another host's room is report-only. Otherwise, when mUserInfoBean.isGuest() or
     * isKtvGuest() is true and the context is neither anchor nor administrator, the action is
     * manage only if the shown user is an administrator; every other case in that branch reports.
     * Outside that branch, a viewer live in the push activity reports and all others manage. The
     * label is then read at the enum ordinal.
     */
    private void updateAction() {
        if (otherHostRid > 0 && mUserInfoBean.rid != otherHostRid) {
            // 其他房间 主播 固定举报
            mActionType = ActionType.doReport;
        } else if (mUserInfoBean.isGuest() || mUserInfoBean.isKtvGuest()) {
            if (!mUserInfoBean.isAnchor() && !mUserInfoBean.isAdministrator()) {
                if (mLiveUser.isAdministrator()) {
                    mActionType = ActionType.manage;
                } else {
                    mActionType = ActionType.doReport;
                }

            } else {
                mActionType = ActionType.doReport;
            }
        } else {
            // 本地连线主播显示管理
            if (isHostToClickHost()) {
                mActionType = ActionType.doReport;
            } else mActionType = ActionType.manage;
        }
        String[] actions = ResUtils.getStringArrayRes(R.array.brivarix_live_action);
        if (actions != null && actions.length > 0) {
            mTvAction.setText(actions[mActionType.ordinal()]);
        }
    }

    /**
     * Flips the local follow flag instead of reading it from the response, and stores the response
     * limit. It then posts a LivePlayFollows for this uid; since this dialog is registered on
     * RxBus while attached, its own updateFollowBus also receives that post.
     */
    private void updateFollowUser(FollowResp result) {
        boolean hasFollow = mLiveUser.hasfollow();
        mLiveUser.hasfollow(!hasFollow);
        updateFollowStatus(mLiveUser.hasfollow);
        if (result != null) {
            mLiveUser.limit = result.limit;
        }
        RxBus.get().post(new LivePlayFollows(((User) mLiveUser).uid, true));
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until user data has loaded. Every action below also needs a logged-in
        // account; without one, the login page opens.
        if (mLiveUser == null) {
            return;
        }
        int id = view.getId();

        if (!LocalUser.isYuntuLogin()) {
            LiveLogin.startLoginPage(mContext);
            return;
        }
        if (id == R.id.tv_action) {//举报，禁言或解除禁言
            clickAction();

        } else if (id == R.id.btn_at) {//@某人
            if (mLiveUser != null && mCallBack != null) {
                mCallBack.onUserAt(mLiveUser);
                EventReport.onEvent(mContext, "live_personalwindow_popup", "@");
            }
            dismiss();

        } else if (id == R.id.btn_message) {
            //查询session数据
            ArrayList<String> ids = new ArrayList<>();
            ids.add(mLiveUser.netid);
            NetWorkWarpper.getChatInfo(ids, new HttpHandler<SessionInfoResp>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog();
                }

                @Override
                public void onSuccess(ServerTip tip, SessionInfoResp result) {
                    if (result != null && result.infos != null && !result.infos.isEmpty()) {
                        RecentContactAndSessionInfo info = new RecentContactAndSessionInfo(null, result.infos.get(0));
                        info.showType = 2;
                        RxBus.get().post("EVENT_SHOW_P2PMESSAGE_DETAIL_DIALOG", info);
                        EventReport.onEvent(mContext, "live_personalwindow_popup", "privatemsg");
                        UserInfoDialog.this.dismiss();
                    } else {
                        ToastUtils.showShort(R.string.brivarix_parser_error);
                    }
                }
            });


        } else if (id == R.id.iv_avatar) {
            // The viewer's own card always opens the profile page. Another user's card opens it
            // only for a positive uid, and that open is also logged as an event.
            if (User.isLocal(mUserInfoBean.uid)) {
                UserPageActivity.intentStart(mContext, mUserInfoBean.uid);
            } else if (mUserInfoBean.uid > 0) {
                UserPageActivity.intentStart(mContext, mUserInfoBean.uid);
                EventReport.onEvent(mContext, "live_personalwindow_popup", "image");
            }

        } else if (id == R.id.btn_home) {
            if (mUserInfoBean.uid > 0) {
                UserPageActivity.intentStart(getContext(), mUserInfoBean.uid);
                EventReport.onEvent(mContext, "live_personalwindow_popup", "homepage");
            }
        } else if (id == R.id.fl_protector) {
            // The tag set in updateViewInfo decides what happens. A mystery guard runs
            // mysteryCallback; otherwise a positive guard uid opens that guard's profile.
            if (view.getTag() instanceof GuardBean) {
                GuardBean tag = (GuardBean) view.getTag();
                if (tag.isMysteryGift()) {//神秘人点击
                    if (mysteryCallback != null) {
                        mysteryCallback.run();
                    }
                } else {
                    if (tag.uid > 0) {
                        UserPageActivity.intentStart(getContext(), tag.uid);
                        EventReport.onEvent(mContext, "live_personalwindow_popup", "protecter");
                        EventReport.onEvent(mContext, "personal_center", "liveroom");
                    }
                }
            }
        } else if (id == R.id.tv_manager_operation) {
            loadManageStatus();
        } else if (id == R.id.iv_onlive) {
            // A viewer live in the push activity cannot leave for another room. Otherwise a room
            // URI carrying otherHostRid, the encoded avatar URL and exit_to_home=0 is posted for
            // the play activity to open.
            if (isHostToClickHost()) {
                ToastUtils.showShort("您正在直播中，无法进入其他直播间");
                return;
            }
            String uri = "brivarix://room?rid=" + otherHostRid + "&head=" + Uri.encode(((User) mLiveUser).head) + "&exit_to_home=0";
            RxBus.get().post("EVENT_PLAYACTIVITY_JMP_LIVEROOM", Uri.parse(uri));
            EventReport.onEvent(mContext, "screenconnect_skip");
        }else if (id == R.id.rl_fans_container){
            dismiss();
            ConfigFromServerHandler.showFansGroup(mContext, mUserInfoBean.uid);
        }
        // Medal views are checked in a separate if, outside the chain above. A medal opens its H5
        // URL only when one is present.
        if(id == R.id.iv_dialog_user_info_medal){
            EventReport.onEvent(mContext, "detacard_hismedal_click");
            if(mMedalInfo != null && !TextUtils.isEmpty(mMedalInfo.getH5Url())){
                JmpManager.dispatchEvent(mContext, Uri.parse(mMedalInfo.getH5Url()));
            }
        } else if (id == R.id.tv_mic_conn) {
            showProgressDialog();
            EventReport.onEvent(mContext, "live_mike_009");
            // Visit type is 1 when the target has a room id and 0 otherwise. The card closes on
            // success, and the progress indicator is cleared on finish either way.
            int visitType = mLiveUser.rid > 0 ? 1 : 0;
            NetWorkWarpper.applyVisitMultiConnMic(mLiveUser.uid, 0, visitType, new HttpHandler() {
                @Override
                public void onFailure(ServerTip tip) {
                    super.onFailure(tip);
                }

                @Override
                public void onSuccess(ServerTip tip, Object object) {
                    dismiss();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {//dismiss的时候调用的是onDetachedFromWindow回调
        // Unregistering here, and registering in onAttachedToWindow, pairs the subscription with
        // the window, so updateFollowBus runs only while the card is attached.
        super.onDetachedFromWindow();
        //注销监听
        RxBus.get().unregister(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //注册监听
        RxBus.get().register(this);
    }

    @Subscribe
    public void updateFollowBus(LivePlayFollows follows) {
        // Applies follow changes made elsewhere to the same uid and refreshes the button.
        if (mLiveUser != null && follows != null && follows.uid == mLiveUser.uid) {
            mLiveUser.hasfollow(follows.hasFollow);
            updateFollowStatus(mLiveUser.hasfollow);
        }
    }

    @Override
    public void showProgressDialog() {
        if (mContext instanceof SuperActivity) {
            ((SuperActivity) mContext).showProgressDialog();
        }
    }

    private LiveManagePresenter getLiveManagePresenter() {
        // Created on first use and bound to this dialog as its view. isKtv is read only at that
        // moment, so changing it later does not change the repository.
        if (mLiveManagePresenter == null) {
            mLiveManagePresenter = new LiveManagePresenter(new LiveManageRepository(isKtv));
            mLiveManagePresenter.attachView(this);
        }
        return mLiveManagePresenter;
    }

    @Override
    public void onLoadManageStatus(ManageStatusResp data) {
        // For a target other than the local user, with userLiveType 30, 0 or 20 and a non-null
        // list, a synthetic entry keyed local_manager is put first. Its title offers granting
        // admin when trole is 0 and removing it otherwise. onPrivilegeItemClick recognises that
        // key.
        if (mLiveUser != null && !User.isLocal(mLiveUser.uid) &&
                (userLiveType == 30 || userLiveType == 0 || userLiveType == 20) &&
                data.list != null) {
            ManageStatusBean bean = new ManageStatusBean();
            bean.desc = "tvSetManager";
            bean.key = "local_manager";
            bean.title = mLiveUser.trole == 0 ? "设为管理员" : "取消管理员";
            bean.notify="";
            data.list.addFirst(bean);
        }
        showManageDialog(data);
    }

    @Override
    public void onLoadManageStatusFailed() {

    }

    private void showManageDialog(ManageStatusResp data) {
        // The manage dialog is built once, with this card as both its refresh listener and its
        // item listener. It opens only while this card is showing and it is not already open.
        // Nickname and chat status are copied into mUserInfoBean first, because onChangeChatState
        // later reads chatStatus from there.
        if (mLiveManageDialog == null) {
            mLiveManageDialog = new LiveManageDialog(mContext);
            mLiveManageDialog.setOnLiveManageRefresh(this);
            mLiveManageDialog.setOnPrivileteItemClickListener(this);
        }
        if (isShowing() && !mLiveManageDialog.isShowing()) {
            mLiveManageDialog.show();

            if (mUserInfoBean != null && mLiveUser != null) {
                mUserInfoBean.nickname = mLiveUser.nickname;
                mUserInfoBean.chatStatus = mLiveUser.status;
                mLiveManageDialog.updateViewStatus(mUserInfoBean);
                mLiveManageDialog.updatePrivileges(data);
            }
        }
    }

    @Override
    public void onChangeBlockState() {
        // Blacklists the target uid. On success the returned block id is stored and the card
        // closes; on failure only the progress indicator is cleared.
        showProgressDialog();
        NetWorkWarpper.blackUser(mUserInfoBean.uid, new HttpHandler<BlackIdResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip tip, BlackIdResp response) {
                if (mLiveUser != null) {
                    mLiveUser.block = response.blockId;
                }
                dismissProgressDialog();
                dismiss();
            }
        });

    }

    @Override
    public void onChangeChatState() {
        // Uses the chat status copied in showManageDialog: 1 sends enable=true (logged as
        // disable_mute) and any other value sends false (logged as mute).
        boolean disable = mUserInfoBean.chatStatus == 1;
        String action = disable ? "disable_mute" : "mute";
        getLiveManagePresenter().enableChat(mUserInfoBean.rid, mUserInfoBean.uid, disable);
        EventReport.onEvent(mContext, action);
    }

    @Override
    public void onKickRoom() {
        if (mUserInfoBean != null) {
            getLiveManagePresenter().kickRoom(mUserInfoBean.rid, mUserInfoBean.uid);
        } else {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
        }
    }

    @Override
    public void onKickRoomFailed() {

    }

    @Override
    public void onUpdateChatState(boolean disable) {
        // true means chat was re-enabled, so the status becomes 0; false means the user is now
        // muted, status 1. updateChatState also refreshes the action label.
        if (disable) {
            updateChatState(0, true);
            ToastUtils.showShort(R.string.brivarix_live_enable_chat_success);
        } else {
            ToastUtils.showShort(R.string.brivarix_live_disable_chat_success);
            updateChatState(1, true);
        }
    }

    @Override
    public void onUpdateAdminState(boolean sucess) {
        ToastUtils.showShort(sucess ? R.string.brivarix_live_manager_success : R.string.brivarix_live_manager_remove);
        if (mLiveUser != null) {
            // Copies the result into trole, so the next privilege list shows the opposite admin
            // title and the next toggle sends the opposite request.
            mLiveUser.trole = sucess ? 1 : 0;
        }
    }

    @Override
    public void onPrivilegeItemClick(ManageStatusBean item) {
        if (mUserInfoBean == null) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            return;
        }

        // The local entry toggles administrator rights: trole 0 requests granting and any other
        // value requests removal. All other keys go to operatePrivilege with the room id and
        // target uid.
        if ("local_manager".equals(item.key)){
            getLiveManagePresenter().enableAdministrator(mUserInfoBean.rid, mUserInfoBean.uid, mLiveUser.trole == 0);
            return;
        }

        OperatePrivilegeParam param = new OperatePrivilegeParam();
        param.key = item.key;
        param.rid = mUserInfoBean.rid;
        param.tuid = mUserInfoBean.uid;
        getLiveManagePresenter().operatePrivilege(param);
    }

    private void handleEmptyFansGrup() {
        // With no fan data, a card that shows the room's anchor still displays the fan group, with
        // default avatars, a count of 0 and the default group name and level. Any other card hides
        // the group.
        if (isAnchorLocal()) {// 当前是主播本人
            mFanGroupView.setVisibility(View.VISIBLE);           // 显示粉丝团

            for (int i = 0; i < mFansAvatarContiner.getChildCount(); i++) {
                ImageView ivChild = (ImageView) mFansAvatarContiner.getChildAt(i);
                ivChild.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
                ivChild.setVisibility(View.VISIBLE);
            }

            mTvGroupFansCount.setText("0人");              // 粉丝团人数
            mFansContiner.setGroupInfo("putong", "粉丝团");
        } else {
            mFanGroupView.setVisibility(View.GONE);
        }
    }

    private void handleMingPai() {
        // 名牌
        if (TextUtils.isEmpty(mLiveUser.group_level) || TextUtils.isEmpty(mLiveUser.group_name) || isKtv) {
            mFlGroupFansBang.setVisibility(View.GONE);
        } else {
            mFlGroupFansBang.setVisibility(View.VISIBLE);
            mFlGroupFansBang.setGroupInfo(mLiveUser.group_level, mLiveUser.group_name);
        }
    }

    // 更新粉丝团
    private void updateFansView() {
        // 粉丝团
        String fansInfo = mLiveUser.group_info;

        // 解析
        try {
            // group_info holds JSON that is parsed into FansGroupDetailInfo. Each avatar slot gets
            // the matching entry of top, and slots beyond the list length keep their current
            // image; for example, with three slots and two entries the third slot is left
            // unchanged. Any parse or view exception hides the badge and leaves the group view as
            // it was.
            if (!TextUtils.isEmpty(fansInfo)) {

                FansGroupDetailInfo mFansDetailInfo = JsonUtils.parseObject(fansInfo, FansGroupDetailInfo.class);

                List<FansDetail> fansAvatarList = mFansDetailInfo.top;

                if ((fansAvatarList == null || fansAvatarList.isEmpty())) {
                    handleEmptyFansGrup();
                } else {
                    for (int i = 0; i < mFansAvatarContiner.getChildCount(); i++) {
                        if (i <= fansAvatarList.size() - 1) {
                            ImageView ivChild = (ImageView) mFansAvatarContiner.getChildAt(i);
                            ImageLoader.get().loadAvatar(ivChild, fansAvatarList.get(i).headurl, lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.dimen.brivarix_px_60_w750);
                        }
                    }

                    mFanGroupView.setVisibility(View.VISIBLE);
                    mTvGroupFansCount.setText(mFansDetailInfo.total + "人");
                    mFansContiner.setGroupInfo(mFansDetailInfo.level, mFansDetailInfo.name);
                }
            } else {
                handleEmptyFansGrup();
            }

            handleMingPai();

        } catch (Exception e) {
            e.printStackTrace();
            mFlGroupFansBang.setVisibility(View.GONE);
        }
    }

    private void showWebp() {
        // Plays the noble entrance WebP in portrait for users without isUserHeadKuang. The chain
        // of noble config, cid, downloaded message and config bean must all resolve, or nothing is
        // shown.
        if (!landScreen && (mLiveUser == null || !mLiveUser.isUserHeadKuang())) {
            ComeInAnimConfig animConfig = NobleManager.getManager().getNobleConfig(mLiveUser.nid).getInfo_webp();
            if (animConfig == null) {
                return;
            }
            ComeInAnimMessage msg = ComeAnimDownloader.getInstance().getConfigFromCid(animConfig.getCid());
            if (msg == null) {
                return;
            }
            final SimpleDraweeView webp = findViewById(R.id.sdv_webp);
            if (webp == null) {
                return;
            }
            webp.setVisibility(View.VISIBLE);
            BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    if (animatable instanceof AnimatedDrawable2) {
                        AnimatedDrawable2 webp1 = (AnimatedDrawable2) animatable;
                        webp1.setAnimationListener(new BaseAnimationListener() {
                            @Override
                            public void onAnimationStop(Drawable drawable) {
                                // When the animation stops, the WebP view hides and the auth badge
                                // moves from mIvAuth to mIvAuth2, using the same
                                // tag-image-or-fallback rule as updateViewInfo.
                                super.onAnimationStop(drawable);
                                webp.setVisibility(View.GONE);
                                if (mIvAuth == null){
                                    return;
                                }
                                mIvAuth.setVisibility(View.GONE);
                                if (mLiveUser.auth == 1) {
                                    mIvAuth2.setVisibility(View.VISIBLE);

                                    if (TextUtils.isEmpty(mLiveUser.tagurl)) {
                                        mIvAuth2.setImageResource(R.drawable.brivarix_icon_level);
                                    } else {
                                        SupperImageLoader.with(mFragment).imageView(mIvAuth2).url(mLiveUser.tagurl).loadAuth();
                                    }
                                } else {
                                    mIvAuth2.setVisibility(View.GONE);
                                }
                            }
                        });
                        webp1.start();
                    }
                }
            };

            ComeInConfigBean configBean = NobleManager.getConfigBean(msg.getFileName());
            if (configBean == null) {
                return;
            }
            // The file path is the config path, a slash and the background name, with .w appended.
            // Fresco loads it and plays it automatically.
            String name = configBean.path + "/" + configBean.background;
            name = name + ".w";
            File file = new File(name);
            PipelineDraweeControllerBuilder mControllerBuilder = Fresco.newDraweeControllerBuilder().setUri(Uri.fromFile(file)).setAutoPlayAnimations(true);
            DraweeController controller = mControllerBuilder.setControllerListener(listener).build();
            // A fresh hierarchy built from the app resources is set before the controller, so the
            // view always has one to draw into.
            webp.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(ResUtils.getResources()).build());
            webp.setController(controller);
        }
    }
}
