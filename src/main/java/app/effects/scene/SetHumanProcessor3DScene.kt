/*
 * Function of an instance id that sets the human processor's 3D scene flag for it natively.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetHumanProcessor3DScene(private val enabled: Boolean) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.humanProcessorSet3DScene(instanceId, enabled)
}
