package cn.brivarix.live.sdk.core;

import cn.brivarix.live.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.evvovo.core.plugin.IPlugin;

/**
 * 组件服务代理: maps each service interface to the implementation class that a component's
 * IPlugin declares (cn.brivarix.live.plugin.*Plugin), and hands out its instances.
 * <p>
 * Plugins are named by class name, so a component left out of the build is skipped instead of
 * breaking the others. initPluginMappingsDelay only registers the names; the plugins are created
 * and their mappings read on the first lookup.
 */
public class LivePluginProxy {

    private static final String TAG = "Common/" + LivePluginProxy.class.getSimpleName();

    /**
     * 组件列表
     */
    private static final String[] PLUGINS = {
            "cn.brivarix.live.plugin.AppPlugin",
            "cn.brivarix.live.plugin.StartPlugin",
            "cn.brivarix.live.plugin.PushPlugin",
            "cn.brivarix.live.plugin.AnalyticsPlugin",
            "cn.brivarix.live.plugin.SharePlugin",
            "cn.brivarix.live.plugin.LocationPlugin",
            "cn.brivarix.live.plugin.NimMessagePlugin",
            "cn.brivarix.live.plugin.FaceunityPlugin",
            "cn.brivarix.live.plugin.VideoPlayPlugin",
            "cn.brivarix.live.plugin.ShortVideoPlugin",
    };

    private static final List<String> sPluginNames = new ArrayList<>();
    private static final Map<String, IPlugin> sPlugins = new HashMap<>();
    private static volatile Map<Class<?>, Class<?>> sMappings;
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    /**
     * Action run with a service that exists; see getServiceSafe.
     */
    public interface ServiceAction<T> {
        void run(T service);
    }

    private LivePluginProxy() {
    }

    /**
     * Registers the components; their mappings are read when a service is first asked for.
     */
    public static synchronized void initPluginMappingsDelay() {
        if (!sPluginNames.isEmpty()) {
            return;
        }
        Collections.addAll(sPluginNames, PLUGINS);
        sMappings = null;
    }

    private static Map<Class<?>, Class<?>> getMappings() {
        Map<Class<?>, Class<?>> mappings = sMappings;
        if (mappings != null) {
            return mappings;
        }
        synchronized (LivePluginProxy.class) {
            if (sMappings == null) {
                if (sPluginNames.isEmpty()) {
                    Collections.addAll(sPluginNames, PLUGINS);
                }
                Map<Class<?>, Class<?>> loaded = new HashMap<>();
                for (String name : sPluginNames) {
                    IPlugin plugin = loadPlugin(name);
                    if (plugin == null) {
                        continue;
                    }
                    Map<Class<?>, Class<?>> mapping = plugin.getMapping();
                    if (mapping != null) {
                        loaded.putAll(mapping);
                    }
                }
                sMappings = loaded;
            }
            return sMappings;
        }
    }

    private static IPlugin loadPlugin(String className) {
        IPlugin plugin = sPlugins.get(className);
        if (plugin != null) {
            return plugin;
        }
        try {
            Class<?> clazz = Class.forName(className);
            plugin = (IPlugin) clazz.getDeclaredConstructor().newInstance();
            sPlugins.put(className, plugin);
            LogUtils.i(TAG, "plugin loaded: " + plugin.getPluginName());
        } catch (ClassNotFoundException | LinkageError e) {
            LogUtils.w(TAG, "plugin not in this build: " + className + " (" + e + ")");
        } catch (Exception e) {
            LogUtils.e(TAG, "plugin failed to load: " + className, e);
        }
        return plugin;
    }

    /**
     * The implementation class mapped to the interface, or null when no component provides it.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T> getServiceClass(Class<T> protocol) {
        return (Class<? extends T>) getMappings().get(protocol);
    }

    /**
     * The shared instance of the service, created on first use; null when no component provides
     * it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> protocol) {
        Object service = sServices.get(protocol);
        if (service != null) {
            return (T) service;
        }
        synchronized (sServices) {
            service = sServices.get(protocol);
            if (service == null) {
                service = newInstance(protocol);
                if (service != null) {
                    sServices.put(protocol, service);
                }
            }
        }
        return (T) service;
    }

    /**
     * A new instance of the service on every call (e.g. one player per page); null when no
     * component provides it.
     */
    public static <T> T getDynamicService(Class<T> protocol) {
        return newInstance(protocol);
    }

    /**
     * Runs the action with the shared instance if the service exists, and does nothing otherwise.
     */
    public static <T> void getServiceSafe(Class<T> protocol, ServiceAction<T> action) {
        T service = getService(protocol);
        if (service != null && action != null) {
            action.run(service);
        } else {
            LogUtils.w(TAG, "no service for " + protocol.getName());
        }
    }

    /**
     * Drops the shared instance, so the next getService creates a new one.
     */
    public static void removeService(Class<?> protocol) {
        sServices.remove(protocol);
    }

    private static <T> T newInstance(Class<T> protocol) {
        Class<? extends T> clazz = getServiceClass(protocol);
        if (clazz == null) {
            LogUtils.w(TAG, "no implementation mapped for " + protocol.getName());
            return null;
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            LogUtils.e(TAG, "cannot create " + clazz.getName(), e);
            return null;
        }
    }
}
