/*
 * Registers under the name "plugin-shortvideo" and returns null from getMapping, so it supplies no
 * interface pairs.
 */
package cn.brivarix.live.plugin;

import java.util.Map;

import lib.evvovo.core.plugin.IPlugin;

public class ShortVideoPlugin implements IPlugin {

    @Override
    public Map<Class<?>, Class<?>> getMapping() {
        return null;
    }

    @Override
    public String getPluginName() {
        return "plugin-shortvideo";
    }

}
