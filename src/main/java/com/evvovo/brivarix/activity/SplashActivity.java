/*
 * Runs the launch screen. On create it reads whether the privacy notice was accepted. If it was,
 * it starts background setup and tries an auto-login from the stored local user, then either sends
 * the user to the login page or starts the splash pipeline. The pipeline fetches the global
 * config, derives a campaign image URL from it and loads the top and bottom images together. If
 * the top image arrives within two seconds, it is shown with a sliding animation and a four-second
 * countdown; otherwise the app goes straight to the main screen. Skip, countdown end, errors and
 * returning from a pause all lead to gotoMain, which the paused flag gates. Bitmaps loaded by
 * callbacks are held in fields and released in onDestroy.
 */
package com.evvovo.brivarix.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.WindowCompat;

import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.Verify;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.theme.AppThemeBean;
import cn.brivarix.live.bean.theme.AppThemeBeanResp;
import cn.brivarix.live.imageloader.ImageLoadCallback;
import cn.brivarix.live.location.api.ILocation;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.service.MiitInitService;
import cn.brivarix.live.util.AppUriUtils;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.FirebaseEventReport;
import cn.brivarix.live.util.IntentCacheData;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LaunchTimer;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.TimeUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ZipFileUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.observers.DisposableObserver;

import app.network.HttpApi;
import app.network.RequestParams2;
import app.update.UpdateChecker;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

public class SplashActivity extends SuperActivity implements View.OnClickListener {

    private View startPage;
    private ImageView startPageImage;
    private View jumpView;
    private View animView;

    private Bitmap topBitmap;
    private Bitmap bottomBitmap;

    /**
     * Mirrors the stored privacy flag. It is returned by hasEnablePrivacy and decides in onCreate
     * whether any setup runs at all.
     */
    private boolean privacyShown;

    private ValueAnimator animator;
    private long startTime;
    /**
     * Assigned only in showAd. Clicks dispose it so the countdown cannot also call gotoMain after
     * the user has chosen a target.
     */
    private Disposable countdownDisposable;
    private final int splashDelayMillis = 4000;
    /**
     * Set in onPause. While it is true, gotoMain does nothing, so a countdown or load result
     * arriving in the background does not open the main screen; onResume clears it and navigates.
     */
    private boolean paused = false;

    private void onTimerError(Throwable throwable) throws Exception {
        gotoMain();
    }

    /**
     * The timer emits once, after splashDelayMillis; its value and its error both end the splash.
     */
    private void onTimerTick(Long aLong) throws Exception {
        gotoMain();
    }

    private void onSplashError(Throwable throwable) throws Exception {
        gotoMain();
    }

    /**
     * The zipped result carries only the top-image flag. showAd dereferences topBitmap, so the ad
     * is shown only when the bitmap field is also non-null.
     */
    private void onSplashReady(Boolean success) throws Exception {
        if (success && topBitmap != null) {
            showAd(true);
        } else {
            gotoMain();
        }
    }

