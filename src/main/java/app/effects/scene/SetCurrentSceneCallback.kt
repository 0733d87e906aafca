package app.effects.scene

import com.faceunity.core.support.SDKController as NativeBridge

/**
 * Holds no state, so one shared object serves every scene handle.
 */
internal object SetCurrentSceneCallback : (Int) -> Unit {
    override fun invoke(sceneHandle: Int) {
        NativeBridge.setCurrentScene(sceneHandle)
    }
}
