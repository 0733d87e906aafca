/*
 * Registers as "app-plugin" and supplies a map pairing the ILivePush interface with LivePush.
 */
package cn.brivarix.live.plugin;

import cn.brivarix.live.api.LivePush;
import cn.brivarix.live.push.ILivePush;

import java.util.HashMap;
import java.util.Map;

import lib.evvovo.core.plugin.IPlugin;

public class AppPlugin implements IPlugin {

    @Override
    public Map<Class<?>, Class<?>> getMapping() {
        // A new map on every call, so changing it does not affect later calls.
        Map<Class<?>, Class<?>> mapping = new HashMap<>();
        mapping.put(ILivePush.class, LivePush.class);
        return mapping;
    }

    @Override
    public String getPluginName() {
        return "app-plugin";
    }
}
