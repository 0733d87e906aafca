/*
 * Zero-argument action that, when invoked, passes its stored human index and both filter
 * parameters unchanged to SDKController's avatar animation filter setter.
 */
package app.effects.scene

import com.faceunity.core.support.SDKController

internal class AvatarAnimFilterAction(
    private val humanIndex: Int,
    private val primaryFilterParam: Float,
    private val secondaryFilterParam: Float,
) : () -> Unit {
    override fun invoke() {
        SDKController.humanProcessorSetAvatarAnimFilterParams(
            humanIndex,
            primaryFilterParam,
            secondaryFilterParam,
        )
    }
}
