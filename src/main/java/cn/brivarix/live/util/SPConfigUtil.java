package cn.brivarix.live.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivarix.live.sdk.core.LiveCore;

/**
 * The app's key/value settings, kept in the shared preferences file "SPConfigUtil" (the file that
 * FaceUnityParams also writes). Values are stored with the type they are saved with, so a key is
 * read back with the matching load method.
 */
public class SPConfigUtil {

    private static final String SP_NAME = "SPConfigUtil";

    /**
     * Prefix of the keys that map a Google Play order id to the server's order id.
     */
    private static final String PLAY_ORDER_PREFIX = "SP_PLAY_ORDER_ID|";

    private static SharedPreferences sp() {
        return LiveCore.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor put(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            editor.putFloat(key, ((Number) value).floatValue());
        } else {
            editor.putString(key, value.toString());
        }
        return editor;
    }

    /**
     * Saves in the background (apply). Null removes the key.
     */
    public static void save(String key, Object value) {
        put(sp().edit(), key, value).apply();
    }

    /**
     * Saves and writes to disk before returning, for values that must survive an immediate exit.
     */
    public static boolean saveCommit(String key, Object value) {
        return put(sp().edit(), key, value).commit();
    }

    public static String load(String key) {
        return load(key, "");
    }

    public static String load(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean loadBoolean(String key) {
        return loadBoolean(key, false);
    }

    public static boolean loadBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int loadIntValue(String key) {
        return loadIntValue(key, 0);
    }

    public static int loadIntValue(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static long loadLong(String key) {
        return loadLong(key, 0L);
    }

    public static long loadLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static float loadFloat(String key) {
        return loadFloat(key, 0f);
    }

    public static float loadFloat(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    public static void clear(String key) {
        sp().edit().remove(key).apply();
    }

    public static void clear(java.util.Collection<String> keys) {
        android.content.SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Remembers the server order id of a Play purchase until the purchase is consumed.
     */
    public static void savePlayOrderId(String playOrderId, long orderId) {
        sp().edit().putLong(PLAY_ORDER_PREFIX + playOrderId, orderId).commit();
    }

    /**
     * The server order id saved for a Play order id, or -1 when none is saved.
     */
    public static long loadPlayOrderId(String playOrderId) {
        return sp().getLong(PLAY_ORDER_PREFIX + playOrderId, -1L);
    }

    public static void removePlayOrderId(String playOrderId) {
        sp().edit().remove(PLAY_ORDER_PREFIX + playOrderId).commit();
    }
}
