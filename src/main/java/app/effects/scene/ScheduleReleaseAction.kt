/*
 * When invoked, this hands the controller a callback to run on release. That callback unloads the
 * bundle at the stored path through the same controller.
 */
package app.effects.scene

internal class ScheduleReleaseAction(private val controller: InstanceController, private val bundlePath: String) : () -> Unit {
    override fun invoke() = controller.runWhenReleased(ReleaseItemAction(this))

    private class ReleaseItemAction(private val parent: ScheduleReleaseAction) : () -> Unit {
        override fun invoke() = parent.controller.unloadBundle(parent.bundlePath)
    }
}
