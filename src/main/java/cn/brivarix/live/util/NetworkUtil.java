/*
 * Answers whether the device is online and which kind of network carries traffic. getNetworkState
 * classifies the active network's capabilities, and the other queries build on it. connected()
 * returns the cached sConnected while the monitor has set it, otherwise it queries.
 * initNetworkMonitor seeds that cache and keeps it current through a default-network callback;
 * releaseNetworkMonitor unregisters the callback and clears the cache. Both are synchronized, and
 * a second init before a release does nothing.
 */
package cn.brivarix.live.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.os.Process;
import android.telephony.TelephonyManager;

import cn.brivarix.live.constants.NetworkStatus;
import cn.brivarix.live.sdk.core.LiveCore;

/**
 * Network state from ConnectivityManager. While the monitor runs (MainActivity's lifetime) the
 * connected state is kept from the system's callbacks; otherwise it is read on every call.
 */
public class NetworkUtil {

    /**
     * Non-null exactly while the callback is registered, which also guards against registering it
     * twice.
     */
    private static ConnectivityManager.NetworkCallback sCallback;
    /**
     * Null means the monitor is not running; volatile because the callback writes it on another
     * thread while connected() reads it from any thread.
     */
    private static volatile Boolean sConnected;

    private static ConnectivityManager cm(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = cm(context);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        // No active network gives null, which getNetworkState reports as none.
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    public static boolean connected() {
        // Read once into a local so that a concurrent release cannot turn it null between the
        // check and the return.
        Boolean known = sConnected;
        if (known != null) {
            return known;
        }
        return getNetworkState(LiveCore.getContext()) != NetworkStatus.none;
    }

    /**
     * none, wifi (Wi-Fi or Ethernet) or mobile.
     */
    public static NetworkStatus getNetworkState(Context context) {
        NetworkCapabilities caps = capabilities(context);
        if (caps == null) {
            return NetworkStatus.none;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkStatus.wifi;
        }
        // Any other connected transport, cellular among them, is reported as mobile.
        return NetworkStatus.mobile;
    }

    /**
     * As getNetworkState, telling a 4G (or newer) mobile network apart as NET_4G.
     */
    @SuppressWarnings("MissingPermission")
    public static NetworkStatus getNetworkStateDetial(Context context) {
        NetworkStatus status = getNetworkState(context);
        if (status != NetworkStatus.mobile) {
            return status;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            int type = tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getDataNetworkType();
            if (type == TelephonyManager.NETWORK_TYPE_LTE || type == TelephonyManager.NETWORK_TYPE_NR) {
                return NetworkStatus.NET_4G;
            }
        } catch (SecurityException ignored) {
            // READ_PHONE_STATE not granted: the generation is unknown.
        }
        return NetworkStatus.mobile;
    }

    /**
     * Bytes this app has sent since boot.
     */
    public static long getTotalUploadBytes() {
        long bytes = TrafficStats.getUidTxBytes(Process.myUid());
        // Devices without per-uid counters return UNSUPPORTED, which is reported as 0 rather than
        // as a negative count.
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    public static synchronized void initNetworkMonitor() {
        if (sCallback != null) {
            return;
        }
        ConnectivityManager cm = cm(LiveCore.getContext());
        if (cm == null) {
            return;
        }
        // Seeded before registering so that connected() has a value before the first callback
        // arrives.
        sConnected = getNetworkState(LiveCore.getContext()) != NetworkStatus.none;
        sCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                sConnected = true;
            }

            @Override
            public void onLost(Network network) {
                // Re-checked rather than set to false, because another default network may already
                // be active when one is lost.
                sConnected = getNetworkState(LiveCore.getContext()) != NetworkStatus.none;
            }
        };
        cm.registerDefaultNetworkCallback(sCallback);
    }

    public static synchronized void releaseNetworkMonitor() {
        if (sCallback == null) {
            return;
        }
        ConnectivityManager cm = cm(LiveCore.getContext());
        if (cm != null) {
            cm.unregisterNetworkCallback(sCallback);
        }
        // Clearing the cache sends connected() back to querying on each call.
        sCallback = null;
        sConnected = null;
    }
}
