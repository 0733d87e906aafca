/*
 * Contract for a dialog that a queue can show on an activity: it reports whether it may show,
 * shows itself, reports whether it is showing and lists its per-activity priorities.
 */
package cn.brivarix.live.ui.dialog

import android.app.Activity
import cn.brivarix.live.bean.DialogShowPriorityBean

interface DialogQueue {
    fun getActivitySimpleName(activity: Activity?): String = DialogQueueHelper.getSimpleActivityName(this, activity)

    fun show(activity: Activity, type: String)
    fun canShow(activity: Activity?, type: String): Boolean
    fun isShowing(): Boolean
    fun prioritys(): List<DialogShowPriorityBean>
}
