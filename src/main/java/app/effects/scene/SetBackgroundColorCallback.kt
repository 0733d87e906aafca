/*
 * Scene callback that converts each color channel with toInt and passes red, green, blue, then
 * alpha; any fractional part is dropped, so 127.9 becomes 127.
 */
package app.effects.scene

import com.faceunity.core.entity.FUColorRGBData
import com.faceunity.core.support.SDKController

/**
 * Set background color on the given scene.
 */
internal class SetBackgroundColorCallback(
    private val color: FUColorRGBData,
) : (Int) -> Unit {
    override fun invoke(sceneHandle: Int) {
        SDKController.setBackgroundColor(
            sceneHandle,
            color.red.toInt(),
            color.green.toInt(),
            color.blue.toInt(),
            color.alpha.toInt(),
        )
    }
}
