package lib.evvovo.core.plugin;

import java.util.Map;

/**
 * 每个Plugin(每个组件)提供做为映射输出的类型
 */
public interface IPlugin {

    /**
     * 返回组件的名称，做为每个组件的标示
     *
     * @return String
     */
    String getPluginName();

    /**
     * 返回组件的类型映射
     *
     * @return Map
     */
    Map<Class<?>, Class<?>> getMapping();
}
