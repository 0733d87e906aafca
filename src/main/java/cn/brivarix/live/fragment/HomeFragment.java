/*
 * Builds the home screen: a scrollable TabLayout bound to a ViewPager of child list fragments, a
 * floating promotional view, a muted mini player for highlight videos, and a Guanzhu popup and dot
 * on the first tab. Tabs are built first from a local string array and a locally cached
 * classification in initLocal, then rebuilt whenever HomePresenter delivers data through
 * onGetClassification. mTitles, mHomeTabItems and mFragmentList are read by the same tab position.
 * RxBus handlers switch pages, restart the welfare timer, route URIs and rebuild tabs, while
 * onResume and onPause drive video playback and timed list refreshes.
 */
package cn.brivarix.live.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.HomeTabItem;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.LiveroomWindowsConfBean;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.enumerate.LiveShowType;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.HomeTabResp;
import cn.brivarix.live.bean.resp.HotRoomWindowBean;
import cn.brivarix.live.bean.resp.InWelfareConfigBean;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.theme.AppThemeTabBarBean;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.dialog.InWelareDialog;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;
import cn.brivarix.live.fragment.base.BaseTitleBarLazyFragment;
import cn.brivarix.live.fragment.liverooms.AttentionFragment;
import cn.brivarix.live.fragment.liverooms.HomeTabItemFragment;
import cn.brivarix.live.fragment.liverooms.HotRoomsFragment;
import cn.brivarix.live.fragment.liverooms.LatestFragment;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.accompany.fragment.AccompanyListFragment;
import cn.brivarix.live.module.base.BaseFragmentAdapter;
import cn.brivarix.live.module.highlight.HighLightVideoListActivity;
import cn.brivarix.live.module.highlight.bean.HighLightListBean;
import cn.brivarix.live.module.home.HomeContract;
import cn.brivarix.live.module.home.HomeDataRepository;
import cn.brivarix.live.module.home.HomePresenter;
import cn.brivarix.live.module.home.widgets.HomeSearchGuideView;
import cn.brivarix.live.module.ktv.fragment.KtvListFrament;
import cn.brivarix.live.module.live.dialog.WebDialog;
import cn.brivarix.live.module.onebyone.OneByOneMainFragment;
import cn.brivarix.live.module.shortvideo.callback.VideoPlayCallback;
import cn.brivarix.live.module.shortvideo.interfaces.IVideoPlay;
import cn.brivarix.live.module.shortvideo.recommend.ShortVideoRecommendHandler;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.widget.UntouchableWebView;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.fastjson2.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * Implements HomeContract.IView so that HomePresenter can push classification results into
 * onGetClassification.
 */
public class HomeFragment extends BaseTitleBarLazyFragment implements HomeContract.IView {
    private static final String TAG = "App/" + HomeFragment.class.getSimpleName();

    /**
     * The tab strip. Its child 0 is the LinearLayout of tab views, which setGunZhuDot,
     * addAccompanyUnread and showGuanzhuPpw cast and then index by tab position.
     */
    private TabLayout mTabTitle;

    /**
     * Container that changeFloatView empties and refills with a web or image float.
     */
    private FrameLayout homeFloatView;
    /**
     * Unread dot placed beside the accompany tab. It is created once and reused on later rebuilds.
     */
    private CircleImageView mAccompanyTabPoint;
    /**
     * Popup reused on every showGuanzhuPpw call and closed by dimissPpw.
     */
    private PopupWindow mGuanzhuPpw;
    private ImageView ivSearch;
    private ImageView ivTop;

    private ViewPager mViewPager;

    private BaseFragmentAdapter mAdapter;
    /**
     * Pages of the pager, passed to mAdapter when it is built. onGetClassification clears and
     * refills this same list before it calls notifyDataSetChanged.
     */
    private List<BaseLazyFragment> mFragmentList = new ArrayList<>();
    /**
     * Tab selected after each build. The default of 1 is the tab after the attention fragment at
     * position 0.
     */
    private int initIndex = 1;
    /**
     * Time of the last onPause in milliseconds. It stays -1 until the first pause, and
     * refreshLivePageData skips its check while it is at or below 0.
     */
    private long pauseTime = -1;

    /**
     * Tab titles, one entry per tab, in display order.
     */
    private List<String> mTitles = new ArrayList<>();
    /**
     * Tab descriptors read by position in the tab listener and scanned by cid in
     * addAccompanyUnread.
     */
    private List<HomeTabItem> mHomeTabItems = new ArrayList<>();

    /**
     * Value handled by getMessage, which moves the pager to tab 1.
     */
    public static final int SWITCH_HOT = 1;
    /**
     * Makes the first selection of tab 1 log only, without reporting home_002. Later selections of
     * tab 1 are reported.
     */
    private boolean isHotFragmentFirstIn = true;

    private HomePresenter mHomePresenter;
    private HotRoomsFragment mHotRoomsFragment;

    // 新消息通知
    public static final int NEW_MESSAGE = 0;
    /**
     * Kept so that each new HotRoomsFragment created in addDefaultTabs inherits the current guide
     * setting.
     */
    private boolean enableShowGuide;
    private IVideoPlay mVideoPlay;
    /**
     * Highlight playlist. It is replaced by each successful fetch, and every read indexes it
     * modulo its size.
     */
    private ArrayList<HighLightListBean.HighLightBean> mHighLightBeans = new ArrayList<>();
    /**
     * Set to true only when the window configuration has showTime equal to 1. fetchHighLightList
     * does nothing until it is set.
     */
    private boolean showHighLight;
    // 记录上次播放的集锦视频id
    private int lastPlayHighLightId = -1;
    private SurfaceView mVideoView;
    private ImageView ivVidioCover;
    /**
     * Default tab colours and sizes, replaced by updateThemeCustomView. Sizes are converted
     * through ResUtils.getDimensionPixelSizeFromPx before use.
     */
    private int tabNormalTextColor = 0xff999999;
    private int tabSelectTextColor = 0xff333333;
    private int tabNormalTextSize = 32;
    private int tabSelectTextSize = 36;
    //文字加粗
    private boolean tabNormalTextBold = false;
    private boolean tabSelectTextBold = true;
    private int mGuanzhuLiteColor = 0xffdf5347;
    /**
     * Handle of the 10-second welfare interval. It is disposed before a restart, in onDestroyView,
     * once InWelareDialog reports max time, and on every path that leaves no welfare config.
     */
    private Disposable inWelareDisposable;
    /**
     * Time of the last successful highlight fetch. It starts at 0, so the first
     * refreshHighLightVideo call fetches.
     */
    private long highLightRefreshTime;
    /**
     * 5 * 60 * 1000 = 300000 ms, so a fetch counts as fresh for five minutes.
     */
    private static final long HIGHT_LIGHT_REFRESH_CD = 5 * 60 * 1000L;
    /**
     * Keeps growing and is never reduced itself; every use takes it modulo mHighLightBeans.size().
     */
    private int highLightIndex;
    /**
     * Ids already reported as showtime_small_play, so each id is reported at most once per
     * fragment instance.
     */
    private Set<Integer> highLightVideoIdSet = new HashSet<>();

