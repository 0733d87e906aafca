/*
 * Settings screen that routes each row's click through one onClick dispatcher to web pages,
 * sub-screens, log upload, cache clearing, gift reloading or logout. On creation it inflates the
 * layout and binds views, asks the server for user settings to decide whether the password row
 * shows, and computes the cache size on an io thread. Logout goes through a confirm dialog and a
 * lazily created SettingPresenter, whose success callback runs exitWithClear to wipe local state
 * and open the login page. Gift reloading deletes unzipped gift files on a background thread, then
 * shows a GiftPreparingDialog sized by the gift count, which two bus events update until no gifts
 * remain uncompleted.
 */
package cn.brivarix.live.module.settings;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.event.CloseActivityEvent;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.BaseResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.constants.WebConstant;
import cn.brivarix.live.database.DBHelper;
import cn.brivarix.live.manager.BackupDominManager;
import cn.brivarix.live.manager.FreeGiftManager;
import cn.brivarix.live.manager.PickLogManager;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.module.live.dialog.GiftPreparingDialog;
import cn.brivarix.live.module.onebyone.activity.OneByOneChargeSetActivity;
import cn.brivarix.live.module.session.SessionContract;
import cn.brivarix.live.module.session.SessionPresenter;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.module.settings.activity.AccountCancellationActivity;
import cn.brivarix.live.module.settings.activity.BeautySetActivity;
import cn.brivarix.live.module.settings.activity.PermissionManagerActivity;
import cn.brivarix.live.module.settings.black.BlackListActivity;
import cn.brivarix.live.module.shortvideo.recommend.ShortVideoRecommendHandler;
import cn.brivarix.live.module.teenager.activity.TeenagerModeIntroActivity;
import cn.brivarix.live.rn.RNReleaseTestActivity;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.sdk.push.IPushManager;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DataCleanUtils;
import cn.brivarix.live.util.FileUtils;
import cn.brivarix.live.util.HotRoomRecommedHandler;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.TaskUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.xlog.XLogUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import permission.PermissionCallback;

/**
 * Describe: 设置界面
 */
public class SettingActivity extends BaseTitleActivity implements View.OnClickListener, SettingContract.ISettingView, SessionContract.IView {
    /**
     * Tag used by the log calls in the gift event handlers.
     */
    private static final String TAG = "App/" + SettingActivity.class.getSimpleName();
    private SettingPresenter mSettingPresenter;
    private LinearLayout mLlUpdatePwd;
    private LinearLayout mLlClearCache;
    private TextView mTvUploadLog;
    private TextView mTvUpPassword;
    private TextView mTvAcount;
    private TextView mTvHelp;
    private TextView mTvVip;
    private TextView mTvFeedback;
    private TextView mTvAbout;
    private TextView mTvTeenagerMode;
    private TextView mTvCache;
    private TextView mTvCacheSize;
    private ImageView mIvLoading;
    private TextView mTvOneByOneCharge;
    private TextView mTvBeauty;
    private TextView mTvBlackList;
    private TextView mBtnLogout;
    /**
     * Created on the first showLogoutDialog call and reused after that; destroyLogoutDialog
     * dismisses it and drops the reference in onDestroy.
     */
    private MAlertDialog mMAlertDialog;
    private SessionPresenter mSessionPresenter;
    /**
     * Created on the first gift reload and reused by later reloads, so its max stays the gift
     * count read when it was first built.
     */
    private GiftPreparingDialog mPdGiftLoading;
    /**
     * Subscription for the initial cache-size computation, disposed in onDestroy so a late result
     * does not reach the views of a destroyed activity.
     */
    private Disposable cacheDisp;

    public static Intent getStartActIntent(Context mContext) {
        Intent intent = new Intent(mContext, SettingActivity.class);
        return intent;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView, because findViewById only finds views after
        // inflation. initView must run before initData, because the server callback writes to
        // mLlUpdatePwd.
        super.onCreate(savedInstanceState);
        this.setMainContent(R.layout.brivarix_activity_setting);
        this.setMainTitle(R.string.brivarix_act_settings_title);
        initView();
        initData();
    }

