/*
 * Prepares the app at startup in each of its processes. attachBaseContext installs MultiDex and
 * starts the launch timer, and on API 28+ gives WebView a separate data-directory suffix in any
 * non-main process. onCreate installs the crash handler, sets the app id to 1000 and hands over to
 * initLiveSdk, which branches on the current process. Only the main process builds a
 * LiveServiceImpl, runs Login at once and queues the other module setups on RxJava schedulers.
 */
package com.evvovo.brivarix;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.manager.GlobalManager;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LaunchTimer;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import bridge.ActivityTracker;
import app.live.bridge.CrashHandler;

import androidx.multidex.MultiDex;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util.ProcessUtils;

import app.update.MainLooperMonitor;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class BrivarixApplication extends Application {

    private static final String TAG = "BrivaRix/" + BrivarixApplication.class.getSimpleName();

    /**
     * Assigned only in initMainProcess, before initAsyncStartup is called; the Rx steps
     * dereference it, so that order must be kept.
     */
    private LiveServiceImpl liveInterface;

    /**
     * Set only in the main process, so get() returns null in other processes and before onCreate
     * has run.
     */
    private static Context appContext;

    public BrivarixApplication() {

    }


    /**
     * 异步初始化各个业务模块
     */
    private void initAsyncStartup(final Context application) {
        // One context is emitted, so each step runs once. The map step runs on the main thread,
        // because the later observeOn switches it there. The doOnNext step runs on an io thread.
        // An exception from either step is logged by doOnError and then passed on to
        // ErrorHandlerObserver.
        Observable.just(application).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Context, Context>() {
                    @Override
                    public Context apply(Context context) throws Exception {
                        // Pay and Auth run on the main thread.
                        liveInterface.Pay();
                        liveInterface.Auth();
                        return context;
                    }
                }).observeOn(Schedulers.io())
                .doOnNext(new Consumer<Context>() {
                    @Override
                    public void accept(Context context) throws Exception {
                        // EventReport, Login and BindWxAccount run on an io thread. Login has
                        // already run once on the main thread in initMainProcess.
                        liveInterface.EventReport();
                        liveInterface.Login();
                        liveInterface.BindWxAccount();
                    }
                }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(TAG, "BrivarixApplication ---", throwable);
            }
        }).subscribe(new ErrorHandlerObserver());
    }

    public static Context get() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so that classes from secondary dex files can
        // be loaded before onCreate or any later code needs them.
        MultiDex.install(base);
        LaunchTimer.startRecord();
        // Application.getProcessName exists only from API 28. WebView does not allow two processes
        // to share one data directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // The main process keeps the default directory because its process name equals the
            // package name. For example, a process named "<package>:push" gets the suffix
            // "<package>:push".
            if (!base.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LiveCore.setContext(this);
        // Installed in every process, and it becomes the default handler for all threads.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        LiveConfig.getInstance().setAppid(1000);
        MainApplication.initFirebase(this);
        initLiveSdk(this);
    }

    private void initLiveSdk(Context context) {
        // Dev mode and logging are switched off here. LiveCore.init and MainLooperMonitor instead
        // read HttpConfig.DEV_MODEL, which is a separate flag.
        LiveConfig.setDevModle(false);
        LiveConfig.setLog(false);

        LiveCore.init(this, HttpConfig.DEV_MODEL);

        // Main-process-only setup goes here. Other processes only get a WebView directory suffix
        // based on their current process name.
        if (ProcessUtils.isMainProcess(context)) {
            initMainProcess(context);
            GlobalManager.getInstance().init(this);
            // Saves an empty value for this key on every main-process start, so nothing stored by
            // a previous run survives.
            SPConfigUtil.save("SP_SHARE_FROM_EVENT", "");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(ProcessUtils.getCurProcessName(context));
            }
        }

        // The default is false, so on a fresh install this service is not started until the
        // privacy flag has been saved as true.
        if (SPConfigUtil.loadBoolean("SP_SHOWED_PRIVACY_INFO", false)) {
            //初始化云信的Service
            MainApplication.initNimService(context);
        }

        // Runs in every process, after the branch above.
        LiveLogin.justGetIn(context);
    }

    private void initMainProcess(Context application) {
        appContext = application;
        if (HttpConfig.DEV_MODEL) {
            MainLooperMonitor.start();
        }
        //初始化业务app
        liveInterface = new LiveServiceImpl(BrivarixApplication.this);
        // Runs synchronously, before the async chain is queued.
        liveInterface.Login();
        //异步初始化业务模块
        initAsyncStartup(application);
        // Only the main process tracks activity lifecycles.
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }
}
