/*
 * Holds app and device identifiers in one lazily created instance: channel, version code, package
 * name, OAID and, once allowed, a hashed Wi-Fi SSID, device info and Android ID. The constructor
 * resolves the channel and the stored OAID, and it fills the device fields only if the
 * privacy-shown flag is already set. Otherwise those fields stay null until initPhoneInfo is
 * called. getOaid falls back to a content provider and caches what it reads.
 */
package cn.brivarix.live.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import cn.brivarix.live.miit.MiitContentProvider;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

import app.util.Md5Utils;
import app.util.NetworkTypeHelper;

public class BaseAppInfoManager {
    private static final String TAG = "App/" + BaseAppInfoManager.class.getSimpleName();

    public String imei = "";
    public String channel;
    public String udid, ssid;
    public String androidId;
    public int version = AppUtils.getVersionCode();
    public String app = AppUtils.getPackageName();

    private String oaid;

    private static BaseAppInfoManager sBaseAppInfoManager;

    public static BaseAppInfoManager get() {
        if (sBaseAppInfoManager == null) {
            synchronized (BaseAppInfoManager.class) {
                if (sBaseAppInfoManager == null) {
                    sBaseAppInfoManager = new BaseAppInfoManager();
                }
            }
        }
        return sBaseAppInfoManager;
    }

    private BaseAppInfoManager() {
        try {

            // Builds flagged as Google get a fixed channel name; others read the channel from the
            // package through VasDolly. Any failure is logged and leaves channel null.
            if (AppUtils.isGoogle()) {
                channel = "GooglePlay";

            } else {
                channel = ChannelReaderUtil.getChannel(LiveCore.getContext());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        //获取oaid
        oaid = SPConfigUtil.load("SP_UDID_ADPATION");
        if (SPConfigUtil.loadBoolean("SP_SHOWED_PRIVACY_INFO", false)) {
            initPhoneInfo();
        }

    }

    /**
     * 判断app是否有权限
     */
    @SuppressLint("NewApi")
    public static boolean checkPermission(Context activity, String mes) {
        // Relies on Context.checkSelfPermission, which exists from API 23; the lint warning for
        // older levels is suppressed.
        return activity.checkSelfPermission(mes) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获得oaid
     */
    public String getOaid() {
        // The provider is queried only while no OAID is known. The first row's value is cached,
        // and failures are swallowed, so the result can still be null or empty.
        if (TextUtils.isEmpty(oaid)) {
            Uri providerUri = MiitContentProvider.getUri();
            try {
                Cursor cursor = LiveCore.getContext().getContentResolver().query(providerUri,
                        new String[]{"_id", "KEY_OAID_COLUMN"}, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            oaid = cursor.getString(cursor.getColumnIndex("KEY_OAID_COLUMN"));
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
            }
        }
        return oaid;
    }

    /**
     * A non-empty value here stops getOaid from querying the provider; it is not written to
     * preferences.
     */
    public void updateOaid(String oaid) {
        this.oaid = oaid;
    }

    public void initPhoneInfo() {
        ssid = Md5Utils.MD5(NetworkTypeHelper.getWifiSSID());
        udid = DeviceUtils.getDeviceInfo(LiveCore.getContext());
        try {
            androidId = Settings.Secure.getString(LiveCore.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

    }

}
