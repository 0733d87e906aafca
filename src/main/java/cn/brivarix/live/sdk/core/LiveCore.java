/*
 * Static holder for the live SDK's process-wide state: the Application, platform id, debug flag,
 * channel id, feature flags and a weak reference to the current activity. init stores the
 * Application and sets up push in every process. Only in the main process does it also record the
 * channel and debug settings, register AppLifeCycle, start image loading and ARouter, and start
 * IStart modules. getContext and getApplication throw until init or setContext has stored the
 * Application, so callers such as AppLifeCycle depend on that happening first.
 */
package cn.brivarix.live.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.imageloader.ImageLoaderManager;
import cn.brivarix.live.sdk.push.IPushManager;
import cn.brivarix.live.sdk.start.IStart;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.MajiaNameUtils;
import cn.brivarix.live.util.SPConfigUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;

import lib.evvovo.core.plugin.IProguard;

import util.LanguageUtils;
import app.util.ProcessUtils;

import startup.ApplicationInitializer;

public class LiveCore implements IProguard {
    private static final String TAG = "Common/" + LiveCore.class.getSimpleName();

    /**
     * Boxed so "not set" is null; isPlatform checks null before unboxing.
     */
    private static Integer sPlatform;
    private static Application sApplication;
    private static boolean sDebugModel;
    /**
     * Weak so a finished activity can be garbage collected; it starts as an empty reference whose
     * get() returns null until setCurrentActivity is called.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static boolean MAJIA = false;
    private static String sChannelId;
    private static boolean allowFaceunity = false;
    /**
     * A public mutable switch read by isShowTraditionalChinese; when false, traditional Chinese is
     * never reported, whatever the locale.
     */
    public static boolean IS_OPEN_SIMPLE_2_TRADITION_CHINESE = true;

    public static boolean allowFaceunity() {
        return allowFaceunity;
    }

    public static void enableFaceunity(boolean allow) {
        allowFaceunity = allow;
    }

    /**
     * 获取系统服务
     *
     * @param name
     * @return
     */
    public static Object getSystemService(String name) {
        // Goes through getContext, so it throws IllegalArgumentException before the Application is
        // stored.
        return getContext().getSystemService(name);
    }

    public static void enableLog(boolean mIsDebug) {
        LogUtils.setDebug(mIsDebug);
    }

    /**
     * 供APP暴露的服务
     *
     * @param protocol
     * @param <T>
     * @return
     */
    public static <T> T getService(Class<T> protocol) {
        return LivePluginProxy.getService(protocol);
    }

    public static void updateLocation(String location, float longitude, float latitude) {
        // A null or empty location skips all three saves, so coordinates are stored only together
        // with a location; e.g. updateLocation("", 1f, 2f) leaves earlier values in place.
        if (TextUtils.isEmpty(location)) {
            return;
        }
        SPConfigUtil.save("SP_LOCATION", location);
        SPConfigUtil.save("SP_LOCATION_LONGITUDE", longitude);
        SPConfigUtil.save("SP_LOCATION_LATITUDE", latitude);
    }

    /**
     * maintain bu self
     *
     * @param application Application
     */
    public static void setContext(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        // getApplication and getContext share this guard and return the same object, typed
        // differently.
        if (sApplication == null) {
            throw new IllegalArgumentException("must be initialized");
        }
        return sApplication;
    }

    /**
     * 获取全局的上下文
     *
     * @return Context
     */
    public static Context getContext() {
        if (sApplication == null) {
            throw new IllegalArgumentException("must be initialized");
        }
        return sApplication;
    }

    /**
     * 当前activity
     */
    public static WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static FragmentActivity getCurrentFragmentActivity() {
        // get() is null after collection or before any set, and instanceof is false for null, so
        // the method returns null then and for activities that are not FragmentActivity.
        if (currentActivity != null && currentActivity.get() instanceof FragmentActivity) {

            return ((FragmentActivity) currentActivity.get());
        }
        return null;
    }

    /**
     * 获取platform
     *
     * @return Integer
     */
    public static Integer getPlatform() {
        return sPlatform;
    }

