/*
 * Registers as "lib-start" and pairs the IStart interface with StartImpl in a new map on each
 * getMapping call.
 */
package cn.brivarix.live.plugin;

import cn.brivarix.live.StartImpl;
import cn.brivarix.live.sdk.start.IStart;

import java.util.HashMap;
import java.util.Map;

import lib.evvovo.core.plugin.IPlugin;

public class StartPlugin implements IPlugin {
    @Override
    public Map<Class<?>, Class<?>> getMapping() {
        Map<Class<?>, Class<?>> mapping = new HashMap<>();
        mapping.put(IStart.class, StartImpl.class);
        return mapping;
    }

    @Override
    public String getPluginName() {
        return "lib-start";
    }
}
