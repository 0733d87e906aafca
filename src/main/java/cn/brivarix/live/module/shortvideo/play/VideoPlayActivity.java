/*
 * Plays a vertical, looping pager of short videos described by a parcelable extra, with
 * drag-to-close, tap and swipe gestures, paging in more videos, and a prompt before playing on
 * mobile data. onCreate only sets up the window, layout and DragCloseHelper. onPostCreate checks
 * that the IVideoPlay plugin service resolves, then registers a connectivity receiver and posts
 * EVENT_PAUSE_STREAM false. onNetSwitchType then decides whether the pager is built or resumed, or
 * whether the mobile-data prompt is shown, so the pager is only created after a network callback
 * or onNewIntent. When the adapter asks for more items, VideoMorePresenter fetches them,
 * onLoadMoreVideos appends them to the extra's bean list, and the adapter is told to recount.
 */
package cn.brivarix.live.module.shortvideo.play;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.bean.video.VideoPlayExtraParam;
import cn.brivarix.live.config.ShortVideoFlowConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.module.shortvideo.interfaces.IVideoPlay;
import cn.brivarix.live.receiver.NetSwitchReceiver;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.widgets.VideoLoopVerticalViewPager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DragCloseHelper;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.videoplay.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hwangjr.rxbus.RxBus;

import java.util.List;

import lib.evvovo.common.dialog.CommonDialog;

