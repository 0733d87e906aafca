/*
 * Lets at most one registered dialog be shown per dispatch, picked by priority. Beans from each
 * DialogQueue are grouped in a shared map under the key className + queueType, and each group is
 * kept sorted by ascending priority. A dispatch merges the group for the activity's simple class
 * name with the group whose key is the queue type alone. It shows nothing if any dialog in the
 * merged list is already showing; otherwise it shows the first one whose canShow returns true. The
 * no-argument dispatch methods target the activity chosen by getLastActivity.
 */
package cn.brivarix.live.manager

import android.app.Activity
import cn.brivarix.live.bean.DialogShowPriorityBean
import cn.brivarix.live.sdk.core.LiveCore
import cn.brivarix.live.ui.dialog.DialogQueue

object DialogShowingManager {
    const val TYPE_ACTIVITY_ONRESUME = "TYPE_ACTIVITY_ONRESUME"
    val map: HashMap<String, ArrayList<DialogShowPriorityBean>> = HashMap()

    fun addDialogQueue(queue: DialogQueue) {
        queue.prioritys().forEach { bean ->
            val key = "${bean.className}${bean.queueType}"
            var list = map[key]
            if (null == list) {
                list = ArrayList()
                map[key] = list
            }
            list.add(bean)
            // sortBy orders by ascending priority, so lower values come first. The sort is stable,
            // so beans with equal priority keep the order in which they were added.
            if (list.size > 1) {
                list.sortBy {
                    it.priority
                }
            }
        }
    }

    fun firstDispatch() {
        getLastActivity()?.let {
            firstDispatch(it, TYPE_ACTIVITY_ONRESUME)
        }
    }

    fun isShowing(): Boolean {
        map.forEach { (_, u) ->
            u?.forEach {
                // The non-local return exits isShowing as soon as any registered dialog in any
                // group is showing.
                if (it.dialogQueue.isShowing()) {
                    return true
                }
            }
        }
        return false
    }

    fun firstDispatch(activity: Activity, type: String) {
        dispatch(activity, type, true)
    }

    fun reDispatch() {
        getLastActivity()?.let {
            reDispatch(it, TYPE_ACTIVITY_ONRESUME)
        }
    }

    fun reDispatch(activity: Activity, type: String) {
        dispatch(activity, type, false)
    }

    @Synchronized
    private fun dispatch(activity: Activity, queueType: String, isFirst: Boolean) {
        val key = "${activity.javaClass.simpleName}$queueType"

        val dispatchList = ArrayList<DialogShowPriorityBean>()

        map[key]?.apply {
            dispatchList.addAll(this)
        }
        // For example, MainActivity with TYPE_ACTIVITY_ONRESUME reads the key
        // "MainActivityTYPE_ACTIVITY_ONRESUME" and then the key "TYPE_ACTIVITY_ONRESUME". The
        // merged list is re-sorted only when this second group exists; otherwise it is already in
        // order from addDialogQueue.
        map[queueType]?.apply {
            dispatchList.addAll(this)
            if (dispatchList.size > 1) {
                dispatchList.sortBy {
                    it.priority
                }
            }
        }
        dispatchCall(activity, queueType, dispatchList)
    }

    private fun getLastActivity(): Activity? {
        val lastActivity = try {
            val ref = LiveCore.getCurrentActivity()
            // LiveCore's current activity is preferred; when it gives nothing,
            // CacheActivityManager's realLastActivity is used. Any exception yields null, and then
            // no dispatch happens.
            var tempAct = if (ref != null) ref.get() else null
            if (tempAct == null) {
                tempAct = CacheActivityManager.getAppManager().realLastActivity
            }
            tempAct
        } catch (e: Exception) {
            null
        }
        return lastActivity
    }

    @Synchronized
    private fun dispatchCall(activity: Activity, queueType: String, dispatchList: ArrayList<DialogShowPriorityBean>?) {
        if (null == dispatchList) return

        // Only dialogs in this merged list are checked, not those in other activities' groups.
        if (dispatchList.any { it.dialogQueue.isShowing() }) return

        dispatchList.forEach {
            if (it.dialogQueue.canShow(activity, queueType)) {
                it.dialogQueue.show(activity, queueType)
                // Returning after the first successful show means a dispatch shows at most one
                // dialog.
                return
            }
        }
    }
}
