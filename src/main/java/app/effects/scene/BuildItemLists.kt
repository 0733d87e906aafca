/*
 * Collects two item lists from the source items and applies them through the controller. It then
 * schedules a callback that takes an instance id, sets the target items on that instance and
 * applies the same two lists to it.
 */
package app.effects.scene

import app.effects.model.ItemSet

internal class BuildItemLists(private val controller: InstanceController, private val sourceItems: ItemSet, private val refreshDelayMs: Long, private val targetItems: ItemSet) : () -> Unit {
    override fun invoke() {
        // These two list objects are given to collectItems and then passed as they are to the
        // delayed callback, so both steps use the same lists.
        val itemList0 = ArrayList<Any?>()
        val itemList1 = ArrayList<Any?>()
        this.controller.collectItems(this.sourceItems, itemList0, itemList1)
        this.controller.applyItemLists(itemList0, itemList1)
        // Once the instance is available, apply the target items and the collected lists to it
        this.controller.afterDelay(this.refreshDelayMs, ApplyItemLists(this, itemList0, itemList1))
    }

    private class ApplyItemLists(private val parent: BuildItemLists, private val itemList0: ArrayList<Any?>, private val itemList1: ArrayList<Any?>) : (Int) -> Unit {
        override fun invoke(instanceId: Int) {
            // Target items are set on the instance before the collected lists are applied to it.
            this.parent.controller.setItemsOnInstance(instanceId, this.parent.targetItems)
            this.parent.controller.applyItemListsOnInstance(instanceId, this.itemList0, this.itemList1)
        }
    }
}
