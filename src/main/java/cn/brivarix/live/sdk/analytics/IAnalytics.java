/*
 * An analytics plugin contract that adds pre-init with an app key, init with a channel, and
 * object-valued event tracking to OnEventReport's reporting callbacks.
 */
package cn.brivarix.live.sdk.analytics;

import android.content.Context;

import java.util.Map;

public interface IAnalytics extends OnEventReport {
    void preInit(Context context, String appKey);

    void init(Context context, String channel);

    // 添加事件
    void track(Context context, String eventId);

    // 添加事件和map
    void track(Context context, String eventId, Map<String, Object> map);
}
