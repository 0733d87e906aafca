/*
 * Test application that boots the short-video module on its own. It enables multidex, loads the
 * native media libraries, runs the main application's setup against this instance and initialises
 * the HTTP client. It then saves a fixed local user, switches on dev mode, and starts the live
 * core and the NIM service.
 */
package cn.brivarix.live.module.shortvideo.test;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.sdk.core.LiveCore;

import com.aliyun.vod.common.httpfinal.QupaiHttpFinal;

public class DemoApplication extends Application {

    private MainApplication application;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can be loaded during startup.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Native libraries are loaded before the rest of startup; if any library is missing,
        // System.loadLibrary throws UnsatisfiedLinkError and startup stops.
        loadLibrarys();
        application = new MainApplication();
        application.onCreate(this);
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        initLiveCore();
        MainApplication.initNimService(this);
    }

    private void loadLibrarys() {
        System.loadLibrary("openh264");
        System.loadLibrary("encoder");
        System.loadLibrary("AliFaceAlignmentModule");
        System.loadLibrary("aliface_jni");
        System.loadLibrary("QuCore-ThirdParty");
        System.loadLibrary("QuCore");
    }

    /**
     * 初始化直播服务
     */
    private void initLiveCore() {
        // A fixed user id and token are saved, and dev mode is set, before LiveCore.init runs, so
        // initialisation sees a logged-in user.
        LocalUser localUser = User.getLocalUser();
        localUser.uid = 16136640;
        localUser.token = "YOUR_USER_TOKEN";
        LocalUser.saveUser(localUser);
        HttpConfig.setDevModel(true);
        LiveCore.init(this, true);
    }
}
