// Stand-in for the FaceUnity beauty SDK's native bridge (FURenderKit SDKController; not served by any
// registry). The tree imported it as sdk.NativeBridge (app/effects/scene); it is imported by this name now.
// No native engine: each scene's bound items and settings are kept in memory.
package com.faceunity.core.support;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class SDKController {
    private static final class Scene {
        final Set<Integer> items = new LinkedHashSet<>();
        final Map<String, Object> settings = new HashMap<>();
    }

    private static final Map<Integer, Scene> sScenes = new HashMap<>();
    private static final Map<Integer, float[]> sAvatarAnimFilters = new HashMap<>();
    private static int sCurrentScene;

    private SDKController() {
    }

    private static Scene scene(int sceneHandle) {
        Scene scene = sScenes.get(sceneHandle);
        if (scene == null) {
            scene = new Scene();
            sScenes.put(sceneHandle, scene);
        }
        return scene;
    }

    private static synchronized void set(int sceneHandle, String key, Object value) {
        scene(sceneHandle).settings.put(key, value);
    }

    /** What the engine holds: a scene's setting by name, its bound items, the scene drawn. */
    public static synchronized Object getSceneSetting(int sceneHandle, String key) {
        Scene scene = sScenes.get(sceneHandle);
        return scene == null ? null : scene.settings.get(key);
    }

    public static synchronized Set<Integer> getSceneItems(int sceneHandle) {
        Scene scene = sScenes.get(sceneHandle);
        return scene == null ? new LinkedHashSet<Integer>() : new LinkedHashSet<>(scene.items);
    }

    public static synchronized int getCurrentScene() {
        return sCurrentScene;
    }

    public static synchronized float[] getAvatarAnimFilterParams(int humanIndex) {
        return sAvatarAnimFilters.get(humanIndex);
    }

    public static synchronized void bindItemsToScene(int sceneHandle, int[] items) {
        Scene scene = scene(sceneHandle);
        for (int item : items) {
            scene.items.add(item);
        }
    }

    public static synchronized void unbindItemsFromScene(int sceneHandle, int[] items) {
        Scene scene = scene(sceneHandle);
        for (int item : items) {
            scene.items.remove(item);
        }
    }

    public static synchronized void setCurrentScene(int sceneHandle) {
        scene(sceneHandle);
        sCurrentScene = sceneHandle;
    }

    public static void enableARMode(int sceneHandle, boolean enable) {
        set(sceneHandle, "arMode", enable);
    }

    public static void enableBackgroundColor(int sceneHandle, boolean enable) {
        set(sceneHandle, "backgroundColorEnabled", enable);
    }

    public static void setBackgroundColor(int sceneHandle, int red, int green, int blue, int alpha) {
        set(sceneHandle, "backgroundColor", new int[]{red, green, blue, alpha});
    }

    public static void enableCameraAnimation(int sceneHandle, boolean enable) {
        set(sceneHandle, "cameraAnimation", enable);
    }

    public static void startCameraAnimation(int sceneHandle) {
        set(sceneHandle, "cameraAnimationState", "started");
    }

    public static void pauseCameraAnimation(int sceneHandle) {
        set(sceneHandle, "cameraAnimationState", "paused");
    }

    public static void resetCameraAnimation(int sceneHandle) {
        set(sceneHandle, "cameraAnimationState", "reset");
    }

    public static void enableCameraAnimationInternalLerp(int sceneHandle, boolean enable) {
        set(sceneHandle, "cameraAnimationLerp", enable);
    }

    public static void setCameraAnimationTransitionTime(int sceneHandle, float time) {
        set(sceneHandle, "cameraAnimationTransitionTime", time);
    }

    public static void startInstanceAnimation(int sceneHandle) {
        set(sceneHandle, "instanceAnimationState", "started");
    }

    public static void stopInstanceAnimation(int sceneHandle) {
        set(sceneHandle, "instanceAnimationState", "stopped");
    }

    public static void pauseInstanceAnimation(int sceneHandle) {
        set(sceneHandle, "instanceAnimationState", "paused");
    }

    public static void resetInstanceAnimation(int sceneHandle) {
        set(sceneHandle, "instanceAnimationState", "reset");
    }

    public static void enableInstanceAnimationInternalLerp(int sceneHandle, boolean enable) {
        set(sceneHandle, "instanceAnimationLerp", enable);
    }

    public static void setInstanceAnimationTransitionTime(int sceneHandle, float time) {
        set(sceneHandle, "instanceAnimationTransitionTime", time);
    }

    public static void setInstanceBlendExpression(int sceneHandle, float[] expression) {
        set(sceneHandle, "blendExpression", expression);
    }

    public static void setInstanceBodyVisibleList(int sceneHandle, int[] ids) {
        set(sceneHandle, "bodyVisible", ids);
    }

    public static void fuSetInstanceBodyInvisibleList(int sceneHandle, int[] ids) {
        set(sceneHandle, "bodyInvisible", ids);
    }

    public static void resetInstanceDynamicBone(int sceneHandle, int immediate) {
        set(sceneHandle, "dynamicBoneReset", immediate);
    }

    public static void enableFaceProcessor(int sceneHandle, boolean enable) {
        set(sceneHandle, "faceProcessor", enable);
    }

    public static void enableHumanProcessor(int sceneHandle, boolean enable) {
        set(sceneHandle, "humanProcessor", enable);
    }

    public static synchronized void humanProcessorSetAvatarAnimFilterParams(int humanIndex, float primary, float secondary) {
        sAvatarAnimFilters.put(humanIndex, new float[]{primary, secondary});
    }

    public static void setProjectionMatrixOrthoSize(int sceneHandle, float size) {
        set(sceneHandle, "orthoSize", size);
    }

    public static void setProjectionMatrixZnear(int sceneHandle, float zNear) {
        set(sceneHandle, "zNear", zNear);
    }

    public static void setProjectionMatrixZfar(int sceneHandle, float zFar) {
        set(sceneHandle, "zFar", zFar);
    }
}
