/*
 * Registers as "video-play-plugin" and pairs the IVideoPlay interface with MediaPlayImpl.
 */
package cn.brivarix.live.plugin;

import cn.brivarix.live.module.shortvideo.impl.MediaPlayImpl;
import cn.brivarix.live.module.shortvideo.interfaces.IVideoPlay;

import java.util.HashMap;
import java.util.Map;

import lib.evvovo.core.plugin.IPlugin;

public class VideoPlayPlugin implements IPlugin {

    @Override
    public Map<Class<?>, Class<?>> getMapping() {
        // A fresh one-entry map per call, keyed by the interface type.
        Map<Class<?>,Class<?>> map = new HashMap<>();
        map.put(IVideoPlay.class,MediaPlayImpl.class);
        return map;
    }

    @Override
    public String getPluginName() {
        return "video-play-plugin";
    }
}
