/*
 * Runs the app's main screen: a pager of four tab fragments that cannot be swiped, a custom bottom
 * bar, and a center button that opens a dialog for going live, shooting video, posting, or
 * creating a party. A tab tap goes through radioButtonClick and lottieChange to the pager.
 * onPageSelected then maps the pager index through PAGE_POSITION to a tab constant and resumes or
 * pauses fragments and message-notification caching to match. onCreate registers IM observers, the
 * push alias, fragments, views and the theme, then starts a chain of startup dialogs that ends
 * with the home popups and an upgrade check. Methods marked with RxBus @Subscribe receive unread
 * counts, jump requests, order messages and party results, and onDestroy releases what onCreate
 * and onPostCreate registered.
 */
package cn.brivarix.live.main;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.PlayActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.base.AbsShareActivity;
import cn.brivarix.live.adapter.base.LiveRoomAdapter;
import cn.brivarix.live.album.ChoosePicActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.api.LivePush;
import cn.brivarix.live.bean.DynamicTabListBean;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LivePrecheck;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.OrderMsg;
import cn.brivarix.live.bean.PublishConfig;
import cn.brivarix.live.bean.UmengPushMsg;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.call.Function;
import cn.brivarix.live.bean.call.Function1;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NIMWarpper;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.EmbeddedWindowHomeResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.UserTagResponse;
import cn.brivarix.live.bean.theme.AppThemeBean;
import cn.brivarix.live.bean.theme.AppThemeBeanResp;
import cn.brivarix.live.bean.theme.AppThemeBottomNavigationBarBean;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.config.ShortVideoFlowConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.constants.NetworkStatus;
import cn.brivarix.live.dialog.CostumeDreeUpDialog;
import cn.brivarix.live.dialog.TransparentWebDialog;
import cn.brivarix.live.faceunity.FaceBeautySource;
import cn.brivarix.live.fragment.HomeFragment;
import cn.brivarix.live.fragment.HomeTabDynamicFragment;
import cn.brivarix.live.fragment.HomeTabMessageFragment;
import cn.brivarix.live.fragment.UserCenterPageFragment;
import cn.brivarix.live.fragment.base.BaseTitleBarLazyFragment;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.manager.ApkUpgradeManager;
import cn.brivarix.live.manager.AppLogoManager;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.manager.DialogShowingManager;
import cn.brivarix.live.manager.GlobalManager;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.OneByOneRingManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.manager.TimeCalibrationManager;
import cn.brivarix.live.module.chat.manager.ActivityMessageNotifyDelegate;
import cn.brivarix.live.module.chat.manager.ActivityMessageNotifyManager;
import cn.brivarix.live.module.chat.manager.RecentContactsManager;
import cn.brivarix.live.module.fans.SignInNoticePopup;
import cn.brivarix.live.module.home.dialog.HomeVideoDialog;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.module.onebyone.bean.ChatDialogUserResponse;
import cn.brivarix.live.module.onebyone.dialog.OneByOneChatDialog;
import cn.brivarix.live.module.party.activity.config.PartyConfigActivity;
import cn.brivarix.live.module.party.activity.config.dialog.PartyConfigTipDialog;
import cn.brivarix.live.module.party.bean.PartyOffMicResp;
import cn.brivarix.live.module.party.dialog.PartyOffMicResultDialog;
import cn.brivarix.live.module.preuserinfo.PreUserInfoActivity;
import cn.brivarix.live.module.shortvideo.recommend.ShortVideoRecommendHandler;
import cn.brivarix.live.module.teenager.TeenagerModeDialogUtils;
import cn.brivarix.live.module.teenager.activity.TeenagerModeActivity;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.module.user.bean.AfterLoginConfig;
import cn.brivarix.live.module.userpage.UserInfoPresenter;
import cn.brivarix.live.module.viplive.CheckVipLiveParam;
import cn.brivarix.live.receiver.DownloadCompleteReceiver;
import cn.brivarix.live.receiver.NetSwitchReceiver;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.sdk.push.IPushManager;
import cn.brivarix.live.sdk.start.IStart;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.DynamicPublishDialog;
import cn.brivarix.live.ui.MainLineView;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.dialog.CoinRewardDialog;
import cn.brivarix.live.ui.dialog.HomeEmbeddedDialog;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.MissionGoldRedpackDialog;
import cn.brivarix.live.ui.popwinow.OrderMsgPopupWindow;
import cn.brivarix.live.ui.widget.AiMainBottomButton;
import cn.brivarix.live.ui.widget.MViewPager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.IntentCacheData;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LaunchTimer;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.NetworkUtil;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.Observable;

import app.network.HttpApi;
import app.network.RequestParams2;

import permission.PermissionCallback;

import app.util.ScreenUtils;

/**
 * 主界面，管理四个TAB
 */
