package app.effects.scene

import com.faceunity.core.support.SDKController

/**
 * Set instance body invisible list on the given scene.
 */
internal class InstanceBodyInvisibleCallback(
    private val ids: IntArray,
) : (Int) -> Unit {
    /**
     * Passes the captured array itself, so later changes to it show through.
     */
    override fun invoke(sceneHandle: Int) {
        SDKController.fuSetInstanceBodyInvisibleList(sceneHandle, ids)
    }
}
