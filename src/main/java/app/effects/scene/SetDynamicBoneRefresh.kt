/*
 * Function of an instance id that sends the refresh flag to the native engine as 1 for true and 0
 * for false.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetDynamicBoneRefresh(private val refresh: Boolean) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.refreshInstanceDynamicBone(instanceId, if (refresh) 1 else 0)
}
