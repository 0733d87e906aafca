/*
 * Declares one service mapping for the plugin lookup: asking for IPushManager yields
 * PushManagerImpl.
 */
package cn.brivarix.live.plugin;

import cn.brivarix.live.push.PushManagerImpl;
import cn.brivarix.live.sdk.push.IPushManager;

import java.util.HashMap;
import java.util.Map;

import lib.evvovo.core.plugin.IPlugin;

/**
 * Maps IPushManager to PushManagerImpl.
 */
public class PushPlugin implements IPlugin {

    @Override
    public Map<Class<?>, Class<?>> getMapping() {
        // Each call builds a fresh map holding this single entry.
        Map<Class<?>, Class<?>> mapping = new HashMap<>();
        mapping.put(IPushManager.class, PushManagerImpl.class);
        return mapping;
    }

    @Override
    public String getPluginName() {
        return "push-plugin";
    }
}
