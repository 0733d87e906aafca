package app.effects.scene

import app.effects.engine.NativeEffects
import com.faceunity.core.entity.FUBundleData

internal class SwapBundleItems(private val controller: InstanceController, private val bundleA: FUBundleData, private val refreshDelayMs: Long, private val bundleB: FUBundleData) : () -> Unit {
    override fun invoke() {
        // bundleA is reference counted before it loads, while bundleB's count drops only when it
        // still has a handle.
        this.controller.addReferenceCount(this.controller.referenceKey(), this.bundleA.path)
        this.controller.loadBundle(this.bundleA.path)
        this.controller.afterDelay(this.refreshDelayMs, SwapBundleItemsOnInstance(this))
    }

    // Unbinds the old bundle from the instance, binds the new one and then unloads the old one
    private class SwapBundleItemsOnInstance(private val parent: SwapBundleItems) : (Int) -> Unit {
        override fun invoke(instanceId: Int) {
            val handleA = parent.controller.bundleStore().getBundleHandle(parent.bundleB.path)
            // A handle of zero or less means bundleB's path has no loaded bundle, so nothing is
            // unbound or uncounted.
            if (handleA > 0) {
                parent.controller.removeReferenceCount(parent.controller.referenceKey(), parent.bundleB.path)
                NativeEffects.instance.unbindItemsFromInstance(instanceId, intArrayOf(handleA))
            }
            val handleB = parent.controller.bundleStore().getBundleHandle(parent.bundleA.path)
            if (handleB > 0) NativeEffects.instance.bindItemsToInstance(instanceId, intArrayOf(handleB))
            // This runs even when no handle was found for bundleB.
            parent.controller.unloadBundle(parent.bundleB.path)
        }
    }
}
