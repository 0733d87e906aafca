package app.effects.scene

import com.faceunity.core.support.SDKController

/**
 * Set instance body visible list on the given scene.
 */
internal class InstanceBodyVisibleCallback(
    private val ids: IntArray,
) : (Int) -> Unit {
    /**
     * Passes the captured array itself, so later changes to it show through.
     */
    override fun invoke(sceneHandle: Int) {
        SDKController.setInstanceBodyVisibleList(sceneHandle, ids)
    }
}
