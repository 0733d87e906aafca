/*
 * Runs each avatar callback directly with a scene or instance id and reads the stored value back
 * by setting name, from SDKController or from NativeEffects.instance. Each table row pairs a
 * callback, called as a function of the id, with the setting name and value it must leave behind.
 * A second read at id + 1 proves that the value was stored for that id only. After the tables come
 * the callbacks whose values are arrays, colours or state strings that replace one another, which
 * do not fit a single-value row.
 */
package app.effects.scene

import app.effects.engine.NativeEffects
import app.effects.model.Vector3
import com.faceunity.core.entity.FUColorRGBData
import com.faceunity.core.support.SDKController
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Each avatar-scene callback hands its value to the engine for the scene or instance it is run on
 * (scene callbacks: the FaceUnity native bridge; instance callbacks: NativeEffects).
 */
class SceneCallbacksTest {

    @Test
    fun sceneCallbacksSetTheirSceneOnly() {
        // A scene id chosen for this test; scene + 1 is the neighbour that must stay unset.
        val scene = 7001
        // Each left side is a callback object called as (Int) -> Unit. Some stored values are not
        // the argument: ResetDynamicBoneCallback(true) stores the Int 1, and the two Start objects
        // take no argument and store the string "started".
        val calls: List<Pair<(Int) -> Unit, Pair<String, Any>>> = listOf(
            EnableArModeCallback(true) to ("arMode" to true),
            EnableBackgroundColorCallback(true) to ("backgroundColorEnabled" to true),
            EnableCameraAnimationCallback(false) to ("cameraAnimation" to false),
            EnableCameraLerpCallback(true) to ("cameraAnimationLerp" to true),
            EnableFaceProcessorCallback(true) to ("faceProcessor" to true),
            EnableHumanProcessorCallback(false) to ("humanProcessor" to false),
            EnableInstanceLerpCallback(true) to ("instanceAnimationLerp" to true),
            CameraTransitionTimeCallback(0.4f) to ("cameraAnimationTransitionTime" to 0.4f),
            InstanceTransitionTimeCallback(0.6f) to ("instanceAnimationTransitionTime" to 0.6f),
            ProjectionOrthoSizeCallback(2.5f) to ("orthoSize" to 2.5f),
            ProjectionZnearCallback(0.1f) to ("zNear" to 0.1f),
            ProjectionZfarCallback(90f) to ("zFar" to 90f),
            ResetDynamicBoneCallback(true) to ("dynamicBoneReset" to 1),
            StartCameraAnimationCallback to ("cameraAnimationState" to "started"),
            StartInstanceAnimationCallback to ("instanceAnimationState" to "started"),
        )
        for ((callback, expected) in calls) {
            callback(scene)
            // The callback's class name is the assertion message, so a failing row names itself.
            assertEquals(callback.javaClass.simpleName, expected.second, SDKController.getSceneSetting(scene, expected.first))
            assertEquals(null, SDKController.getSceneSetting(scene + 1, expected.first))
        }
        // The state commands replace each other on the same scene.
        PauseCameraAnimationCallback(scene)
        ResetInstanceAnimationCallback(scene)
        // The camera state was "started" after its table row; the pause replaced it, just as the
        // reset replaced the instance state's "started".
        assertEquals("paused", SDKController.getSceneSetting(scene, "cameraAnimationState"))
        assertEquals("reset", SDKController.getSceneSetting(scene, "instanceAnimationState"))
        // The stop then replaces "reset", so only the latest command is kept for the scene.
        StopInstanceAnimationCallback(scene)
        assertEquals("stopped", SDKController.getSceneSetting(scene, "instanceAnimationState"))

        // The colour's double channels are stored as an int array in R, G, B, A order: 10.0, 20.0,
        // 30.0, 255.0 become 10, 20, 30, 255.
        SetBackgroundColorCallback(FUColorRGBData(10.0, 20.0, 30.0, 255.0))(scene)
        assertArrayEquals(intArrayOf(10, 20, 30, 255), SDKController.getSceneSetting(scene, "backgroundColor") as IntArray)
        InstanceBodyVisibleCallback(intArrayOf(1, 2))(scene)
        InstanceBodyInvisibleCallback(intArrayOf(3))(scene)
        // The visible and invisible body lists are kept under separate names, so setting one does
        // not clear the other.
        assertArrayEquals(intArrayOf(1, 2), SDKController.getSceneSetting(scene, "bodyVisible") as IntArray)
        assertArrayEquals(intArrayOf(3), SDKController.getSceneSetting(scene, "bodyInvisible") as IntArray)
        val expression = floatArrayOf(0.1f, 0.9f)
        InstanceBlendExpressionCallback(expression)(scene)
        // A delta of 0 requires the floats to be stored exactly as given.
        assertArrayEquals(expression, SDKController.getSceneSetting(scene, "blendExpression") as FloatArray, 0f)

        // Binding item 42 adds it to the scene's item set, read back as setOf(42).
        BindItemCallback(42)(scene)
        assertEquals(setOf(42), SDKController.getSceneItems(scene))
        SetCurrentSceneCallback(scene)
        assertEquals(scene, SDKController.getCurrentScene())

        // This action takes no id when it runs. The first argument, 3, is the key used to read the
        // two floats back.
        AvatarAnimFilterAction(3, 0.25f, 0.75f)()
        assertArrayEquals(floatArrayOf(0.25f, 0.75f), SDKController.getAvatarAnimFilterParams(3), 0f)
    }

