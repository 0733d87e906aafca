/*
 * Declares one service mapping for the plugin lookup: asking for IAnalytics yields AnalyticsImpl.
 */
package cn.brivarix.live.plugin;

import cn.brivarix.live.sdk.analytics.AnalyticsImpl;
import cn.brivarix.live.sdk.analytics.IAnalytics;

import java.util.HashMap;
import java.util.Map;

import lib.evvovo.core.plugin.IPlugin;

/**
 * Maps IAnalytics to AnalyticsImpl.
 */
public class AnalyticsPlugin implements IPlugin {

    @Override
    public Map<Class<?>, Class<?>> getMapping() {
        // Each call builds a fresh map holding this single entry.
        Map<Class<?>, Class<?>> mapping = new HashMap<>();
        mapping.put(IAnalytics.class, AnalyticsImpl.class);
        return mapping;
    }

    @Override
    public String getPluginName() {
        return "analytics-plugin";
    }
}
