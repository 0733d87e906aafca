/*
 * Scene callback that gathers and applies item ids at once, ignores its own scene handle, and
 * rebinds the items in the handle delivered after loading.
 */
package app.effects.scene

import app.effects.model.ItemSet

internal class ItemRebindAction(
    private val controller: InstanceController,
    private val items: ItemSet,
    private val delay: Long,
    private val rebindFlag: Boolean?,
) : (Int) -> Unit {
    override fun invoke(sceneHandle: Int) {
        val list = ArrayList<Int>()
        val list1 = ArrayList<Int>()
        controller.collectItemIds(items, list, list1)
        controller.applyItemChanges(list, list1)
        controller.runOnSceneLoaded(delay) { loadedSceneHandle ->
            controller.rebindItemsInScene(loadedSceneHandle, list, list1, rebindFlag)
        }
    }
}
