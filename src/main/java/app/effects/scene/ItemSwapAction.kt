/*
 * Swaps one bundle for another: the new bundle is counted and loaded at once, while unbinding the
 * old item, binding the new one and releasing the old bundle wait until the scene is loaded.
 */
package app.effects.scene

import com.faceunity.core.entity.FUBundleData
import com.faceunity.core.support.SDKController

internal class ItemSwapAction(
    private val controller: InstanceController,
    private val newBundle: FUBundleData,
    private val delay: Long,
    private val oldBundle: FUBundleData,
) : () -> Unit {
    override fun invoke() {
        controller.addReferenceCount(controller.sceneKey(), newBundle.path)
        controller.loadBundle(newBundle.path)
        controller.runOnSceneLoaded(delay) { sceneHandle ->
            val oldHandle = controller.bundleHandles().getBundleHandle(oldBundle.path)
            // A handle of zero or less skips both the count removal and the unbind.
            if (oldHandle > 0) {
                controller.removeReferenceCount(controller.sceneKey(), oldBundle.path)
                SDKController.unbindItemsFromScene(sceneHandle, intArrayOf(oldHandle))
            }
            val newHandle = controller.bundleHandles().getBundleHandle(newBundle.path)
            if (newHandle > 0) {
                SDKController.bindItemsToScene(sceneHandle, intArrayOf(newHandle))
            }
            // This runs even when the old handle was not positive.
            controller.releaseBundle(oldBundle.path)
        }
    }
}