@Route(path = "/main/home")
public class MainActivity extends AbsShareActivity
        implements View.OnClickListener, NetSwitchReceiver.OnNetSwitchListener {

    private static final String TAG = "App/" + MainActivity.class.getSimpleName();

    /**
     * 启动Key
     */
    public static final String TYPE = "TYPE";
    /**
     * Intent extra keys. TYPE carries a sub-index and MAIN_TYPE a section, both read by
     * onNewIntent. MAIN_EXTRA carries a MainExtra parcelable that initExtra reads only in
     * onCreate.
     */
    public static final String MAIN_TYPE = "MAIN_TYPE";
    public static final String MAIN_EXTRA = "MAIN_EXTRA";

    public static boolean hasMainShown = false;
    public static boolean hasExitShown = false;
    /**
     * fragment位置
     */
    public static final int POSITION_HOME = 1;//首页
    /**
     * These tab constants start at 1 and are not pager indices. PAGE_POSITION lists them in pager
     * order, and change2VpPosition maps back, so POSITION_DYNAMIC (3) sits at pager index 2 and
     * POSITION_MINE (4) at index 3.
     */
    public static final int POSITION_MESSAGE = 2;//消息
    public static final int POSITION_DYNAMIC = 3;//动态
    public static final int POSITION_MINE = 4;//我的
    private static final long DOUBLE_CLICK_TIME = 500;
    /**
     * Window for the second back press in exitApp. Two presses closer together than 1500 ms leave
     * the app; a slower press only shows the toast again.
     */
    private final long EXIT_APP_BACK_PRESSED_INTERVAL = 1500;
    /**
     * Request codes given to PermissionTipManager: REQUESRCARMEA for the go-live permissions and
     * REQUEST_PARTY for the party permissions. SEX_REQUEST is passed to
     * PreUserInfoActivity.homeStartIntent in onCreate.
     */
    private final int REQUESRCARMEA = 1;
    private final int REQUESR_KTV = 2;
    private final int REQUEST_PARTY = 3;
    private final int BAO_BAO_REQUEST = 333;
    private final int SEX_REQUEST = 444;
    private RelativeLayout mRlBottom;
    private MainLineView flShadow;
    Animation animation;
    private ImageView mTabLiving;
    private AiMainBottomButton mTabOneByOne;
    private AiMainBottomButton mTabHome;
    private AiMainBottomButton mTabDynamic;
    private AiMainBottomButton mTabMessage;
    private AiMainBottomButton mTabMine;
    private ImageView ivBottomBg;
    private View bottomGuideView;
    private View flGuideView;
    private HomeFragment mHomeFragment;

    /**
     * Set the first time cleanUnReadDynamicMessage runs. Until then redRemindOperation skips its
     * second refresh post for the dynamic tab.
     */
    private boolean hasDynamicTabInit;
    /**
     * 我的个人页
     */
    private UserCenterPageFragment mMineFragment;
    private HomeTabMessageFragment mMessageFragment;
    private HomeTabDynamicFragment mTabDynamicFragment;

    //发布动态对话框
    private DynamicPublishDialog dynamicPublishDialog;

    /**
     * Created on first use in onVideoEntry and reused afterwards. destroyHomeVideoDialog only
     * dismisses it before the live push screen opens.
     */
    private HomeVideoDialog mHomeVideoDialog;

    /**
     * 切换fragment需要按照顺序来的
     */
    private final int PAGE_POSITION[] = {POSITION_HOME, POSITION_MESSAGE, POSITION_DYNAMIC, POSITION_MINE};

    private NetSwitchReceiver mNetSwitchReceiver;
    private User mLocalUser;
    /**
     * Index i must hold the fragment for tab PAGE_POSITION[i]. The adapter serves this list
     * directly, and dynamicPushToAttention casts the entry at the dynamic index to
     * HomeTabDynamicFragment, so changing the order breaks both.
     */
    private List<BaseTitleBarLazyFragment> mFragmentList = new ArrayList<>();
    public MViewPager mViewPager;
    private ActivityMessageNotifyDelegate messageNotify;
    PopupWindow ppwFirstKtv;
    private long tabMessageClickTime;
    /**
     * Times of the two most recent back presses, compared by exitApp. The previous time starts at
     * 0, so the first press is always far outside the window and only shows the toast.
     */
    private long mPrevBackPressTimeMillis;
    private long mCurrBackPressTimeMillis;
    private DownloadCompleteReceiver mDownLaodReceiver;
    private OrderMsgPopupWindow mPopupWindow;
    private MainExtra mMainExtra;
    /**
     * Makes the MainExtra navigation in onStart run once per activity instance, even though
     * onStart runs again each time the screen returns from the background.
     */
    private boolean isGoInitStart = false;
    private AppThemeBean mAppThemeBean;
    /**
     * Last bottom-bar background URL requested. It starts empty, so the first non-empty bgImage
     * always triggers a load; after that the image is loaded again only when the URL changes.
     */
    private String lastBgImage = "";
    private HotRoomEnterGuide hotRoomEnterGuide;
    /**
     * True while the hot-room guide overlay is up. onClick ignores every bottom-bar tap during
     * that time, so the guide cannot be left half-shown by a tab switch.
     */
    private boolean isHotRoomEnterGuideShow = false;

    /**
     * Builds a launch intent. TYPE and MAIN_TYPE act only through onNewIntent, when this activity
     * already exists. For example, position 2 with mainPosition 1 moves to the home tab and posts
     * home focus index 2.
     */
    public static Intent getStartActIntent(Context context, int position, int mainPosition) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TYPE, position);
        intent.putExtra(MAIN_TYPE, mainPosition);
        return intent;
    }

    /**
     * Same as the overload above, plus a MainExtra. The extra is read only in onCreate through
     * initExtra, so it takes effect only when this intent creates the activity; onStart then opens
     * a user page or a live room from it.
     */
    public static Intent getStartActIntent(Context context, int position, int mainPosition, MainExtra extra) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TYPE, position);
        intent.putExtra(MAIN_TYPE, mainPosition);
        intent.putExtra(MAIN_EXTRA, extra);
        return intent;
    }

    /**
     * Reads the push message JSON from the launch intent, parses it, and passes its custom body to
     * LivePush when the message reports itself as legal. A missing string, a null parse result, an
     * illegal message or any parsing exception all end silently.
     */
    private void UmengPushMsg() {
        String umengPushMsgStr = getIntent().getStringExtra("UMENG_PUSH_MSG");
        if (TextUtils.isEmpty(umengPushMsgStr)) {
            return;
        }
        try {
            UmengPushMsg msg = JsonUtils.parseObject(umengPushMsgStr, UmengPushMsg.class);
            if (msg == null || !msg.legal()) {
                return;
            }
            LivePush.onNotificationMessageClicked(this, msg.body.custom);
        } catch (Exception e) {
            // 推送内容解析失败时忽略
        }
    }

    /**
     * Stores the optional MainExtra from the creating intent. It is null when the intent had none,
     * and onStart then does nothing.
     */
    private void initExtra() {
        mMainExtra = getIntent().getParcelableExtra(MAIN_EXTRA);
    }

    /**
     * Sets the push alias to the local uid, but only when a uid exists. It reads mLocalUser, so
     * onCreate must assign mLocalUser before calling this.
     */
    private void initPush() {
        if (LocalUser.hasUid()) {
            String uid = String.valueOf(mLocalUser.uid);
            LivePluginProxy.getService(IPushManager.class).setAlias(uid);
        }
    }

    /**
     * Makes two chained checks for new posts, each from its own saved refresh time. A count above
     * 0 shows the dynamic tab dot and saves a reminder flag. The second request runs only when the
     * first one succeeds and the server config enables that tab; failures leave the dot unchanged.
     */
    private void checkNewDynamic() {
        NetWorkWarpper.getCommunityPost(User.getLocalUid(), 1, SPConfigUtil.loadLong("SP_HOME_TAB_DYNAMIC_ATTENTION_REFRESH_TIME"), 2, new HttpHandler<DynamicTabListBean>() {

            @Override
            public void onSuccess(ServerTip tip, DynamicTabListBean tListResponseData) {
                if (tListResponseData != null && tListResponseData.count > 0) {
                    mTabDynamic.showDot(true);
                    SPConfigUtil.save("SP_DYNAMIC_REMIND_LATSET", 1);
                }
                if (ConfigFromServer.get().showBaguatab) {
                    String requestTime = SPConfigUtil.loadLong("SP_HOME_TAB_DYNAMIC_BAGUA_REFRESH_TIME") + "";
                    NetWorkWarpper.getBaGuaPosts(1, Long.parseLong(requestTime), new HttpHandler<DynamicTabListBean>() {
                        @Override
                        public void onSuccess(ServerTip tip, DynamicTabListBean dynamicTabListBean) {
                            if (dynamicTabListBean != null && dynamicTabListBean.count > 0) {
                                mTabDynamic.showDot(true);
                                SPConfigUtil.save("SP_DYNAMIC_REMIND_BAGUA", 1);
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(ServerTip tip) {

            }
        });
    }

    private void initFragments() {
        mHomeFragment = HomeFragment.create();
        mMineFragment = UserCenterPageFragment.newInstance(User.getLocalUid());
        mMessageFragment = HomeTabMessageFragment.newInstance();
        mTabDynamicFragment = HomeTabDynamicFragment.newInstance();

        mFragmentList.add(mHomeFragment);
        mFragmentList.add(mMessageFragment);
        mFragmentList.add(mTabDynamicFragment);
        mFragmentList.add(mMineFragment);

        mViewPager = findViewById(R.id.viewpager);
        // Size 4 minus 1 gives 3 off-screen pages, so all four fragments stay alive and switching
        // tabs never recreates them. That is also why onPageSelected has to drive their onResume
        // and onPause itself.
        mViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        // Tabs change only through the bottom bar and code paths that call setCurrentItem, never
        // by swiping.
        mViewPager.disableScroll();
        // Hands out the same fragment instances that are held in the field references, so calls
        // such as mHomeFragment.onRefresh reach the fragment the pager shows.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.i(TAG, "onPageSelected position: " + position);
                int realPosition = PAGE_POSITION[position];
                // Home-only popups and the live guide are closed whenever another tab is shown, so
                // they do not float over the other tabs.
                if (realPosition != POSITION_HOME && mHomeFragment != null) {
                    mHomeFragment.dimissPpw();
                    mHomeFragment.dismissLiveGuide();
                }
                // Keeps the bottom-bar selection in step when the page changes from code.
                // lottieChange calls setCurrentItem with the index already showing, which
                // ViewPager ignores, so this does not fire the callback again.
                radioButtonClick(realPosition);
                // The pager keeps every fragment resumed, so home and mine are resumed and paused
                // by hand here to match whether they are visible.
                if (mHomeFragment != null) {
                    mHomeFragment.setVisible(realPosition == POSITION_HOME);
                    if (realPosition == POSITION_HOME) {
                        mHomeFragment.onResume();
                    } else {
                        mHomeFragment.onPause();
                    }
                }
                if (mMineFragment != null) {
                    if (realPosition == POSITION_MINE) {
                        mMineFragment.onResume();
                    } else {
                        mMineFragment.onPause();
                    }
                }
                // Tab-specific message notification. Home, dynamic and mine turn on caching for
                // incoming-message notices and resume the delegate; pagerShow is false on home and
                // true on dynamic and mine. The message tab turns caching off and clears cached
                // notices, since the messages are shown there directly.
                if (realPosition == POSITION_HOME) {
                    EventReport.onEvent(MainActivity.this, "home_017");
                    ActivityMessageNotifyManager.getInstance().setCacheMsg(true);
                    messageNotify.pagerShow = false;
                    messageNotify.onResume();
                } else if (realPosition == POSITION_DYNAMIC) {
                    EventReport.onEvent(MainActivity.this, "home_012");
                    ActivityMessageNotifyManager.getInstance().setCacheMsg(true);
                    messageNotify.pagerShow = true;
                    messageNotify.onResume();
                } else if (realPosition == POSITION_MESSAGE) {
                    if (mMessageFragment != null) {
                        mMessageFragment.select();
                    }
                    EventReport.onEvent(MainActivity.this, "news_015");
                    messageNotify.pagerShow = false;
                    ActivityMessageNotifyManager.getInstance().setCacheMsg(false);
                    ActivityMessageNotifyManager.getInstance().removeAllCacheMsg();
                } else if (realPosition == POSITION_MINE) {
                    EventReport.onEvent(MainActivity.this, "home_014");
                    messageNotify.pagerShow = true;
                    ActivityMessageNotifyManager.getInstance().setCacheMsg(true);
                    messageNotify.onResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    void initView() {
        // Needs mViewPager, because lottieChange at the end calls setCurrentItem, so initFragments
        // has to run first. The closing call selects PAGE_POSITION[0], the home tab.
        mRlBottom = findViewById(R.id.rl_bottom);
        flShadow = findViewById(R.id.fl_shadow);
        mTabLiving = findViewById(R.id.tab_start_living);
        mTabLiving.setOnClickListener(this);
        mTabOneByOne = findViewById(R.id.tab_one);
        mTabHome = findViewById(R.id.tab_home);
        mTabDynamic = findViewById(R.id.tab_dynamic);
        mTabMessage = findViewById(R.id.tab_message);
        mTabMine = findViewById(R.id.tab_mine);
        ivBottomBg = findViewById(R.id.iv_bottom_bg);
        bottomGuideView = findViewById(R.id.bottom_guide_view);
        flGuideView = findViewById(R.id.fl_guide_view);
        mTabOneByOne.setOnClickListener(this);
        mTabHome.setOnClickListener(this);
        mTabDynamic.setOnClickListener(this);
        mTabMessage.setOnClickListener(this);
        mTabMine.setOnClickListener(this);
        lottieChange(PAGE_POSITION[0]);
    }

    private void initGreen() {
        // When the live tab is turned off, hides the home tab button and its companion view. The
        // home fragment stays in the pager at index 0.
        if (!GlobalConfig.showLiveTab()) {
            ViewUtils.showOrGoneView(findViewById(R.id.tab_home), false);
            ViewUtils.showOrGoneView(findViewById(R.id.v_tab_home), false);
        }
    }

    private int change2VpPosition(int realPosition) {
        // Linear search of PAGE_POSITION. An unknown tab constant falls back to index 0, the home
        // page; for example 4 returns 3, and 7 returns 0.
        for (int i = 0; i < PAGE_POSITION.length; i++) {
            if (realPosition == PAGE_POSITION[i]) {
                return i;
            }
        }
        return 0;
    }

    private void checkJmp() {
        // Handles a jump URI passed in the creating intent. A "homepage" authority maps its type
        // query to the home fragment's first index: 1 becomes 0, 2 stays 2, and any other number
        // becomes 1. Any other authority goes to JmpManager through jmpMessage.
        String jmpMessage = getIntent().getStringExtra("EVENT_JMP_MESSAGE");
        if (jmpMessage != null) {
            Uri uri = Uri.parse(jmpMessage);
            if (uri.getAuthority().equals("homepage")) {
                int jmpType = Integer.valueOf(uri.getQueryParameter("type"));
                int type = 1;
                if (jmpType == 1) {
                    type = 0;
                } else if (jmpType == 2) {
                    type = 2;
                }
                if (mHomeFragment != null) {
                    mHomeFragment.setInitIndex(type);
                }
            } else {
                jmpMessage(Uri.parse(jmpMessage));
            }
        }
    }

    @Subscribe(tags = {@Tag("EVENT_JMP_LIVE")}, thread = EventThread.MAIN_THREAD)
    public void startLive(Object o) {
        // Lets other screens start the go-live flow over RxBus. It runs the same permission and
        // precheck path as the live option in the entry dialog.
        onStartShowClicked();
    }

    public AppThemeBean getAppThemeBean() {
        return mAppThemeBean;
    }

    /**
     * 切换fragment
     */
    public void switchFragment(int id) {
        // Maps a bottom-bar view id to a pager index without jumping. Selection, fragment resume
        // and bottom-bar state then follow from onPageSelected; an unknown id changes nothing.
        if (id == R.id.tab_home) { //首页
            mViewPager.setCurrentItem(change2VpPosition(POSITION_HOME), false);
        } else if (id == R.id.tab_dynamic) { //动态
            mViewPager.setCurrentItem(change2VpPosition(POSITION_DYNAMIC), false);
        } else if (id == R.id.tab_message) { //消息
            mViewPager.setCurrentItem(change2VpPosition(POSITION_MESSAGE), false);
        } else if (id == R.id.tab_mine) { //我的
            mViewPager.setCurrentItem(change2VpPosition(POSITION_MINE), false);
        }
    }


    /**
     * Moves the pager to the mine tab index. needPhoto's upload button posts this event.
     */
    @Subscribe(tags = {@Tag("EVENT_USERPAGE_PHOTO")}, thread = EventThread.MAIN_THREAD)
    public void switchUserPage(Object message) {
        LogUtils.i("switchUserPage");
        // Any exception from the pager is swallowed, and its stack trace is printed only in debug
        // builds.
        try {
            mViewPager.setCurrentItem(change2VpPosition(POSITION_MINE), false);
        } catch (Exception e) {
            if (LogUtils.mIsDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当切换fragment的时候，对底部按钮的字体颜色和背景色进行改变
     */
    private synchronized void lottieChange(int type) {
        // Moves the pager and marks only the matching button as selected. The one-by-one button is
        // never selected here.
        mViewPager.setCurrentItem(change2VpPosition(type), false);
        mTabHome.setSelect(type == POSITION_HOME);
        mTabDynamic.setSelect(type == POSITION_DYNAMIC);
        mTabMessage.setSelect(type == POSITION_MESSAGE);
        mTabMine.setSelect(type == POSITION_MINE);
    }

    private void exitApp() {
        // First press stores its time and shows a toast. A second press within 1500 ms exits: for
        // example, presses 1200 ms apart exit, while presses 1600 ms apart show the toast again
        // and restart the window. On exit all notifications are cancelled and the theme logo is
        // applied.
        mCurrBackPressTimeMillis = System.currentTimeMillis();
        if (mCurrBackPressTimeMillis - mPrevBackPressTimeMillis < EXIT_APP_BACK_PRESSED_INTERVAL) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            if (mAppThemeBean != null) {
                AppLogoManager.Companion.applyLogo(getBaseContext(), mAppThemeBean.androidLogo);
            }
            // With the local auto-start flag set, the app only goes to the launcher and stays
            // alive. Otherwise every activity is finished and the process-kill event is reported.
            if (SPConfigUtil.loadBoolean("LOCAL_ANDROID_AUTO_START")) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                this.startActivity(i);
            } else {
                CacheActivityManager.getAppManager().finishAllActivity();
                EventReport.onKillProcess(this);
            }
        } else {
            mPrevBackPressTimeMillis = mCurrBackPressTimeMillis;
            ToastUtils.showShort(this, R.string.brivarix_exit_app_when_back_pressed_again);
        }

    }

    @Override
    public boolean isSupportSwipeBack() {
        // The main screen cannot be closed by the swipe-back gesture; leaving it goes only through
        // the double back press.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish with the double-press exit.
        exitApp();
    }

    @Override
    public void onClick(View view) {
        // Blocked while the hot-room guide is showing.
        if (isHotRoomEnterGuideShow) {
            return;
        }

        int id = view.getId();
        // The center button closes its popup if that popup is open, saves the first_in_ktv flag,
        // and opens the entry dialog.
        if (id == R.id.tab_start_living) {
            if (ppwFirstKtv != null && ppwFirstKtv.isShowing()) {
                ppwFirstKtv.dismiss();
            }
            SPConfigUtil.save("first_in_ktv", true);
            onVideoEntry();
        } else if (id == R.id.tab_home) {
            // Tapping home refreshes the home fragment even when home is already the current tab.
            mHomeFragment.onRefresh();
            radioButtonClick(POSITION_HOME);
        } else if (id == R.id.tab_dynamic) {
            radioButtonClick(POSITION_DYNAMIC);
        } else if (id == R.id.tab_message) {
            radioButtonClick(POSITION_MESSAGE);
        } else if (id == R.id.tab_mine) {
            radioButtonClick(POSITION_MINE);
        }
    }

    private void needPhoto(final String tip) {
        // Shown when a precheck fails with errno 109, using the server's text. The upload button
        // posts EVENT_USERPAGE_PHOTO, which switchUserPage handles, and then closes the dialog.
        final MAlertDialog alertDialog = new MAlertDialog(mContext);
        alertDialog.setMessage(tip);
        alertDialog.setPositiveButton(R.string.brivarix_live_error_upload_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.get().post("EVENT_USERPAGE_PHOTO", this);
                alertDialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 开始开播的预检查
     */
    private void livePreCheck() {
        // With no network, only a toast is shown and no request is sent. Otherwise the request
        // sends 0 for wifi and 1 for any other connection.
        NetworkStatus status = NetworkUtil.getNetworkState(mContext);
        if (status == NetworkStatus.none) {
            ToastUtils.showShort(mContext, R.string.brivarix_network_error);
            return;
        }
        int net = status == NetworkStatus.wifi ? 0 : 1;
        NetWorkWarpper.livePrecheck(net, new HttpHandler<LivePrecheck>() {
            @Override
            public void onStart() {
                super.onStart();
                // The center button stays disabled and a progress dialog stays up from request
                // start to finish, success or failure.
                mTabLiving.setEnabled(false);
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mTabLiving.setEnabled(true);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip tip, LivePrecheck o) {
                // The precheck result is stored before the camera test, so it is saved even when
                // the camera turns out to be unusable.
                PublishConfig.set(o);
                // Really opens and releases the camera; a device whose camera cannot be opened
                // gets the camera help dialog instead of the push screen.
                if (isCameraCanUse()) {
                    if (!TextUtils.isEmpty(o.toast)) {
                        ToastUtils.showShort(mContext, o.toast);
                    }
                    // The streaming SDK is initialized and the entry dialog is closed before the
                    // push screen opens.
                    ZegoApiManager.getInstance().initSDK(mContext);
                    destroyHomeVideoDialog();
                    List<String> tags = null;
                    String msg = "";
                    String msgTip = "";
                    // Tags are passed only when their feature is enabled, and the agreement text
                    // only when the agreement is enabled. Otherwise the push screen gets null tags
                    // and empty strings.
                    if (o.liveTags != null) {
                        if (o.liveTags.isEnable()) {
                            tags = o.liveTags.tags;
                        }
                        if (o.liveTags.isAgreementEnable()) {
                            msg = o.liveTags.agreementText;
                            msgTip = o.liveTags.agreementTip;
                        }
                    }
                    LivePushActivity.intentStart(mContext, tags, msg, msgTip);
                } else {
                    needCameraHelp();
                }

            }

            @Override
            public void onFailure(ServerTip tip) {
                // Only errno 109, which opens the photo dialog, and errno 115, which shows a
                // toast, are reported; every other failure is silent.
                if (tip.errno == 109) {
                    needPhoto(tip.desc);
                } else if (tip.errno == 115) {
                    ToastUtils.showShort(mContext, tip.desc);
                }
            }
        });
    }

    private void destroyHomeVideoDialog() {
        // Only dismisses the dialog; the instance is kept so onVideoEntry can reuse it.
        if (mHomeVideoDialog != null) {
            mHomeVideoDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersion is turned off before super.onCreate, then the layout is drawn edge to edge
        // under the system bars, with the navigation bar offset applied.
        disableImmersion();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_main);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        DensityUtil.setNavigationBarOffset(this);
        // Marks config as just fetched. While ConfigFromServer.isConfigUpdate is also set,
        // fetchOnlineConfig skips the request for two hours from here.
        fetchTime = System.currentTimeMillis();
        // A saved teenager-mode password opens the teenager screen right away and, further down,
        // skips the pre-user-info screen.
        String pwd = SPConfigUtil.load("SP_TEENAGER_MODE_PWD");
        if (!TextUtils.isEmpty(pwd)) {
            TeenagerModeActivity.startThisActivity(this);
        }
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        LogUtils.e(TAG, "onCreate: " + System.currentTimeMillis());

        initExtra();

        NetworkUtil.initNetworkMonitor();

        // Set to false again in onDestroy.
        IntentCacheData.isMainActivityRunning = true;
        LiveLogin.closeLoginPage();
        IMHandler.getInstance().registerMessageObserver();
        NIMWarpper.registerOnlineStatus(true);
        mLocalUser = User.getLocalUser();
        initPush();
        // Must exist before initFragments, because onPageSelected uses messageNotify as soon as
        // the first page is selected.
        messageNotify = new ActivityMessageNotifyDelegate(getSupportFragmentManager(), getLifecycle());
        initFragments();
        // Opened only when no teenager password is saved, with SEX_REQUEST as the request code.
        if (TextUtils.isEmpty(pwd)) {
            PreUserInfoActivity.homeStartIntent(this, SEX_REQUEST);
        }
        initView();
        initGreen();

        checkJmp();
        EventReport.onEvent(this, "home_016");
        // Despite its name, this starts the startup dialog chain and the gift info setup.
        requestStorage();
        animation = AnimationUtils.loadAnimation(this, R.anim.brivarix_home_table_anim_enlarge);
        // Registers the download-complete receiver; onDestroy unregisters it. The network receiver
        // is registered later, in onPostCreate.
        registerReceiver(true);
        checkNewDynamic();
        UmengPushMsg();
        hasExitShown = false;
        if (!GlobalConfig.isGreenMode()) {
            ShortVideoRecommendHandler.getInstance().fetchRecommendShortVideoData();
        }

        getSignInStarNotice();
        getLifecycle().addObserver(RecentContactsManager.getInstance());
        new UserInfoPresenter().getUserInfo(User.getLocalUid());
        fetchAppTheme();

        // Time calibration with a callback that ignores its result.
        TimeCalibrationManager.INSTANCE.calibrate(l -> null);
    }

    private void getSignInStarNotice() {
        // When the first user tag asks for the daily task guide, shows a popup above the mine tab
        // and the mine dot. The popup cannot be closed by an outside tap and closes itself after
        // 5000 ms if still showing.
        NetWorkWarpper.getUserTags(User.getLocalUid(), new HttpHandler<UserTagResponse>() {
            @Override
            public void onSuccess(ServerTip tip, UserTagResponse response) {
                if (response != null && response.hasDatas()) {
                    if (response.list.getFirst().dailyTaskGuide == 1) {
                        SignInNoticePopup popup = new SignInNoticePopup(MainActivity.this, "点击领取奖励");
                        popup.setOutSideDismiss(false);
                        popup.setOutSideTouchable(true);
                        popup.setPopupGravity(Gravity.TOP);
                        int[] location = new int[2];
                        mRlBottom.getLocationOnScreen(location);
                        // Right-aligns the popup: screen width minus a 16-unit margin minus the
                        // popup width. For example, 1080 − 21 − 300 gives an offset of 759 px.
                        popup.setOffsetX(ScreenUtils.getScreenWidth() - ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_16_w750) - popup.getWidth());
                        popup.setOffsetY(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_6_w750));
                        popup.showPopupWindow(mTabMine);
                        showOrHideMineUnread(true);
                        SchedulerUtils.runInMainDelay(new Runnable() {
                            @Override
                            public void run() {
                                if (popup.isShowing()) {
                                    popup.dismiss();
                                }
                            }
                        }, 5000);
                    }
                }
            }
        });
    }

    private void checkNeedUpgrade() {
        // Runs the APK update check at most once while the global flag stays set. Several
        // embedded-window paths end here, and setting the flag first turns the later calls into
        // no-ops.
        if (!GlobalManager.getInstance().isShowBuglyUpgrade()) {
            LogUtils.e(TAG, "checkNeedUpgrade: ");
            GlobalManager.getInstance().setShowBuglyUpgrade(true);
            ApkUpgradeManager.INSTANCE.checkUpdate(this);
        }
    }

    private long fetchTime = 0L;
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms.
     */
    private static final long FETCH_CONFIG_TIME = 2 * 60 * 60 * 1000L;//2小时

    public void fetchOnlineConfig() {
        // The request is skipped only when config is already updated and the last success was
        // under two hours ago. After 90 minutes it is skipped; after 130 minutes, or when the
        // update flag is false, it runs again. onResume calls this on every resume.
        if (ConfigFromServer.isConfigUpdate && System.currentTimeMillis() - fetchTime < FETCH_CONFIG_TIME) {
            return;
        }
        RequestParams2 params = new RequestParams2();
        params.add("curversion", AppUtils.getVersionCode());
        DisposableObserver<ConfigFromServer> observer = HttpApi.doPost("get_global_conf", params, ConfigFromServer.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ConfigFromServer>() {

                    @Override
                    public void onNext(ConfigFromServer config) {
                        // fetchTime advances only on a non-null success, so an error leaves the
                        // next resume free to try again. The result is merged into the shared
                        // config and the auto-start flag is saved for onResume to read.
                        if (config != null) {
                            fetchTime = System.currentTimeMillis();
                            ConfigFromServer _config = ConfigFromServer.get();
                            _config.reSetConfigure(config);
                            SPConfigUtil.save("ENABLE_ANDROID_AUTO_START", config.enableAndroidAutoStart);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 请求主题信息
     */
    private void fetchAppTheme() {
        // A cached theme is used with no network request. Only when none is cached is the theme
        // fetched, applied to the bar and every fragment, and saved, so later launches take the
        // cached path.
        String theme = SPConfigUtil.load("SP_APP_THEME");
        if (TextUtils.isEmpty(theme)) {
            NetWorkWarpper.getAppTheme(new HttpHandler<AppThemeBeanResp>() {
                @Override
                public void onSuccess(ServerTip tip, AppThemeBeanResp appThemeBeanResp) {
                    AppThemeBean themeBean = appThemeBeanResp.ui_config;
                    if (themeBean != null) {
                        mAppThemeBean = themeBean;
                        if (mAppThemeBean != null) {
                            updateTheme(mAppThemeBean);
                            for (BaseTitleBarLazyFragment f : mFragmentList) {
                                f.updateTheme(mAppThemeBean);
                            }
                            SPConfigUtil.save("SP_APP_THEME", JsonUtils.toJSONString(mAppThemeBean));
                        }
                    }
                }

                @Override
                public void onFailure(ServerTip serverTip) {

                }
            });
        } else {
            mAppThemeBean = JsonUtils.parseObject(theme, AppThemeBean.class);
            if (mAppThemeBean != null) {
                // The cached path updates only the bottom bar right away. The status bar update
                // waits one second on the main thread and reads the tab showing at that moment;
                // errors are ignored.
                updateBottomBar(mAppThemeBean.bottomNavigationBar);
                Observable.timer(1, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> updateStatusBar(PAGE_POSITION[mViewPager.getCurrentItem()]), throwable -> {
                        });
            }
        }
    }

    /**
     * 底部bar更新
     */
    public void updateBottomBar(AppThemeBottomNavigationBarBean bean) {
        // Applies only when the theme is switched on.
        if (bean != null && bean.isThemeStart()) {
            if (mRlBottom != null) {
                // An unparseable color falls back to white.
                mRlBottom.setBackgroundColor(StringUtils.parseColor(bean.bgColor, Color.WHITE));
                // Image lists map to this button order: one-by-one, home, message, dynamic, mine.
                // Both lists need exactly 5 entries; with 4 images only the text and dot styles
                // change.
                AiMainBottomButton[] buttons = new AiMainBottomButton[]{mTabOneByOne, mTabHome, mTabMessage, mTabDynamic, mTabMine};
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].updateTextStyle(bean.textNormalColor, bean.textSelectColor, bean.getTextNormalSizePx(), bean.getTextSelectSizePx());
                    buttons[i].updateUnread(bean.dotColor, bean.unreadBorderColor, bean.unreadTextColor);
                    buttons[i].updateDotColor(bean.dotColor);
                    if (bean.buttonNormalImage != null && bean.buttonNormalImage.size() == buttons.length) {
                        if (bean.buttonSelectImage != null && bean.buttonSelectImage.size() == buttons.length) {
                            buttons[i].updateImageStyle(bean.buttonNormalImage.get(i), bean.buttonSelectImage.get(i));
                        }
                    }
                }
                if (!TextUtils.isEmpty(bean.centerButton)) {
                    SupperImageLoader.with(this).imageView(mTabLiving).url(bean.centerButton).load();
                }
                // A false shadow hides the divider line; a true value does not show it again here.
                if (!bean.shadow) {
                    flShadow.setLineVisible(false);
                }

                // lastBgImage is updated before loading, so a failed load is not retried for the
                // same URL. The timestamp query makes each request URL unique.
                if (TextUtils.isEmpty(lastBgImage) || !lastBgImage.equals(bean.bgImage)) {
                    lastBgImage = bean.bgImage;
                    if (!TextUtils.isEmpty(bean.bgImage)) {
                        String url = bean.bgImage + "?" + System.currentTimeMillis();
                        SupperImageLoader.with(this).imageView(ivBottomBg).url(url).drawableCallback(new SupperImageLoader.DrawableCallback() {
                            @Override
                            public void fail() {

                            }

                            // Runs only after a successful load. It returns early on a null
                            // drawable or a zero-height view, which also keeps the division below
                            // from dividing by zero.
                            @Override
                            public void success(Drawable drawable) {
                                //加载成功后才控制位置
                                if (drawable == null || ivBottomBg.getHeight() == 0) {
                                    return;
                                }
                                ivBottomBg.setImageDrawable(drawable);

                                int drawableWidth = drawable.getMinimumWidth();
                                int drawableHeight = drawable.getMinimumHeight();
                                // multi is the width the drawable would need at the view's aspect
                                // ratio. With a 1080×150 view and a 750×100 image, multi = 1080 ×
                                // 100 / 150 = 720; 750 > 720, so the image is cropped. A 600×100
                                // image fits instead.
                                int multi = ivBottomBg.getWidth() * drawableHeight / ivBottomBg.getHeight();
                                if (drawableWidth > multi) {
                                    ivBottomBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    ivBottomBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            }
                        }).load();
                    }
                }
            }
        }
    }

    /**
     * 刷新主题内容
     */
    public void updateTheme(AppThemeBean mAppThemeBean) {
        //字体颜色&图片
        updateBottomBar(mAppThemeBean.bottomNavigationBar);
        // The pager index is mapped through PAGE_POSITION so the status bar follows the tab
        // constant, not the index.
        updateStatusBar(PAGE_POSITION[mViewPager.getCurrentItem()]);
    }

    private void updateStatusBar(int index) {
    }

    private void showEmbeddedWindow(final EmbeddedWindowHomeResp.PopupConfigBean bean, final Function1<EmbeddedWindowHomeResp.PopupConfigBean> function1) {
        // A null bean shows nothing and never calls function1. Showing any bean sets the global
        // flag that stops fetchEmbeddedWindow from requesting again.
        if (bean == null) {
            return;
        }
        final HomeEmbeddedDialog dialog = new HomeEmbeddedDialog(this, bean);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                function1.call(bean);
            }
        });
        GlobalManager.getInstance().setShowHomEmbeddedWindow(true);
        dialog.show();
    }

    /**
     * 弹出弹窗
     *
     * @param popupConfig 弹窗列表
     * @param position    弹出的位置
     * @param function    弹窗结束回调
     */
    private void shwoIterationEmbeddedWindow(final List<EmbeddedWindowHomeResp.PopupConfigBean> popupConfig, int position,
                                             final Function function) {
        // Chains dialogs through dismiss callbacks. With three popups, dismissing 0 shows 1,
        // dismissing 1 shows 2, and dismissing 2 calls function. A null or empty list returns
        // without calling function.
        if (popupConfig == null || popupConfig.isEmpty()) {
            return;
        }
        showEmbeddedWindow(popupConfig.get(position), new Function1<EmbeddedWindowHomeResp.PopupConfigBean>() {
            @Override
            public void call(EmbeddedWindowHomeResp.PopupConfigBean configBean) {
                int current = popupConfig.indexOf(configBean);
                //展示下一个
                if (current + 1 < popupConfig.size()) {
                    shwoIterationEmbeddedWindow(popupConfig, current + 1, function);
                } else {
                    function.call();
                }
            }
        });
    }

    /**
     * 获取首页面板
     */
    private void fetchEmbeddedWindow() {
        // Requested only once while the global flag is unset. Every path ends with the upgrade
        // check and with enabling the home guide only when the home tab is showing, except the
        // guide-web branch, which leaves that to its re-entry.
        if (!GlobalManager.getInstance().isShowHomEmbeddedWindow()) {
            NetWorkWarpper.getHomEmbeddedWindow(new HttpHandler<EmbeddedWindowHomeResp>() {
                @Override
                public void onSuccess(ServerTip tip, EmbeddedWindowHomeResp embeddedWindowHomeResp) {
                    // A guide web page comes first, once. Dismissing it calls this method again,
                    // which now skips the web page and moves on to the popups.
                    if (!TextUtils.isEmpty(embeddedWindowHomeResp.userGuideUrl)
                            && !GlobalManager.getInstance().isShowHomEmbeddedWebWindow()) {
                        GlobalManager.getInstance().setShowHomEmbeddedWebWindow(true);
                        TransparentWebDialog.newInstance(embeddedWindowHomeResp.userGuideUrl)
                                .setOnDismissListener(dialog -> fetchEmbeddedWindow())
                                .show(getSupportFragmentManager(), "TransparentWebDialog");
                        return;
                    }
                    ArrayList<EmbeddedWindowHomeResp.PopupConfigBean> popupConfig = embeddedWindowHomeResp.getPopupConfig();
                    if (popupConfig != null && !popupConfig.isEmpty()) {
                        // Display mode 0 shows the popups one by one; any other mode shows the
                        // whole list in one dialog.
                        if (ConfigFromServer.get().embeddedDialogDisplayMode == 0) {
                            shwoIterationEmbeddedWindow(popupConfig, 0, new Function() {
                                @Override
                                public void call() {
                                    if (mHomeFragment != null) {
                                        mHomeFragment.setEnableshowGuide(PAGE_POSITION[mViewPager.getCurrentItem()] == POSITION_HOME);
                                    }
                                    checkNeedUpgrade();
                                }
                            });
                        } else {
                            HomeEmbeddedDialog dialog = new HomeEmbeddedDialog(MainActivity.this, popupConfig);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (mHomeFragment != null) {
                                        mHomeFragment.setEnableshowGuide(PAGE_POSITION[mViewPager.getCurrentItem()] == POSITION_HOME);
                                    }
                                    checkNeedUpgrade();
                                }
                            });
                            GlobalManager.getInstance().setShowHomEmbeddedWindow(true);
                            dialog.show();
                        }
                        return;
                    }
                    if (mHomeFragment != null) {
                        mHomeFragment.setEnableshowGuide(PAGE_POSITION[mViewPager.getCurrentItem()] == POSITION_HOME);
                    }
                    checkNeedUpgrade();
                }

                @Override
                public void onFailure(ServerTip tip) {
                    checkNeedUpgrade();
                    if (mHomeFragment != null) {
                        mHomeFragment.setEnableshowGuide(PAGE_POSITION[mViewPager.getCurrentItem()] == POSITION_HOME);
                    }
                }
            });
        } else {
            checkNeedUpgrade();
            if (mHomeFragment != null) {
                mHomeFragment.setEnableshowGuide(PAGE_POSITION[mViewPager.getCurrentItem()] == POSITION_HOME);
            }
        }
    }


    private void showFirstDialog() {
        // Each stage finishes only when its emitter is called, so the dialogs appear strictly in
        // order: teenager mode, new-user coins, the chat-up list, the cached mission dialog, then
        // the home popups and beauty config. If any stage never calls its emitter, nothing after
        // it runs, and errors end the chain silently.
        Single.create((SingleEmitter<Integer> emitter) -> TeenagerModeDialogUtils.showDialog(this, () -> emitter.onSuccess(0)))
                .flatMap((o) -> Single.create((SingleEmitter<Integer> emitter) -> {
                    if (GlobalConfig.isRegister) {
                        // The coin dialog appears only for a fresh registration, with a nonzero
                        // reward and the display flag on; the registration flag clears only when
                        // that dialog is dismissed.
                        if (ConfigFromServer.get().newUserReceiveGold != 0 && ConfigFromServer.get().showUserReceiveGold) {
                            CoinRewardDialog coinRewardDialog = new CoinRewardDialog(this);
                            coinRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    GlobalConfig.isRegister = false;
                                    emitter.onSuccess(0);
                                }
                            });
                            coinRewardDialog.show();
                        } else {
                            emitter.onSuccess(0);
                        }
                    } else {
                        emitter.onSuccess(0);
                    }
                }))
                .flatMap((o) -> Single.create((SingleEmitter<List> chatDialogFetch) -> {
                    // The chat-up list is requested only when the hi guide flag is set and, for
                    // users who are not one-by-one users, only after the enter-live guide has been
                    // shown. Every other case, and a request failure, passes on an empty list.
                    if (!SPConfigUtil.loadBoolean("ONE_BY_ONE_HI_GUIDE", false)) {
                        chatDialogFetch.onSuccess(new ArrayList<>());
                        return;
                    }

                    if (!AfterLoginConfig.get().isOneByOneUser()) {
                        if (!SPConfigUtil.loadBoolean("SP_HAD_SHOWED_GUIDE_ENTER_LIVE", false)) {
                            chatDialogFetch.onSuccess(new ArrayList<>());
                            return;
                        }
                    }

                    NetWorkWarpper.chatUpWindows(new HttpHandler<ChatDialogUserResponse>() {
                        @Override
                        public void onSuccess(ServerTip tip, ChatDialogUserResponse chatDialogUserResponse) {
                            chatDialogFetch.onSuccess(chatDialogUserResponse.chatUpWindows);
                        }

                        @Override
                        public void onFailure(ServerTip serverTip) {
                            chatDialogFetch.onSuccess(new ArrayList<>());
                        }
                    });
                }))
                .flatMap((list) -> Single.create((SingleEmitter<Integer> emitter) -> {
                    if (list == null || list.isEmpty()) {
                        emitter.onSuccess(0);
                        return;
                    }
                    // The chat dialog is shown and the chain moves on at once, without waiting for
                    // it to close.
                    new OneByOneChatDialog(this, list).show();
                    emitter.onSuccess(0);
                }))
                .flatMap((o) -> Single.create((SingleEmitter<Integer> emitter) -> {
                    MissionGoldRedpackDialog.showCacheDialog(this);
                    emitter.onSuccess(0);
                }))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    fetchEmbeddedWindow();
                    NetWorkWarpper.getDefaultBeautyConfig(new HttpHandler<String>() {
                        @Override
                        public void onSuccess(ServerTip tip, String s) {
                            FaceBeautySource.updateOnlineDefault(s);
                        }

                        @Override
                        public void onFailure(ServerTip tip) {

                        }
                    });
                }, throwable -> {
                });
    }

    private void requestStorage() {
        showFirstDialog();
        DownManager.getInstance().initGiftInfo();
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Ends launch timing on every focus change. On gaining focus it also logs the time since
        // PlayActivity recorded its start.
        LaunchTimer.endRecord();
        if (hasFocus){
            LogUtils.i("startactivity  playActivity exit ======>  "+(System.currentTimeMillis()-PlayActivity.startTime));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * fragment间跳转
     */
    private void radioButtonClick(int position) {
        // Exceptions from lottieChange are logged and not rethrown, so the dot handling and event
        // reports below still run.
        try {
            lottieChange(position);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
        }
        if (position == POSITION_DYNAMIC) {//动态
            redRemindOperation();
            EventReport.onEvent(mContext, "disvover_post_click");
        } else if (position == POSITION_MESSAGE) {//消息
            EventReport.onEvent(mContext, "privatemsg_click");
        }
        updateStatusBar(position);
    }

    /**
     * 动态tab论坛获取新动态消息
     */
    @Subscribe(tags = {@Tag("EVENT_DYNAMIC_TAB_GET_NEW_DYNAMIC")})
    public void getNewDynamicMessage(Integer obj) {
        try {
            // Hides the dynamic dot when the dynamic tab reports fresh posts.
            mTabDynamic.showDot(false);
        } catch (Exception e) {
            LogUtils.e(TAG, "getMessage(Integer obj) catch a exception :  " + e.getMessage());
        }
    }

    /**
     * 获取消息中未读的数量
     */
    @Subscribe(tags = {@Tag("EVENT_CHAT_UNREAD")})
    public void getMessage(Integer obj) {
        LogUtils.e("EVENT_CHAT_UNREAD", "EVENT_CHAT_UNREAD=" + obj);
        try {
            // Shows the unread count posted on the bus on the message tab button.
            mTabMessage.setCount(obj);
        } catch (Exception e) {
            LogUtils.e(TAG, "getMessage(Integer obj) catch a exception :  " + e.getMessage());
        }
    }

    /**
     * 进入到动态，清除未读消息
     */
    @Subscribe(tags = {@Tag("EVENT_TAB_DYNAMIC_REFRSH_TO_HINT")})
    public void cleanUnReadDynamicMessage(Integer obj) {
        try {
            // The dot is cleared only when no unread items remain in that second tab. The first
            // call also marks the dynamic tab as set up for redRemindOperation.
            if (mTabDynamic.isDotshow() && !UserAndSettingStatusUtils.baGuaHasUnread()) {
                mTabDynamic.showDot(false);
            }
            if (!hasDynamicTabInit) {
                hasDynamicTabInit = true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "cleanUnReadDynamicMessage(Integer obj) catch a exception :  " + e.getMessage());
        }
    }


    /**
     * 切换到动态tab并跳转到关注
     */
    public void dynamicPushToAttention() {
        try {
            // Moves to the dynamic tab if it is not already showing, then asks that fragment to
            // open its attention list. The cast depends on mFragmentList order; any failure is
            // only logged.
            int position = change2VpPosition(POSITION_DYNAMIC);
            if (PAGE_POSITION[mViewPager.getCurrentItem()] != POSITION_DYNAMIC) {
                mViewPager.setCurrentItem(position, false);
            }
            lottieChange(POSITION_DYNAMIC);
            HomeTabDynamicFragment tabDynamicFragment = (HomeTabDynamicFragment) mFragmentList.get(position);
            tabDynamicFragment.dynamicPushToAttention();

        } catch (Exception e) {
            LogUtils.e(TAG, "dynamicPushToAttention catch a exception " + e.getMessage());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posts false when the screen comes back and true from onStop, so subscribers can tell
        // whether the main screen is in the foreground.
        RxBus.get().post("EVENT_MAINACTIVITY_LIFECICLE", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the auth-config loading flag and a saved anchor restriction, resets
        // the heartbeat, and stops any ringing sound.
        UserAndSettingStatusUtils.isLoadingAuthConfig = false;
        SPConfigUtil.clear("SP_ANCHOR_CANNOT_JUMP_USERPAGE");
        LogUtils.e(TAG, "onResume");
        XLogUtils.e(AppHeartBeatTask.TAG, "MainActivity onResume 重置心跳");
        AppHeartBeatTask.resetDefault();
        OneByOneRingManager.stopActionSoundRingPlay(this);
        fetchOnlineConfig();

        // Auto start runs only when the server flag (default true) and the local flag (default
        // false) are both set. The server value was saved by an earlier fetchOnlineConfig; this
        // resume's fetch finishes later.
        LivePluginProxy.getServiceSafe(IStart.class, start -> {
            if (SPConfigUtil.loadBoolean("ENABLE_ANDROID_AUTO_START", true)) {
                if (SPConfigUtil.loadBoolean("LOCAL_ANDROID_AUTO_START", false)) {
                    start.start();
                }
            }
        });

        CostumeDreeUpDialog.Companion.resetPause();
        DialogShowingManager.INSTANCE.firstDispatch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A user id takes priority over a room id; -1 means a field is absent, so with both absent
        // nothing opens.
        if (mMainExtra != null) {
            if (!isGoInitStart) {
                isGoInitStart = true;
                if (mMainExtra.getUserId() != -1) {
                    UserInfoAct.intentStart(this, mMainExtra.getUserId());
                } else if (mMainExtra.getRoomId() != -1) {
                    LivePlayActivity.intentStart(mContext, new LivePlayExtras(mMainExtra.getRoomId()), 14);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        RxBus.get().post("EVENT_MAINACTIVITY_LIFECICLE", true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A main type of 1 with any type opens home and maps type 1 to 0, 2 to 2, 3 to 3, and
        // anything else to 1; for example type 5 posts 1. Main type 3 with type 1 opens the
        // dynamic attention list; other main types change nothing.
        int type = intent.getIntExtra(TYPE, -1);
        int mainType = intent.getIntExtra(MAIN_TYPE, 0);
        switch (mainType) {
            case 1:
                if (type != -1) {
                    switchFragment(R.id.tab_home);
                    int homeFouseIndex = 1;
                    switch (type) {
                        case 1:
                            homeFouseIndex = 0;
                            break;
                        case 2:
                            homeFouseIndex = 2;
                            break;
                        case 3:
                            homeFouseIndex = 3;
                            break;
                    }
                    RxBus.get().post("EVENT_HOME_PAGE", homeFouseIndex);
                }
                break;
            case 3:
                if (type == 1) {
                    dynamicPushToAttention();
                }
                break;
        }
        // getIntent returns this newest intent afterwards; MAIN_EXTRA is not read again, since
        // initExtra runs only in onCreate.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        MissionGoldRedpackDialog.clean();
        // Undoes the registrations made in onCreate and onPostCreate: receivers, the message
        // observer and online status.
        registerNetReceiver(false);
        IMHandler.getInstance().unreigisterMessageObserver();
        NIMWarpper.registerOnlineStatus(false);
        IntentCacheData.isMainActivityRunning = false;
        registerReceiver(false);
        ShortVideoRecommendHandler.getInstance().destroy();
        DownManager.getInstance().destory();
        GlobalManager.getInstance().clean();
        LiveRoomAdapter.clean();
        NetworkUtil.releaseNetworkMonitor();
        super.onDestroy();
    }

    @Override
    public void onNetSwitchType(int type) {
        // Type 1 turns off the flow dialog. Every type is forwarded on the bus as
        // EVENT_NETSTATUS_CHANGE.
        if (type == 1) {
            ShortVideoFlowConfig.setShowFlowDialog(false);
        }
        RxBus.get().post("EVENT_NETSTATUS_CHANGE", type);
    }

    private void registerNetReceiver(boolean register) {
        if (register) {
            // The receiver is created and registered only on the first true call; later true calls
            // find it non-null and do nothing.
            if (mNetSwitchReceiver == null) {
                mNetSwitchReceiver = new NetSwitchReceiver();
                mNetSwitchReceiver.setOnNetSwitchListener(this);
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

                // Android 13+ 动态注册广播需要指定导出标志
                if (Build.VERSION.SDK_INT >= 33) {
                    // From API 33 a runtime receiver must declare whether it is exported; this one
                    // is registered as exported.
                    registerReceiver(mNetSwitchReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(mNetSwitchReceiver, filter);
                }
            }
        } else {
            if (mNetSwitchReceiver != null) {
                // The field is not cleared after unregistering, so a later true call would not
                // register it again.
                unregisterReceiver(mNetSwitchReceiver);
            }
        }
    }

    @Subscribe(tags = {@Tag("EVENT_DYNAMIC_PUBLISH_OPTIONS")})
    public void showDynamicPublishOptions(Integer obj) {
        try {
            // The dialog is created once and reused. It is shown only when not already open and
            // the activity is not finishing.
            if (dynamicPublishDialog == null) {
                dynamicPublishDialog = new DynamicPublishDialog(mContext);
            }
            if (!dynamicPublishDialog.isShowing() && !isFinishing()) {
                dynamicPublishDialog.show();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "showDynamicPublishOptions(Integer obj) catch a exception :  " + e.getMessage());
        }
    }

    private void registerReceiver(boolean register) {
        // Wraps Context.registerReceiver for the download-complete broadcast. On API 33 and later
        // it is registered as not exported, so only the app's own and system broadcasts reach it.
        if (mDownLaodReceiver == null) {
            mDownLaodReceiver = new DownloadCompleteReceiver();
        }
        if (register) {
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Android 13+ 动态注册广播需要指定导出标志
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(mDownLaodReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mDownLaodReceiver, intentFilter);
            }
        } else {
            unregisterReceiver(mDownLaodReceiver);
        }
    }

    @Subscribe(tags = {@Tag("EVENT_ORDER_MSG")}, thread = EventThread.MAIN_THREAD)
    public void receiveOrderMsg(OrderMsg orderMsg) {
        String text = orderMsg.status_text;
        LogUtils.e(TAG, "text: " + text + " unread: " + orderMsg.unread_count);
        // Any unread count above 0 shows the message dot, even when there is no status text.
        if (orderMsg.unread_count > 0) {
            mTabMessage.showDot(true);
        }
        // The popup is attached to whatever activity is on top, not to this one. If it is already
        // showing only its text changes; otherwise a new one is created.
        final Activity currentActivity = BaseActivity.getCurrentActivity();
        if (TextUtils.isEmpty(text) || currentActivity == null) return;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.setText(text);
        } else {
            mPopupWindow = new OrderMsgPopupWindow(currentActivity, text);
            mPopupWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 直播间内不跳转私信详情
                    if (!(currentActivity instanceof LivePlayActivity) && !(currentActivity instanceof LivePushActivity)) {
                        // Clicks open the private-message page, except when the popup belongs to a
                        // live play or live push screen.
                        JmpManager.gotoP2PMsgDetail(MainActivity.this, orderMsg.netid, 0);
                    }
                }
            });
            mPopupWindow.showPopupWindow();
        }
    }


    @Subscribe(tags = {@Tag("EVENT_MESSAGE_TAB_HAS_UNREAD_MESSAGE")})
    public void hasUnreadMessage(Integer obj) {

    }

    @Subscribe(tags = {@Tag("EVENT_MESSAGE_TAB_NO_UNREAD_MESSAGE")})
    public void noUnreadMessage(Integer obj) {

    }

    @Subscribe(tags = {@Tag("EVENT_MINE_TAB_UNREAD")})
    public void showOrHideMineUnread(Boolean isShow) {
        // Also called directly by getSignInStarNotice together with its popup.
        mTabMine.showDot(isShow);
    }

    @Subscribe(tags = {@Tag("EVENT_JMP_MESSAGE")}, thread = EventThread.MAIN_THREAD)
    public void jmpMessage(Uri uri) {
        // Also reached from checkJmp for jump URIs that are not homepage URIs.
        JmpManager.dispatchEvent(this, uri);
    }

    @Subscribe(tags = {@Tag("EVENT_SHOW_PARTY_RESULT_DIALOG")}, thread = EventThread.MAIN_THREAD)
    public void showPartyRoomResultDialog(PartyOffMicResp.PartyOffMicInfo info) {
        Context currentActivity = BaseActivity.getCurrentActivity();
        Activity preActivity = BaseActivity.getPreActivity();
        // 当前在直播间时，弹窗挂到上一个页面
        if (currentActivity instanceof LivePlayActivity) {
            // Inside a live room the dialog moves to the previous activity. If none exists, it
            // falls back to this activity's context.
            currentActivity = preActivity;
        }
        Context context = currentActivity == null ? mContext : currentActivity;
        new PartyOffMicResultDialog(context, info, false).show();
    }

    private void redRemindOperation() {
        // Clears the dot only when no second-tab unread items remain; otherwise it asks for the
        // remind badge. From radioButtonClick the pager is already on dynamic, so the first
        // reclick check sees the dynamic tab.
        if (mTabDynamic.isDotshow()) {
            SPConfigUtil.save("SP_DYNAMIC_REMIND_LATSET", 0);
            if (UserAndSettingStatusUtils.baGuaHasUnread()) {
                RxBus.get().post("EVENT_SHOW_BAGUA_REMIND", 1);
            } else {
                mTabDynamic.showDot(false);
            }
            if (PAGE_POSITION[mViewPager.getCurrentItem()] != POSITION_DYNAMIC) {
                RxBus.get().post("EVENT_TAB_DYNAMIC_RECLICK", 0);
            }
        }
        if (hasDynamicTabInit) {
            // After setup, a tap on the dynamic tab posts reclick with 0 while the dot is still
            // showing and 1 once it is gone.
            if (PAGE_POSITION[mViewPager.getCurrentItem()] == POSITION_DYNAMIC) {
                RxBus.get().post("EVENT_TAB_DYNAMIC_RECLICK", mTabDynamic.isDotshow() ? 0 : 1);
            }
        }
    }


    /**
     * 创建派对，申请权限
     */
    private void onCreateParty() {
        // Needs the camera, microphone and media-image permissions; on success it runs
        // partyPreCheck, and a refusal does nothing further.
        PermissionTipManager.applyPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_PARTY, "派对房", new PermissionCallback() {
            @Override
            public void onApplyPermissionSuccess(int i) {
                partyPreCheck();
            }

            @Override
            public void onApplyPermissionFailed(int i, String[] strings) {
            }
        });
    }

    private void partyPreCheck() {
        // Same network gate and progress handling as livePreCheck.
        NetworkStatus status = NetworkUtil.getNetworkState(mContext);
        if (status == NetworkStatus.none) {
            ToastUtils.showShort(mContext, R.string.brivarix_network_error);
            return;
        }
        NetWorkWarpper.partyPreCheck(new HttpHandler<CheckVipLiveParam>() {
            @Override
            public void onStart() {
                super.onStart();
                mTabLiving.setEnabled(false);
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mTabLiving.setEnabled(true);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip tip, CheckVipLiveParam param) {
                // Eligible users who are already live rejoin their party room when the room mode
                // is 2 and otherwise get a busy toast; those not live go to party setup. Other
                // isLiving values do nothing, and users who are not eligible see the tip dialog.
                if (param.privilegedParty == 1) {//有资格创建
                    if (param.isLiving == 1) {
                        if (param.roomMode != 2) {
                            ToastUtils.showShort("系统繁忙，请稍后重试");
                        } else {
                            LivePlayExtras extras = new LivePlayExtras(param.rid);
                            LivePlayActivity.intentStartPartyRoom(MainActivity.this, extras);
                        }
                    } else if (param.isLiving == 0) {
                        //进入派对配置页
                        AppUtils.launchApp(mContext, PartyConfigActivity.getStartActIntent(mContext));
                    }
                } else {
                    //展示弹窗
                    new PartyConfigTipDialog(mContext).show();
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Failures are handled as in livePreCheck: errno 109 opens the photo dialog, errno
                // 115 shows a toast, and other codes are silent.
                if (tip.errno == 109) {
                    needPhoto(tip.desc);
                } else if (tip.errno == 115) {
                    ToastUtils.showShort(mContext, tip.desc);
                }
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The network receiver is registered here and released in onDestroy.
        registerNetReceiver(true);
    }


    /**
     * 展示底部直播引导
     */
    public void showHotRoomEnterGuide(final View view) {
        // Only on the home tab. The guide is created once, and its listener shows the overlay,
        // hides the shadow line and blocks bottom-bar taps until the guide ends.
        if (PAGE_POSITION[mViewPager.getCurrentItem()] != POSITION_HOME) {
            return;
        }
        if (hotRoomEnterGuide == null) {
            hotRoomEnterGuide = new HotRoomEnterGuide();
            hotRoomEnterGuide.setmGuideListener(new HotRoomEnterGuide.GuideListener() {
                @Override
                public void onGuideStart() {
                    bottomGuideView.setVisibility(View.VISIBLE);
                    flShadow.setLineVisible(false);
                    isHotRoomEnterGuideShow = true;
                }

                @Override
                public void onGuideEnd() {
                    flGuideView.setVisibility(View.GONE);
                    bottomGuideView.setVisibility(View.GONE);
                    flShadow.setLineVisible(true);
                    isHotRoomEnterGuideShow = false;
                }
            });
        }
        flGuideView.setVisibility(View.VISIBLE);
        hotRoomEnterGuide.show(this, view, flGuideView);
    }

    /*隐藏底部引导条*/
    public void hideHotRoomEnterGuide() {
        // Resets the same state onGuideEnd sets, even when the guide was never created.
        if (hotRoomEnterGuide != null) {
            hotRoomEnterGuide.dismiss();
        }
        flGuideView.setVisibility(View.GONE);
        bottomGuideView.setVisibility(View.GONE);
        flShadow.setLineVisible(true);
        isHotRoomEnterGuideShow = false;
    }

    /**
     * 展示开播/发布入口弹窗
     */
    private void onVideoEntry() {
        EventReport.onEvent(mContext, "live_009");
        // The entry dialog is built once, with four actions: live, short video, post, and party.
        if (mHomeVideoDialog == null) {
            mHomeVideoDialog = new HomeVideoDialog(mContext);
            mHomeVideoDialog.setOnItemClickListener(new HomeVideoDialog.OnItemClickListener() {
                @Override
                public void onLiveClick() {
                    EventReport.onEvent(mContext, "live_009_1");
                    onStartShowClicked();
                }

                @Override
                public void onVideoClick() {
                    EventReport.onEvent(mContext, "live_009_3");
                    // The progress dialog shown here is closed in checkDynamicLimit's onFinish.
                    showProgressDialog();
                    checkDynamicLimit();
                }

                @Override
                public void onDongTaiClick() {
                    AppUtils.launchApp(mContext, ChoosePicActivity.getSrartActIntent(mContext));
                }

                @Override
                public void onPartyClick() {
                    EventReport.onEvent(mContext, "live_009_2");
                    onCreateParty();
                }
            });
        }
        if (!mHomeVideoDialog.isShowing() && !isFinishing()) {
            mHomeVideoDialog.show();
        }
    }

    public void onStartShowClicked() {
        // Asks for camera and microphone first; livePreCheck runs only after they are granted.
        EventReport.onEvent(this, "start_broadcasting");
        PermissionTipManager.applyPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO}, REQUESRCARMEA, "开播", new PermissionCallback() {
            @Override
            public void onApplyPermissionSuccess(int i) {
                livePreCheck();
            }

            @Override
            public void onApplyPermissionFailed(int i, String[] requestCodes) {
            }
        });
    }

    /**
     * 检查短视频动态请求权限
     */
    private void checkDynamicLimit() {

        // On success, opens the film camera screen by class name. The only failure handling is
        // closing the progress dialog.
        NetWorkWarpper.checkDynamicLimit(new HttpHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip tip, Object object) {
                EventReport.onEvent(mContext, "homepage_shootShortVideo_click");
                Intent intent = new Intent();
                intent.setClassName(mContext, "cn.brivarix.live.module.shortvideo.module.film.CameraFilmActivity");
                mContext.startActivity(intent);
            }
        });
    }

    public boolean isCameraCanUse() {
        Camera mCamera = null;
        try {
            // Camera.open opens the default back camera; it throws when the camera is busy or
            // access is refused and returns null on a device without one. Either case returns
            // false.
            mCamera = Camera.open();
        } catch (Exception e) {
            // 打开失败视为不可用
        }
        if (mCamera == null) {
            return false;
        }
        // Released at once so the push screen can open the camera afterwards.
        mCamera.release();
        return true;
    }

    private void needCameraHelp() {
        final MAlertDialog alertDialog = new MAlertDialog(mContext);
        alertDialog.setMessage(R.string.brivarix_live_error_use_camera);
        // The help button opens the FAQ web page.
        alertDialog.setPositiveButton(R.string.brivarix_act_settings_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.launchApp(MainActivity.this, WebActivity.getStartIntent(mContext, HttpConfig.getUrlFaq(), getString(R.string.brivarix_act_settings_help)));
            }
        });
        alertDialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


}
