/*
 * Registers as "location-plugin", pairing the ILocation interface with AndroidLocationImpl in a
 * map built anew on each getMapping call.
 */
package cn.brivarix.live.plugin;

import cn.brivarix.live.location.api.ILocation;
import cn.brivarix.live.location.impl.AndroidLocationImpl;

import java.util.HashMap;
import java.util.Map;

import lib.evvovo.core.plugin.IPlugin;

public class LocationPlugin implements IPlugin {
    @Override
    public Map<Class<?>, Class<?>> getMapping() {
        Map<Class<?>, Class<?>> mapping = new HashMap<>();
        // The only entry; ILocation is the key.
        mapping.put(ILocation.class, AndroidLocationImpl.class);
        return mapping;
    }

    @Override
    public String getPluginName() {
        return "location-plugin";
    }
}