@Route(path = "/videoPlay/play")
public class VideoPlayActivity extends BaseActivity implements NetSwitchReceiver.OnNetSwitchListener,
        VideoLoopVerticalViewPager.OnViewPageChangeListener, VideoPlayPageAdapter.OnItemMoreListener, VideoMoreContract.IView {
    private static final String TAG = "VideoPlayActivity";

    /**
     * These BaseActivity hooks lay the screen out without system-window fitting, enable the
     * keyboard, make the status bar transparent and turn off dark status-bar font, so the video
     * can draw under the bar.
     */
    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    protected boolean keyboardEnable(){
        return true;
    }

    @Override
    public int statusBarColorInt() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    /**
     * Built on the first mobile-network prompt and reused on later prompts.
     */
    @Nullable
    private CommonDialog mContinuePlayDialog;
    /**
     * Created in onCreate, and initDrog and initVideoPager both dereference it, so neither may run
     * earlier.
     */
    @Nullable
    private DragCloseHelper dragCloseHelper;
    /**
     * Null until initExtras reads the intent. New videos are appended to the list returned by its
     * getBeans(), and its hasMore flag gates further load-more requests.
     */
    private VideoPlayExtraParam mExtraParam;
    private VideoLoopVerticalViewPager mVideoPlayPager;
    private VideoPlayPageAdapter mVideoPlayPageAdapter;
    /**
     * When true, the first-run guide layer is never shown.
     */
    private boolean mFromDynamic;
    /**
     * Starting list index, clamped to at least 0; getExtendPosition turns it into a position in
     * the looping pager.
     */
    private int mSelectPage = 0;
    /**
     * Created and registered only once, because registration is skipped while it is non-null.
     */
    private NetSwitchReceiver mNetSwitchReceiver;

    private VideoMorePresenter mVideoMorePresenter;

    /**
     * Builds the presenter lazily on the first load-more request, attaching this view and tying it
     * to the activity lifecycle so it is released with the screen.
     */
    private VideoMorePresenter getVideoMorePresenter() {
        if (mVideoMorePresenter == null) {
            mVideoMorePresenter = new VideoMorePresenter();
            mVideoMorePresenter.attachView(this);
            registerLifeCycle(mVideoMorePresenter);
        }
        return mVideoMorePresenter;
    }

    /**
     * Drag start pauses the current video and cancel resumes it. Close pauses it and finishes the
     * activity. intercept always returns false, so a drag is never blocked at its start.
     */
    private void initDrog() {
        dragCloseHelper.setDebug(false);
        dragCloseHelper.setShareElementMode(false);
        dragCloseHelper.setDragCloseListener(new DragCloseHelper.DragCloseListener() {
            @Override
            public void dragStart() {
                if (mVideoPlayPageAdapter.getCurrentFragment() instanceof VideoPlayFragment) {
                    ((VideoPlayFragment) mVideoPlayPageAdapter.getCurrentFragment()).pauseVideo();
                }
            }

            @Override
            public void dragging(float progress) {

            }

            @Override
            public void dragCancel() {
                if (mVideoPlayPageAdapter.getCurrentFragment() instanceof VideoPlayFragment) {
                    ((VideoPlayFragment) mVideoPlayPageAdapter.getCurrentFragment()).startVideo();
                }
            }

            @Override
            public void dragClose(boolean dragHasRelease) {
                ((VideoPlayFragment) mVideoPlayPageAdapter.getCurrentFragment()).pauseVideo();
                finish();
            }

            @Override
            public boolean intercept(float startProgress) {
                return false;
            }
        });
    }

    /**
     * Shared by the first usable network callback and onNewIntent. A missing or empty extra shows
     * an error toast and finishes, returning before the guide or the pager is touched. For
     * example, an index of -1 becomes page 0.
     */
    private void initExtras() {
        mExtraParam = getIntent().getParcelableExtra("ROUTE_EXTRA_ARRAYS");
        if (mExtraParam == null || mExtraParam.isEmpty()) {
            ToastUtils.showShort("参数错误!");
            finish();
            return;
        }
        mFromDynamic = mExtraParam.isFromDynamic();

        int index = mExtraParam.getIndex();
        mSelectPage = index < 0 ? 0 : index;

        initVideoFirstGuide();

        initVideoPager();
    }

    /**
     * 视频首次进入引导
     */
    private void initVideoFirstGuide() {
        // The guide shows once per install: the flag is saved before inflating, and it is skipped
        // for launches from the dynamic feed.
        if (!SPConfigUtil.loadBoolean("ShortVideoGuide", false) && !mFromDynamic) {
            ViewStub stubGuide = findViewById(R.id.stub_video_play_guide_layer);
            // After a ViewStub inflates it leaves the hierarchy, so a second lookup returns null
            // and the guide is not inflated again.
            if (stubGuide != null) {
                SPConfigUtil.save("ShortVideoGuide", true);
                View guideView = stubGuide.inflate();
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.removeView(guideView);
                    }
                });
            }
        }
    }

    private void initVideoPager() {
        // A single-bean launch disables load-more in the adapter.
        boolean canLoadMore = !mExtraParam.onlyOneBean();
        mVideoPlayPageAdapter = new VideoPlayPageAdapter(getSupportFragmentManager(), mExtraParam.getBeans(), canLoadMore);
        mVideoPlayPageAdapter.setOnItemMoreListener(this);

        // Only the first call inflates the stub. On later calls through onNewIntent, findViewById
        // returns null and the existing pager is reused with the new adapter.
        ViewStub stubViewPager = findViewById(R.id.stub_video_play_view_pager);
        if (stubViewPager != null) {
            mVideoPlayPager = (VideoLoopVerticalViewPager) stubViewPager.inflate();
        }
        dragCloseHelper.setDragCloseViews(findViewById(R.id.fl_root), mVideoPlayPager);
        mVideoPlayPager.setOnViewPageChangeListener(this);
        // Keeps one page on each side alive, so neighbouring videos stay prepared while swiping.
        mVideoPlayPager.setOffscreenPageLimit(1);
        // The adapter is told the selected page before it is attached, and the pager then jumps to
        // the adapter position mapped from the list index.
        mVideoPlayPageAdapter.notifyPage(mSelectPage);
        mVideoPlayPager.setAdapter(mVideoPlayPageAdapter);
        mVideoPlayPager.setCurrentItem(mVideoPlayPageAdapter.getExtendPosition(mSelectPage));

        // The detector only sees touches that reach the pager through the listener below. Single
        // taps wait for double-tap confirmation before toggling the video, and double taps pass
        // the event to the like handler.
        GestureDetector mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            private float sumDistanceX, sumDistanceY;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent ev) {
                if (mVideoPlayPageAdapter.getCurrentFragment() instanceof VideoPlayFragment) {
                    ((VideoPlayFragment) mVideoPlayPageAdapter.getCurrentFragment()).onVideoClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                if (mVideoPlayPageAdapter.getCurrentFragment() instanceof VideoPlayFragment) {
                    ((VideoPlayFragment) mVideoPlayPageAdapter.getCurrentFragment()).onLikeClick(ev);
                }
                return true;
            }

            // Both sums restart at each finger down, so the swipe threshold applies per gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                sumDistanceX = 0;
                sumDistanceY = 0;
                return super.onDown(e);
            }

            // GestureDetector distances are the previous position minus the current one, so a
            // positive X sum means the finger moved left. Example: sumX 260 with sumY 100 passes
            // (260 > 250 and 260 > 200), but sumY 140 fails (260 < 280).
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                sumDistanceX += distanceX;
                sumDistanceY += distanceY;
                if (sumDistanceX > 250 && Math.abs(sumDistanceX) > Math.abs(sumDistanceY) * 2) {
                    sumDistanceX = 0;
                    // The huge Y sum makes the 2x ratio impossible for the rest of the gesture, so
                    // onPhotoClick fires at most once until the next onDown.
                    sumDistanceY = 100000;

                    if (mVideoPlayPageAdapter.getCurrentFragment() instanceof VideoPlayFragment) {
                        ((VideoPlayFragment) mVideoPlayPageAdapter.getCurrentFragment()).onPhotoClick();
                    }
                    return true;
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        // A true result consumes the event, so the pager does not receive confirmed taps, double
        // taps or a triggered left swipe.
        mVideoPlayPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Connectivity broadcasts come from the system, so API 33 and later register with
     * RECEIVER_EXPORTED. Passing false unregisters only when a receiver was created.
     */
    private void registerNetReceiver(boolean isRegister) {
        if (isRegister) {
            if (mNetSwitchReceiver == null) {
                mNetSwitchReceiver = new NetSwitchReceiver();
                mNetSwitchReceiver.setOnNetSwitchListener(this);
                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(mNetSwitchReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(mNetSwitchReceiver, intentFilter);
                }
            }
        } else if (mNetSwitchReceiver != null) {
            unregisterReceiver(mNetSwitchReceiver);
        }
    }

    /**
     * The fade-out exit is used only when the pager was built for a launch with exactly one video.
     */
    @Override
    public void finish() {
        super.finish();
        if (mVideoPlayPager != null && mExtraParam != null && mExtraParam.getBeans() != null && mExtraParam.getBeans().size() == 1) {
            overridePendingTransition(R.anim.alpha_video_exit, R.anim.alpha_video_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hands this class and the current instance to CacheActivityManager before the layout is
        // set.
        CacheActivityManager.getAppManager().finishActivity(VideoPlayActivity.class, this);
        setContentView(R.layout.activity_video_play);
        // Draws edge to edge; the back button then gets a status-bar top margin so it stays below
        // the bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        DensityUtil.setNavigationBarOffset(this);
        ViewUtils.statusBarMagrinTop(findViewById(R.id.bt_back));
        dragCloseHelper = new DragCloseHelper(this);
        initDrog();
    }

    @Override
    protected void onDestroy() {
        registerNetReceiver(false);
        RxBus.get().post("EVENT_PAUSE_STREAM", true);
        super.onDestroy();
    }

    public void OnBackClick(View view) {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLoadMoreItems(VideoListBean videoListBean) {
        if (mExtraParam != null && mExtraParam.isHasMore()) {
            getVideoMorePresenter().loadMoreVideos(User.getLocalUid());
        }
    }

    @Override
    public void onLoadMoreVideos(List<VideoListBean> videoListBeans, boolean hasMore) {
        if (mExtraParam != null) {
            mExtraParam.setHasMore(hasMore);
            mExtraParam.getBeans().addAll(videoListBeans);
        }
        if (mVideoPlayPageAdapter != null) {
            mVideoPlayPageAdapter.notifyRealCount();
        }
    }

    @Override
    public void onLoadMoreVideosFailed(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. The left button clears the flow
     * flag and closes the screen. The right button sets the flag and builds or resumes playback.
     * It is never shown while finishing or while already visible.
     */
    private void showContinueDialog() {
        if (mContinuePlayDialog == null) {
            mContinuePlayDialog = new CommonDialog.Builder(mContext)
                    .setContent("移动网络观看将消耗流量，是否继续播放")
                    .setLeftText("暂停播放")
                    .setRightText("继续播放")
                    .build();
            mContinuePlayDialog.setCancelable(false);
            mContinuePlayDialog.setCanceledOnTouchOutside(false);
            mContinuePlayDialog.setOnLeftClickListener(new CommonDialog.LeftClickListener() {
                @Override
                public boolean onLeftClick() {
                    ShortVideoFlowConfig.setShowFlowDialog(false);
                    finish();
                    return true;
                }
            });

            mContinuePlayDialog.setOnRightClickListener(new CommonDialog.RightClickListener() {
                @Override
                public boolean onRightClick() {
                    ShortVideoFlowConfig.setShowFlowDialog(true);
                    onPostCreate();
                    return true;
                }
            });
        }
        if (!isFinishing() && !mContinuePlayDialog.isShowing()) {
            mContinuePlayDialog.show();
        }
    }

    @Override
    public void onNetSwitchType(int type) {
        // -1: 无网络, 0: 继续播放, 1: 移动网络
        if (type == -1) {
            ToastUtils.showShort("木有网络!");
            forceFinish();
        } else {
            // Once playback has started, every switch to mobile data clears the flag, so the
            // prompt appears again. Before the pager exists, an earlier "continue" choice lets
            // playback start at once.
            if (mVideoPlayPager != null && type == 1) {
                ShortVideoFlowConfig.setShowFlowDialog(false);
            }

            if (type == 0 ||
                    ShortVideoFlowConfig.hasShowFlowDialog()) {
                // Type 0, or mobile data after the user chose to continue, builds the pager the
                // first time and calls onResume afterwards.
                onPostCreate();
            } else if (type == 1) {
                // hasShowFlowDialog为false同时使用了移动网络，会走此方法
                onPause();
                // The activity's onPause is run first, so playback stops while the prompt is up.
                showContinueDialog();
            }

        }
    }

    @Override
    public void onSlideUpDown(boolean isSlideUp) {
        // Reports the swipe direction as an analytics event parameter.
        String type = isSlideUp ? "上滑" : "下滑";
        EventReport.onEvent(mContext, "homepage_shortVideoTab_videoPlayPage_switchover_click", type);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (LivePluginProxy.getServiceClass(IVideoPlay.class) != null) {
            setIntent(intent);
            initExtras();
        } else {
            ToastUtils.showShort("播放插件加载失败!");
            finish();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (LivePluginProxy.getServiceClass(IVideoPlay.class) != null) {
            registerNetReceiver(true);
            RxBus.get().post("EVENT_PAUSE_STREAM", false);
        } else {
            ToastUtils.showShort("播放插件加载失败!");
            finish();
        }
    }

    /**
     * The null pager marks the first usable network callback. Later callbacks only resume.
     */
    private void onPostCreate() {
        if (mVideoPlayPager == null) {
            initExtras();
        } else {
            onResume();
        }
    }
}
