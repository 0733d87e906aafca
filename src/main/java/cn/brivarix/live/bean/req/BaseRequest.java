/*
 * Builds the common parameters sent with a request, filling them all in the constructor when the
 * object is created. Identity fields come from the local user, and the platform, app, channel and
 * version come from the platform and app-info managers. The device model, SDK level, time and
 * network type are read from the device. Device identifiers are copied only when the app is
 * visible or the caller forces it; otherwise they are set to empty strings. The data field is left
 * for the caller to fill.
 */
package cn.brivarix.live.bean.req;

import android.os.Build;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.BaseAppInfoManager;
import cn.brivarix.live.sdk.core.AppLifeCycle;
import cn.brivarix.live.sdk.core.LiveCore;

import lib.evvovo.core.plugin.IProguard;

import app.util.NetworkTypeHelper;

/**
 * 功能描述:请求的基础参数
 ***/
public class BaseRequest implements IProguard {

    private static final String TAG = "BaseRequest";

    public long uid;

    public String app;

    public final int term;

    public String token;

    public Integer from;

    public Object data;

    public int version;

    public long ts;

    public String model;

    public int modelVersion;

    public String channel;

    public int nettype;

    public int apiVersion;

    public String idfa;

    public String ssid;

    public String androidId;

    public String udid;

    public String oaid;

    public BaseRequest() {
        this(false);
    }

    public static BaseRequest create() {
        return new BaseRequest();
    }

    /**
     * forceGet true copies the device identifiers even while the app is not visible. The
     * no-argument constructor and create() both pass false.
     */
    public BaseRequest(boolean forceGet) {
        term = 0;

        // With no local user, uid stays 0 and token stays null.
        LocalUser user = User.getLocalUser();

        if (user != null) {
            uid = user.uid;
            token = user.token;
        }

        from = LiveCore.getPlatform();

        version = BaseAppInfoManager.get().version;
        // ts is taken once, at construction, so an instance that is reused keeps its first
        // timestamp.
        ts = System.currentTimeMillis();
        model = Build.MODEL;
        modelVersion = Build.VERSION.SDK_INT;
        channel = BaseAppInfoManager.get().channel;
        app = BaseAppInfoManager.get().app;
        nettype = NetworkTypeHelper.getNetWorkType();
        apiVersion = 1;

        if (AppLifeCycle.getInstance().isAppVisible() || forceGet) {
            idfa = BaseAppInfoManager.get().imei;
            ssid = BaseAppInfoManager.get().ssid;
            androidId = BaseAppInfoManager.get().androidId;
            udid = BaseAppInfoManager.get().udid;
            oaid = BaseAppInfoManager.get().getOaid();
        } else {
            idfa = "";
            ssid = "";
            androidId = "";
            udid = "";
            oaid = "";
        }
    }

}
