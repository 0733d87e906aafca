/*
 * Describes one dialog entry for a DialogQueue by class name, queue type and priority. The shorter
 * constructors default the queue type to "TYPE_ACTIVITY_ONRESUME" and the priority to 0.
 */
package cn.brivarix.live.bean

import cn.brivarix.live.ui.dialog.DialogQueue

class DialogShowPriorityBean(val className: String, val queueType:String = "TYPE_ACTIVITY_ONRESUME", val priority: Int = 0, val dialogQueue: DialogQueue) {
    constructor(
        className: String,
        priority: Int,
        dialogQueue: DialogQueue
    ) : this(className, "TYPE_ACTIVITY_ONRESUME", priority, dialogQueue)

    constructor(
        className: String,
        dialogQueue: DialogQueue
    ) : this(className, 0, dialogQueue)

}
