/*
 * Function of an instance id that turns copying the model matrix to bones on or off natively.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetModelMatToBone(private val enabled: Boolean) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.enableInstanceModelMatToBone(instanceId, enabled)
}