    @Override
    protected boolean hasEnablePrivacy() {
        return privacyShown;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The campaign view stops the countdown and opens the campaign target; the skip view stops
        // it and opens the main screen.
        if (i == cn.brivarix.live.R.id.cv_jump) {
            countdownDisposable.dispose();
            openCampaign();
        } else if (i == cn.brivarix.live.R.id.app_start_page_skip) {
            countdownDisposable.dispose();
            gotoMain();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        disableImmersion();
        super.onCreate(savedInstanceState);
        setContentView(cn.brivarix.live.R.layout.brivarix_activity_splash);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        Guideline top = findViewById(com.evvovo.brivarix.xiaoailive.R.id.gl_top);
        // The window draws behind the system bars, so the guideline is pushed down by the status
        // bar height plus a fixed dimension offset.
        top.setGuidelineBegin(DensityUtil.getStatusBarHeight() + getResources().getDimensionPixelOffset(com.evvovo.brivarix.xiaoailive.R.dimen.brivarix_px_220_w750));

        privacyShown = SPConfigUtil.loadBoolean("SP_SHOWED_PRIVACY_INFO", false);
        startTime = System.currentTimeMillis();

        startPage = findViewById(cn.brivarix.live.R.id.app_start_page);
        // Bottom padding equal to the navigation bar height keeps the page content above the
        // navigation bar.
        startPage.setPadding(0, 0, 0, ImmersionBar.getNavigationBarHeight(this));
        startPageImage = findViewById(cn.brivarix.live.R.id.app_start_page_image);

        View startPageJump = findViewById(cn.brivarix.live.R.id.app_start_page_skip);
        ConstraintLayout.LayoutParams skipParams = (ConstraintLayout.LayoutParams) startPageJump.getLayoutParams();
        skipParams.topMargin = DensityUtil.getStatusBarHeight() + getResources().getDimensionPixelOffset(com.evvovo.brivarix.xiaoailive.R.dimen.brivarix_px_48_w750);
        startPageJump.setLayoutParams(skipParams);

        jumpView = findViewById(cn.brivarix.live.R.id.cv_jump);
        animView = findViewById(com.evvovo.brivarix.xiaoailive.R.id.iv_anim);
        // This reads whatever config is held at this moment, before startSplash fetches a fresh
        // one.
        if (ConfigFromServer.get().yuntuUpdate) {
            UpdateChecker.checkUpdate(this);
        }
        // Without an accepted privacy notice, nothing else is initialised; the user is sent to the
        // login page and the splash finishes.
        if (privacyShown) {
            /**
             * 异步解压
             */
            new Thread(() -> {
                try {
                    ZipFileUtils.initCopyUnzipFile("animcastal_zip.zip", "gift_castal", true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }).start();
            clearWebViewCache();
            MiitInitService.start(this);
            LivePluginProxy.getService(ILocation.class).start();
            fetchAppTheme();
            // Returns true only when a local user with non-empty privdata exists.
            boolean isAutoLogin = tryAutoLogin();
            if (isAutoLogin) {
                // If the main screen is already running, the splash just finishes instead of
                // starting a second one.
                if (IntentCacheData.isMainActivityRunning) {
                    finish();
                } else {
                    // The bottom image is requested here and again inside the splash pipeline;
                    // either callback may set bottomBitmap.
                    preloadBottomImage();
                    startSplash();
                }
            } else {
                LiveLogin.startLoginPageClose(mContext);
                finish();
            }
        } else {
            LiveLogin.startLoginPageClose(mContext);
            finish();
        }
        // Reported on every creation, whichever branch ran above.
        FirebaseEventReport.onEvent(this, "Google_channels_1");
    }

    @Override
    protected void onDestroy() {
        // The animator repeats forever, so it must be cancelled or it keeps calling back into this
        // activity.
        if (animator != null) {
            animator.cancel();
        }
        if (startPageImage != null) {
            startPageImage.setImageBitmap(null);
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }
        // The top bitmap is recycled only when the view reports no drawable; the field is dropped
        // either way.
        if (topBitmap != null && startPageImage != null && startPageImage.getDrawable() == null) {
            topBitmap.recycle();
        }
        topBitmap = null;
        if (bottomBitmap != null) {
            bottomBitmap.recycle();
            bottomBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after a pause goes straight to the main screen instead of resuming the
        // countdown.
        if (paused) {
            paused = false;
            gotoMain();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LaunchTimer.endRecord("onWindowFocusChanged");
    }

    /**
     * With true, it reveals the start page, skip button and top image, adds the bottom image for
     * three package names, starts the slide animation and arms the countdown. With false, it hides
     * those views.
     */
    public void showAd(boolean isShow) {
        if (isShow) {
            startPage.setVisibility(View.VISIBLE);
            startPage.setBackgroundColor(0xffffffff);
            findViewById(cn.brivarix.live.R.id.app_start_page_skip).setVisibility(View.VISIBLE);
            findViewById(cn.brivarix.live.R.id.app_start_page_image).setVisibility(View.VISIBLE);
            // For the listed packages, applyBottomImage returns early if the bottom bitmap has not
            // loaded yet; the preload callback applies it later.
            switch (AppUtils.getPackageName()) {
                case "com.evvovo.brivarix.xiaoai":
                case "com.evvovo.brivarix.tuhao":
                case "com.evvovo.brivarix.xiaoailive":
                    findViewById(cn.brivarix.live.R.id.iv_splash_bottom).setVisibility(View.VISIBLE);
                    applyBottomImage();
                    break;
                default:
                    break;
            }

            if (!topBitmap.isRecycled()) {
                startPageImage.setImageBitmap(topBitmap);
            }
            startAnimation();
            // The timer fires on a background scheduler and is observed on the main thread, so
            // gotoMain touches views on the UI thread.
            countdownDisposable = Observable.timer(splashDelayMillis, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTimerTick, this::onTimerError);
        } else {
            startPage.setVisibility(View.GONE);
            findViewById(cn.brivarix.live.R.id.iv_splash_bottom).setVisibility(View.GONE);
            findViewById(cn.brivarix.live.R.id.app_start_page_skip).setVisibility(View.GONE);
            findViewById(cn.brivarix.live.R.id.app_start_page_image).setVisibility(View.GONE);
        }
    }

    /**
     * Config URL, then the zipped image loads, all bounded by one 2000 ms timeout. For example, a
     * config reply after 1.5 s plus an image after another 0.8 s totals 2.3 s, so the timeout
     * error routes to onSplashError and the main screen.
     */
    public void startSplash() {
        fetchOnlineConfig()
                .flatMap(this::loadSplashAssets)
                .timeout(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSplashReady, this::onSplashError);
    }

    public Observable<String> fetchOnlineConfig() {
        // requestGlobalConfig always emits exactly one URL, which is empty on any failure, so
        // flatMap always runs.
        return Observable.create(this::requestGlobalConfig);
    }

    private ObservableSource<Boolean> loadSplashAssets(String url) throws Exception {
        return zipSplashLoads(url);
    }

    private void preloadBottomImage() {
        String bottomUrl = ConfigFromServer.get().open_screen_bottom;
        if (!TextUtils.isEmpty(bottomUrl)) {
            try {
                ImageLoader.get().loadImage(bottomUrl, new ImageLoadCallback() {
                    @Override
                    public void onFailure() {
                        bottomBitmap = null;
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        bottomBitmap = bitmap;
                        applyBottomImage();
                    }
                });
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * zip emits only after both loads emit, and it keeps the top flag alone. The bottom load only
     * has to finish; if it never emits, the timeout in startSplash takes over.
     */
    private Observable<Boolean> zipSplashLoads(String url) {
        return Observable.zip(
                Observable.create(emitter -> loadTopImage(url, emitter)),
                Observable.create(this::subscribeBottomImage),
                new BiFunction<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean topReady, Boolean bottomReady) throws Exception {
                        return topReady;
                    }
                }
        );
    }

    /**
     * The animated value runs from 0 to 2; values above 1 are clamped, so the view rests at its
     * end position for the second half of each cycle. Translation is -width + value × (jumpWidth +
     * width). With width 100 and jumpWidth 300, this gives -100 at 0, 100 at 0.5 and 300 at 1 and
     * above.
     */
    private void updateAnimFrame(int width, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        if (value > 1f) {
            value = 1f;
        }
        View anim = animView;
        if (anim == null) {
            return;
        }
        anim.setTranslationX(-width + value * (jumpView.getWidth() + width));
    }

    /**
     * True only inside the campaign time window with a non-empty campaign URL; any exception
     * counts as unavailable.
     */
    private boolean isCampaignAvailable() {
        try {
            ConfigFromServer config = ConfigFromServer.get();
            return TimeUtils.isAvailable(config.campaign_start, config.campaign_end) && !TextUtils.isEmpty(ConfigFromServer.get().getCampaignUrl());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A target starting with "http" opens in the web screen; anything else is parsed as a URI and
     * dispatched by JmpManager, and in both cases the splash is not finished here. Outside the
     * window it shows a toast and then opens the main screen; inside the window with an empty
     * target it opens the main screen without a toast.
     */
    private void openCampaign() {
        ConfigFromServer config = ConfigFromServer.get();
        boolean available = TimeUtils.isAvailable(config.campaign_start, config.campaign_end);
        String target = ConfigFromServer.get().campaign_target;
        if (available && !TextUtils.isEmpty(target)) {
            if (target.startsWith("http")) {
                Intent intent = WebActivity.getStartIntent(this, target);
                AppUtils.launchApp(this, intent);
            } else {
                Uri uri = Uri.parse(target);
                JmpManager.dispatchEvent(this, uri);
            }
            return;
        }
        if (!available) {
            ToastUtils.showShort(cn.brivarix.live.R.string.brivarix_beyond_end_time);
        }
        gotoMain();
    }

    private void startAnimation() {
        jumpView.setVisibility(View.VISIBLE);
        // Three linear keyframes over 2000 ms, so the value reaches 1 at 1000 ms and 2 at 2000 ms.
        animator = ValueAnimator.ofFloat(0f, 1f, 2f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        int stopWidth = getResources().getDimensionPixelOffset(com.evvovo.brivarix.xiaoailive.R.dimen.brivarix_px_180_w750);
        animator.addUpdateListener(animation -> updateAnimFrame(stopWidth, animation));
        animator.start();
    }

    private void gotoMain() {
        if (!paused) {
            Intent intent = MainActivity.getStartActIntent(mContext, -1, 0);
            startActivityAndFinish(intent);
        }
    }

    private void startActivityAndFinish(Intent intent) {
        Intent fromIntent = getIntent();
        // Forwards the EVENT_JMP_MESSAGE extra from the launching intent to the next screen.
        String message = fromIntent.getStringExtra("EVENT_JMP_MESSAGE");
        if (message != null) {
            intent.putExtra("EVENT_JMP_MESSAGE", message);
        }
        mContext.startActivity(intent);
        finish();
    }

    private void fetchAppTheme() {
        NetWorkWarpper.getAppTheme(new HttpHandler<AppThemeBeanResp>() {
            @Override
            public void onSuccess(ServerTip tip, AppThemeBeanResp resp) {
                AppThemeBean ui_config = resp.ui_config;
                if (ui_config != null && ui_config != null) {
                    // The theme is stored as JSON under SP_APP_THEME; failures leave the stored
                    // theme unchanged.
                    SPConfigUtil.save("SP_APP_THEME", JsonUtils.toJSONString(ui_config));
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
            }
        });
    }

    /**
     * Posts the current version code. On a reply it replaces the global config and emits the
     * campaign URL only when the app start page is enabled and the campaign is available;
     * otherwise it emits an empty string.
     */
    private void requestGlobalConfig(ObservableEmitter<String> emitter) throws Exception {
        RequestParams2 params = new RequestParams2();
        params.add("curversion", AppUtils.getVersionCode());
        HttpApi.doPost("get_global_conf", params, ConfigFromServer.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ConfigFromServer>() {
                    @Override
                    public void onNext(ConfigFromServer config) {
                        String url = "";
                        if (config != null) {
                            // The config is reset before isCampaignAvailable runs, so that check
                            // reads the freshly fetched dates and URL.
                            ConfigFromServer.get().reSetConfigure(config);
                            if(LiveConfig.getInstance().isShowAppStartPage()) {
                                if (isCampaignAvailable()) {
                                    url = config.getCampaignUrl();
                                }
                            }
                            SPConfigUtil.save("ENABLE_ANDROID_AUTO_START", config.enableAndroidAutoStart);
                        }
                        emitter.onNext(url);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request error becomes an empty URL so the pipeline still completes and
                        // ends at the main screen.
                        emitter.onNext("");
                        emitter.onComplete();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * An empty URL reports false at once without loading anything. On success, topBitmap is set
     * before true is emitted, which onSplashReady relies on.
     */
    private void loadTopImage(String url, ObservableEmitter<Boolean> emitter) throws Exception {
        if (TextUtils.isEmpty(url)) {
            emitter.onNext(false);
            emitter.onComplete();
            return;
        }
        try {
            ImageLoader.get().loadImage(url, new ImageLoadCallback() {
                @Override
                public void onFailure() {
                    topBitmap = null;
                    emitter.onNext(false);
                    emitter.onComplete();
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    topBitmap = bitmap;
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            });
        } catch (Throwable throwable) {
            emitter.onNext(false);
            emitter.onComplete();
        }
    }

    /**
     * Scales the bitmap uniformly to the screen width. With a 1080 px screen and a 540 px wide
     * bitmap, the scale is 2.0 and the height doubles as well.
     */
    private void applyBottomImage() {
        if (bottomBitmap == null) {
            return;
        }
        Point size = new Point();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        int screenWidth = size.x;
        float scale = screenWidth * 1f / bottomBitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        ((ImageView) findViewById(cn.brivarix.live.R.id.iv_splash_bottom)).setImageMatrix(matrix);
        ((ImageView) findViewById(cn.brivarix.live.R.id.iv_splash_bottom)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(cn.brivarix.live.R.id.iv_splash_bottom)).setImageBitmap(bottomBitmap);
    }

    /**
     * Loads the same bottom URL as preloadBottomImage, but reports the outcome to the zip; an
     * empty URL reports false without loading.
     */
    private void subscribeBottomImage(ObservableEmitter<Boolean> emitter) throws Exception {
        String bottomUrl = ConfigFromServer.get().open_screen_bottom;
        if (TextUtils.isEmpty(bottomUrl)) {
            emitter.onNext(false);
            emitter.onComplete();
            return;
        }
        try {
            ImageLoader.get().loadImage(bottomUrl, new ImageLoadCallback() {
                @Override
                public void onFailure() {
                    bottomBitmap = null;
                    emitter.onNext(false);
                    emitter.onComplete();
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    bottomBitmap = bitmap;
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            });
        } catch (Throwable throwable) {
            emitter.onNext(false);
            emitter.onComplete();
        }
    }

    private boolean tryAutoLogin() {
        // The launch intent's data URI is recorded before the login check, whatever its outcome.
        AppUriUtils.updateExternalOpenUri(getIntent().getData());
        Verify user = User.getLocalUser();
        if (user != null && !TextUtils.isEmpty(user.privdata)) {
            LiveLogin.justGetIn(this);
            return true;
        }
        return false;
    }

    /**
     * getDataDir needs API 24, hence the version check. The SP_FIX_WEBVIEW_64 flag is saved before
     * deleting, so the cleanup is not retried even if it fails. Each top-level entry of the data
     * directory whose lowercased path contains "webview" is deleted recursively.
     */
    private void clearWebViewCache() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean hasFix = SPConfigUtil.loadBoolean("SP_FIX_WEBVIEW_64", false);
            if (!hasFix) {
                SPConfigUtil.save("SP_FIX_WEBVIEW_64", true);
                File dir = getDataDir();
                if (dir == null || !dir.isDirectory()) {
                    return;
                }
                File[] files = dir.listFiles();
                for (File file : files) {
                    String path = file.getAbsolutePath();
                    if (TextUtils.isEmpty(path) || !path.toLowerCase().contains("webview")) {
                        continue;
                    }
                    FileUtil.deleteDirRecursive(file);
                }
            }
        }
    }
}
