/*
 * Shows a user's profile page for the uid passed in the launching intent, and closes at once if
 * that uid is missing. onCreate builds the views and listeners. Each onResume fetches the home
 * page JSON through NetWorkWarpper.getHomePage, stores it in mHomePage and hands it to updateUi.
 * updateUi then fills the header, tag row, photo banner, album strip, rank avatars and bottom
 * buttons, and passes the same data to the info fragment. Click handlers read mHomePage, and the
 * follow and block requests change its fields in place. Own-page and other-user behaviour split on
 * User.isLocal(mUid). The static intentStart and obtainIntent methods check login and build the
 * launch intent.
 */
package cn.brivarix.live.module.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.activity.ReportActivity;
import cn.brivarix.live.activity.SearchTagLiveActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.base.AbsShareActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.activity.usercenter.record.MediaPlayHelp;
import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.AiZuanBean;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.event.RechargeResultEvent;
import cn.brivarix.live.bean.friend.FriendProfile;
import cn.brivarix.live.bean.friend.FriendStatus;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.SearchTagResponse;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.dialog.HeartInfoDialog;
import cn.brivarix.live.dialog.TipItemDialog;
import cn.brivarix.live.fragment.UserCenterDynamicFragment;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.accompany.activity.PlaceOrderActivity;
import cn.brivarix.live.module.album.bean.UserInfoNewPhoto;
import cn.brivarix.live.module.bigimg.DynamicActivityCoverLoader;
import cn.brivarix.live.module.fans.FanGroupInfoView;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.onebyone.bean.OneByOneRequestCall;
import cn.brivarix.live.module.onebyone.manager.OneByOneGiftAnimManager;
import cn.brivarix.live.module.user.adapter.UserInfoPhotoAdapter;
import cn.brivarix.live.module.user.bean.BlackIdResp;
import cn.brivarix.live.module.user.bean.ChatPermissionResp;
import cn.brivarix.live.module.user.bean.HomePage;
import cn.brivarix.live.module.user.dialog.UserInfoSayHiGuidePopup;
import cn.brivarix.live.module.user.dialog.UserInfoSelectCallDialog;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.dialog.CustomTextWithCancelDialog;
import cn.brivarix.live.ui.dialog.NoMoneyDialog;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.ui.popwinow.UserCenterSendGiftPopWindow;
import cn.brivarix.live.ui.widget.HeartProgressView;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.ui.widget.NoScrollViewPager;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.ui.widget.divider.GridItemDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.network.HttpHandler;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.library.flowlayout.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import net.mikaelzero.mojito.MojitoView;

import org.json.JSONObject;

import permission.PermissionCallback;

import net.mikaelzero.mojito.interfaces.OnMojitoListener;

import net.mikaelzero.mojito.Mojito;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import drawable.DrawableTintUtils;

/**
 * The activity is its own click listener for every id registered through setClickListener and the
 * bottom-button setup. onClick then dispatches on the view id, so a new button needs both a
 * registration and a branch there.
 */
public class UserInfoAct extends AbsShareActivity implements View.OnClickListener {

    private static final String TAG = "UserInfoAct";
    /**
     * Makes the pageTag and needScroll extras apply only on the first pass through the once-only
     * block in updateUi.
     */
    private boolean isFirst = true;
    /**
     * Fallback for the FROM_TYPE extra. initExtra reads it into mType when the extra is absent.
     */
    public static int TYPE_DEFAULT = -1;
    public static int TYPE_OPEN_FANS_GROUP = 1;
    private Toolbar mToolbar;
    /**
     * Owner of the profile shown. It is 0 when EXTRA_UID is missing, and initExtra then finishes
     * the activity.
     */
    private long mUid;
    private int mType;
    private View mVStatusBar;

    ImageView mIvBack;
    ImageView mIvMore;
    ImageView mIvShare;
    ImageView mIvEdit;
    private TextView mTvTitle;
    TextView mTvInfo;
    TextView mTvName;
    TextView mTvBlack;
    View mIvLiving;

    TextView mTvDynamic;
    private LinearLayout mLlFocus;
    TextView mTvFocus;
    FrameLayout mFLFans;

    private LinearLayout mLlFriend;
    TextView mTvFriend;

    private LinearLayout mLlFans;
    TextView mTvFans;
    NoScrollViewPager mVpInfo;
    /**
     * Stays null until the first getHomePage response that has a base info object. Most click
     * branches check it before use, and follow and black requests change its hasFollow and blockId
     * fields after success.
     */
    HomePage mHomePage;
    private View mBtnFollow;
    private View mBtnChat;
    private View mBtnCall;
    private LinearLayout mBtnAppointment;
    private View mBtnGift;
    /**
     * hiShowDisp shows the say-hi popup after 1 second and hiDisp dismisses it after 6 seconds.
     * onPause cancels both so a popup is never shown over a paused screen.
     */
    private Disposable hiDisp;
    private Disposable hiShowDisp;


    private AppBarLayout appbarLayout;

    private UserInfoTagAdapter mAdapterTag;
    /**
     * The info fragment is page 0 and the dynamic fragment is page 1 of mVpInfo. Both are created
     * in initView and reused by the pager adapter.
     */
    UserInfoNewFragment mInfoFragment;
    Fragment mDynamicFragment;
    private MediaPlayHelp mMediaPlayHelp;

    private UserCenterSendGiftPopWindow mGiftPopWindow;
    private OneByOneGiftAnimManager mOneByOneGiftAnimManager;
    private FrameLayout mFlAiZuanContribution;
    private FrameLayout mFlAiDouRank;
    private FanGroupInfoView mFvFansTeamLevel;
    private TextView tv_heart;
    private HeartProgressView progress_heart;
    private View fl_heart;
    private RecyclerView mRvTag;
    private LinearLayout mLlTag;

    @Override
    public boolean fitsSystemWindows() {
        // Together with WindowCompat.setDecorFitsSystemWindows(false) in onCreate, content draws
        // under the status bar. initView therefore adds the status bar height to the toolbar by
        // hand.
        return false;
    }

    private RecyclerView rvPhoto;
    private TextView tvPhotoNum;
    /**
     * Backing list shared with UserInfoPhotoAdapter. updateAlbum clears and refills this same
     * instance and then calls notifyDataSetChanged, so it must not be replaced by a new list.
     */
    private ArrayList<UserInfoNewPhoto> rvPhotoDats;

    private UserInfoSayHiGuidePopup hiPopup;
    /**
     * Keeps showHiGuide from scheduling a second popup while one is pending. Only onPause resets
     * it, and only while the show timer has not fired yet.
     */
    private boolean isshowHiGuide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return comes before setContentView, so a finishing activity with no uid never
        // inflates or looks up views.
        if (!initExtra()) {
            return;
        }
        setContentView(R.layout.act_user_info);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        DensityUtil.setNavigationBarOffset(this);
        // initView must run first, because initListener uses mTvInfo, mTvDynamic, appbarLayout and
        // mAdapterTag, which initView assigns.
        initView();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When set, the media helper is destroyed on every pause.
        if (mMediaPlayHelp != null) {
            mMediaPlayHelp.destroy();
        }
        if (hiPopup != null) {
            hiPopup.dismiss();
        }

