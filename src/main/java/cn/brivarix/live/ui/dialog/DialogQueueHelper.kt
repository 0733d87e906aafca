package cn.brivarix.live.ui.dialog

import android.app.Activity

/**
 * Empty for a null activity, and for anonymous classes, whose simple name is empty.
 */
fun DialogQueue.activityName(activity: Activity?): String = activity?.javaClass?.simpleName.orEmpty()

/**
 * Names the activity a queued dialog is shown on. The default of [DialogQueue.getActivitySimpleName]
 * and the dialogs that override it use the simple name; [getActivityName] gives the full class name.
 */
object DialogQueueHelper {
    fun getSimpleActivityName(queue: DialogQueue, activity: Activity?): String = queue.activityName(activity)

    fun getActivityName(queue: DialogQueue, activity: Activity?): String = activity?.javaClass?.name.orEmpty()
}
