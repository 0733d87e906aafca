package app.effects.scene

import com.faceunity.core.support.SDKController

/**
 * Bind the item to the given scene.
 */
internal class BindItemCallback(
    private val itemHandle: Int,
) : (Int) -> Unit {
    /**
     * Wraps the single captured handle in a one-element array for the native call.
     */
    override fun invoke(sceneHandle: Int) {
        SDKController.bindItemsToScene(sceneHandle, intArrayOf(itemHandle))
    }
}
