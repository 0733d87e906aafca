/*
 * Sets a keyed color on an instance by converting each FUColorRGBData channel with toInt, then
 * passing red, green and blue to the native engine.
 */
package app.effects.scene

import app.effects.engine.NativeEffects
import com.faceunity.core.entity.FUColorRGBData

internal class SetInstanceColor(private val key: String, private val value: FUColorRGBData) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setInstanceColor(instanceId, key, value.red.toInt(), value.green.toInt(), value.blue.toInt())
}
