package cn.brivarix.live.util;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * JSON through fastjson2. Parsing never throws: text that cannot be parsed gives null, which the
 * callers treat as a parse failure.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    public static JSONObject parseObject(String text) {
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseObject: " + e.getMessage());
            return null;
        }
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseObject " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * For generic targets, e.g. a TypeReference's type.
     */
    public static <T> T parseObject(String text, Type type) {
        try {
            return JSON.parseObject(text, type);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseObject " + type + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            return JSON.parseArray(text, clazz);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseArray " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads a map (for example an IM message's extension) as a bean of the given class.
     */
    public static <T> T parseMapObject(Map map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        try {
            return new JSONObject(map).toJavaObject(clazz);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseMapObject " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