    HomeSearchGuideView mSearchGuideView;
    /**
     * Last classification received. personalizedUpdate rebuilds the tabs from it.
     */
    private HomeTabResp lastHomeTabResp;
    /**
     * The tab-0 dot shows only when this flag is set and setGunZhuDot is called with true.
     */
    boolean hasNewGuanzhuMsg = false;


    /**
     * Refreshes the current page and passes true as the click-refresh flag. It returns early
     * before the pager is bound.
     */
    public void onRefresh() {
        if (mViewPager == null) {
            return;
        }
        refreshFragment(mViewPager.getCurrentItem(), true);

    }

    /**
     * Sizes the float from the bean's image width and height and positions it with the bean's
     * gravity and four margins.
     */
    private FrameLayout.LayoutParams getFloatLayoutParams(HotRoomWindowBean windowBean) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(windowBean.getImgWidth(), windowBean.getImgHeight());
        params.gravity = windowBean.getImgGravity();
        params.leftMargin = windowBean.getImgLeftMargin();
        params.topMargin = windowBean.getImgTopMargin();
        params.bottomMargin = windowBean.getImgBottomMargin();
        params.rightMargin = windowBean.getImgRightMargin();
        return params;
    }

    /**
     * Empties the container before any check, so every event removes the old float, even one whose
     * payload is not a HotRoomWindowBean. A new float shows only while the current time lies
     * between startTime and endTime. linkType 1 shows an H5 page, 0 shows an image, and any other
     * value leaves the container empty.
     */
    @Subscribe(tags = @Tag("HOME_TAB_FLOAT_VIEW"))
    public void changeFloatView(Object object) {
        if (homeFloatView != null) {
            homeFloatView.removeAllViews();
        }

        if (!(object instanceof HotRoomWindowBean)) {
            return;
        }

        HotRoomWindowBean windowConf = (HotRoomWindowBean) object;
        if (windowConf.startTime > System.currentTimeMillis() || windowConf.endTime < System.currentTimeMillis()) {
            return;
        }
        if (windowConf.linkType == 1) {
            // Touch is disabled on the web view, and imageH5 is loaded as a page. Taps open target
            // in WebActivity.
            UntouchableWebView webView = new UntouchableWebView(mContext);
            webView.enableTouch(false);
            webView.getWebView().loadUrl(windowConf.imageH5);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(windowConf.getWidth(), windowConf.getHeight());

            params.gravity = windowConf.getGravity();
            webView.setLayoutParams(getFloatLayoutParams(windowConf));
            // Colour 0 is fully transparent, so the page draws over the list behind it.
            webView.setBackgroundColor(0);
            EventReport.onEvent(mContext, "hot_monitor_show");
            webView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReport.onEvent(mContext, "hot_monitor_click");
                    startActivity(WebActivity.getStartIntent(mContext, windowConf.target, windowConf.jobName));
                }
            });
            homeFloatView.addView(webView);
        } else if (windowConf.linkType == 0) {

            ImageView floatImageView = new ImageView(mContext);
            floatImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            floatImageView.setLayoutParams(getFloatLayoutParams(windowConf));
            homeFloatView.addView(floatImageView);
            String imgUrl = windowConf.imageH5;
            // Chooses the GIF loader from the URL suffix alone.
            if (imgUrl.endsWith(".gif")) {
                ImageLoader.get().loadGifImage(floatImageView, imgUrl);
            } else {
                ImageLoader.get().loadImage(floatImageView, imgUrl);
            }
            EventReport.onEvent(mContext, "hot_monitor_show");
            floatImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReport.onEvent(mContext, "hot_monitor_click");
                    startActivity(WebActivity.getStartIntent(mContext, windowConf.target, windowConf.jobName));
                }
            });

        }
    }

    /**
     * A full-screen bean opens imageH5 in WebActivity. Any other bean is shown in a WebDialog
     * built from it.
     */
    private void clickFloatView(HotRoomWindowBean windowBean) {
        if (windowBean.isFullScreen()) {
            startActivity(WebActivity.getStartIntent(mContext, windowBean.imageH5));
        } else {
            WebDialog webDialog = new WebDialog(mContext, windowBean);
            if (!webDialog.isShowing()) {
                webDialog.show();
            }
        }
    }


    /**
     * Releases the mini player, detaches its surface and stops the welfare timer before the base
     * class tears the view down.
     */
    @Override
    public void onDestroyView() {
        if (mVideoPlay != null) {
            mVideoPlay.onDestroy();
            mVideoPlay = null;
        }
        ViewUtils.removeView(mVideoView);
        if (inWelareDisposable != null && !inWelareDisposable.isDisposed()) {
            inWelareDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Does nothing until the hot fragment exists. Otherwise it asks the host MainActivity to hide
     * the hot-room entry guide.
     */
    public void dismissLiveGuide() {
        if (mHotRoomsFragment == null) {
            return;
        }


        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideHotRoomEnterGuide();
        }

    }

    /**
     * The payload is a pager position. Events that arrive before the pager is bound are ignored.
     */
    @Subscribe(tags = {@Tag("EVENT_HOME_PAGE")})
    public void switchPage(Integer position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Only SWITCH_HOT is handled; other values fall through the switch without effect.
     */
    @Subscribe(tags = {@Tag("EVENT_HOME_MESSAGE")})
    public void getMessage(Integer messageState) {
        switch (messageState) {
            case SWITCH_HOT:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * The string payload is ignored. The event only raises the flag and shows the tab-0 dot, and
     * only while the fragment is active.
     */
    @Subscribe(tags = {@Tag("EVENT_GUANZHU_NEW")})
    public void getNewGuanzhuMessage(String foo) {

        if (!isActived()) {
            return;
        }

        hasNewGuanzhuMsg = true;
        setGunZhuDot(true);

    }


    /**
     * Resets the dialog's enable state to -1, then reruns fetchHighLightData. That call restarts
     * the timer only when the stored SP_IN_WELFARE_ENABLE is 0, and it requests the window
     * configuration again.
     */
    @Subscribe(tags = {@Tag("EVENT_SUBMIT_IN_WELFARE_SUCCESS")}, thread = EventThread.MAIN_THREAD)
    public void refreshInWelfare(Object dummy) {
        InWelareDialog.Companion.setEnable(-1);
        fetchHighLightData();
    }

    /**
     * 个性化设置变更
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = @Tag("EVENT_PERSONALIZED_UPDATE"))
    public void personalizedUpdate(Object dummy) {

        // The current title is remembered because a rebuild can shift positions. Toggling
        // personalized adds or drops the hot tab.
        String oldTitle = "";
        if (mViewPager != null) {
            int index = mViewPager.getCurrentItem();
            oldTitle = mTitles.get(index);
        }

        // Rebuilds the tabs from the cached response. With no cached response the tabs stay as
        // they are.
        if (lastHomeTabResp != null) {
            onGetClassification(lastHomeTabResp);
        }

        if (mViewPager != null) {
            // Reselects by title. The loop does not stop at the first match, so if a title
            // repeats, the last matching tab wins.
            for (int i = 0; i < mTitles.size(); i++) {
                if (mTitles.get(i).equals(oldTitle)) {
                    mViewPager.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    protected int getContentResId() {
        // Returns 0; getRootView inflates the layout itself.
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    /**
     * Inflates the home layout without a parent and fills its two ViewStubs, one with the title
     * layer and one with the content layer. The stubs are optional; a missing stub is skipped.
     */
    @Override
    public View getRootView() {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.brivarix_fragment_home, null);
        ViewStub titleBar = rootView.findViewById(R.id.base_layout_title_bar);
        if (titleBar != null) {
            titleBar.setLayoutResource(obtainTitleView());
            titleBar.inflate();
        }
        ViewStub content = rootView.findViewById(R.id.base_layout_content);
        if (content != null) {
            content.setLayoutResource(obtainContentView());
            content.inflate();
        }
        return rootView;
    }

    private int obtainTitleView() {
        return R.layout.brivarix_fragment_home_title_layer;
    }

    private int obtainContentView() {
        return R.layout.brivarix_fragment_home_content_layer;
    }

    /**
     * Caches the header views. updateThemeCustomView relies on a non-null ivTop to know these
     * views are bound.
     */
    @Override
    public void initView() {
        mTabTitle = findViewById(R.id.tab_home_title);
        homeFloatView = findViewById(R.id.fl_window);
        ivVidioCover = findViewById(R.id.iv_video_cover);
        ivSearch = findViewById(R.id.iv_home_search);
        ivTop = findViewById(R.id.iv_home_top);
    }

    private static final int TAB_ITEM_MARGIN = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_25_w750);

    /**
     * The pager must be found before initLocal, which binds the adapter. initLocal runs before
     * initPagerListener, so the initial tab selection it makes reaches no listener of this class.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewPager = findViewById(R.id.fragment_home_viewpager);
        initLocal();
        initPagerListener();
        // The presenter is attached here and later calls onGetClassification, which rebuilds every
        // tab.
        loadClassification();
        AppHeartBeatTask.startHeartBeat();

        // Tells the hot-rooms fragment whether position 1 is showing, for both its guide and its
        // visibility. The field is read on each call, so the call reaches the fragment from the
        // latest rebuild.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mHotRoomsFragment.setEnableshowGuide(position == 1);
                mHotRoomsFragment.setVisible(position == 1);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fetchHighLightData();
    }

    /**
     * Reads the stored welfare flag, with 0 as the default. Any running interval is disposed so
     * that repeated calls do not stack timers.
     */
    private void fetchHighLightData() {
        int inWelareEnable = SPConfigUtil.loadIntValue("SP_IN_WELFARE_ENABLE", 0);

        if (inWelareDisposable != null && !inWelareDisposable.isDisposed()) {
            inWelareDisposable.dispose();
        }

        // Only a stored flag of 0 starts the interval. The first tick comes after 10 s and later
        // ticks every 10 s.
        if (inWelareEnable == 0) {
            Observable
                    .interval(10, 10, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            inWelareDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            // Receives the tick count, not seconds: 0 at 10 s, 1 at 20 s, 2 at 30
                            // s. Ticking stops once maxTime reports true.
                            InWelareDialog.Companion.addTime(aLong);
                            if (InWelareDialog.Companion.maxTime() && inWelareDisposable != null && !inWelareDisposable.isDisposed()) {
                                inWelareDisposable.dispose();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        // Every path of this request posts EVENT_IN_WELFARE_DATA_UPDATE. Every path that ends with
        // no welfare config also stops the timer.
        NetWorkWarpper.getLiveroomWindowsConf(new HttpHandler<LiveroomWindowsConfBean>() {
            @Override
            public void onSuccess(ServerTip tip, LiveroomWindowsConfBean liveroomWindowsConfBean) {
                // A showTime value of 1 enables highlights and fetches the list at once.
                if (liveroomWindowsConfBean.showTime == 1) {
                    showHighLight = true;
                    fetchHighLightList();
                }

                boolean isInWelfare = liveroomWindowsConfBean.inWelfare == 1;
                boolean showTime = liveroomWindowsConfBean.inWelfareShowDuration == 1;


                // For example, inWelfare 1 with a stored flag of 0 gives setEnable(0), while
                // inWelfare 0 always gives setEnable(2).
                InWelareDialog.Companion.setEnable(isInWelfare ? inWelareEnable : 2);
                if (isInWelfare || showTime) {
                    // The welfare config is fetched if either the welfare flag or the duration
                    // flag is 1.
                    NetWorkWarpper.getInWelfareConfig(new HttpHandler<String>() {
                        @Override
                        public void onSuccess(ServerTip tip, String data) {
                            // The config arrives as a JSON string and is parsed with fastjson into
                            // InWelfareConfigBean.
                            InWelfareConfigBean bean = JSONObject.parseObject(data, InWelfareConfigBean.class);
                            InWelareDialog.Companion.setConfig(bean);
                            RxBus.get().post("EVENT_IN_WELFARE_DATA_UPDATE", new Object());
                        }

                        @Override
                        public void onFailure(ServerTip tip) {
                            super.onFailure(tip);
                            // A failed config request is treated like a missing config: the config
                            // is cleared, listeners are told, and the timer is stopped.
                            InWelareDialog.Companion.setConfig(null);
                            RxBus.get().post("EVENT_IN_WELFARE_DATA_UPDATE", new Object());

                            if (inWelareDisposable != null && !inWelareDisposable.isDisposed()) {
                                inWelareDisposable.dispose();
                            }
                        }
                    });
                } else {
                    InWelareDialog.Companion.setConfig(null);
                    RxBus.get().post("EVENT_IN_WELFARE_DATA_UPDATE", new Object());

                    if (inWelareDisposable != null && !inWelareDisposable.isDisposed()) {
                        inWelareDisposable.dispose();
                    }

                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                // A failed window-configuration request leaves highlights disabled and follows the
                // same no-config path for welfare.
                InWelareDialog.Companion.setConfig(null);
                RxBus.get().post("EVENT_IN_WELFARE_DATA_UPDATE", new Object());

                if (inWelareDisposable != null && !inWelareDisposable.isDisposed()) {
                    inWelareDisposable.dispose();
                }
            }
        });
    }

    /**
     * Does nothing until showHighLight is set. A failed request changes nothing, so the old
     * timestamp makes the next resume try again.
     */
    private void fetchHighLightList() {
        if (!showHighLight) {
            return;
        }
        NetWorkWarpper.getHighLightList(0, new HttpHandler<HighLightListBean>() {
            @Override
            public void onSuccess(ServerTip tip, HighLightListBean highLightListBean) {
                highLightRefreshTime = System.currentTimeMillis();

                // Replaces the playlist in place. The same list object is what
                // HighLightVideoListActivity receives from the tap handler.
                mHighLightBeans.clear();
                mHighLightBeans.addAll(highLightListBean.list);

                // The first load creates the player. Later loads restart from index 0, and
                // playNextHighLightVideo then skips item 0 if that was the last video played.
                if (mVideoPlay == null) {
                    initMiniVideo();
                } else {
                    highLightIndex = 0;
                    playNextHighLightVideo();
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
            }
        });
    }

    /**
     * Order matters here. The lists are filled first, then the adapter is built from them, then
     * the strip is bound to the pager, and only after that can tabs be selected and given custom
     * views.
     */
    private void initLocal() {
        addDefaultTabs();

        if (!GlobalConfig.isGreenMode()) {
            HomeDataRepository homeDataRepository = new HomeDataRepository();
            HomeTabResp homeTabResp = homeDataRepository.getLocalClassification();
            addTabsFromServer(homeTabResp);
        }
        layoutTabTitles();
        // Keeps up to 20 pages on each side alive, so switching tabs does not recreate the list
        // fragments.
        mViewPager.setOffscreenPageLimit(20);

        mAdapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragmentList, mTitles);
        mViewPager.setAdapter(mAdapter);
        mTabTitle.setupWithViewPager(mViewPager);

        // Selects only when enough pages exist. With the default initIndex of 1, at least two
        // fragments are needed.
        if (mFragmentList.size() > initIndex) {
            mTabTitle.getTabAt(initIndex).select();
        }
        setTabTitle();
    }

    /**
     * 添加本地默认Tabs
     */
    private void addDefaultTabs() {
        // The attention fragment always comes first. A HotRoomsFragment is always created, but it
        // is added only when personalized is 1 or the array has fewer than two titles. In every
        // other case the last title is dropped.
        int personalized = User.getLocalUser().personalized;

        String[] tabs = ResUtils.getStringArrayRes(R.array.brivarix_home_tabs);
        mHotRoomsFragment = new HotRoomsFragment();
        mHotRoomsFragment.setEnableshowGuide(enableShowGuide);

        mFragmentList.add(new AttentionFragment());

        if (tabs != null && tabs.length > 0) {

            String[] tabTemps;
            if (personalized == 1 || tabs.length < 2) {
                tabTemps = tabs;
                mFragmentList.add(mHotRoomsFragment);
            } else {
                // Copies all but the last title. For example, a 3-entry array gives tabTemps with
                // entries 0 and 1.
                tabTemps = new String[tabs.length - 1];

                for (int i = 0; i < (tabs.length - 1); i++) {
                    tabTemps[i] = tabs[i];
                }
            }

            mTitles.addAll(Arrays.asList(tabTemps));
            // Each title gets a blank HomeTabItem, so these tabs match no cid in the tab listener.
            for (int i = 0; i < tabTemps.length; i++) {
                HomeTabItem item = new HomeTabItem();
                mHomeTabItems.add(item);
            }
        }


        // Green mode appends a short-video page. Its item carries CID_SHORT_VIDEO so that the tab
        // listener reports home_004.
        if (GlobalConfig.isGreenMode()) {
            mFragmentList.add(new VideoFragment());

            mTitles.add("小视频");
            HomeTabItem item = new HomeTabItem();
            item.cid = HomeTabItem.CID_SHORT_VIDEO;
            item.name = "小视频";

            mHomeTabItems.add(item);
        }


    }

    /**
     * 添加自服务器端获取的Tab
     */
    private void addTabsFromServer(HomeTabResp homeTabResp) {
        // Green mode and a null response add nothing. initLocal passes the locally cached
        // classification here, and onGetClassification passes the server one.
        if (GlobalConfig.isGreenMode()) {
            return;
        }

        if (!(homeTabResp != null)) {
            return;
        }
        // Each topConfig entry always adds a title and an item. Its page comes from
        // addSpecialFragments, which adds one only for known cids.
        if (ListUtils.isNotEmpty(homeTabResp.topConfig)) {
            for (HomeTabItem item : homeTabResp.topConfig) {
                if (item.cid == HomeTabItem.CID_SHORT_VIDEO) {
                    continue;
                }
                mTitles.add(item.name);
                mHomeTabItems.add(item);

                addSpecialFragments(item);
            }
        }

        if (!homeTabResp.hasList()) {
            return;
        }
        // Each list entry gets a HomeTabItemFragment built from its cid and name. Short-video
        // entries are skipped in both loops.
        for (HomeTabItem item : homeTabResp.list
        ) {
            if (item.cid == HomeTabItem.CID_SHORT_VIDEO) {
                continue;
            }

            mTitles.add(item.name);
            mHomeTabItems.add(item);
            mFragmentList.add(HomeTabItemFragment.newInstance(item.cid, item.name, 2));
        }
    }

    /**
     * Finds the first tab whose cid is CID_ACCOMPANY. It stops if there is none or if the SP flag
     * shows the dot was already seen, a flag set when that tab is selected.
     */
    private void addAccompanyUnread() {

        int index = -1;
        for (int i = 0; i < mHomeTabItems.size(); i++) {
            HomeTabItem tabItem = mHomeTabItems.get(i);
            if (tabItem.cid == HomeTabItem.CID_ACCOMPANY) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }

        boolean shown = SPConfigUtil.loadBoolean("SP_HAD_SHOWED_ACCOMPANY_TAB_UNREAD", false);
        if (shown) {
            return;
        }
        // Takes the tab view at the same index as the item, so it assumes the tab views follow
        // mHomeTabItems order.
        LinearLayout tabs = (LinearLayout) mTabTitle.getChildAt(0);
        LinearLayout child = (LinearLayout) tabs.getChildAt(index);
        child.setOrientation(LinearLayout.HORIZONTAL);
        if (mAccompanyTabPoint == null) {
            mAccompanyTabPoint = new CircleImageView(mContext);
        }
        // Makes the dot a square px_10 in size with a px_11 bottom margin, placed to the right of
        // the tab text because the tab is now horizontal.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_10_w750), DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_10_w750));
        params.bottomMargin = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_11_w750);
        mAccompanyTabPoint.setLayoutParams(params);
        mAccompanyTabPoint.setImageResource(R.color.brivarix_df5347);
        child.addView(mAccompanyTabPoint);
    }

    /**
     * Maps a top-config cid to its page. CID_NEARBY reuses HomeTabItemFragment with cid -1, and an
     * unknown cid adds no page.
     */
    private void addSpecialFragments(HomeTabItem item) {
        switch (item.cid) {
            case HomeTabItem.CID_NEARBY:
                mFragmentList.add(HomeTabItemFragment.newInstance(-1, item.name, 2));
                break;
            case HomeTabItem.CID_KTV:
                mFragmentList.add(new KtvListFrament());
                break;
            case HomeTabItem.CID_LATEST:
                mFragmentList.add(new LatestFragment());
                // CID_LATEST also inserts the 广场 tab straight after its own page.
                addOne2OnePage();
                break;
            case HomeTabItem.CID_SHORT_VIDEO:
                mFragmentList.add(new VideoFragment());
                break;
            case HomeTabItem.CID_ACCOMPANY:
                mFragmentList.add(new AccompanyListFragment());
                break;
            default:
                break;
        }
    }

    /**
     * Adds the 广场 tab with a blank item, so selecting it falls to the title checks in the tab
     * listener and reports nothing.
     */
    private void addOne2OnePage() {
        mTitles.add("广场");
        HomeTabItem homeTabItem = new HomeTabItem();
        homeTabItem.name = "广场";
        mHomeTabItems.add(homeTabItem);
        mFragmentList.add(OneByOneMainFragment.create());
    }


    /**
     * Passes the px_30 size and the titles to StringUtils.getMaxLengthString. Scrollable mode lets
     * a long tab row scroll sideways instead of being squeezed.
     */
    private void layoutTabTitles() {
        int max = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_30_w750);
        StringUtils.getMaxLengthString(max, mTitles);

        mTabTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * The view is attached before loading so that the result can reach onGetClassification.
     */
    private void loadClassification() {
        mHomePresenter = new HomePresenter(new HomeDataRepository());
        mHomePresenter.attachView(this);
        mHomePresenter.loadClassification();
    }

    /**
     * Each selection restyles the tabs, reports an event chosen by position, cid or title, and
     * refreshes the selected page.
     */
    private void initPagerListener() {
        mTabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 切换Tab，将Tab里的TextView属性修改
                int position = tab.getPosition();

                HomeTabItem homeTabItem = mHomeTabItems.get(position);

                // Restyles 350 ms later on the tab strip's handler. The first loop styles the
                // selected tab and the second loop resets all the others. Tabs without a custom
                // view are skipped.
                mTabTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                for (int i = 0; i < mTabTitle.getTabCount(); i++) {
                                    TabLayout.Tab tabAt = mTabTitle.getTabAt(i);
                                    if (tabAt.getCustomView() == null) {
                                        continue;
                                    }

                                    if (tabAt.getPosition() != position) {
                                        continue;
                                    }
                                    TextView text = (TextView) tabAt.getCustomView().findViewById(R.id.tv);
                                    changeTabTextStyle(text, true);
                                }

                                for (int i = 0; i < mTabTitle.getTabCount(); i++) {
                                    TabLayout.Tab tabAt = mTabTitle.getTabAt(i);
                                    if (tabAt.getCustomView() == null) {
                                        continue;
                                    }

                                    if (tabAt.getPosition() == position) {
                                        continue;
                                    }
                                    TextView text = (TextView) tabAt.getCustomView().findViewById(R.id.tv);
                                    changeTabTextStyle(text, false);

                                }
                            }
                        }
                        , 350);

                // Position 0 is the attention tab. Opening it clears the new-message flag, hides
                // the dot and closes the Guanzhu popup.
                if (position == 0) {
                    EventReport.onEvent(getContext(), "home_001");
                    hasNewGuanzhuMsg = false;
                    setGunZhuDot(false);
                    EventReport.onEvent(mContext, "Launchnotice_focus");
                    dimissPpw();
                } else if (position == 1) {
                    // The first time tab 1 is selected, the flag is only flipped. Later selections
                    // of tab 1 report home_002.
                    if (isHotFragmentFirstIn) {
                        cn.brivarix.live.util.LogUtils.i(TAG, "默认进入热门页，更改标识");
                        isHotFragmentFirstIn = false;
                    } else {
                        cn.brivarix.live.util.LogUtils.i(TAG, "不是默认进入热门页，上报事件");
                        EventReport.onEvent(mContext, "home_002");
                    }
                } else {
                    // For other positions the event is chosen by cid first. Tabs with an unmatched
                    // cid are matched by their fixed titles.
                    if (homeTabItem.cid == HomeTabItem.CID_LATEST) {
                        EventReport.onEvent(mContext, "home_003");
                    } else if (homeTabItem.cid == HomeTabItem.CID_SHORT_VIDEO) {
                        EventReport.onEvent(mContext, "home_004");
                        if (ShortVideoRecommendHandler.getInstance().isRecommendUser()) {
                            EventReport.onEvent(mContext, "home_girlstab_click");
                        }
                    } else if (homeTabItem.cid == HomeTabItem.CID_NEARBY) {
                        EventReport.onEvent(mContext, "home_005");
                    } else if (homeTabItem.cid == HomeTabItem.CID_ACCOMPANY) {

                        // Hides the accompany dot only while it is visible, and saves the flag so
                        // that addAccompanyUnread never adds it again.
                        if (mAccompanyTabPoint != null && mAccompanyTabPoint.getVisibility() == View.VISIBLE) {
                            mAccompanyTabPoint.setVisibility(View.GONE);
                            SPConfigUtil.save("SP_HAD_SHOWED_ACCOMPANY_TAB_UNREAD", true);
                        }
                    } else {
                        String title = mTitles.get(position);
                        if (title.equals("新星")) {
                            EventReport.onEvent(mContext, "home_006");
                        } else if (title.equals("才艺")) {
                            EventReport.onEvent(mContext, "home_007");
                        } else if (title.equals("颜值")) {
                            EventReport.onEvent(mContext, "home_008");
                        }
                    }
                }

                // True when the selected position differs from the pager's current item at this
                // moment. refreshFragment receives it as its isClickRefresh argument.
                boolean isSwipe = position != mViewPager.getCurrentItem();
                refreshFragment(position, isSwipe);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Runs only while no player exists, the playlist is non-empty and the fragment is attached.
     * After the close button nulls the player, the next successful fetch comes back here and shows
     * the video again.
     */
    private void initMiniVideo() {
        if (mVideoPlay != null || mHighLightBeans == null || mHighLightBeans.size() == 0 || getActivity() == null || !isAdded()) {
            return;
        }

        // A tap reports showtime_small_click with the uid and the current id, then opens the full
        // highlight list at highLightIndex.
        findViewById(R.id.fl_video).setOnClickListener(v -> {
            if (mHighLightBeans.size() == 0) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("tag", "showtime_small_click");
            params.put("uid", "" + User.getLocalUid());
            params.put("id", "" + mHighLightBeans.get(highLightIndex % mHighLightBeans.size()).id);

            NetWorkWarpper.commonReport(params);

            HighLightVideoListActivity.Companion.startActivity(getContext(), mHighLightBeans, highLightIndex);
        });
        findViewById(R.id.fl_video).setVisibility(View.VISIBLE);
        ImageView ivClose = findViewById(R.id.iv_highlight_close);
        // Close destroys the player, detaches the surface and hides the container. mVideoPlay is
        // then null, so playNextHighLightVideo returns early.
        ivClose.setOnClickListener(v -> {
            if (mVideoPlay != null) {
                mVideoPlay.onDestroy();
                mVideoPlay = null;
            }
            ViewUtils.removeView(mVideoView);
            findViewById(R.id.fl_video).setVisibility(View.GONE);
        });
        FrameLayout videoContainer = findViewById(R.id.cv_video);
        // The player comes from LivePluginProxy, is bound to the activity and is muted before any
        // source is set.
        mVideoPlay = LivePluginProxy.getDynamicService(IVideoPlay.class);
        mVideoPlay.initPlayer(getActivity());
        mVideoPlay.setMute(true);
        mVideoPlay.setVideoPlayCallback(new VideoPlayCallback() {
            @Override
            public void onVideoPlayPosition(long postion, long total) {

            }

            @Override
            public void onVideoPlayError(int what, String extra) {

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onLoadEnd() {
            }

            // The first frame hides the cover, then reports showtime_small_play for the id at the
            // current index unless that id was already reported. For example, index 5 in a 3-item
            // list reports item 2.
            @Override
            public void onFirstFrameStart() {
                ivVidioCover.setVisibility(View.GONE);

                if (mHighLightBeans.size() == 0) {
                    return;
                }

                int id = mHighLightBeans.get(highLightIndex % mHighLightBeans.size()).id;
                if (highLightVideoIdSet.contains(id)) {
                    return;
                }

                highLightVideoIdSet.add(id);

                HashMap<String, String> params = new HashMap<>();
                params.put("tag", "showtime_small_play");
                params.put("uid", "" + User.getLocalUid());
                params.put("id", "" + id);

                NetWorkWarpper.commonReport(params);

            }
        });
        mVideoView = mVideoPlay.bindVideoView();
        // Index 0 puts the surface beneath the container's other children, such as the cover.
        videoContainer.addView(mVideoView, 0);
        mVideoPlay.reset();
        // Playback always starts with the first item, and lastPlayHighLightId is set to match it.
        mVideoPlay.setRemoteSource(mHighLightBeans.get(0).url);
        SupperImageLoader.with(this).url(mHighLightBeans.get(0).cover).imageView(ivVidioCover).load();
        lastPlayHighLightId = mHighLightBeans.get(0).id;
    }

    /**
     * Skipped when the fragment is detached or the tab view has no text view. Sizes are applied in
     * raw pixels after the ResUtils conversion, and bold comes from the theme flags.
     */
    private void changeTabTextStyle(TextView textView, boolean selected) {
        if (getActivity() == null || !isAdded() || textView == null) {
            return;
        }
        if (selected) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelSizeFromPx(tabSelectTextSize));
            textView.setTypeface(Typeface.defaultFromStyle(tabSelectTextBold ? Typeface.BOLD : Typeface.NORMAL));
            textView.setTextColor(tabSelectTextColor);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelSizeFromPx(tabNormalTextSize));
            textView.setTypeface(Typeface.defaultFromStyle(tabNormalTextBold ? Typeface.BOLD : Typeface.NORMAL));
            textView.setTextColor(tabNormalTextColor);
        }
    }

    /**
     * For example, with ids [7, 8, 9], lastPlayHighLightId 7 and highLightIndex 0: item 0 matches,
     * so the index becomes 1. The cover of 8 shows now, and one second later the source switches
     * to 8 and lastPlayHighLightId becomes 8.
     */
    private void playNextHighLightVideo() {
        if (mVideoPlay == null || mVideoView == null) {
            return;
        }
        if (mHighLightBeans.isEmpty()) {
            return;
        }
        if (lastPlayHighLightId == mHighLightBeans.get(highLightIndex % mHighLightBeans.size()).id) {
            highLightIndex++;
        }
        SupperImageLoader.with(this).url(mHighLightBeans.get(highLightIndex % mHighLightBeans.size()).cover).imageView(ivVidioCover).load();
        // The cover stays visible until onFirstFrameStart hides it, which covers the one-second
        // wait and the buffering.
        ivVidioCover.setVisibility(View.VISIBLE);
        // The timer callback reads highLightIndex and the list when it fires, so a change within
        // that second decides which item plays.
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    lastPlayHighLightId = mHighLightBeans.get(highLightIndex % mHighLightBeans.size()).id;
                    mVideoPlay.reset();
                    mVideoPlay.setRemoteSource(mHighLightBeans.get(highLightIndex % mHighLightBeans.size()).url);
                }, throwable -> {

                });
    }

    /**
     * Out-of-range positions are ignored. Pull-to-refresh pages receive the flag, KTV pages
     * reload, and other page types are left alone.
     */
    private void refreshFragment(int position, boolean isClickRefresh) {
        if (mFragmentList != null && mFragmentList.size() > position) {
            BaseLazyFragment fragment = mFragmentList.get(position);
            if (fragment != null) {
                if (fragment instanceof BasePullLazyFragment) {
                    ((BasePullLazyFragment) fragment).onRefreshData(isClickRefresh);
                } else if (fragment instanceof KtvListFrament) {
                    ((KtvListFrament) fragment).refreshData();
                }
            }
        }
    }

    /**
     * Stores the flag for fragments created later and forwards it to the current hot fragment.
     */
    public void setEnableshowGuide(boolean enableShowGuide) {
        this.enableShowGuide = enableShowGuide;
        if (mHotRoomsFragment != null) {
            mHotRoomsFragment.setEnableshowGuide(enableShowGuide);
        }
    }

    /**
     * Stored for the next tab build and applied to the pager at once if it exists.
     */
    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(initIndex);
        }
    }

    /**
     * Acts only when the hot fragment exists and the pager is on position 1. It forwards
     * visibility and runs this fragment's own onResume or onPause, which drive the video and the
     * pause timestamp.
     */
    public void setVisible(boolean isVisible) {
        if (mHotRoomsFragment == null) {
            return;
        }
        if (mViewPager.getCurrentItem() != 1) {
            return;
        }
        if (mHotRoomsFragment != null) {
            mHotRoomsFragment.setVisible(isVisible);
        }
        if (isVisible) {
            onResume();
        } else {
            onPause();
        }
    }

    /**
     * Every resume either advances the highlight or fetches it again, resumes the player, then
     * checks whether the current list is stale.
     */
    @Override
    public void onResume() {
        LogUtils.i(TAG, TAG + " onResume");
        super.onResume();
        refreshHighLightVideo();

        if (mVideoPlay != null) {
            mVideoPlay.onResume();
        }

        refreshLivePageData();
    }

    /**
     * Inside the five-minute window, the next video plays; past it, the list is fetched again and
     * the index is reset. For example, a fetch at t followed by a resume at t+2 min plays the next
     * video, while a resume at t+6 min fetches again.
     */
    private void refreshHighLightVideo() {
        if (System.currentTimeMillis() - highLightRefreshTime < HIGHT_LIGHT_REFRESH_CD) {
            highLightIndex++;
            playNextHighLightVideo();
        } else {
            fetchHighLightList();
        }
    }

    /**
     * refresh_interval_new is in seconds. For example, a value of 60 refreshes the current page
     * once at least 60000 ms have passed since the last pause.
     */
    private void refreshLivePageData() {
        if (pauseTime <= 0) {
            return;
        }
        long localTime = System.currentTimeMillis();
        long interval = localTime - pauseTime;//间隔时间,单位毫秒
        if (interval >= (ConfigFromServer.get().refresh_interval_new * 1000L)) {
            refreshFragment(mViewPager.getCurrentItem(), false);
        }
    }

    /**
     * The timestamp is what refreshLivePageData measures against on the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, TAG + " onPause");
        pauseTime = System.currentTimeMillis();
        if (mVideoPlay != null) {
            mVideoPlay.onPause();
        }
    }

    /**
     * Caches the response, clears the tabs and all three lists, and rebuilds them the way
     * initLocal does, reusing the existing adapter through notifyDataSetChanged.
     */
    @Override
    public void onGetClassification(HomeTabResp homeTabResp) {

        this.lastHomeTabResp = homeTabResp;


        mTabTitle.removeAllTabs();
        mTitles.clear();
        mHomeTabItems.clear();
        mFragmentList.clear();

        addDefaultTabs();
        addTabsFromServer(homeTabResp);

        layoutTabTitles();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        setTabTitle();

        // Reselects initIndex, which fires the tab listener and the refresh it performs.
        if (mFragmentList.size() > initIndex) {
            mTabTitle.getTabAt(initIndex).select();
        }

        // Posted so that it runs after the rebuilt tab views are in place. The dot shows only if
        // hasNewGuanzhuMsg is already set; then the accompany dot is added and the followed rooms
        // are requested.
        findViewById(R.id.brivarix_fragment_title_layer).post(new Runnable() {
            @Override
            public void run() {
                setGunZhuDot(true);

                addAccompanyUnread();
                updateGuanzhu();
            }
        });
    }

    /**
     * Gives each tab a custom view from the adapter, coloured by whether it is initIndex, or
     * reuses the one it already has. The loop stops at the first missing tab, so titles beyond the
     * tab count get nothing.
     */
    private void setTabTitle() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab tabAt = mTabTitle.getTabAt(i);
            if (tabAt == null) {
                return;
            }
            View view;
            if (tabAt.getCustomView() == null) {
                view = mAdapter.getTabView(context, i, initIndex == i
                        ? tabSelectTextColor
                        : tabNormalTextColor);
                tabAt.setCustomView(view);
            } else {
                view = tabAt.getCustomView();
            }

            // Only the initIndex tab gets the selected style here. The tab listener's delayed pass
            // styles the rest.
            if (initIndex == i) {
                TextView text = (TextView) view.findViewById(R.id.tv);
                changeTabTextStyle(text, true);
            }
        }
    }

    /**
     * Looks up the dot inside tab 0's view and does nothing if that view has none. The colour is
     * reapplied on each call, so a new theme colour shows at the next toggle.
     */
    private void setGunZhuDot(boolean show) {

        LinearLayout tabs = (LinearLayout) mTabTitle.getChildAt(0);
        LinearLayout child = (LinearLayout) tabs.getChildAt(0);
        CardView dot = child.findViewById(R.id.tab_dot);
        if (dot == null) {
            return;
        }
        dot.setCardBackgroundColor(mGuanzhuLiteColor);
        if (hasNewGuanzhuMsg && show) {
            dot.setVisibility(View.VISIBLE);
        } else {
            dot.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the followed live rooms and does nothing on failure. The popup needs a non-empty
     * room list and an empty tip.
     */
    private void updateGuanzhu() {
        NetWorkWarpper.getLiveRooms(LiveShowType.follow.ordinal(), 0L, null, new HttpHandler<LiveRoomsResp>() {

            @Override
            public void onSuccess(ServerTip tip, LiveRoomsResp resp) {
                if (resp != null && resp.rooms != null && resp.rooms.size() > 0 && TextUtils.isEmpty(resp.tip)) {
                    showGuanzhuPpw(resp.rooms);
                }
            }
        });
    }

    /**
     * Skipped while the fragment is not visible. The search guide is hidden so that it does not
     * overlap the popup, which shows the first room's head and the room count.
     */
    private void showGuanzhuPpw(List<LiveRoom> guanzhuPeo) {
        if (!isFragmentIsVisible()) {
            return;
        }
        if (mSearchGuideView != null) {
            mSearchGuideView.setVisibility(View.GONE);
        }
        LinearLayout tabs = (LinearLayout) mTabTitle.getChildAt(0);
        LinearLayout child = (LinearLayout) tabs.getChildAt(0);
        View line = View.inflate(mContext, R.layout.ppw_follow_line, null);
        ImageView head = line.findViewById(R.id.civ_head);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "Launchnotice_click");
            }
        });
        ImageLoader.get().loadImage(head, guanzhuPeo.get(0).head);
        TextView guanzhuLine = line.findViewById(R.id.tv_line_num);
        guanzhuLine.setText(String.format("已关注%d位主播", guanzhuPeo.size()));
        if (mGuanzhuPpw == null) {
            mGuanzhuPpw = new PopupWindow(mContext);
        }
        mGuanzhuPpw.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mGuanzhuPpw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mGuanzhuPpw.setOutsideTouchable(false);
        mGuanzhuPpw.setFocusable(false);
        mGuanzhuPpw.setContentView(line);
        mGuanzhuPpw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int tabsWidth = child.getMeasuredWidth();
        int divideMargin = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_8_w750);
        // For example, if tab 0 is 100 px wide and the two dimens are 8 and 112 px, offsetX is 50
        // - 8 = 42, and the popup's x offset is 42 - 112 = -70. The negative px_20 y offset pulls
        // the popup up over the tab.
        int offsetX = tabsWidth / 2 - divideMargin;
        int headpx = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_112_w750);
        // showAsDropDown can throw while the anchor's window is not ready. The error is logged so
        // that the animation, the timed dismissal and the dot still run.
        try {
            mGuanzhuPpw.showAsDropDown(child, offsetX - headpx, -DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_20_w750));
        } catch (Exception e) {
            LogUtils.e("可能比较差的手机初始化界面时间比较久");
        }
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.brivarix_shake);
        line.startAnimation(anim);
        // Closes the popup after 5000 ms. The closing call is guarded because the activity may be
        // gone by then.
        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dimissPpw();
                } catch (Exception e) {
                    LogUtils.e("鬼知道经理了什么，activity 又死掉了，理论上来讲bugly 上的这个bug不会影响使用");
                }
            }
        }, 5000);

        // Leaves the dot showing after the popup closes, until tab 0 is selected.
        hasNewGuanzhuMsg = true;
        setGunZhuDot(true);
        EventReport.onEvent(mContext, "tab_Launchnotice");
    }

    /**
     * Does nothing unless the popup exists and is showing, so it can be called repeatedly.
     */
    public void dimissPpw() {
        if (mGuanzhuPpw != null && mGuanzhuPpw.isShowing()) {
            mGuanzhuPpw.dismiss();
        }
    }

    /**
     * Routes the URI through JmpManager, only while the fragment is active.
     */
    @Subscribe(tags = {@Tag("EVENT_PAGE_ROUTE")})
    public void onPageRoute(Uri uri) {
        if (!isActived()) {
            return;
        }
        JmpManager.dispatchEvent(getActivity(), uri);
    }

    /**
     * Factory that puts the main-home title type in the arguments, for the title-bar base class to
     * read.
     */
    public static HomeFragment create() {
        HomeFragment homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        BaseTitleBarLazyFragment.Companion companion = BaseTitleBarLazyFragment.Companion;
        args.putInt(companion.getTITLE_TYPE(), companion.getTITLE_MAIN_HOME());
        homeFragment.setArguments(args);
        return homeFragment;
    }

    /**
     * Returns after the base class update while the views are unbound. Colours fall back to their
     * current values when they fail to parse, sizes change only when positive, and the bold flags
     * are taken directly.
     */
    @Override
    public void updateThemeCustomView(@NonNull AppThemeTabBarBean themeBean) {
        super.updateThemeCustomView(themeBean);

        if (ivTop == null) {
            return;
        }
        this.tabNormalTextColor = StringUtils.parseColor(themeBean.textNormalColor, tabNormalTextColor);
        this.tabSelectTextColor = StringUtils.parseColor(themeBean.textSelectColor, tabSelectTextColor);
        this.tabNormalTextSize = themeBean.getTextNormalSizePx() > 0 ? themeBean.getTextNormalSizePx() : tabNormalTextSize;
        this.tabSelectTextSize = themeBean.getTextSelectSizePx() > 0 ? themeBean.getTextSelectSizePx() : tabSelectTextSize;

        tabNormalTextBold = themeBean.textNormalBold;
        tabSelectTextBold = themeBean.textSelectBold;

        if (!TextUtils.isEmpty(themeBean.searchImage)) {
            SupperImageLoader.with(this).imageView(ivSearch).url(themeBean.searchImage).load();
        }
        if (!TextUtils.isEmpty(themeBean.homeTopImage)) {
            SupperImageLoader.with(this).imageView(ivTop).url(themeBean.homeTopImage).load();
        }

        if (!TextUtils.isEmpty(themeBean.dotColor)) {
            mGuanzhuLiteColor = StringUtils.parseColor(themeBean.dotColor, mGuanzhuLiteColor);
        }
        if (!themeBean.indicatorVisible) {
            // A drawable resource id of 0 removes the selected-tab indicator.
            mTabTitle.setSelectedTabIndicator(0);//无滑动线
        }

        // Reapplies custom views and styles the initIndex tab. Other tabs take the new colours at
        // their next selection.
        setTabTitle();
    }
}
