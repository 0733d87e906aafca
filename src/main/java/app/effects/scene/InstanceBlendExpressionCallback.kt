package app.effects.scene

import com.faceunity.core.support.SDKController

/**
 * Set instance blend expression on the given scene.
 */
internal class InstanceBlendExpressionCallback(
    private val expression: FloatArray,
) : (Int) -> Unit {
    /**
     * Passes the captured array itself, so later changes to it show through.
     */
    override fun invoke(sceneHandle: Int) {
        SDKController.setInstanceBlendExpression(sceneHandle, expression)
    }
}
