package cn.brivarix.live.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.brivarix.live.sdk.core.LiveCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts: an id for the device, CPU and memory figures, headset state and permissions.
 */
public class DeviceUtils {

    /**
     * A stable id for this device: the MD5 of the Android id together with the device's brand and
     * model.
     */
    public static String getDeviceInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Utils.getStringMD5((androidId == null ? "" : androidId) + "|" + Build.BRAND + "|" + Build.MODEL);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether a wired or Bluetooth headset is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkIfHeadSetIn() {
        AudioManager audioManager = (AudioManager) LiveCore.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
            return false;
        }
        if (audioManager.isWiredHeadsetOn()) {
            return true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * The processor's name from /proc/cpuinfo ("Hardware", else "model name"), else the board.
     */
    public static String getCpuName() {
        String name = readCpuInfo("Hardware");
        if (TextUtils.isEmpty(name)) {
            name = readCpuInfo("model name");
        }
        return TextUtils.isEmpty(name) ? Build.HARDWARE : name;
    }

    /**
     * Highest clock of the first core in kHz, "" when the system does not say.
     */
    public static String getCpuFreq() {
        String freq = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        return freq == null ? "" : freq.trim();
    }

    /**
     * Total memory in kB, from /proc/meminfo; 0 when unreadable.
     */
    public static long getTotalMem() {
        String line = readFirstLine("/proc/meminfo");
        if (line == null) {
            return 0;
        }
        String digits = line.replaceAll("[^0-9]", "");
        try {
            return TextUtils.isEmpty(digits) ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Number of CPU cores (the cpuN folders of /sys/devices/system/cpu).
     */
    public static int getCPUCores() {
        File[] cores = new File("/sys/devices/system/cpu/").listFiles(
                file -> file.getName().matches("cpu[0-9]+"));
        if (cores == null || cores.length == 0) {
            return Runtime.getRuntime().availableProcessors();
        }
        return cores.length;
    }

    private static String readCpuInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