    @Test
    fun instanceCallbacksSetTheirInstanceOnly() {
        val id = 8001
        // NativeEffects.instance is the engine that the instance callbacks write to and that this
        // test reads from.
        val engine = NativeEffects.instance
        // Callbacks that take a part name store it as a suffix of the setting name. For example,
        // SetFaceUp("nose", 0.3f) stores 0.3f under faceUp:nose. SetDynamicBoneRefresh(true)
        // stores 1, not true.
        val calls: List<Pair<(Int) -> Unit, Pair<String, Any>>> = listOf(
            SetDynamicBoneEnabled(true) to ("dynamicBone" to true),
            SetDynamicBoneRefresh(true) to ("dynamicBoneRefresh" to 1),
            SetDynamicBoneRootRotationSpeedLimit(true) to ("dynamicBoneRootRotationSpeedLimit" to true),
            SetDynamicBoneRootTranslationSpeedLimit(false) to ("dynamicBoneRootTranslationSpeedLimit" to false),
            SetDynamicBoneTeleport(true) to ("dynamicBoneTeleport" to true),
            SetExpressionBlend(true) to ("expressionBlend" to true),
            SetFaceUp("nose", 0.3f) to ("faceUp:nose" to 0.3f),
            SetFaceUpMode(true) to ("faceUpMode" to true),
            SetFocusEyeToCamera(true) to ("focusEyeToCamera" to true),
            SetHumanProcessor3DScene(false) to ("human3DScene" to false),
            SetInstanceColorIntensity("hair", 0.8f) to ("colorIntensity:hair" to 0.8f),
            SetInstanceDeformation("jaw", -0.2f) to ("deformation:jaw" to -0.2f),
            SetLowQualityLighting(true) to ("lowQualityLighting" to true),
            SetModelMatToBone(true) to ("modelMatToBone" to true),
            SetProjectionFov(45f) to ("fov" to 45f),
            SetRenderCamera(false) to ("renderCamera" to false),
            SetRotDelta(3f) to ("rotDelta" to 3f),
            SetScaleDelta(1.5f) to ("scaleDelta" to 1.5f),
            SetShadowEnabled(true) to ("shadow" to true),
            SetShadowPcfLevel(2) to ("shadowPcfLevel" to 2),
            SetTargetAngle(90f) to ("targetAngle" to 90f),
            SetTranslateDelta(0.5f) to ("translateDelta" to 0.5f),
        )
        for ((callback, expected) in calls) {
            callback(id)
            // Same check as the scene table: the callback's value under its id, and nothing at id
            // + 1.
            assertEquals(callback.javaClass.simpleName, expected.second, engine.setting(id, expected.first))
            assertEquals(null, engine.setting(id + 1, expected.first))
        }
        // false stores 0 and replaces the 1 left by the table row.
        SetDynamicBoneRefresh(false)(id)
        assertEquals(0, engine.setting(id, "dynamicBoneRefresh"))
        // The Vector3's three doubles are stored as a float array: 1.0, 2.0, 3.0 become 1f, 2f,
        // 3f.
        SetTargetPosition(Vector3(1.0, 2.0, 3.0))(id)
        assertArrayEquals(floatArrayOf(1f, 2f, 3f), engine.setting(id, "targetPosition") as FloatArray, 0f)
        // An instance colour keeps only R, G and B: the 255 alpha is dropped, whereas the scene
        // background colour keeps all four channels.
        SetInstanceColor("skin", FUColorRGBData(200.0, 150.0, 100.0, 255.0))(id)
        assertArrayEquals(intArrayOf(200, 150, 100), engine.setting(id, "color:skin") as IntArray)
        SetExpressionWeight0(floatArrayOf(0.2f))(id)
        SetExpressionWeight1(floatArrayOf(0.7f))(id)
        // The two weight arrays have separate names, so setting weight 1 leaves weight 0
        // unchanged.
        assertArrayEquals(floatArrayOf(0.2f), engine.setting(id, "expressionWeight0") as FloatArray, 0f)
        assertArrayEquals(floatArrayOf(0.7f), engine.setting(id, "expressionWeight1") as FloatArray, 0f)
    }
}
