/*
 * A lazily created singleton registers receivers on the LiveCore context, keyed by action, and
 * sends broadcasts limited to this app's package with the payload under DATA. Only one receiver is
 * remembered per action, so registering again for the same action replaces the map entry, and only
 * the latest receiver can be unregistered through this class.
 */
package cn.brivarix.live.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;

import cn.brivarix.live.sdk.core.LiveCore;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：管理应用内部动态注册的广播并进行统一管理
 */
public class BroadcastManager {

    public static final String DATA = "data";

    private static BroadcastManager mInstance = null;

    private Map<String, BroadcastReceiver> mReceiverMap;

    private BroadcastManager() {
        mReceiverMap = new HashMap<>();
    }

    public static BroadcastManager getInstance() {
        if (mInstance == null) {
            synchronized (BroadcastManager.class) {
                if (mInstance == null) {
                    mInstance = new BroadcastManager();
                }
            }
        }
        return mInstance;
    }

    public void register(String action, BroadcastReceiver broadcastReceiver) {

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            // On API 33 and later the receiver is registered as RECEIVER_NOT_EXPORTED, so
            // broadcasts from other apps do not reach it. Older versions use the two-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                LiveCore.getContext().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                LiveCore.getContext().registerReceiver(broadcastReceiver, intentFilter);
            }
            // The receiver is recorded only after registration succeeds, so a failed register
            // leaves no entry for unregister to act on.
            mReceiverMap.put(action, broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends an empty string as the DATA extra.
     */
    public void sendBroadcast(String action) {
        sendBroadcast(action, "");
    }

    public void unregister(String action) {
        if (mReceiverMap != null) {
            // The entry is removed before unregistering, so a second unregister for the same
            // action does nothing.
            BroadcastReceiver brr = mReceiverMap.remove(action);
            if (brr != null) {
                LiveCore.getContext().unregisterReceiver(brr);
            }
        }
    }

    public void sendBroadcast(String action, Parcelable extra) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Setting the package restricts delivery to receivers in this app.
        intent.setPackage(LiveCore.getContext().getPackageName());
        intent.putExtra(DATA, extra);
        LiveCore.getContext().sendBroadcast(intent);
    }

    public void sendBroadcast(String action, String extra) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(LiveCore.getContext().getPackageName());
        intent.putExtra(DATA, extra);
        LiveCore.getContext().sendBroadcast(intent);
    }
}