    public static boolean isPlatform(int platform) {
        // e.g. with sPlatform unset, isPlatform(4) returns false instead of throwing on unboxing
        // null.
        return sPlatform != null && sPlatform == platform;
    }

    /**
     * 设置Platform
     */
    public static void setPlatform(int platform) {
        sPlatform = platform;
    }

    /**
     * 获取是否是debug模式
     *
     * @return boolean
     */
    public static boolean isDebugModel() {
        return sDebugModel;
    }

    public static void setDebugModel(boolean debugModel) {
        sDebugModel = debugModel;
    }

    public static boolean isGooglePlatform() {
        // Decided only by comparing the running package name with one fixed package string.
        return TextUtils.equals("com.evvovo.brivarix.xiaoailive", AppUtils.getPackageName());
    }

    public static boolean isMaJia(){
        return MAJIA;
    }

    public static void setMaJia(boolean majia){
        MAJIA = majia;
    }

    /**
     * 直播SDK需要的一些全局变量初始化
     *
     * @param application        Application
     * @param isDebugModel       boolean
     */
    public static void init(Application application, boolean isDebugModel) {
        // Delegates with a null channel id, so sChannelId stays null in the main process.
        init(application, null, isDebugModel);
    }

    /**
     * 直播SDK需要的一些全局变量初始化
     *
     * @param application        Application
     * @param channelId          String 渠道号
     * @param isDebugModel       boolean
     */
    public static void init(Application application, String channelId, boolean isDebugModel) {
        LogUtils.i(TAG, "init " + application);
        initMultiProcess(application, channelId, isDebugModel);
    }

    private static void initMultiProcess(Application application, String channelId, boolean isDebugModel) {
        // Stored first so getContext and getApplication work for everything called below.
        sApplication = application;

        // Plugin mappings are prepared before any LivePluginProxy.getService lookup in this
        // method.
        LivePluginProxy.initPluginMappingsDelay();

        // Push pre-init runs only in the main process, while the init and registration below run
        // in every process that reaches them.
        if (ProcessUtils.isMainProcess(application)) {
            LivePluginProxy.getService(IPushManager.class).preInit(application, AppUtils.getUMAppkey(), MajiaNameUtils.getUmengPushSecret());
        }

        // Push init and both registrations happen only once SP_SHOWED_PRIVACY_INFO is stored as
        // true; when it was never saved, the default false skips them.
        if (SPConfigUtil.loadBoolean("SP_SHOWED_PRIVACY_INFO", false)) {
            LivePluginProxy.getService(IPushManager.class).init(application, MajiaNameUtils.getUmengPushSecret());
            LivePluginProxy.getService(IPushManager.class).register(application);
            LivePluginProxy.getService(IPushManager.class).registerOEM(application);
        }

        // 主进程
        if (ProcessUtils.isMainProcess(application)) {
            LogUtils.i(TAG, "init main process" + application);
            // The channel id and debug flag are recorded only in the main process, so in other
            // processes isDebugModel keeps its default false.
            sChannelId = channelId;
            sDebugModel = isDebugModel;
            application.registerActivityLifecycleCallbacks(AppLifeCycle.getInstance());
            ApplicationInitializer.init(application);
            ImageLoaderManager.getInstance().init(application);

            // ARouter debug mode must be switched on before ARouter.init, which is why it comes
            // first.
            if (isDebugModel) {
                ARouter.openDebug();
            }
            ARouter.init(application);

            HttpConfig.setDevModel(isDebugModel);

            // 模块注册
            LivePluginProxy.getServiceSafe(IStart.class, IStart::init);
        }
    }

    /**
     * 根据语言简体转繁体
     * @return
     */
    public static boolean isShowTraditionalChinese() {
        // e.g. with the switch on and a traditional Chinese environment the result is true; with
        // the switch off it is always false.
        if(IS_OPEN_SIMPLE_2_TRADITION_CHINESE) {
            return LanguageUtils.isTraditionChineseEnv();
        }
        return false;
    }

}
