/*
 * Function of an instance id that passes the shadow PCF level to the native engine without
 * changing it.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetShadowPcfLevel(private val level: Int) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setInstanceShadowPCFLevel(instanceId, level)
}
