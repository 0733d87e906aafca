/*
 * Gathers two id lists from the item set and applies them through the controller right away, but
 * binds them only once the scene is created.
 */
package app.effects.scene

import app.effects.model.ItemSet

internal class ItemBindingAction(
    private val controller: InstanceController,
    private val items: ItemSet,
    private val delay: Long,
    private val bindFlag: Boolean?,
) : () -> Unit {
    override fun invoke() {
        val list = ArrayList<Int>()
        val list1 = ArrayList<Int>()
        controller.collectItemIds(items, list, list1)
        controller.applyItemChanges(list, list1)
        // The closure reuses the same two list instances, so the bind uses whatever they hold when
        // it runs.
        controller.runOnSceneCreated(
            delay = delay,
        ) { sceneHandle ->
            controller.bindItemsToScene(
                sceneHandle,
                list,
                list1,
                bindFlag,
            )
        }
    }
}
