/*
 * Registers as "message-nim" and pairs two message handler interfaces with classes:
 * INimMessageHandler with NimMessageHandler and INimRoomMessageHandler with NimRoomMessageHandler.
 */
package cn.brivarix.live.plugin;

import cn.brivarix.live.impl.NimMessageHandler;
import cn.brivarix.live.impl.NimRoomMessageHandler;
import cn.brivarix.live.message.nim.INimMessageHandler;
import cn.brivarix.live.message.nim.INimRoomMessageHandler;

import java.util.HashMap;
import java.util.Map;

import lib.evvovo.core.plugin.IPlugin;

public class NimMessagePlugin implements IPlugin {

    @Override
    public Map<Class<?>, Class<?>> getMapping() {
        // Each call returns a new two-entry map keyed by interface type.
        Map<Class<?>, Class<?>> mapping = new HashMap<>();
        mapping.put(INimMessageHandler.class, NimMessageHandler.class);
        mapping.put(INimRoomMessageHandler.class,NimRoomMessageHandler.class);
        return mapping;
    }

    @Override
    public String getPluginName() {
        return "message-nim";
    }
}