    private void initData() {
        NetWorkWarpper.getUserSettings(new HttpHandler<UserSettings>() {
            @Override
            public void onSuccess(ServerTip tip, UserSettings response) {
                // The password row shows only when loginFrom is 0; any other value hides it.
                ViewUtils.showOrGoneView(mLlUpdatePwd, response.loginFrom == 0);
            }

            // On failure nothing changes, so the row keeps the visibility the layout gives it.
            @Override
            public void onFailure(ServerTip tip) {

            }

        });
    }

    private void initView() {
        mTvHelp = findViewById(R.id.tv_setting_help);
        mTvVip = findViewById(R.id.tv_permission_manager);
        mTvFeedback = findViewById(R.id.tv_setting_feedback);
        mTvUploadLog = findViewById(R.id.tv_setting_upload_log);
        mTvTeenagerMode = findViewById(R.id.tv_setting_teenager_mode);
        mTvAbout = findViewById(R.id.tv_setting_about);
        mLlUpdatePwd = findViewById(R.id.ll_update_pwd);
        mTvUpPassword = findViewById(R.id.tv_update_password);
        mTvAcount = findViewById(R.id.tv_setting_account);
        mBtnLogout = findViewById(R.id.btn_logout);
        mTvCache = findViewById(R.id.tv_setting_cache);
        mLlClearCache = findViewById(R.id.ll_clear_cache);
        mTvCacheSize = findViewById(R.id.tv_setting_cache_size);
        mIvLoading = findViewById(R.id.tv_setting_cache_loading);
        mTvOneByOneCharge = findViewById(R.id.tv_onebyone_charge);
        mTvBeauty = findViewById(R.id.tv_beauty);
        mTvBlackList = findViewById(R.id.tv_black_list);

        // The four protocol rows are not kept in fields and only need the shared click listener.
        findViewById(R.id.tv_service_protocol).setOnClickListener(this);
        findViewById(R.id.tv_privacy_protocol).setOnClickListener(this);
        findViewById(R.id.tv_protocol_personal_data).setOnClickListener(this);
        findViewById(R.id.tv_protocol_sdk).setOnClickListener(this);

        mLlClearCache.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mTvVip.setOnClickListener(this);
        mTvAbout.setOnClickListener(this);
        mTvFeedback.setOnClickListener(this);
        mTvUploadLog.setOnClickListener(this);
        mTvTeenagerMode.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        mTvUpPassword.setOnClickListener(this);
        mTvAcount.setOnClickListener(this);
        mTvOneByOneCharge.setOnClickListener(this);
        mTvBeauty.setOnClickListener(this);
        mTvBlackList.setOnClickListener(this);


        findViewById(R.id.tv_reload_gift).setOnClickListener(this);
        // The cache size is computed on the io scheduler, and the text is set on the main thread
        // because it touches a view.
        cacheDisp = Observable.create((ObservableEmitter<String> emitter) -> {
            emitter.onNext(DataCleanUtils.getTotalCacheSize(mContext));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> mTvCacheSize.setText(s));

        // Debug-only rows are wired last, after every normal listener is set.
        debug();
    }


    private void debug() {
        // In non-debug builds the extra rows keep the visibility the layout gives them and get no
        // listeners.
        if (!LiveCore.isDebugModel()) {
            return;
        }
        findViewById(R.id.tv_clean_sp).setVisibility(View.VISIBLE);
        findViewById(R.id.line_clean_sp).setVisibility(View.VISIBLE);
        // Clears the listed preference keys so the guides and first-time flags they hold can be
        // tested again.
        findViewById(R.id.tv_clean_sp).setOnClickListener(v -> {
            SPConfigUtil.clear("SP_FIRST_POST_MSG");
            SPConfigUtil.clear("SP_CONNECT_MIC_ENABLE");
            SPConfigUtil.clear("SP_FIRST_TO_LOAD_MESSAGE ");
            SPConfigUtil.clear("SP_LIVEROOM_UP_DOWN_GUIDE");
            SPConfigUtil.clear("SP_HAD_SHOWED_PERSON_PAGE_GUIDE2");
            SPConfigUtil.clear("SP_TEENAGER_MODE_LAST_SHOW_TIME");
            SPConfigUtil.clear("SP_TEENAGER_MODE_I_KNEW_COUNT");
            SPConfigUtil.clear("SP_HAD_SHOWED_GUIDE_CONN_MIC");
            SPConfigUtil.clear("ONE_BY_ONE_FREE_GUIDE");
            SPConfigUtil.clear("ONE_BY_ONE_HI_GUIDE");
            SPConfigUtil.clear("SP_HAD_SHOWED_GUIDE_ENTER_LIVE");
            SPConfigUtil.clear("SP_LIVE_ROOM_TIP");
            SPConfigUtil.clear("SP_EMOJI_SPEAK_BUBBLE");
            SPConfigUtil.clear("SP_GUIDE_LIVE_ADD");
            SPConfigUtil.clear("SP_GUIDE_LIVE");
            // This key is built by appending the local uid, so only the current user's entry is
            // cleared.
            SPConfigUtil.clear("SP_LIVE_PUSH_AGREEMENT" + User.getLocalUid());
            SPConfigUtil.clear("LOCAL_ANDROID_AUTO_START");
            ToastUtils.showShort("清除成功!");
        });

        findViewById(R.id.tv_jump_rn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_jump_rn).setOnClickListener(v -> {
            startActivity(new Intent(SettingActivity.this, RNReleaseTestActivity.class));
        });

    }


    /**
     * The dialog is built once. Its positive button asks the presenter to log out with the local
     * uid, logs out of the message manager and calls makeRecommendUser(false). Local state is only
     * wiped later, when the presenter reports success through onLogoutSuccess.
     */
    public void showLogoutDialog() {
        if (mMAlertDialog == null) {
            mMAlertDialog = new MAlertDialog(mContext);
            mMAlertDialog.setMessage(R.string.brivarix_act_settings_btn_logout_notiry);
            mMAlertDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMAlertDialog.dismiss();
                    getSettingPresenter().logout(User.getLocalUid());
                    IMessageManager.getInstance().logout();
                    HotRoomRecommedHandler.getInstance().makeRecommendUser(false);
                }
            });
        }
        // Skips showing when the dialog is already up, so repeated taps do not stack it, or when
        // the activity is finishing.
        if (!mMAlertDialog.isShowing() && !isFinishing()) {
            mMAlertDialog.show();
        }
    }

    private void destroyLogoutDialog() {
        if (mMAlertDialog != null) {
            // The reference is set to null so the dialog and the listener that captures this
            // activity can be released.
            mMAlertDialog.dismiss();
            mMAlertDialog = null;
        }
    }

    @Override
    public void onClick(final View v) {
        // Dispatches on the clicked view's id. The permission-manager check stands alone before
        // the else-if chain, but since its id matches none of the chain's ids, at most one action
        // runs per click.
        int resId = v.getId();
        if (resId == R.id.tv_permission_manager) {
            startActivity(new Intent(this, PermissionManagerActivity.class));
        }
        if (resId == R.id.tv_setting_help) {
            EventReport.onEvent(this, "act_setting_click", "帮助");
            AppUtils.launchApp(SettingActivity.this, WebActivity.getStartIntent(mContext, HttpConfig.getUrlFaq(), getString(R.string.brivarix_act_settings_help)));

        } else if (resId == R.id.tv_service_protocol) {//用户协议
            EventReport.onEvent(SettingActivity.this, "act_setting_click", "用户协议");
            startActivity(WebActivity.getStartIntent(SettingActivity.this, HttpConfig.getUrlAgreement(), "", WebConstant.APP_PROTOCOL));

        } else if (resId == R.id.tv_privacy_protocol) {//隐私政策
            EventReport.onEvent(SettingActivity.this, "act_setting_click", "隐私政策");
            startActivity(WebActivity.getStartIntent(SettingActivity.this, HttpConfig.getUrlServicePolicy(), "", "file:///android_asset/html/service_policy.html"));
        } else if (resId == R.id.tv_protocol_personal_data) {
            //个人信息收集清单
            EventReport.onEvent(SettingActivity.this, "act_setting_click", "个人信息收集清单");
            // The URL is first passed through HttpConfig.route and then through
            // BackupDominManager.replaceUrl before it is opened, with an empty title and no
            // fallback.
            startActivity(WebActivity.getStartIntent(SettingActivity.this, BackupDominManager.getInstance().replaceUrl(HttpConfig.route("https://h5.example/wx/app/common/collect_person_message.html")), "", ""));
        } else if (resId == R.id.tv_protocol_sdk) {
            //第三方信息共享清单
            EventReport.onEvent(SettingActivity.this, "act_setting_click", "第三方信息共享清单");
            startActivity(WebActivity.getStartIntent(SettingActivity.this, BackupDominManager.getInstance().replaceUrl(HttpConfig.route("https://h5.example/wx/app/common/sdk_android.html")), "", ""));
        } else if (resId == R.id.tv_setting_about) {
            EventReport.onEvent(SettingActivity.this, "act_setting_click", "关于我们");
            AppUtils.launchApp(this, AboutActivity.getStartIntent(SettingActivity.this));

        } else if (resId == R.id.tv_setting_feedback) {
            EventReport.onEvent(this, "act_setting_click", "反馈");
            // Looks up the message session for the service account id from the server config. The
            // result arrives in onGetSessionInfo or onGetSessionFailed.
            getSessionPresenter().getSessionInfo(ConfigFromServer.get().getKefuNetId());
        } else if (resId == R.id.tv_setting_upload_log) {
            // The log directory is set up before pickup starts. The progress dialog stays visible
            // until one of the two callbacks dismisses it.
            XLogUtils.initDir(FileCache.XLOG_PATH, getCacheDir() + File.separator + FileCache.XLOG_DIR_NAME);
            showProgressDialog();
            PickLogManager.pickupLog(new PickLogManager.UploadLogCallBack() {
                @Override
                public void onSuccess() {
                    dismissProgressDialog();
                    ToastUtils.showShort("上传日志成功");
                }

                @Override
                public void onFailed(String msg) {
                    dismissProgressDialog();
                    ToastUtils.showShort(msg);
                }
            });
        } else if (resId == R.id.tv_setting_teenager_mode) {
            EventReport.onEvent(SettingActivity.this, "my_set_4");
            startActivity(new Intent(this, TeenagerModeIntroActivity.class));
        } else if (resId == R.id.tv_update_password) {
            EventReport.onEvent(SettingActivity.this, "my_set_5");
            RouteUtils.toUpdatePwdActivity(this);
        } else if (resId == R.id.tv_setting_account) {
            AppUtils.launchApp(mContext, AccountCancellationActivity.getStartIntent(mContext));
        } else if (resId == R.id.ll_clear_cache) {
            EventReport.onEvent(SettingActivity.this, "my_set_2");

            // A visible loading image means a clear is already running, so further taps are
            // ignored until updateViewByClickCache(true) hides it again.
            if (!(mIvLoading.getVisibility() == View.VISIBLE)) {
                updateViewByClickCache(false);
                //rotate View
                SchedulerUtils.runOnNewThread(new Runnable() {
                    @Override
                    public void run() {//需要等待至少1.5秒

                        // The spinner is kept on screen for at least 1.5 s. For example, a clear
                        // that takes 400 ms sleeps another 1100 ms, while a clear that takes 2000
                        // ms does not sleep.
                        long start = System.currentTimeMillis();
                        DataCleanUtils.clearAllCache(getApplicationContext());

                        long deltaTime = System.currentTimeMillis() - start;

                        if (deltaTime < 1500) {
                            try {
                                Thread.sleep(1500 - deltaTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // The view reset is posted to the main thread, because this runnable runs
                        // on a worker thread.
                        SchedulerUtils.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                updateViewByClickCache(true);
                            }
                        });

                    }
                });
            }


        } else if (resId == R.id.btn_logout) {
            EventReport.onEvent(SettingActivity.this, "my_set_1");
            showLogoutDialog();
        } else if (resId == R.id.tv_onebyone_charge) {//1v1收费设置
            EventReport.onEvent(SettingActivity.this, "my_017");
            startActivity(new Intent(this, OneByOneChargeSetActivity.class));
        } else if (resId == R.id.tv_beauty) {//美颜设置
            EventReport.onEvent(SettingActivity.this, "my_018");
            // Asks for camera permission with request code 1111. The beauty screen opens only when
            // permission is granted; a denial does nothing.
            PermissionTipManager.applyPermissions(this, new String[]{Manifest.permission.CAMERA}, 1111
                    , "视频预览", new PermissionCallback() {
                        @Override
                        public void onApplyPermissionSuccess(int requestCode) {
                            startActivity(new Intent(SettingActivity.this, BeautySetActivity.class));
                        }

                        @Override
                        public void onApplyPermissionFailed(int requestCode, String[] endPermissions) {
                        }
                    });
        } else if (resId == R.id.tv_black_list) {//黑名单设置
            startActivity(new Intent(this, BlackListActivity.class));
        } else if (resId == R.id.tv_reload_gift) {//重新加载礼物
            reloadGift();
        }

    }


    private void reloadGift() {
        showGiftLoadDialog();
    }

    /**
     * Returns early while the progress dialog is showing, so a second reload cannot start over one
     * in progress. Otherwise a plain progress dialog covers the file deletion and the state reset
     * on a worker thread, then the gift dialog is shown on the main thread.
     */
    private void showGiftLoadDialog() {
        if (mPdGiftLoading != null && mPdGiftLoading.isShowing()) {
            return;
        }
        showProgressDialog();
        SchedulerUtils.runOnNewThread(() -> {//清除已下载礼物文件
            File file = new File(FileCache.getUnZipFolder());
            if (file.exists()) {
                FileUtils.deleteAllInDir(file);
            }

            // This runs after the unzipped files are deleted and before the reload starts, so
            // every gift is downloaded again.
            DownManager.getInstance().resetBigGiftState();//重置全部礼物为未下载状态

            SchedulerUtils.runInMain(() -> {
                dismissProgressDialog();
                if (mPdGiftLoading == null) {
                    long giftCount = DBHelper.getInstance().getDownHelper()
                            .getGiftCount();
                    // The gift count from the database becomes the dialog's max, cast from long to
                    // int. updateGiftPreparingProgress measures progress against this value.
                    mPdGiftLoading = new GiftPreparingDialog(mContext, (int) giftCount);
                    mPdGiftLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
                if (!mPdGiftLoading.isShowing()) {
                    mPdGiftLoading.show();
                    // The reload starts only when the dialog was not already showing, which keeps
                    // one reload per visible dialog.
                    DownManager.getInstance().reloadBigGiftInfo();
                }
            });
        });
    }

    /**
     * With false, shows the text "清理中" and an enlarged loading image with a margin, spinning once
     * every 500 ms without end. With true, recomputes the cache size synchronously on the main
     * thread, hides the image, cancels the spin, and shrinks its size and margin to the zero
     * dimension.
     */
    private void updateViewByClickCache(boolean isCompleteClear) {

        if (mIvLoading == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = mIvLoading.getLayoutParams();
        Animation animation = mIvLoading.getAnimation();

        if (isCompleteClear) {
            mTvCacheSize.setText(DataCleanUtils.getTotalCacheSize(mContext));
            // reset view
            mIvLoading.setVisibility(View.INVISIBLE);
            if (animation != null) {
                animation.cancel();
            }
            layoutParams.width = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_0_w750);
            layoutParams.height = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_0_w750);

            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_0_w750);
            }

        } else {
            mTvCacheSize.setText("清理中");
            mIvLoading.setVisibility(View.VISIBLE);
            if (animation == null) {
                // A new animation is built only when none is attached to the view. It rotates 0 to
                // 359 degrees around the image's centre.
                animation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(500);
                animation.setRepeatCount(Animation.INFINITE);
            }
            mIvLoading.startAnimation(animation);
            layoutParams.width = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_44_w750);
            layoutParams.height = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_46_w750);
            // The margin is only set when the parent's layout params support margins.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_24_w750);
            }
        }
    }

    /**
     * Built on first use, attached to this view and registered with the activity lifecycle. Later
     * calls return the same instance.
     */
    private SettingPresenter getSettingPresenter() {
        if (mSettingPresenter == null) {
            mSettingPresenter = new SettingPresenter();
            mSettingPresenter.attachView(this);
            this.registerLifeCycle(mSettingPresenter);
        }
        return mSettingPresenter;
    }

    /**
     * Built the same lazy way as the settings presenter, on the first feedback click.
     */
    private SessionPresenter getSessionPresenter() {
        if (mSessionPresenter == null) {
            mSessionPresenter = new SessionPresenter();
            mSessionPresenter.attachView(this);
            this.registerLifeCycle(mSessionPresenter);
        }
        return mSessionPresenter;
    }

    @Override
    protected void onDestroy() {
        // The cache-size subscription is disposed and the logout dialog released before the base
        // class tears down.
        if (null != cacheDisp) {
            cacheDisp.dispose();
        }
        destroyLogoutDialog();
        super.onDestroy();
    }

    @Override
    public void onBtnLogoutEnable(final boolean enable) {
        // Lets the presenter enable or disable the logout button, for example while a logout
        // request is pending.
        mBtnLogout.setEnabled(enable);
    }

    @Override
    public void onLogoutSuccess(BaseResp resp) {
        // A successful logout response leads to the same local wipe as onExitWithClear.
        onExitWithClear();
    }

    @Override
    public void onExitWithClear() {
        exitWithClear();
    }

    /**
     * 执行清除信息的操作
     */
    private void exitWithClear() {
        // The log buffer is flushed before any state is cleared. finish() runs before the login
        // page is opened.
        XLogUtils.appenderFlush(true);
        ShortVideoRecommendHandler.getInstance().recommendUser(false);
        deleteUmengAlias();
        LocalUser.clear();
        TaskUtils.clearAll();
        FreeGiftManager.Companion.clearCache();
        ToastUtils.showShort(mContext, R.string.brivarix_act_settings_btn_logout_success);
        // These two keys are overwritten with an empty or false value, while the three keys below
        // are removed.
        SPConfigUtil.save("SP_FIRST_POST_MSG", "");
        SPConfigUtil.save("SP_FIRST_TO_LOAD_MESSAGE ", false);
        SPConfigUtil.clear("SP_HOME_TAB_DYNAMIC_ALL_REFRESH_TIME");
        SPConfigUtil.clear("SP_HOME_TAB_DYNAMIC_ATTENTION_REFRESH_TIME");
        SPConfigUtil.clear("SP_BAGUA_FIRST_REMIND");
        IMessageManager.getInstance().logout();
        finish();
        LiveLogin.startLoginPageClose(mContext);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void closeActivity(CloseActivityEvent event) {
        // Compares classes exactly, so the event closes this screen only when it names
        // SettingActivity itself.
        if (event.clazz == this.getClass()) {
            finish();
        }
    }

    @Override
    public void onGetSessionInfo(SessionInfo sessionInfo) {
        // Opens the message detail with type 1 for the session that the feedback click looked up.
        RouteUtils.toMessageDetail(1, sessionInfo);
    }

    @Override
    public void onGetSessionFailed() {
        // Shown when the service session lookup fails, and the user stays on this screen.
        ToastUtils.showShort(R.string.brivarix_parser_error);
    }


    private void deleteUmengAlias() {
        IPushManager pushManager = LivePluginProxy.getService(IPushManager.class);
        // The push alias removed is the local uid written as a decimal string.
        pushManager.deleteAlias(String.valueOf(User.getLocalUid()));
    }

    @Subscribe(tags = {@Tag("EVENT_GIFT_TASK_COMPLETED")})
    public void giftDownloadCompleted(String event) {
        LogUtils.e(TAG, "收到更新礼物完成事件");
        LogUtils.e("updateGiftPreparingProgress", "收到更新礼物完成事件");
        // The dialog is closed one second after the completion event. The inner check is repeated
        // because the progress handler can dismiss it during that delay.
        if (mPdGiftLoading != null && mPdGiftLoading.isShowing()) {
            SchedulerUtils.runInMainDelay(new Runnable() {
                @Override
                public void run() {
                    if (mPdGiftLoading != null && mPdGiftLoading.isShowing()) {
                        mPdGiftLoading.dismiss();
                    }
                }
            }, 1000L);
        }
    }

    @Subscribe(tags = {@Tag("EVENT_GIFT_PREPARING_UPDATE_PROGRESS")})
    public void updateGiftPreparingProgress(String event) {
        LogUtils.e(TAG, "收到更新礼物进度事件");
        // Progress events are ignored unless the gift dialog is on screen.
        if (mPdGiftLoading == null || !mPdGiftLoading.isShowing()) {
            return;
        }
        long unCompletedGiftCount = DBHelper.getInstance().getDownHelper()
                .getUnCompletedGiftCount();
        // The completed count is the dialog max minus the gifts not yet done. For example, with a
        // max of 120 and 30 gifts left, progress is 90.
        int completedGiftCount = mPdGiftLoading.getMax() - (int) unCompletedGiftCount;
        // When no gifts are left, the dialog closes and a toast reports completion, so setProgress
        // is not reached.
        if (unCompletedGiftCount == 0) {
            mPdGiftLoading.dismiss();
            ToastUtils.showShort("更新完成");
            return;
        }
        LogUtils.e(TAG, "更新进度，已完成个数：" + completedGiftCount);
        mPdGiftLoading.setProgress(completedGiftCount);
    }


}
