package app.effects.scene

import app.effects.engine.NativeEffects
import com.faceunity.core.entity.FUBundleData

internal class SwapBundleItems(private val controller: InstanceController, private val newBundle: FUBundleData, private val refreshDelayMs: Long, private val oldBundle: FUBundleData) : () -> Unit {
    override fun invoke() {
        // newBundle is reference counted before it loads, while oldBundle's count drops only when it
        // still has a handle.
        this.controller.addReferenceCount(this.controller.referenceKey(), this.newBundle.path)
        this.controller.loadBundle(this.newBundle.path)
        this.controller.afterDelay(this.refreshDelayMs, SwapBundleItemsOnInstance(this))
    }

    // Unbinds the old bundle from the instance, binds the new one and then unloads the old one
    private class SwapBundleItemsOnInstance(private val parent: SwapBundleItems) : (Int) -> Unit {
        override fun invoke(instanceId: Int) {
            val oldHandle = parent.controller.bundleStore().getBundleHandle(parent.oldBundle.path)
            // A handle of zero or less means oldBundle's path has no loaded bundle, so nothing is
            // unbound or uncounted.
            if (oldHandle > 0) {
                parent.controller.removeReferenceCount(parent.controller.referenceKey(), parent.oldBundle.path)
                NativeEffects.instance.unbindItemsFromInstance(instanceId, intArrayOf(oldHandle))
            }
            val newHandle = parent.controller.bundleStore().getBundleHandle(parent.newBundle.path)
            if (newHandle > 0) NativeEffects.instance.bindItemsToInstance(instanceId, intArrayOf(newHandle))
            // This runs even when no handle was found for oldBundle.
            parent.controller.unloadBundle(parent.oldBundle.path)
        }
    }
}
