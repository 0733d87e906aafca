/*
 * Function of an instance id that turns the instance's dynamic bone on or off in the native
 * engine.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetDynamicBoneEnabled(private val enabled: Boolean) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.enableInstanceDynamicBone(instanceId, enabled)
}
