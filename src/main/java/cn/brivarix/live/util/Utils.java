/*
 * Static helpers built on the app context held by LiveCore: an MD5 hex digest, copying bundled x86
 * libraries out of assets, and clipboard access. Further helpers cover CPU ABI detection, the
 * Wi-Fi IP address, the signing signature, a length count that weighs CJK characters double, and a
 * check of the top running task. copyAssetsLibs combines getX86LibsDir and copyFilesFromAssets,
 * and isX86 wraps getAbiType.
 */
package cn.brivarix.live.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.brivarix.live.sdk.core.LiveCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    private static final String TAG = "Common/" + Utils.class.getSimpleName();

    /**
     * Each char is narrowed to its low 8 bits before hashing. Each digest byte becomes two
     * lowercase hex digits, padded with a leading 0 below 16, so 0x0a gives "0a". Returns "" if
     * MD5 is unavailable.
     */
    public static String MD5(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char cArray[] = s.toCharArray();
        byte[] value = new byte[cArray.length];
        for (int i = 0; i < cArray.length; i++)
            value[i] = (byte) cArray[i];
        byte bDigest[] = digest.digest(value);
        StringBuffer MD5_str = new StringBuffer();
        for (int i = 0; i < bDigest.length; i++) {
            int value2 = bDigest[i] & 0xff;

            if (value2 < 16)
                MD5_str.append("0");
            MD5_str.append(Integer.toHexString(value2));
        }
        return MD5_str.toString();
    }

    /**
     * Copies every file in the assets x86 folder into the cache x86 folder, skipping files already
     * present, so repeated calls copy only missing ones.
     */
    public static void copyAssetsLibs() {
        String desFile = getX86LibsDir();
        try {
            String[] libs = getAppContext().getAssets().list("x86");
            File file = new File(desFile);
            if (!file.exists()) {
                file.mkdir();
            }
            for (String lib : libs) {
                // Plain concatenation works because getX86LibsDir ends with a slash.
                File libFile = new File(desFile + lib);
                if (libFile.exists()) {
                    continue;
                }
                copyFilesFromAssets(getAppContext(), "x86/" + lib, libFile.getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams an asset to a file in 1 KB chunks. On failure the streams are closed, and the
     * partial file is deleted if the output had been opened.
     */
    public static void copyFilesFromAssets(Context context, String oldPath, String newPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            LogUtils.i(TAG, "copyFilesFromAssets oldPath: " + oldPath + ", newPath: " + newPath);
            is = context.getAssets().open(oldPath);
            fos = new FileOutputStream(new File(newPath));
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            FileUtil.closeIO(is, fos);
            if (fos != null) {
                new File(newPath).delete();
            }
        }
    }

    public static void copyToClipBoard(String msg) {
        ClipboardManager mClipboard;
        mClipboard = (ClipboardManager) getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // Text is trimmed first; any clipboard failure is ignored.
            ClipData clip = ClipData.newPlainText(null, msg.trim());
            mClipboard.setPrimaryClip(clip);
        } catch (Exception e) {

        }
    }

    /**
     * Reads the first line printed by getprop for the CPU ABI and maps it to an ABI value. Returns
     * ABI_UNKNOW when nothing matches or reading fails.
     */
    public static ABI getAbiType() {
        ABI ret = ABI.ABI_UNKNOW;
        try {
            String command = "getprop ro.product.cpu.abi";
            Process process = Runtime.getRuntime().exec(command);
            InputStreamReader inputStreamReader = new InputStreamReader(
                    process.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(
                    inputStreamReader);
            String line = bufferedReader.readLine();
            LogUtils.i(TAG, "getAbiType: " + line);
            if (line.contains("x86")) {
                ret = ABI.ABI_X86;
            } else if (line.contains("armeabi-v7a")) {
                ret = ABI.ABI_ARMV7A;
            } else if (line.contains("armeabi")) {
                ret = ABI.ABI_ARM;
            } else if (line.contains("mips")) {
                ret = ABI.ABI_MIPS;
            }
            bufferedReader.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static Context getAppContext() {
        return LiveCore.getContext();
    }

    public static String getLocalIPAddress() {
        // Turns Wi-Fi on if it is off before reading the connection info.
        WifiManager wifiManager = (WifiManager) getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        return intToIp(wifiinfo.getIpAddress());
    }

    /**
     * Returns the first signing signature as a char string, or "" when there is none or the
     * package is not found.
     */
    public static String getPackageSign(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length > 0) {
                return signatures[0].toCharsString();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    //获取字符串的长度，汉字按两个字符计算
    public static int getStringLength(CharSequence comment) {
        // Characters in U+4E00 to U+9FA5 are counted once more on top of the full length, so "ab中"
        // gives 3 + 1 = 4.
        String regEx = "[\\u4e00-\\u9fa5]";
        //判断是否是汉字
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(comment.toString());

        int matchHanziNum = 0;
        while (m.find()) {
            // The pattern has no groups, so groupCount is 0 and the loop adds one per match.
            for (int i = 0; i <= m.groupCount(); i++) {
                matchHanziNum++;
            }
        }
        int allStringLength = comment.toString().length();
        return matchHanziNum + allStringLength;
    }

    public static String getX86LibsDir() {
        return getAppContext().getCacheDir().toString() + "/x86/";
    }

    public static boolean isX86() {
        return getAbiType().equals(ABI.ABI_X86);
    }

    /**
     * The lowest byte becomes the first octet: 0x0100A8C0 gives 192.168.0.1.
     */
    private static String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * Looks only at the first task returned by getRunningTasks and compares its base activity
     * package, ignoring case.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningTaskInfo> it = taskInfos.iterator();
        ActivityManager.RunningTaskInfo currentApp = null;
        if (it.hasNext()) {
            currentApp = it.next();
        }
        if (currentApp != null && packageName.equalsIgnoreCase(currentApp.baseActivity.getPackageName())) {
            return true;
        }
        return false;
    }

    public enum ABI {
        ABI_ARM,
        ABI_ARMV7A,
        ABI_X86,
        ABI_MIPS,
        ABI_UNKNOW
    }
}
