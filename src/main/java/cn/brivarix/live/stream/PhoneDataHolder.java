/*
 * Lazily created singleton that reports device figures as strings: the JVM heap currently
 * allocated in megabytes, and the last battery temperature seen. The temperature comes from a
 * battery-changed receiver that register() attaches to LiveCore's context and unregister()
 * detaches. Until a broadcast arrives, getTemperature returns an empty string.
 */
package cn.brivarix.live.stream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import cn.brivarix.live.sdk.core.LiveCore;

public class PhoneDataHolder {

    // 电池状态改变
    private static final String BATTERY_CHANGED = "android.intent.action.BATTERY_CHANGED";
    /**
     * Volatile so that the double-checked locking in getInstance hands out a fully built instance.
     */
    private volatile static PhoneDataHolder mInstance;
    private String mBatteryTemperature = "";
    private BatteryInfoBroadcastReceiver mBatteryReceiver;
    /**
     * Keeps register from adding a second receiver and unregister from removing one that is not
     * registered.
     */
    private boolean hasRegister = false;

    private PhoneDataHolder() {

    }

    public static PhoneDataHolder getInstance() {
        if (mInstance == null) {
            synchronized (PhoneDataHolder.class) {
                if (mInstance == null) {
                    mInstance = new PhoneDataHolder();
                }
            }
        }
        return mInstance;
    }

    /**
     * 当前虚拟机已分配的堆内存总量（MB）
     */
    public String getMemory() {
        // totalMemory is the heap reserved, not the heap used; integer division truncates, so
        // 1572864 bytes reports as "1".
        final long memory = Runtime.getRuntime().totalMemory() / (1024 * 1024);
        return String.valueOf(memory);
    }

    public String getTemperature() {
        return mBatteryTemperature;
    }

    public void register() {
        if (!hasRegister) {
            IntentFilter intentFilter = new IntentFilter(BATTERY_CHANGED);
            mBatteryReceiver = new BatteryInfoBroadcastReceiver();
            // From API 33 the overload taking a flag is used, marking the receiver exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                LiveCore.getContext().registerReceiver(mBatteryReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                LiveCore.getContext().registerReceiver(mBatteryReceiver, intentFilter);
            }
            hasRegister = true;
        }
    }

    public void unregister() {
        if (mBatteryReceiver != null && hasRegister) {
            LiveCore.getContext().unregisterReceiver(mBatteryReceiver);
            hasRegister = false;
        }
    }

    public class BatteryInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BATTERY_CHANGED.equals(action)) {
                // The value is in tenths of a degree Celsius, so 365 becomes "36.5"; a missing
                // extra gives -1, which becomes "-0.1".
                final double temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                mBatteryTemperature = String.valueOf(temperature * 1.0 / 10.0);
            }
        }
    }

}
