/*
 * Each callback only writes a debug log line, and nothing is sent anywhere. The single piece of
 * state is currentPage: onPageStart sets it and a matching onPageEnd clears it, so the pause and
 * resume lines name the page that is open.
 */
package cn.brivarix.live.sdk.analytics;

import android.content.Context;

import cn.brivarix.live.util.LogUtils;

import java.util.Map;

/**
 * IAnalytics for builds without an analytics vendor SDK (the statistics service can't be had
 * here): events and pages are written to the log only.
 */
public class AnalyticsImpl implements IAnalytics {

    private static final String TAG = "Analytics/" + AnalyticsImpl.class.getSimpleName();

    /**
     * Holds the last started page name; it is null before any page starts and after that page
     * ends.
     */
    private String currentPage;

    @Override
    public void preInit(Context context, String appKey) {
        LogUtils.d(TAG, "preInit");
    }

    @Override
    public void init(Context context, String channel) {
        LogUtils.d(TAG, "init channel=" + channel);
    }

    @Override
    public void track(Context context, String eventId) {
        LogUtils.d(TAG, "track " + eventId);
    }

    @Override
    public void track(Context context, String eventId, Map<String, Object> map) {
        // The map is printed with its toString, and a null map shows as "null".
        LogUtils.d(TAG, "track " + eventId + " " + map);
    }

    @Override
    public void onPause(Context context) {
        LogUtils.d(TAG, "pause " + currentPage);
    }

    @Override
    public void onResume(Context context) {
        LogUtils.d(TAG, "resume " + currentPage);
    }

    @Override
    public synchronized void onPageStart(String pageName) {
        currentPage = pageName;
        LogUtils.d(TAG, "page start " + pageName);
    }

    @Override
    public synchronized void onPageEnd(String pageName) {
        // Only an end for the current page clears it, because a start overwrites the value; e.g.
        // start "A", start "B", end "A" leaves "B" current.
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
        LogUtils.d(TAG, "page end " + pageName);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        LogUtils.d(TAG, "event " + eventId);
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        LogUtils.d(TAG, "event " + eventId + " label=" + label);
    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> map) {
        LogUtils.d(TAG, "event " + eventId + " " + map);
    }

    /**
     * Takes Object values where onEvent takes String values; both are logged the same way.
     */
    @Override
    public void onEventO(Context context, String eventId, Map<String, Object> map) {
        LogUtils.d(TAG, "event " + eventId + " " + map);
    }

    @Override
    public void onKillProcess(Context context) {
        LogUtils.d(TAG, "kill process");
    }
}