        if (hiDisp != null) {
            hiDisp.dispose();
        }
        // If the show timer has not fired, the flag is cleared so the next onResume can schedule
        // again. Once the popup has been shown, the saved preference key blocks future attempts
        // anyway.
        if (hiShowDisp != null && !hiShowDisp.isDisposed()) {
            hiShowDisp.dispose();
            isshowHiGuide = false;
        }
    }

    @Override
    protected boolean initRxBus() {
        // Opts in to RxBus event delivery; onRechargeResult below depends on it.
        return true;
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("EVENT_RECHARGE_RESULT")
    })
    public void onRechargeResult(RechargeResultEvent event) {
        // 101 is the type showRechargeConfirmDialog passes to RechargeActivity. So only recharges
        // started from this page's appointment flow are reported, as success or cancel.
        if (event.type != 101) {
            return;
        }
        LogUtils.e(TAG, "充值结果：" + event.isPaySuccess);
        EventReport.onEvent(mContext, "homepage_playwithher_Insufficientfunds", event.isPaySuccess ? "充值成功" : "取消充值");
    }

    /**
     * Set to true at the end of a full updateUi run. A page whose account shows the logoff layout
     * returns early and never sets it, so such a page refetches on each resume.
     */
    private boolean hasLoadData = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Another user's page is fetched until the first full update succeeds. The own page is
        // refetched on every resume so that changes made while away show up on return.
        if (!hasLoadData || User.isLocal(mUid)) {
            loadData();
        }

        // Runs on each resume for the closeness value; updateHeart does nothing on the own page.
        // showHiGuide returns early until mHomePage has loaded.
        updateHeart();
        showHiGuide();
    }

    @Override
    public int statusBarColorInt() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    private boolean initExtra() {
        if (getIntent() != null) {
            // Missing extras give uid 0, which finishes the activity, and type TYPE_DEFAULT.
            mUid = getIntent().getLongExtra("EXTRA_UID", 0L);
            mType = getIntent().getIntExtra("FROM_TYPE", TYPE_DEFAULT);
        }
        if (mUid == 0) {
            finish();
            return false;
        }
        return true;
    }

    // 开启时让头部随列表滚动折叠，关闭时清除滚动标志
    private void banAppBarScroll(boolean scrollEnabled) {
        // The first child of the AppBarLayout is the header that the scroll flags act on.
        View child = appbarLayout.getChildAt(0);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) child.getLayoutParams();
        if (scrollEnabled) {
            // SCROLL combined with EXIT_UNTIL_COLLAPSED lets the header scroll off until only its
            // minimum height is left. The layout params are then re-set so the flags take effect.
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            child.setLayoutParams(layoutParams);
            return;
        }
        layoutParams.setScrollFlags(0);
    }

    private void initView() {
        // Analytics event sent each time the page is created, for own and other users alike.
        EventReport.onEvent(mContext, "my_home");

        // Created once per activity. loadData later pushes each home page response into
        // mInfoFragment through updateUi(mHomePage).
        mInfoFragment = UserInfoNewFragment.newInstance(mUid);
        mDynamicFragment = UserCenterDynamicFragment.newInstance(mUid);

        mTvInfo = findViewById(R.id.tv_info);
        mTvName = findViewById(R.id.tv_name);
        mTvBlack = findViewById(R.id.tv_black);
        mBtnAppointment = findViewById(R.id.btn_appointment);
        mLlFans = findViewById(R.id.ll_fans);
        mTvFans = findViewById(R.id.tv_fensi);
        mLlFocus = findViewById(R.id.ll_focus);
        mTvFocus = findViewById(R.id.tv_guanzhu);
        mLlFriend = findViewById(R.id.ll_friend);
        mTvFriend = findViewById(R.id.tv_friend);
        mRvTag = findViewById(R.id.rv_user_info_visitor);
        mLlTag = findViewById(R.id.inc_act_user_info_tag);
        mIvLiving = findViewById(R.id.iv_living);
        mTvDynamic = findViewById(R.id.tv_dynamic);
        mVpInfo = findViewById(R.id.vp_info);
        mFLFans = findViewById(R.id.vg_fans);

        mFlAiZuanContribution = findViewById(R.id.fl_ai_zuan_contribution);
        mFlAiDouRank = findViewById(R.id.fl_ai_dou_rank);
        mFvFansTeamLevel = findViewById(R.id.fv_fans_team);
        appbarLayout = findViewById(R.id.app_bar);


        mToolbar = findViewById(R.id.toolbar_visitor_user);
        mVStatusBar = findViewById(R.id.view_statusbar_height);
        mIvBack = findViewById(R.id.iv_back);
        mIvMore = findViewById(R.id.iv_more);
        mIvShare = findViewById(R.id.iv_share);
        mIvEdit = findViewById(R.id.iv_edit);
        mTvTitle = findViewById(R.id.tv_title);

        fl_heart = findViewById(R.id.fl_heart);
        progress_heart = findViewById(R.id.progress_heart);
        tv_heart = findViewById(R.id.tv_heart);
        rvPhoto = findViewById(R.id.rv_photo);
        tvPhotoNum = findViewById(R.id.tv_photo_num);

        // 状态栏 + 工具栏
        int statusBarHeight = Math.max(DensityUtil.getStatusBarHeight()
                - getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_24_w750), 0);
        int toolbarHeight = DensityUtil.getAppCompatToolBarHeight(this);
        // The helper returns -1 when it cannot resolve the toolbar height. In that case 56 dp is
        // used, which is 168 px at density 3.
        if (toolbarHeight == -1) {
            toolbarHeight = DensityUtil.dip2px(this, 56);
        }

        // The toolbar grows by the status-bar share computed above, and mVStatusBar takes exactly
        // that share. The toolbar's own controls therefore sit below the system bar.
        mToolbar.getLayoutParams().height = toolbarHeight + statusBarHeight;
        mVStatusBar.getLayoutParams().height = statusBarHeight;

        // FlowLayoutManager wraps the tag views onto new rows. initTag fills the adapter, which
        // starts empty here.
        mRvTag.setLayoutManager(new FlowLayoutManager());
        mRvTag.addItemDecoration(new GridItemDecoration(this, R.drawable.divider_grid_size6));
        mAdapterTag = new UserInfoTagAdapter(null);
        mRvTag.setAdapter(mAdapterTag);

        rvPhotoDats = new ArrayList<>();
        UserInfoPhotoAdapter adapter = new UserInfoPhotoAdapter(this, rvPhotoDats);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvPhoto.setLayoutManager(layoutManager);
        rvPhoto.addItemDecoration(new DividerLinearDecoration(0,
                ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_16_w750)));
        rvPhoto.setAdapter(adapter);
        // A tap on any photo opens the album page for mUid whatever the index i. It sends the same
        // events as the ll_photo branch in onClick.
        adapter.setOnItemClickListener((bindingQuickAdapter, view, i) -> {
            if (LocalUser.isMySelf(mUid)) {
                // 我的相册
                EventReport.onEvent(this, "my_020");
            } else {
                // 他的相册
                EventReport.onEvent(this, "his_001");
            }
            // 进入相册
            RouteUtils.toUserInfoPhoto(this, mUid);
        });


        FrameLayout contentLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        // The gift animation manager draws into the window's content FrameLayout and is tied to
        // this activity's lifecycle.
        mOneByOneGiftAnimManager = new OneByOneGiftAnimManager(this, contentLayout, getLifecycle());

        // The overridden setClickListener skips ids that are not in the inflated layout, so
        // listing one here is harmless.
        setClickListener(R.id.iv_back, R.id.iv_more, R.id.iv_edit, R.id.iv_share, R.id.tv_heart,
                R.id.progress_heart, R.id.fl_heart, R.id.ll_photo, R.id.tv_black, R.id.btn_gift, R.id.btn_appointment);
        // In green mode the dynamic tab is hidden on other users' pages. updateUi also turns off
        // swiping there, so page 1 cannot be reached.
        if (GlobalConfig.isGreenMode() && !User.isLocal(mUid)) {
            mTvDynamic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setClickListener(@IdRes int... ids) {
        // Null or empty ids and ids with no matching view are skipped without error.
        if (ids != null && ids.length > 0) {
            View view;
            for (int id : ids) {
                view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    private void initListener() {
        mTvInfo.setOnClickListener(this);
        mTvDynamic.setOnClickListener(this);
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (mHomePage != null) {
                    HomePage.BaseInfoBean baseInfo = mHomePage.getBaseInfo();
                    // remain is how far the header can still collapse. With a total range of 600
                    // and an offset of -500, remain is 100, which is at most 120 (20 %), so the
                    // collapsed style applies. An offset of -400 gives remain 200 and the expanded
                    // style.
                    int remain = (appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset));
                    if (remain <= appBarLayout.getTotalScrollRange() * 0.2) {
                        if (baseInfo != null) {
                            mTvTitle.setText(baseInfo.getNickname());
                        }
                        // Back and more change style through their selected state, while edit and
                        // share are tinted directly to the dark color. This keeps them readable on
                        // the collapsed toolbar.
                        mIvBack.setSelected(true);
                        mIvMore.setSelected(true);
                        DrawableTintUtils.setTint(mIvEdit.getDrawable(),
                                ContextCompat.getColor(appBarLayout.getContext(), R.color.color_555555));
                        DrawableTintUtils.setTint(mIvShare.getDrawable(),
                                ContextCompat.getColor(appBarLayout.getContext(), R.color.color_555555));
                        // The closeness badge is hidden while collapsed. The else branch brings it
                        // back only on other users' pages, because the own page never shows it.
                        fl_heart.setVisibility(View.GONE);
                    } else {
                        if (!User.isLocal(mUid)) {
                            fl_heart.setVisibility(View.VISIBLE);
                        }
                        mTvTitle.setText("");
                        mIvBack.setSelected(false);
                        mIvMore.setSelected(false);
                        DrawableTintUtils.setTint(mIvEdit.getDrawable(),
                                ContextCompat.getColor(appBarLayout.getContext(), R.color.white));
                        DrawableTintUtils.setTint(mIvShare.getDrawable(),
                                ContextCompat.getColor(appBarLayout.getContext(), R.color.white));
                    }
                }
            }
        });

        // The count is fixed at 2. Position 0 returns the info fragment and any other position
        // returns the dynamic fragment, so both instances stay tied to the fields set in initView.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return mInfoFragment;
                    default:
                        return mDynamicFragment;
                }
            }
        };
        mVpInfo.setAdapter(pagerAdapter);
        mVpInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab is bold at 44 design units in dark gray, and the other tab is
                // normal weight at 36 units in light gray. The two branches mirror each other, so
                // any style change must be made in both.
                if (position == 0) {
                    mTvInfo.setTextColor(getResources().getColor(R.color.color_333333));
                    mTvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_44_w750));
                    mTvInfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mTvDynamic.setTextColor(getResources().getColor(lib.evvovo.common.R.color.color_999999));
                    mTvDynamic.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_36_w750));
                    mTvDynamic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    mTvDynamic.setTextColor(getResources().getColor(R.color.color_333333));
                    mTvDynamic.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_44_w750));
                    mTvDynamic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mTvInfo.setTextColor(getResources().getColor(lib.evvovo.common.R.color.color_999999));
                    mTvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_36_w750));
                    mTvInfo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mAdapterTag.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the inflated user-tag TextViews carry a TagBean through setTag in initTag.
                // The check keeps clicks on badge views from reaching the cast.
                if (view.getId() == R.id.tv_tag && view instanceof TextView) {
                    HomePage.BaseInfoBean.TagBean tagBean = (HomePage.BaseInfoBean.TagBean) ((TextView) view).getTag();
                    SearchTagResponse.ListBean listBean = new SearchTagResponse.ListBean();
                    listBean.tname = tagBean.getTname();
                    listBean.tid = tagBean.getTid();
                    // The tag's name and id are copied into a search entry with type 0, which
                    // opens the tag search screen.
                    listBean.type = 0;
                    SearchTagLiveActivity.intentStart(UserInfoAct.this, listBean);

                }
            }
        });
    }

    /**
     * Stays null until the first initTag call. After that it is non-null, so the tag row is built
     * once per activity and later reloads do not rebuild it.
     */
    private ArrayList<View> mListTag;

    /**
     * Moves badge views out of mLlTag into the RecyclerView adapter's list. Each view must be
     * removed from its parent first, because a view can have only one parent. Order in the list is
     * display order: auth, chat, sex, VIP, pretty uid, level, then the user tags.
     */
    private void initTag(HomePage.BaseInfoBean infoBean) {
        if (mListTag != null) {
            return;
        }
        mListTag = new ArrayList<>();
        // The auth badge appears only when the home page tag is non-empty and auth is 1. Inside,
        // the else-if test is already true, so an empty tag url falls back to the built-in level
        // icon.
        if (!TextUtils.isEmpty(mHomePage.getTag()) && infoBean.auth == 1) {
            ImageView ivAuth = (ImageView) mLlTag.findViewById(R.id.iv_auth);
            mLlTag.removeView(ivAuth);
            mListTag.add(ivAuth);
            if (!TextUtils.isEmpty(infoBean.getTagurl())) {
                SupperImageLoader.with(this).imageView(ivAuth).url(infoBean.getTagurl()).loadAuth();
            } else if (infoBean.auth == 1) {
                ImageLoader.get().loadImage(ivAuth, R.drawable.brivarix_icon_level);
            }
        }

        // A chat flag of 1 adds the chat badge. It can load an animated image from the server url
        // and falls back to a local drawable.
        if (mHomePage.getChat() == 1) {
            ImageView iv_chat = mLlTag.findViewById(R.id.iv_chat);
            mLlTag.removeView(iv_chat);
            mListTag.add(iv_chat);
            ImageLoader.get().loadMayBeGifImage(iv_chat, infoBean.getYueliaoTagurl(), R.drawable.brivarix_icon_peibanrenzheng);
        }
        ImageView ivSex = (ImageView) mLlTag.findViewById(R.id.iv_sex);
        // The sex value is used as the image level, which picks a drawable from a level-list.
        ivSex.setImageLevel(infoBean.getSex());
        mLlTag.removeView(ivSex);
        mListTag.add(ivSex);
        if (!TextUtils.isEmpty(infoBean.getMedalIcon())) {

            ImageView ivVip = (ImageView) mLlTag.findViewById(R.id.iv_vip);
            mLlTag.removeView(ivVip);
            mListTag.add(ivVip);
            ImageLoader.get().loadImage(ivVip, infoBean.getMedalIcon());
        }
        // A pretty uid of 0 means there is none, and the badge stays hidden in the layout.
        if (infoBean.getPrettyUid() != 0) {
            FrameLayout flPretty = (FrameLayout) mLlTag.findViewById(R.id.fl_pretty_uid);
            TextView tvPrettyUid = flPretty.findViewById(R.id.tv_pretty_uid);
            tvPrettyUid.setText(String.valueOf(infoBean.getPrettyUid()));
            mLlTag.removeView(flPretty);
            mListTag.add(flPretty);
        }
        // The level view is looked up from the whole activity, not from mLlTag, before it is moved
        // into the list.
        NewLevelViewControl tvLevel = (NewLevelViewControl) findViewById(R.id.tv_level);
        tvLevel.setLevel(infoBean.getLevel());
        mLlTag.removeView(tvLevel);
        mListTag.add(tvLevel);
        List<HomePage.BaseInfoBean.TagBean> mListInfoTag = infoBean.getTagList();
        if (mListInfoTag != null) {
            for (HomePage.BaseInfoBean.TagBean tagBean : mListInfoTag) {
                // Each tag is inflated against mRvTag without attaching, so it gets RecyclerView
                // layout params. The bean is stored in the view tag for the click listener in
                // initListener.
                TextView tvTag = (TextView) (this.getLayoutInflater().inflate(R.layout.act_user_info_tag_sign, mRvTag, false));
                tvTag.setText(tagBean.getTname());
                tvTag.setTag(tagBean);
                mListTag.add(tvTag);
            }
        }
        mAdapterTag.setNewData(mListTag);
    }

    private void loadData() {
        NetWorkWarpper.getHomePage(mUid, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String data) {
                // The response wraps the profile under homePage and an optional friendProfile. A
                // missing homePage object leaves the page and mHomePage unchanged.
                JSONObject resp = HUtils.paserJSON(data);
                JSONObject json = resp.optJSONObject("homePage");
                if (json != null) {
                    mHomePage = new Gson().fromJson(json.toString(), HomePage.class);
                    // A profile with no base info cannot fill the page, so a toast is shown and
                    // the activity closes.
                    if (mHomePage.getBaseInfo() == null) {
                        ToastUtils.showShort("数据获取异常");
                        finish();
                        return;
                    }
                    updateUi();
                    if (mInfoFragment != null) {
                        mInfoFragment.updateUi(mHomePage);
                    }
                    // Friend data is optional. When present, it fills the friend count and the
                    // closeness badge before updateHeart runs its own request.
                    JSONObject friendProfileJson = resp.optJSONObject("friendProfile");
                    if (friendProfileJson != null) {
                        FriendProfile friend = new Gson().fromJson(friendProfileJson.toString(), FriendProfile.class);
                        if (friend != null) {
                            updateFriend(friend);
                        }
                    }
                }
            }
        });
    }

    private void openBangPage(long uid) {
        if (StringUtils.isNotEmpty(ConfigFromServer.get().rank_beans)) {
            String url = ConfigFromServer.get().rank_beans;
            // The owner's uid is added as tuid. A url that already has a query gets "&tuid=5", and
            // one without gets "?tuid=5". Nothing opens when the rank_beans config is empty.
            startActivity(WebActivity.getStartIntent(this, url.contains("?") ? url + "&tuid=" + uid : url + "?tuid=" + uid));
        }
    }

    private void updateUi() {
        if (mHomePage == null) {
            return;
        }
        // An accountStatus of 1 switches to the logoff layout, and both of its back buttons finish
        // the activity. The early return skips the rest of the setup, including hasLoadData.
        if (mHomePage.baseInfo != null && mHomePage.baseInfo.accountStatus == 1) {
            findViewById(R.id.fl_logoff).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_info).setVisibility(View.GONE);
            findViewById(R.id.iv_back_logoff).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.iv_back_logoff2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        }
        // A positive blockId means this user is on the viewer's block list. The bottom buttons
        // then give way to the unblock bar.
        showBlackView(mHomePage.blockId > 0);
        // A null pics list becomes an empty list, so the banner always receives a list.
        List<String> imgs = mHomePage.getPics() != null ? mHomePage.getPics() : new ArrayList<>();
        initCbImgs(imgs);
        updateAlbum(this.mHomePage.album);
        HomePage.BaseInfoBean infoBean = mHomePage.getBaseInfo();
        if (LocalUser.isMySelf(mUid)) {
            // On the own page, the loaded voice url and duration are copied into the local user
            // through User.updateVoice.
            User.updateVoice(infoBean.voice, infoBean.getDuration() + "");
        }
        if (infoBean != null) {
            initTag(infoBean);
            mTvName.setText(infoBean.getNickname());
            // When hideFansList is true, counts are masked with ***. The list click handlers below
            // repeat the same check and show a toast instead of opening the list.
            if (mHomePage.hideFansList(mUid)) {
                mTvFans.setText("***");
                mTvFocus.setText("***");
            } else {
                mTvFans.setText(String.valueOf(infoBean.getFancnt()));
                mTvFocus.setText(String.valueOf(infoBean.getFollowcnt()));
            }
            // The live badge appears only when live info display is enabled. Its click listener is
            // set whenever onlive is 1.
            if (infoBean.onlive == 1) {
                if (GlobalConfig.showLiveInfo()) {
                    mIvLiving.setVisibility(View.VISIBLE);
                }
                mIvLiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A roomMode of 2 opens the party room by room id. Any other value opens
                        // the normal player with the head image, room id and nickname, using
                        // source value 5.
                        if (mHomePage.roomMode == 2) {
                            EventReport.onEvent(mContext, "party_026");
                            LivePlayActivity.intentStartPartyRoom(UserInfoAct.this, new LivePlayExtras(infoBean.rid));
                        } else {
                            LivePlayExtras extras = new LivePlayExtras(infoBean.head, infoBean.rid);
                            extras.nickname = infoBean.nickname;
                            LivePlayActivity.intentStart(mContext, extras, 5);
                        }
                    }
                });
            } else {
                mIvLiving.setVisibility(View.GONE);
            }
            //粉丝
            mLlFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last argument to toFriendList picks the list: 0 for fans here, 1 for
                    // follows and 2 for friends in the handlers below.
                    if (mHomePage.hideFansList(mUid)) {
                        ToastUtils.showShort("该用户隐藏了列表~");
                        return;
                    }
                    RouteUtils.toFriendList(v.getContext(), infoBean.uid, 0);
                }
            });
            //关注
            mLlFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHomePage.hideFansList(mUid)) {
                        ToastUtils.showShort("该用户隐藏了列表~");
                        return;
                    }
                    RouteUtils.toFriendList(v.getContext(), infoBean.uid, 1);
                }
            });
            //恋友
            mLlFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHomePage.hideFansList(mUid)) {
                        ToastUtils.showShort("该用户隐藏了列表~");
                        return;
                    }
                    RouteUtils.toFriendList(v.getContext(), infoBean.uid, 2);
                }
            });
        }

        // A default fan group label is set first. updateFansData replaces it only when fanTeam
        // parses as JSON.
        mFLFans.setVisibility(View.VISIBLE);
        mFvFansTeamLevel.setGroupInfo("putong", "粉丝团");
        updateAiZuanData(infoBean.fansDiamond);
        updateAiDouData(infoBean.fans);
        updateFansData(infoBean.fanTeam);

        // The handlers depend on the child order in vg_fans: child 0 opens the diamond rank, child
        // 1 the beans rank and child 2 the fan group. Reordering the layout changes what each one
        // opens.
        mFLFans.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigFromServerHandler.showWebAcivity(mContext, new
                        ConfigFromServerHandler.IConfigWebActivityCallback() {
                            @Override
                            public String getPath(ConfigFromServer configFromServer) {
                                return configFromServer.rank_diamonds;
                            }

                            @Override
                            public void addParam(Map<String, Object> urlParam) {
                                // The rank page gets the owner's uid and weekOnly=true as url
                                // parameters.
                                urlParam.put("tuid", infoBean.getUid());
                                urlParam.put("weekOnly", true);
                            }
                        });
            }
        });

        mFLFans.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoBean != null) {
                    openBangPage(infoBean.getUid());
                }
            }
        });

        mFLFans.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoBean != null) {
                    ConfigFromServerHandler.showFansGroup(UserInfoAct.this, infoBean.getUid());
                }
            }
        });

        // The server chat flag decides the default tab: 1 selects the info page and anything else
        // selects the dynamic page.
        int isChat = mHomePage.getChat();
        // 预约 is offered on the page of another user who offers skills
        List<HomePage.UserSkill> skills = mHomePage.getSkillList();
        if (!User.isLocal(mUid) && skills != null && !skills.isEmpty()) {
            mBtnAppointment.setVisibility(View.VISIBLE);
            showGuide();
        }

        // Runs only until the first full update, so later reloads neither move the pager nor wire
        // the bottom buttons again.
        if (!hasLoadData) {
            if (GlobalConfig.isGreenMode()) {
                if (!User.isLocal(mUid)) {
                    mVpInfo.enableScroll(false);
                }
                // Green mode and any other user's page force the info tab. Only the own page in
                // normal mode follows the server chat flag.
                isChat = 1;
            }
            if (!LocalUser.isMySelf(mUid)) {
                isChat = 1;
            }

            // -1 means no tab was requested through the intent.
            int i = -1;
            if (isFirst) {
                isFirst = false;
                if (getIntent() != null) {
                    if ("dynamic".equals(getIntent().getStringExtra("pageTag"))) {
                        i = 1;
                    }
                    // needScroll collapses the header on the first load so the tab content shows
                    // at once.
                    if (getIntent().getBooleanExtra("needScroll", false)) {
                        appbarLayout.setExpanded(false);
                    }
                }
            }

            if (i < 0) {
                i = isChat == 1 ? 0 : 1;
            }
            // getChildCount counts the page views already attached. With i=1 and 2 children, page
            // 1 is selected. With no children, setCurrentItem(0) is used instead.
            if (mVpInfo.getChildCount() > i) {
                mVpInfo.setCurrentItem(i);
            } else {
                mVpInfo.setCurrentItem(mVpInfo.getChildCount());
            }
            // The follow, chat, call and hi buttons are wired only on other users' pages. The call
            // button is hidden when one-by-one calls are disabled but keeps its listener.
            if (!User.isLocal(mUid)) {
                mBtnFollow = findViewById(R.id.btn_follow);
                mBtnChat = findViewById(R.id.btn_chat);
                mTvFollow = findViewById(R.id.tv_follow);
                mIvFollow = findViewById(R.id.iv_follow);
                mBtnCall = findViewById(R.id.btn_call);
                if (!LiveConfig.getInstance().isShowOneByOneFuc()){
                    mBtnCall.setVisibility(View.GONE);
                }
                mBtnFollow.setOnClickListener(this);
                mBtnChat.setOnClickListener(this);
                mBtnCall.setOnClickListener(this);
                findViewById(R.id.btn_hi).setOnClickListener(this);
                setFollowView();
            }
        }
        // The own page shows edit and share and hides more and the badge. Other users' pages do
        // the opposite.
        if (User.isLocal(mUid)) {
            mIvEdit.setVisibility(View.VISIBLE);
            mIvMore.setVisibility(View.GONE);
            mIvShare.setVisibility(View.VISIBLE);
            fl_heart.setVisibility(View.GONE);
        } else {
            mIvEdit.setVisibility(View.GONE);
            mIvMore.setVisibility(View.VISIBLE);
            mIvShare.setVisibility(View.GONE);
            fl_heart.setVisibility(View.VISIBLE);
        }
        // mHomePage is now set, so showHiGuide can pass its null check right away.
        hasLoadData = true;
        showHiGuide();
    }

    private void initCbImgs(List<String> imgUrls) {

        // The banner view is looked up once and reused by later reloads.
        if (mConvenientBanner == null) {
            mConvenientBanner = findViewById(R.id.cb_imgs);
        }
        mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new CBImgHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.live_adapter_holde_layout;
            }
        }, imgUrls);

        // With two or more images, any earlier auto-turn is stopped first. The banner then loops
        // with page dots and turns every 5000 ms.
        if (imgUrls.size() > 1) {
            mConvenientBanner.stopTurning();
            mConvenientBanner.setCanLoop(true);
            mConvenientBanner.setPageIndicator(new int[]{R.drawable.brivarix_icon_change_white_normal, R.drawable.brivarix_icon_change_white_selected});
            mConvenientBanner.startTurning(5000);
        } else {
            // With one or zero images, looping is off and both indicator drawables are
            // transparent, so no dots show.
            mConvenientBanner.setCanLoop(false);
            mConvenientBanner.setPageIndicator(new int[]{R.color.brivarix_transparent, R.color.brivarix_transparent});
        }
        mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the full-screen viewer at the tapped position over the same url list. A
                // long press shows the loader's more dialog, and the trailing null satisfies the
                // Kotlin function type's return from Java.
                Mojito.Companion.start(mContext, (multiplePhotoLustLoaderBuilder) -> {
                            DynamicActivityCoverLoader dynamicActivityCoverLoader = new DynamicActivityCoverLoader(mUid,
                                    position, imgUrls);
                            multiplePhotoLustLoaderBuilder.position(position).
                                    setActivityCoverLoader(dynamicActivityCoverLoader).setOnMojitoListener(new OnMojitoListener() {
                                @Override
                                public void onViewPageSelected(int position) {

                                }

                                @Override
                                public void onLongClick(@Nullable FragmentActivity fragmentActivity, @NonNull View view, float locationX, float locationY, int currentIndex) {
                                    dynamicActivityCoverLoader.showMoreDialog(dynamicActivityCoverLoader.getFragmentActivity());
                                }

                                @Override
                                public void onClick(@NonNull View photoView, float viewX, float viewY, int currentIndex) {

                                }

                                @Override
                                public void onStartAnim(int currentIndex) {

                                }

                                @Override
                                public void onMojitoViewFinish(int currentIndex) {

                                }

                                @Override
                                public void onDrag(@NonNull MojitoView view, float moveX, float moveY) {

                                }

                                @Override
                                public void onShowFinish(@NonNull MojitoView view, boolean show) {

                                }

                                @Override
                                public void onLongImageMove(float dx) {

                                }
                            }).urls(imgUrls);
                            return null;
                        });
            }
        });
    }

    private TextView mTvFollow;
    private ImageView mIvFollow;
    ConvenientBanner mConvenientBanner;

    private void setFollowView() {
        // hasFollow 1 shows the followed text and icon, and any other value shows the follow
        // state.
        if (mHomePage.hasFollow == 1) {
            mTvFollow.setText("已关注");
            mIvFollow.setBackgroundResource(R.drawable.brivarix_userinfo_follow_achieve);
        } else {
            mTvFollow.setText("关注");
            mIvFollow.setBackgroundResource(R.drawable.brivarix_userinfo_follow_normal);
        }
    }

    private void showBlackView(boolean isBlack) {
        // The own page has neither a block bar nor bottom buttons to toggle.
        if (User.isLocal(mUid)) {
            return;
        }
        if (isBlack) {
            // The say-hi popup points at a bottom button, so it is dismissed before the buttons
            // are hidden.
            if (hiPopup != null) {
                hiPopup.dismiss();
            }

            mTvBlack.setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_button).setVisibility(View.GONE);
        } else {
            mTvBlack.setVisibility(View.GONE);
            findViewById(R.id.bottom_button).setVisibility(View.VISIBLE);
        }
    }

    private void popGiftWindow() {
        if (mGiftPopWindow == null) {
            // Built once with the uid and netId of the profile loaded at that time. measure(0, 0)
            // measures the content with unspecified specs before the first show.
            mGiftPopWindow = new UserCenterSendGiftPopWindow(mContext, mHomePage.getBaseInfo().uid, mHomePage.getBaseInfo().netId);
            mGiftPopWindow.getContentView().measure(0, 0);
        }
        if (!mGiftPopWindow.isShowing() && !isFinishing()) {
            // mTvFollow only supplies the window token, and the window itself is placed at the
            // bottom of the screen. It is skipped if already visible or if the activity is
            // finishing.
            mGiftPopWindow.showAtLocation(mTvFollow, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Toggles on the current hasFollow value. The field changes only after the server succeeds, so
     * a failed request leaves the button as it was. The RxBus post tells live-room screens about
     * the change, and the closeness badge is refetched.
     */
    private void follow() {
        // 取消关注
        if (mHomePage.hasFollow == 1) {
            NetWorkWarpper.unfollow(mUid, new HttpHandler() {
                @Override
                public void onSuccess(ServerTip serverTip, Object resp) {
                    RxBus.get().post(new LivePlayFollows(mUid, false));
                    mHomePage.hasFollow = 0;
                    setFollowView();
                    updateHeart();
                }
            });
            // 关注
        } else {
            NetWorkWarpper.follow(mUid, new HttpHandler() {
                @Override
                public void onSuccess(ServerTip serverTip, Object resp) {
                    RxBus.get().post(new LivePlayFollows(mUid, true));
                    mHomePage.hasFollow = 1;
                    setFollowView();
                    updateHeart();
                }
            });
        }
    }

    private void showGuide() {
        // showHiGuide checks the same preference key, so whichever guide shows first keeps the
        // other from showing.
        if (SPConfigUtil
                .loadBoolean("SP_HAD_SHOWED_PERSON_PAGE_GUIDE2", false)) {
            return;
        }
        // post delays the popup until the button has been laid out, so the anchor has a position.
        mBtnAppointment.post(new Runnable() {
            @Override
            public void run() {
                View viewGuide2Ppw = View.inflate(mContext, R.layout.ppw_accompany_guide2, null);
                HUtils.showPPw(mContext, mBtnAppointment, viewGuide2Ppw, false, null);
            }
        });
        // Saved at once, before the posted popup runs, so the guide is offered only once even if
        // showing it fails.
        SPConfigUtil.save("SP_HAD_SHOWED_PERSON_PAGE_GUIDE2", true);
    }

    private void showHiGuide() {
        if (LocalUser.isMySelf(mUid)) {
            return;
        }

        // Skips own pages, pages where the guide key is set, layouts without btn_hi, pages not yet
        // loaded, blocked users and pages with a popup already pending.
        if (SPConfigUtil
                .loadBoolean("SP_HAD_SHOWED_PERSON_PAGE_GUIDE2", false)) {
            return;
        }
        View view = findViewById(R.id.btn_hi);

        if (view == null) {
            return;
        }
        if (mHomePage == null) {
            return;
        }

        if (mHomePage.blockId > 0) {
            return;
        }


        if (isshowHiGuide) {
            return;
        }
        isshowHiGuide = true;
        hiPopup = new UserInfoSayHiGuidePopup(this);
        hiPopup.setPopupGravity(Gravity.TOP | Gravity.LEFT);

        // Shows the popup one second after scheduling and saves the key only at that point. Errors
        // are ignored.
        hiShowDisp = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            hiPopup.showPopupWindow(view);
            SPConfigUtil
                    .save("SP_HAD_SHOWED_PERSON_PAGE_GUIDE2", true);
        }, throwable -> {

        });

        // Counted from the same moment as the show timer, so the popup stays visible for about
        // five seconds.
        hiDisp = Observable.timer(6, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (hiPopup != null) {
                hiPopup.dismiss();
            }
        }, throwable -> {

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_appointment) {//预约
            EventReport.onEvent(mContext, "homepage_playwithher_click");
            if (mHomePage != null) {
                List<HomePage.UserSkill> skills = mHomePage.getSkillList();
                for (HomePage.UserSkill skill : skills) {
                    // Enters the order page if the balance covers the fee of any one skill. With
                    // fees 50 and 200 and a balance of 100, the first skill passes. With a balance
                    // of 30, no skill passes and the recharge dialog opens.
                    if (User.getLocalUser().balance >= skill.fee) {//满足条件进入预约下单
                        PlaceOrderActivity.startThisActivity(UserInfoAct.this, mUid);
                        return;
                    }
                }
                showRechargeConfirmDialog();//余额不足,跳转充值
            }
        } else if (id == R.id.tv_info) {
            // The tab labels switch the pager only when a different page is selected.
            if (mVpInfo.getCurrentItem() != 0) {
                mVpInfo.setCurrentItem(0);
            }
        } else if (id == R.id.tv_dynamic) {
            if (mVpInfo.getCurrentItem() != 1) {
                mVpInfo.setCurrentItem(1);
            }
        } else if (id == R.id.btn_follow) {
            EventReport.onEvent(this, "his_005");
            follow();
        } else if (id == R.id.btn_chat) {
            EventReport.onEvent(this, "his_003");
            if (mHomePage != null) {
                JmpManager.gotoP2PMsgDetail(this, mHomePage.getBaseInfo().netId,
                        0);
            }
        } else if (id == R.id.btn_gift) {
            if (mHomePage != null
                    && (mHomePage.getBaseInfo() != null)) {
                // A base info block value of 1 shows a toast instead of the gift window.
                if (mHomePage.getBaseInfo().block == 1) {
                    ToastUtils.showShort(getString(R.string.brivarix_p2p_has_black_msg_gift));
                } else {
                    popGiftWindow();
                }
            }
        } else if (id == R.id.iv_more) {
            popupSelectDialog();
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            popupShareDialog();
        } else if (id == R.id.iv_edit) {
            EventReport.onEvent(this, "fragment_user_page_click", "edit_user_info");
            // Opening the editor records that the edit guide has been seen.
            SPConfigUtil
                    .save("SP_HAD_SHOWED_GUIDE_USER_INFO_EDIT", true);
            ConfigFromServerHandler
                    .showWebAcivity(mContext, true, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                        @Override
                        public String getPath(ConfigFromServer configFromServer) {
                            // The callback argument is ignored, and the edit url is read straight
                            // from ConfigFromServer.get().
                            return ConfigFromServer.get().userInfoEditUrl;
                        }

                        @Override
                        public void addParam(Map<String, Object> urlParam) {
                            urlParam.put("tuid", mUid);
                        }
                    });
        } else if (id == R.id.tv_heart || id == R.id.progress_heart || id == R.id.fl_heart) {
            if (mHomePage == null || mHomePage.getBaseInfo() == null) {
                return;
            }
            // The dialog gets the text currently shown in tv_heart, the local user's head and the
            // profile's head and uid.
            new HeartInfoDialog.Builder()
                    .setHeart(tv_heart.getText().toString())
                    .setHead1(((User) User.getLocalUser()).head)
                    .setHead2(mHomePage.getBaseInfo().head)
                    .setUid(mHomePage.getBaseInfo().uid)
                    .build(this)
                    .show();
        } else if (id == R.id.btn_call) {//一对一
            EventReport.onEvent(this, "his_004");
            showCallDialog();
        } else if (id == R.id.ll_photo) {
            if (LocalUser.isMySelf(mUid)) {
                // 我的相册
                EventReport.onEvent(this, "my_020");
            } else {
                // 他的相册
                EventReport.onEvent(this, "his_001");
            }
            // 进入相册
            RouteUtils.toUserInfoPhoto(this, mUid);
        } else if (id == R.id.btn_hi) {//打招呼
            EventReport.onEvent(this, "his_002");
            if (mHomePage != null) {
                JmpManager.gotoP2PMsgDetail(this, mHomePage.getBaseInfo().netId, 0);
            }
        } else if (id == R.id.tv_black) {
            // The progress dialog closes in onFinish whether the request succeeds or fails. On
            // success blockId becomes 0, which restores the bottom buttons and the "拉黑" menu item.
            showProgressDialog();
            NetWorkWarpper.unblackUser(mHomePage.blockId, new HttpHandler() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(ServerTip serverTip, Object resp) {
                    mHomePage.blockId = 0;
                    showBlackView(false);
                }
            });
        }
    }

    private void fetchToCall(int type) {
        String content;
        // Type 0 is a video call and needs camera and microphone. Any other type is voice and
        // needs only the microphone. 1002 is the permission request code.
        if (type == 0) {
            content = "视频通话";
        } else {
            content = "语音通话";
        }
        PermissionTipManager.applyPermissions(UserInfoAct.this, type == 0 ? new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO} :
                new String[]{Manifest.permission.RECORD_AUDIO}, 1002, content, new PermissionCallback() {
            @Override
            public void onApplyPermissionSuccess(int requestCode) {
                showProgressDialog();
                NetWorkWarpper.onebyoneRequestCall(mUid, type, new HttpHandler<OneByOneRequestCall>() {
                    @Override
                    public void onFailure(ServerTip serverTip) {
                        // Error 1100 shows NoMoneyDialog and skips the default failure handling.
                        // Any other error goes to the base handler.
                        if (serverTip.errno() == 1100) {
                            new NoMoneyDialog(UserInfoAct.this).show();
                            return;
                        }
                        super.onFailure(serverTip);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(ServerTip serverTip, OneByOneRequestCall resp) {
                        OneByOneChatActivity.getCallStartIntent(UserInfoAct.this, resp, type);
                    }
                });
            }

            @Override
            public void onApplyPermissionFailed(int requestCode, String[] deniedPermissions) {

            }
        });
    }

    private void showCallDialog() {
        showProgressDialog();
        // Fetches the chat permission first. The select dialog then decides per option, and an
        // allowed option calls fetchToCall, while a refused one shows the server's message.
        NetWorkWarpper.onebyoneChatPermission(mUid, new HttpHandler<ChatPermissionResp>() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip serverTip, ChatPermissionResp resp) {
                // A null permission object shows nothing; the progress dialog still closes in
                // onFinish.
                if (resp.chatPermission == null) {
                    return;
                }
                UserInfoSelectCallDialog selectCallDialog = new UserInfoSelectCallDialog(resp.chatPermission);
                selectCallDialog.setOnSelectListener(new UserInfoSelectCallDialog.OnSelectListener() {
                    @Override
                    public void video(boolean result, String content) {
                        if (result) {
                            fetchToCall(0);
                        } else {
                            showNoPermissionChatDialog(content);
                        }
                    }

                    @Override
                    public void voice(boolean result, String content) {
                        if (result) {
                            fetchToCall(1);
                        } else {
                            showNoPermissionChatDialog(content);
                        }
                    }
                });
                selectCallDialog.show(getSupportFragmentManager(), "UserInfoCallDialog");
            }
        });
    }

    private void showNoPermissionChatDialog(String content) {
        // Both buttons open the P2P chat with this user's netId. The negative "送礼物" button passes
        // 1 as the last argument and the positive "文字聊天" button passes 2.
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, content, "送礼物", "文字聊天");
        confirmDialog.setCancelable(true);
        confirmDialog.setPostButtonType(1);
        confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                if (mHomePage == null) {
                    return;
                }
                confirmDialog.dismiss();
                JmpManager.gotoP2PMsgDetail(mContext, mHomePage.getBaseInfo().netId, 0, 1);
            }

            @Override
            public void onPositiveClick() {
                if (mHomePage == null) {
                    return;
                }
                confirmDialog.dismiss();
                JmpManager.gotoP2PMsgDetail(mContext, mHomePage.getBaseInfo().netId, 0, 2);
            }
        });
        confirmDialog.show();
    }

    private void showRechargeConfirmDialog() {
        // 101 tags this recharge so onRechargeResult reports only this flow. 4 is passed as the
        // third argument to RechargeActivity.
        int type = 101;
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "余额不足，是否前往充值？", "否", "是");
        confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                EventReport.onEvent(mContext, "homepage_playwithher_Insufficientfunds", "否");
                confirmDialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                confirmDialog.dismiss();
                startActivity(RechargeActivity.getStartIntent(mContext, type, 4));
            }
        });
        confirmDialog.show();
    }

    private void popupSelectDialog() {

        List<String> mListTextInfo = new ArrayList<>();
        mListTextInfo.add("分享");
        mListTextInfo.add("举报");

        // The third entry, "拉黑", is added only when the user is not blocked, so position 2 can be
        // clicked only then.
        if (mHomePage.blockId == 0) {
            mListTextInfo.add("拉黑");
        }
        CustomTextWithCancelDialog choicePopWindow = new CustomTextWithCancelDialog(mContext, mListTextInfo);
        choicePopWindow.show();
        choicePopWindow.setOnItemOnClickListener(new CustomTextWithCancelDialog.OnItemOnClickListener() {
            @Override
            public void onItemClick(int position, String info) {
                if (position == 0) {
                    popupShareDialog();

                } else if (position == 1) {
                    popupReportDialog();
                } else if (position == 2) {
                    new TipItemDialog("拉黑后，你将不再收到对方的消息，\n对方也无法进入你的直播间",
                            new String[]{"拉黑"},
                            new int[]{1})
                            .setItemClickListener((dialog, which) -> {
                                dialog.dismiss();
                                showProgressDialog();
                                NetWorkWarpper.blackUser(mUid, new HttpHandler<BlackIdResp>() {
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onSuccess(ServerTip serverTip, BlackIdResp resp) {
                                        // The block id returned by the server is kept, because
                                        // unblackUser needs it to undo the block.
                                        mHomePage.blockId = resp.blockId;
                                        showBlackView(true);
                                    }
                                });


                            }
                    ).
                            show(getSupportFragmentManager(), "TipItemDialog");
                }
                // The menu closes after any item, once that item's own dialog or screen has been
                // started.
                choicePopWindow.dismiss();
            }
        });
    }

    private void popupReportDialog() {
        // The local variable shadows the field with the same value.
        Context mContext = this.mContext;
        Intent intent = ReportActivity.getStartActIntent(mContext, mUid, "3");
        AppUtils.launchApp(mContext, intent);
    }

    /**
     * Request code that onActivityResult matches to take a new voice url and duration.
     */
    public static final int REQUEST_VOICE = 8;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Updates only the in-memory profile. A duration of "12.7" becomes 12. A null or
        // unparsable duration keeps the old value, while the voice url is still replaced.
        if (resultCode == RESULT_OK && requestCode == REQUEST_VOICE) {
            String voiceUrl = data.getStringExtra("voiceUrl");
            String duration = data.getStringExtra("duration");
            if (mHomePage != null) {
                HomePage.BaseInfoBean baseInfoBean = mHomePage.baseInfo;
                if (baseInfoBean != null) {
                    baseInfoBean.voice = voiceUrl;
                    try {
                        baseInfoBean.duration = (int) Float.parseFloat(duration);
                    } catch (Exception e) {
                    }

                }
            }
        }
    }

    /**
     * Banner page holder. It finds its ImageView once in initView and loads each url with the
     * default avatar as placeholder.
     */
    public class CBImgHolder extends Holder<String> {

        public ImageView imageView;

        public CBImgHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.live_adapter_img_id);
        }

        @Override
        public void updateUI(String data) {
            ImageLoader.get().loadImage(imageView, data, lib.evvovo.common.R.drawable.brivarix_bg_default_avatar);
        }
    }

    public static void intentStart(Context context, long uid) {
        // Uses TYPE_DEFAULT, with no pageTag and no needScroll.
        intentStart(context, uid, TYPE_DEFAULT);
    }

    public static void intentStart(Context context, long uid, int type) {
        intentStart(context, uid, type, null, false);
    }

    /**
     * Builds the same intent as intentStart, without the login and library checks, for callers
     * that start it themselves.
     */
    public static Intent obtainIntent(Context context, long uid, int type) {
        return obtainIntent(context, uid, type, null, false);
    }

    public static Intent obtainIntent(Context context, long uid, int type, String pageTag, boolean needScroll) {
        String pageTag2;
        // FROMPAGE records the caller: a live activity gives "liveroom", MainActivity gives
        // "homepage" and anything else gives "other".
        if (context instanceof AbsLiveActivity) {
            pageTag2 = "liveroom";
        } else if (context instanceof MainActivity) {
            pageTag2 = "homepage";
        } else {
            pageTag2 = "other";
        }
        Intent intent = new Intent(context, UserInfoAct.class);
        intent.putExtra("EXTRA_UID", uid);
        intent.putExtra("FROMPAGE", pageTag2);
        intent.putExtra("FROM_TYPE", type);
        intent.putExtra("pageTag", pageTag);
        intent.putExtra("needScroll", needScroll);
        return intent;
    }

    public static void intentStart(Context context, long uid, int type, String pageTag, boolean needScroll) {

        // In library mode, opening the local user's own page does nothing. Without login, the
        // login page opens instead.
        if (LiveConfig.getInstance().isLibrary() && User
                .isLocal(uid)) {
            return;
        }
        if (!LocalUser.isYuntuLogin()) {
            LiveLogin.startLoginPage(context);
            return;
        }

        AppUtils.launchApp(context, obtainIntent(context, uid, type, pageTag, needScroll));
    }

    public static void intentStart(Context context, long uid, String from, boolean isFromComment) {
        // Requires login, then opens this page with TYPE_DEFAULT.
        if (!LocalUser.isYuntuLogin()) {
            LiveLogin.startLoginPage(context);
            return;
        }
        Intent intent = new Intent(context, UserPageActivity.class);
        intent.putExtra("EXTRA_UID", uid);
        intent.putExtra("EXTRA_LOCATION", from);
        intent.putExtra("EXTRA_FROM_COMMENT", isFromComment);
        AppUtils.launchApp(context, obtainIntent(context, uid, TYPE_DEFAULT));
    }

    private void updateFriend(FriendProfile friend) {
        if (friend == null) {
            return;
        }
        // The friend count follows the same hideFansList masking as the fan and follow counts.
        if (mHomePage.hideFansList(mUid)) {
            mTvFriend.setText("***");
        } else {
            mTvFriend.setText(String.valueOf(friend.friendCount));
        }
        // The progress is current closeness over maximum, and the text shows the current value
        // with a ℃ suffix. updateHeart writes the same two views.
        progress_heart.setProgressF(friend.currentIntimacy / friend.maxIntimacy);
        tv_heart.setText(String.valueOf(friend.currentIntimacy) + "℃");
    }

    private void updateHeart() {
        // Only other users' pages have a closeness value. The isDestroyed check drops responses
        // that arrive after the activity is gone.
        if (!LocalUser.isMySelf(mUid)) {
            NetWorkWarpper.getFriendStatus(mUid, new HttpHandler<FriendStatus>() {
                @Override
                public void onSuccess(ServerTip serverTip, FriendStatus data) {
                    if (isDestroyed()) {
                        return;
                    }
                    if (data != null && data.friendProfile != null) {
                        if (tv_heart != null && progress_heart != null) {
                            tv_heart.setText(String.valueOf(data.friendProfile.currentIntimacy) + "℃");
                            progress_heart.setProgressF(data.friendProfile.currentIntimacy / data.friendProfile.maxIntimacy);
                        }
                    }
                }
            });
        }
    }

    private void updateFansData(String fanTeam) {
        // fanTeam is a JSON string. When it is empty or fails to parse, the default label set in
        // updateUi stays.
        if (TextUtils.isEmpty(fanTeam)) {
            return;
        }
        try {
            FansGroupDetailInfo groupDetailInfo = JsonUtils.parseObject(fanTeam, FansGroupDetailInfo.class);
            mFvFansTeamLevel.setGroupInfo(groupDetailInfo.level, groupDetailInfo.name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAiZuanData(List<AiZuanBean> fansDiamond) {
        if (fansDiamond != null) {
            // Fills at most the first three avatar slots in child order. Five entries fill all
            // three, and two entries fill slots 0 and 1 while slot 2 keeps what it had.
            int min = Math.min(fansDiamond.size(), 3);
            for (int i = 0; i < min; ++i) {
                AiZuanBean bean = fansDiamond.get(i);
                ImageView chileImg = (ImageView) mFlAiZuanContribution.getChildAt(i);
                ImageLoader.get().loadAvatar(chileImg, bean.getHead(), lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            }
        }
    }

    private void updateAiDouData(List<HomePage.BaseInfoBean.FansBean> fans) {
        if (fans != null) {
            // Same capping as updateAiZuanData, applied to the fan avatars in mFlAiDouRank.
            int min = Math.min(fans.size(), 3);
            for (int i = 0; i < min; ++i) {
                HomePage.BaseInfoBean.FansBean bean = fans.get(i);
                ImageView chileImg = (ImageView) mFlAiDouRank.getChildAt(i);
                ImageLoader.get().loadAvatar(chileImg, bean.getHead(), lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            }
        }
    }

    private void updateAlbum(List<UserInfoNewPhoto> album) {
        boolean isMySelf = User.isLocal(mUid);

        rvPhotoDats.clear();
        // An empty album on the own page keeps the section visible with one type-2 entry. On other
        // pages the section is hidden. Both cases show a count of 0.
        if (album == null || album.isEmpty()) {
            if (isMySelf) {
                // 我的相册
                ViewUtils.showOrGoneView(findViewById(R.id.ll_photo), true);
                UserInfoNewPhoto userInfoNewPhoto = new UserInfoNewPhoto();
                userInfoNewPhoto.type = 2;
                rvPhotoDats.add(userInfoNewPhoto);
            } else {
                ViewUtils.showOrGoneView(findViewById(R.id.ll_photo), false);
            }
            tvPhotoNum.setText("0");
            rvPhoto.getAdapter().notifyDataSetChanged();
            return;
        }

        ViewUtils.showOrGoneView(findViewById(R.id.ll_photo), true);
        // The count is the album size, and the backing list is refilled in place for the adapter.
        tvPhotoNum.setText(String.valueOf(album.size()));
        rvPhotoDats.addAll(album);
        rvPhoto.getAdapter().notifyDataSetChanged();
    }

    public void popupShareDialog() {
        EventReport.onEvent(this, "fragment_user_page_click", "share");
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShowIm(true);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int type) {
                // Shares with type 3 and this page's uid, whichever channel type the dialog
                // reports.
                share(type, 3, mUid);
            }
        });
        shareDialog.show();
    }
}
