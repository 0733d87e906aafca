/*
 * Builds small fastjson2 JSON payloads for app health events (recharge, gift, stream, web view,
 * IM, HTTP and hang-up outcomes) and passes each with an event tag to report. report is the single
 * sink: it logs tag and payload at error level to both LogUtils and XLogUtils, so every helper
 * ends in the same two log lines. Each helper creates a fresh JSONObject and keeps no state
 * between calls; only the gift display helper can skip reporting.
 */
package cn.brivarix.live.apm;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.alibaba.fastjson2.JSONObject;

public class ApmUtils {
    /**
     * Fully qualified class name, used as the log tag for both loggers.
     */
    public static final String TAG = ApmUtils.class.getName();

    private static final String URL = HttpConfig.route("http://report.example/core_report");

    /**
     * String concatenation calls the JSONObject's toString, so the payload appears as JSON text; a
     * null payload appears as the word null. Both loggers receive identical text.
     */
    public static void report(String tag, JSONObject jsonObject) {
        LogUtils.e(TAG, "tag:" + tag + "   params:" + jsonObject);
        XLogUtils.e(TAG, "tag:" + tag + "   params:" + jsonObject);
    }

    private static final String C_R_RECHARGE_IAP_RESULT = "C_R_RECHARGE_IAP_RESULT ";

    private static final String C_R_RECHARGE_IAP_RETRY_DELIVERY_MAX_TIMES = "C_R_RECHARGE_IAP_RETRY_DELIVERY_MAX_TIMES";

    private static final String C_R_RECHARGE_IAP_RECEIPT_NULL = "C_R_RECHARGE_IAP_RECEIPT_NULL";

    private static final String C_R_RECHARGE_IAP_LOSE = "C_R_RECHARGE_IAP_LOSE";

