/*
 * Tracks which networks the device has and reports them to native code through a handle set by
 * setThis. Two paths feed it. The CONNECTIVITY_ACTION broadcast registered in init triggers
 * CheckNotify, which reports the active network's level, name and VPN flag. On Android O and
 * later, requestCellularNetwork registers callbacks whose onCapabilitiesChanged and onLost keep
 * networkInfoMap keyed by network handle, pushing the whole map on each addition or removal; below
 * O, CheckNetworkInfoNotify rebuilds the same map by polling. init must run before the other
 * calls, and uninit undoes the registrations and stops the monitor thread.
 */
package im.zego.connection;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("deprecation")
public class NetworkStateChangeReceiver46143 extends BroadcastReceiver {
    /**
     * Opaque value given by setThis and passed unchanged as the first argument of every native
     * call; it stays 0 until setThis runs.
     */
    private long nativeHandle;
    private Context context;
    private Intent intent = new Intent();

    public int getCellSignalDbm() {
        return cellSignalDbm;
    }

    public int getCellSignalLevel() {
        return cellSignalLevel;
    }

    private int cellSignalDbm = 0;
    private int cellSignalLevel = 0;
    /**
     * Networks currently known to have internet capability, keyed by the platform network handle.
     * A network reported twice, by both callbacks or by a poll, therefore occupies a single entry.
     * The values form the array sent to onNetworkInfoChanged.
     */
    private HashMap<Long, ZNetworkInfo> networkInfoMap = new HashMap<>();
    /**
     * Handle of the active network seen by the last updateActiveNetworkHandle call, 0 when there
     * was none.
     */
    private long lastNetworkHandle = 0;
    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;
    /**
     * Each callback field is non-null exactly while that callback is registered; a null field lets
     * requestCellularNetwork register it again.
     */
    private NetworkChangeCallback cellularNetworkCallback;
    private NetworkChangeCallback defaultNetworkCallback;
    /**
     * Thread and handler created lazily by requestCellularNetwork; network callbacks are delivered
     * on this thread rather than on the caller's.
     */
    private HandlerThread monitorThread;
    private Handler monitorHandler;


