/*
 * Registers as "face-unity-plugin" and maps two face-filter interfaces to classes:
 * IFaceunityFilter to ImgFaceUnityFilter and IFaceunityManager to FaceUnityManager.
 */
package cn.brivarix.live.plugin;

import cn.brivarix.live.faceunity.FaceUnityManager;
import cn.brivarix.live.faceunity.IFaceunityFilter;
import cn.brivarix.live.faceunity.IFaceunityManager;
import cn.brivarix.live.faceunity.ImgFaceUnityFilter;

import java.util.HashMap;
import java.util.Map;

import lib.evvovo.core.plugin.IPlugin;

public class FaceunityPlugin implements IPlugin {
    @Override
    public Map<Class<?>, Class<?>> getMapping() {
        // Built fresh per call; keys are the interface types, values the classes paired with them.
        Map<Class<?>, Class<?>> mapping = new HashMap<>();
        mapping.put(IFaceunityFilter.class, ImgFaceUnityFilter.class);
        mapping.put(IFaceunityManager.class, FaceUnityManager.class);
        return mapping;
    }

    @Override
    public String getPluginName() {
        return "face-unity-plugin";
    }
}
