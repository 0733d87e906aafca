package app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.brivarix.live.constants.NetworkStatus;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.NetworkUtil;

/**
 * Network type as the numbers that requests and screens use: -1 no network, 0 Wi-Fi, 1 mobile.
 */
public class NetworkTypeHelper {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = 0;
    public static final int TYPE_MOBILE = 1;

    public static int getNetWorkType() {
        NetworkStatus status = NetworkUtil.getNetworkState(LiveCore.getContext());
        if (status == NetworkStatus.none) {
            return TYPE_NONE;
        }
        return status == NetworkStatus.wifi ? TYPE_WIFI : TYPE_MOBILE;
    }

    public static int getNetworkState() {
        return getNetWorkType();
    }

    public static boolean isNoneType() {
        return getNetWorkType() == TYPE_NONE;
    }

    public static boolean isNetworkAvailable() {
        return getNetWorkType() != TYPE_NONE;
    }

    /**
     * The level reported with request logs: 0 Wi-Fi, 1 4G or newer, 2 any other mobile network or
     * none.
     */
    public static int getNewNetType() {
        NetworkStatus status = NetworkUtil.getNetworkStateDetial(LiveCore.getContext());
        if (status == NetworkStatus.wifi) {
            return 0;
        }
        return status == NetworkStatus.NET_4G ? 1 : 2;
    }

    /**
     * Name of the connected Wi-Fi network without quotes, "" when not on Wi-Fi or not readable.
     */
    public static String getWifiSSID() {
        WifiManager wifi = (WifiManager) LiveCore.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
