/*
 * Invoked with an instance id, this collects two item lists from the source items and applies them
 * through the controller. It then schedules a callback through afterDelayAndRefresh that, given an
 * instance id, sets the target items and the lists with the refresh variants.
 */
package app.effects.scene

import app.effects.model.ItemSet

internal class BuildItemListsAndRefresh(private val controller: InstanceController, private val sourceItems: ItemSet, private val refreshDelayMs: Long, private val targetItems: ItemSet) : (Int) -> Unit {
    override fun invoke(instanceId: Int) {
        // New lists are made on each call and then shared by reference with the delayed callback.
        val itemList0 = ArrayList<Any?>()
        val itemList1 = ArrayList<Any?>()
        this.controller.collectItems(this.sourceItems, itemList0, itemList1)
        this.controller.applyItemLists(itemList0, itemList1)
        this.controller.afterDelayAndRefresh(this.refreshDelayMs, ApplyItemListsAndRefresh(this, itemList0, itemList1))
    }

    private class ApplyItemListsAndRefresh(private val parent: BuildItemListsAndRefresh, private val itemList0: ArrayList<Any?>, private val itemList1: ArrayList<Any?>) : (Int) -> Unit {
        override fun invoke(instanceId: Int) {
            // The refresh setter for target items runs before the collected lists are applied.
            this.parent.controller.setItemsOnInstanceAndRefresh(instanceId, this.parent.targetItems)
            this.parent.controller.applyItemListsAndRefreshOnInstance(instanceId, this.itemList0, this.itemList1)
        }
    }
}