    /**
     * Shared by both registered callbacks. Only capability changes and losses alter state; the
     * other overrides just defer to the base class.
     */
    class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onBlockedStatusChanged(Network network, boolean blocked) {
            super.onBlockedStatusChanged(network, blocked);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Networks without internet capability are ignored, so they never enter the map.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                ZNetworkInfo networkInfo = new ZNetworkInfo();
                networkInfo.handle = network.getNetworkHandle();
                // Cellular is tested first, so a network with several transports including
                // cellular is coded 2. Transports matching none of the three tests get the
                // catch-all 32.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    networkInfo.type = 2;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    networkInfo.type = 1;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    networkInfo.type = 3;
                } else {
                    networkInfo.type = 32;
                }
                // Notification fires only when the handle was new. A later capability change on a
                // known network replaces its entry without notifying, even if the type differs.
                if (networkInfoMap.put(networkInfo.handle, networkInfo) == null) {
                    notifyNetworkInfoChanged();
                }
            }
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Removal notifies only if the handle was present, so losing a network that never had
            // internet capability is silent.
            if (networkInfoMap.remove(network.getNetworkHandle())!= null) {
                notifyNetworkInfoChanged();
            }
        }
    }

    /**
     * Maps a legacy NetworkInfo to the same type codes the callbacks use (wifi 1, mobile 2,
     * ethernet 3, other 32), with 0 for a missing network.
     */
    static int getNetworkTypeCode(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return 0;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 3;
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 32;
        }
    }


    /**
     * Produces the level sent by CheckNotify, which uses different numbers from the type codes:
     * ethernet 1, wifi 2, mobile 3 to 6 by radio technology via getCellLevel, and anything else
     * 32.
     */
    private int getNetworkLevel(NetworkInfo networkInfo) {
        int networkType = networkInfo.getType();
        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI: {
                return 2;
            }
            case ConnectivityManager.TYPE_ETHERNET: {
                return 1;
            }
            case ConnectivityManager.TYPE_MOBILE: {
                return getCellLevel(networkInfo);
            }
            default:
                return 32;
        }
    }

    /**
     * Buckets the mobile subtype by radio generation. For example, an LTE subtype returns 5 and an
     * HSPA subtype returns 4; unknown subtypes fall through to 32.
     */
    private int getCellLevel(NetworkInfo networkInfo) {
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 3;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 5;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 6;
            default:
                return 32;
        }
    }

    /**
     * Polling alternative to the callbacks for releases before O. From O on it only refreshes
     * lastNetworkHandle and never notifies, since the callbacks maintain the map there.
     */
    public synchronized void CheckNetworkInfoNotify() {
        if (context == null || connectivityManager == null) {
            return;
        }

        updateActiveNetworkHandle();
        boolean isUpdated = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Network[] networks = connectivityManager.getAllNetworks();
            HashSet<Long> activeNetworkList = new HashSet<>();
            for (Network network : networks) {

                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                // Only connected networks count; the set collects them so stale map entries can be
                // found afterwards.
                if (networkInfo != null && networkInfo.isConnected()) {
                    activeNetworkList.add(network.getNetworkHandle());
                    if (!networkInfoMap.containsKey(network.getNetworkHandle())) {
                        ZNetworkInfo info = new ZNetworkInfo();
                        info.handle = network.getNetworkHandle();
                        info.type = getNetworkTypeCode(networkInfo);
                        networkInfoMap.put(info.handle, info);
                        isUpdated = true;
                    }
                }
            }
            // Works on a copy of the key set so entries can be removed from the map without
            // disturbing the set being iterated. Example: the map holds handles 10 and 11 and only
            // 11 is connected, so 10 is removed and a notification goes out.
            HashSet<Long> copy = new HashSet<>(networkInfoMap.keySet());
            copy.removeAll(activeNetworkList);
            if (!copy.isEmpty()) {
                for (Long handle : copy) {
                    networkInfoMap.remove(handle);
                    isUpdated = true;
                }
            }
        }
        // A single notification covers any number of additions and removals in one poll.
        if (isUpdated) {
            notifyNetworkInfoChanged();
        }
    }

    /**
     * Reports the current active network to native code; called on each connectivity broadcast,
     * from init and from checkCurrentNetType.
     */
    public synchronized void CheckNotify() {
        if (context == null) {
            return;
        }
        NetworkInfo activeNetwork = null;
        boolean isVPN = false;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
            // The VPN flag comes from the active Network's capabilities, separately from the
            // legacy NetworkInfo used for level and name.
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    isVPN = true;
                }
            }
        }

        // With no active network the report is level 0 and an empty name.
        int netLevel = 0;
        String netName = "";
        if (activeNetwork != null) {
            netName = activeNetwork.toString();
            netLevel = getNetworkLevel(activeNetwork);
        }
        // The VPN flag crosses to native code as an int, 1 or 0.
        onNetTypeChanged(nativeHandle, netLevel, isVPN ? 1 : 0, netName);
    }

    static native void onNetTypeChanged(long handle, int netLevel, int isVPN, String netName);

    static native void onNetworkInfoChanged(long handle, ZNetworkInfo[] networks);

    /**
     * Element type of the array given to onNetworkInfoChanged; handle is the platform network
     * handle and type is one of the codes 1, 2, 3 or 32.
     */
    static class ZNetworkInfo {
        long handle;
        int type;
    }

    /**
     * Sends a snapshot of every map value, not just the change. Called from callbacks on the
     * monitor thread and from CheckNetworkInfoNotify.
     */
    void notifyNetworkInfoChanged() {
        updateActiveNetworkHandle();
        onNetworkInfoChanged(nativeHandle, networkInfoMap.values().toArray(new ZNetworkInfo[0]));
    }

    /**
     * Records the active network's handle, or 0 when there is none, and returns true only when it
     * differs from the previously recorded one.
     */
    boolean updateActiveNetworkHandle() {
        if (connectivityManager == null) {
            return false;
        }
        long currHandle = 0;
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            currHandle = activeNetwork.getNetworkHandle();
        }
        if (currHandle != lastNetworkHandle) {
            lastNetworkHandle = currHandle;
            return true;
        }
        return false;
    }

    @Override
    synchronized public void onReceive(Context context, Intent intent) {
        CheckNotify();
    }

    /**
     * Returns -1 for a null context. Otherwise registers this receiver for connectivity broadcasts
     * and reports the current state right away, so native code does not wait for the first
     * broadcast.
     */
    public synchronized int init(Context context) {
        this.context = context;

        if (this.context == null) {
            return -1;
        }

        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.context.registerReceiver(this, filter);

        CheckNotify();
        return 0;
    }

    /**
     * Returns -1 if init never succeeded. Otherwise removes the receiver and both network
     * callbacks before quitting the monitor thread they were delivered on. It then clears context
     * so later CheckNotify calls return early.
     */
    public synchronized int uninit() {
        if (context == null) {
            return -1;
        }
        context.unregisterReceiver(this);

        if (defaultNetworkCallback != null) {
            if (connectivityManager != null)
                connectivityManager.unregisterNetworkCallback(defaultNetworkCallback);
            defaultNetworkCallback = null;
        }
        cancelCellularNetwork();

        monitorHandler = null;
        if (monitorThread != null) {
            monitorThread.quitSafely();
            monitorThread = null;
        }

        context = null;
        return 0;
    }

    /**
     * Returns 0 without doing anything below O. Otherwise returns -1 when init has not set up
     * connectivityManager or when a registration throws.
     */
    public int requestCellularNetwork() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return 0;
        }
        synchronized (this) {
            if (connectivityManager == null) {
                return -1;
            }

            if (monitorThread == null) {
                monitorThread = new HandlerThread("zego_net_monitor_thread");
                monitorThread.start();
                monitorHandler = new Handler(monitorThread.getLooper());
            }

            // The default callback only listens for any internet-capable network. The cellular one
            // uses requestNetwork, which asks the system to bring up a cellular network even when
            // another network is the default.
            if (defaultNetworkCallback == null) {
                try {
                    defaultNetworkCallback = new NetworkChangeCallback();
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    NetworkRequest networkRequest = builder.build();
                    connectivityManager.registerNetworkCallback(networkRequest, defaultNetworkCallback, monitorHandler);
                } catch (Throwable e) {
                    defaultNetworkCallback = null;
                    return -1;
                }
            }
            if (cellularNetworkCallback == null) {
                try {
                    cellularNetworkCallback = new NetworkChangeCallback();
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    NetworkRequest networkRequest = builder.build();
                    connectivityManager.requestNetwork(networkRequest, cellularNetworkCallback, monitorHandler);
                } catch (Throwable e) {
                    cellularNetworkCallback = null;
                    return -1;
                }
            }
            // Runs after registration to refresh the active handle; on these releases it sends no
            // notification itself.
            CheckNetworkInfoNotify();
        }
        return 0;
    }

    /**
     * Releases only the cellular request; the default-network listener stays until uninit. Always
     * returns 0.
     */
    public int cancelCellularNetwork() {
        synchronized (this) {
            if (cellularNetworkCallback != null) {
                if (connectivityManager != null)
                    connectivityManager.unregisterNetworkCallback(cellularNetworkCallback);
                cellularNetworkCallback = null;
            }
        }
        return 0;
    }

    /**
     * Needs init to have stored a context. Buckets the current RSSI into five levels, 0 to 4. It
     * also returns 0 when wifi is off or has no connection info, so that case cannot be told apart
     * from the weakest signal.
     */
    public int getWifiSignalLevel() {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            if (!mWifiManager.isWifiEnabled()) {
                return 0;
            }
            boolean isWifiEnabled = mWifiManager.isWifiEnabled();
            if (isWifiEnabled) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    int signal_level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                    return signal_level;
                }
            }
        }

        return 0;
    }

    /**
     * Returns the raw RSSI in dBm, usually negative, or 0 when wifi is disabled or connection info
     * is missing; needs a context from init.
     */
    public int getWifiSignalDbm() {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            if (!mWifiManager.isWifiEnabled()) {
                return 0;
            }
            boolean isWifiEnabled = mWifiManager.isWifiEnabled();
            if (isWifiEnabled) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getRssi();
                }
            }
        }

        return 0;
    }

    public void checkCurrentNetType() {
        CheckNotify();
    }

    public void setThis(long handle) {
        nativeHandle = handle;
    }
}