    private static final String C_R_RECHARGE_THIRD_SDK_RESULT = "C_R_RECHARGE_THIRD_SDK_RESULT";//C_R:调用第三方sdk(微信,支付宝)结果
    /**
     * Stores the outcome flag under key bool, not success as the stream and download helpers do,
     * so log readers must look for the key that matches each tag.
     */
    public static void reportRechargeThirdResult(String type, boolean bool, String desc) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("bool", bool);
        jsonObject.put("desc", desc);
        report(C_R_RECHARGE_THIRD_SDK_RESULT, jsonObject);
    }

    private static final String C_R_GIFT_SEND_FAIL = "C_R_GIFT_SEND_FAIL ";//C_R:赠送礼物失败
    /**
     * tuid goes in as a long and errno as an int, so fastjson2 writes them as JSON numbers, not
     * strings.
     */
    public static void reportGiftSendFail(String gid, long tuid, int errno, String desc) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gid", gid);
        jsonObject.put("tuid", tuid);
        jsonObject.put("errno", errno);
        jsonObject.put("desc", desc);
        report(C_R_GIFT_SEND_FAIL, jsonObject);
    }

    private static final String C_R_GIFT_FETCH_CONFIG_FAIL = "C_R_GIFT_FETCH_CONFIG_FAIL";//C_R:获取所有礼物列表失败
    public static void reportGiftFetchConfigFail(String desc) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("desc", desc);
        report(C_R_GIFT_FETCH_CONFIG_FAIL, jsonObject);
    }

    private static final String C_R_GIFT_DOWNLOAD_RESULT = "C_R_GIFT_DOWNLOAD_RESULT";//C_R:下载礼物文件结果
    /**
     * The progress value is stored under key key and the flag under success: a call with progress
     * 80 and bool false logs key 80 and success false alongside gid, name, errno and desc.
     */
    public static void reportGIftDownloadResult(String gid, String name, int progress, boolean bool, int errno, String desc) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gid", gid);
        jsonObject.put("name", name);
        jsonObject.put("key", progress);
        jsonObject.put("success", bool);
        jsonObject.put("errno", errno);
        jsonObject.put("desc", desc);
        report(C_R_GIFT_DOWNLOAD_RESULT, jsonObject);
    }

    private static final String C_R_GIFT_EFFECT_DISPLAY_FAIL = "C_R_GIFT_EFFECT_DISPLAY_FAIL";//C_R:礼物展示失败
    public static void reportGiftEffectDisplayFail(long fromUid, long tuid, String gid, String desc) {
        // Reports only when the local user sent or received the gift: User.isLocal must be true
        // for fromUid or tuid, otherwise the method returns before building any JSON. For example,
        // with neither uid local nothing is logged. The two uids are used only for this filter and
        // are not put in the payload.
        boolean isRelated;
        if (User.isLocal(fromUid) || User.isLocal(tuid)) {
            isRelated = true;
        } else {
            isRelated = false;
        }
        if (!isRelated) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gid", gid);
        jsonObject.put("desc", desc);
        report(C_R_GIFT_EFFECT_DISPLAY_FAIL, jsonObject);
    }

    private static final String C_R_STREAM_PUBLISH_STREAM_RESULT = "C_R_STREAM_PUBLISH_STREAM_RESULT";//C_R:推流(上麦)结果
    public static void reportStreamPushResult(String streamId, boolean bool, int errno) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("streamId", streamId);
        jsonObject.put("success", bool);
        jsonObject.put("errno", errno);
        report(C_R_STREAM_PUBLISH_STREAM_RESULT, jsonObject);
    }

    private static final String C_R_STREAM_PLAY_STREAM_RESULT = "C_R_STREAM_PLAY_STREAM_RESULT";//C_R:拉流结果
    public static void reportStreamPlayResult(String streamId, boolean bool, int errno) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("streamId", streamId);
        jsonObject.put("success", bool);
        jsonObject.put("errno", errno);
        report(C_R_STREAM_PLAY_STREAM_RESULT, jsonObject);
    }

    private static final String C_R_STREAM_PUBLISH_STREAM_LAG = "C_R_STREAM_PUBLISH_STREAM_LAG";//C_R:推流卡顿
    /**
     * All three rates are doubles; the method compares nothing and records whatever values the
     * caller measured.
     */
    public static void reportStreamPushLag(String streamId, double curFps, double cfps, double bitrate) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("streamId", streamId);
        jsonObject.put("curFps", curFps);
        jsonObject.put("cfps", cfps);
        jsonObject.put("bitrate", bitrate);
        report(C_R_STREAM_PUBLISH_STREAM_LAG, jsonObject);
    }

    private static final String C_R_STREAM_FIRST_FRAME_CONSUMING = "C_R_STREAM_FIRST_FRAME_CONSUMING";//C_R:播放流第一帧耗时
    /**
     * The time argument is logged under key duration, in whatever unit the caller measured it.
     */
    public static void reportStreamFirstFrameTime(String streamId, double time) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("streamId", streamId);
        jsonObject.put("duration", time);
        report(C_R_STREAM_FIRST_FRAME_CONSUMING, jsonObject);
    }

    private static final String C_R_WEBVIEW_LOAD_FAIL = "C_R_WEBVIEW_LOAD_FAIL";//C_R:webview加载失败
    public static void reportWebViewLoadFail(String url, String desc) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("desc", desc);
        report(C_R_WEBVIEW_LOAD_FAIL, jsonObject);
    }

    private static final String C_R_IM_JOIN_CHAT_ROOM_FAIL = "C_R_IM_JOIN_CHAT_ROOM_FAIL";//C_R:IM加入房间失败
    /**
     * Here errno is a String, unlike the int errno in the other helpers, so it is logged as JSON
     * text.
     */
    public static void reportIMJoinRoomFail(String roomId, String errno) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("errno", errno);
        jsonObject.put("roomId", roomId);
        report(C_R_IM_JOIN_CHAT_ROOM_FAIL, jsonObject);
    }

    private static final String C_R_HTTP_REQUEST_FAIL = "C_R_HTTP_REQUEST_FAIL";//C_R:http请求失败
    /**
     * statusCode and errno are kept as separate fields, so both the HTTP status and the error
     * number are visible in the log.
     */
    public static void reportHttpRequestFail(String url, int statusCode, int errno, String desc) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("statusCode", statusCode);
        jsonObject.put("errno", errno);
        jsonObject.put("desc", desc);
        report(C_R_HTTP_REQUEST_FAIL, jsonObject);
    }

    private static final String C_R_OBO_HANG_UP_TYPE = "C_R_OBO_HANG_UP_TYPE";//C_R:O_B_O挂断类型
    /**
     * Only the type string is recorded; the meaning of each value is set by the caller.
     */
    public static void reportOboHangUp(String type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        report(C_R_OBO_HANG_UP_TYPE, jsonObject);
    }

}
