package cn.brivarix.live.sdk.analytics;

import android.content.Context;

import java.util.Map;

import lib.evvovo.core.plugin.IProguard;

/**
 * onEventO has its own name because a Map<String, String> overload and a Map<String, Object>
 * overload of onEvent would have the same erasure and would not compile.
 */
public interface OnEventReport extends IProguard {
    /**
     * 暂停
     *
     * @param context
     */
    void onPause(Context context);

    /**
     * 重启
     *
     * @param context
     */
    void onResume(Context context);

    /**
     * 页面开始
     *
     * @param pageName
     */
    void onPageStart(String pageName);

    /**
     * 页面结束
     *
     * @param pageName
     */
    void onPageEnd(String pageName);

    /**
     * 添加事件
     *
     * @param context
     * @param eventId
     */
    void onEvent(Context context, String eventId);

    /**
     * 添加事件和参数
     *
     * @param context
     * @param eventId
     * @param label
     */
    void onEvent(Context context, String eventId, String label);

    /**
     * 添加事件和map
     *
     * @param context
     * @param eventId
     * @param map
     */
    void onEvent(Context context, String eventId, Map<String, String> map);

    /**
     * 添加事件和map
     *
     * @param context
     * @param eventId
     * @param map
     */
    void onEventO(Context context, String eventId, Map<String, Object> map);

    /**
     * kill process
     */
    void onKillProcess(Context context);
}
