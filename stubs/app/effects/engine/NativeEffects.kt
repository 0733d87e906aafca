// Stand-in for the avatar-scene engine behind app/effects/scene (a renamed copy of FaceUnity kit code,
// used by nothing else in the app; the engine is not served).
// No native engine: each avatar instance's bound items and settings are kept in memory.
package app.effects.engine

class NativeEffects private constructor() {
    private class Instance {
        val items = LinkedHashSet<Int>()
        val settings = HashMap<String, Any>()
    }

    private val instances = HashMap<Int, Instance>()

    @Synchronized
    private fun instance(id: Int): Instance = instances.getOrPut(id) { Instance() }

    @Synchronized
    private fun set(id: Int, key: String, value: Any) {
        instance(id).settings[key] = value
    }

    /** What the engine holds for an instance: a setting by name, and the items bound to it. */
    @Synchronized
    fun setting(id: Int, key: String): Any? = instances[id]?.settings?.get(key)

    @Synchronized
    fun items(id: Int): Set<Int> = instances[id]?.items?.toSet() ?: emptySet()

    @Synchronized
    fun bindItemsToInstance(id: Int, items: IntArray) {
        instance(id).items.addAll(items.toList())
    }

    @Synchronized
    fun unbindItemsFromInstance(id: Int, items: IntArray) {
        instance(id).items.removeAll(items.toSet())
    }

    fun setProjectionMatrixFov(id: Int, fov: Float) = set(id, "fov", fov)
    fun setInstanceTranslateDelta(id: Int, delta: Float) = set(id, "translateDelta", delta)
    fun setInstanceTargetPosition(id: Int, x: Float, y: Float, z: Float) = set(id, "targetPosition", floatArrayOf(x, y, z))
    fun setInstanceTargetAngle(id: Int, angle: Float) = set(id, "targetAngle", angle)
    fun setInstanceShadowPCFLevel(id: Int, level: Int) = set(id, "shadowPcfLevel", level)
    fun setInstanceScaleDelta(id: Int, delta: Float) = set(id, "scaleDelta", delta)
    fun setInstanceRotDelta(id: Int, delta: Float) = set(id, "rotDelta", delta)
    fun setInstanceFaceUp(id: Int, key: String, value: Float) = set(id, "faceUp:$key", value)
    fun setInstanceExpressionWeight0(id: Int, weights: FloatArray) = set(id, "expressionWeight0", weights)
    fun setInstanceExpressionWeight1(id: Int, weights: FloatArray) = set(id, "expressionWeight1", weights)
    fun setInstanceDeformation(id: Int, key: String, value: Float) = set(id, "deformation:$key", value)
    fun setInstanceColorIntensity(id: Int, key: String, value: Float) = set(id, "colorIntensity:$key", value)
    fun setInstanceColor(id: Int, key: String, red: Int, green: Int, blue: Int) = set(id, "color:$key", intArrayOf(red, green, blue))
    fun refreshInstanceDynamicBone(id: Int, immediate: Int) = set(id, "dynamicBoneRefresh", immediate)
    fun humanProcessorSet3DScene(id: Int, enable: Boolean) = set(id, "human3DScene", enable)
    fun enableShadow(id: Int, enable: Boolean) = set(id, "shadow", enable)
    fun enableRenderCamera(id: Int, enable: Boolean) = set(id, "renderCamera", enable)
    fun enableLowQualityLighting(id: Int, enable: Boolean) = set(id, "lowQualityLighting", enable)
    fun enableInstanceModelMatToBone(id: Int, enable: Boolean) = set(id, "modelMatToBone", enable)
    fun enableInstanceFocusEyeToCamera(id: Int, enable: Boolean) = set(id, "focusEyeToCamera", enable)
    fun enableInstanceFaceUpMode(id: Int, enable: Boolean) = set(id, "faceUpMode", enable)
    fun enableInstanceExpressionBlend(id: Int, enable: Boolean) = set(id, "expressionBlend", enable)
    fun enableInstanceDynamicBone(id: Int, enable: Boolean) = set(id, "dynamicBone", enable)
    fun enableInstanceDynamicBoneTeleportMode(id: Int, enable: Boolean) = set(id, "dynamicBoneTeleport", enable)
    fun enableInstanceDynamicBoneRootTranslationSpeedLimitMode(id: Int, enable: Boolean) =
        set(id, "dynamicBoneRootTranslationSpeedLimit", enable)
    fun enableInstanceDynamicBoneRootRotationSpeedLimitMode(id: Int, enable: Boolean) =
        set(id, "dynamicBoneRootRotationSpeedLimit", enable)

    companion object {
        @JvmStatic
        val instance = NativeEffects()
    }
}
