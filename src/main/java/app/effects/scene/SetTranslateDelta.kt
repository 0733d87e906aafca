/*
 * Function of an instance id that passes the translation delta to the native engine without
 * changing it.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetTranslateDelta(private val delta: Float) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setInstanceTranslateDelta(instanceId, delta)
}
