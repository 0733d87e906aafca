/*
 * Gates a welfare dialog on MainActivity behind the app's dialog queue. It can show only when
 * config has been set, setEnable(0) has been called, no instance is up, and the stored
 * SP_IN_WELFARE_TIME exceeds ten minutes. Setting a non-null config or adding time asks
 * DialogShowingManager to dispatch again. After it shows, enableType becomes 1 and is saved, so it
 * stays blocked until setEnable(0) is called again.
 */
package cn.brivarix.live.dialog

import android.app.Activity
import cn.brivarix.live.bean.DialogShowPriorityBean
import cn.brivarix.live.bean.resp.InWelfareConfigBean
import cn.brivarix.live.manager.DialogShowingManager
import cn.brivarix.live.ui.dialog.DialogQueue
import cn.brivarix.live.ui.dialog.DialogQueueHelper
import cn.brivarix.live.ui.dialog.HomeEmbeddedOldDialog
import cn.brivarix.live.util.SPConfigUtil

class InWelareDialog {
    companion object : DialogQueue {

        var config: InWelfareConfigBean? = null
            set(value) {
                field = value
                if(value !=null) {
                    DialogShowingManager.firstDispatch()
                }
            }
        private var isShowing = false

        private var enableType = -1

        fun addTime(long: Long) {
            val currentTime = SPConfigUtil.loadLong("SP_IN_WELFARE_TIME", 0)
            // Each call adds a fixed 10,000 ms, so passing the check in maxTime takes 61 calls: 60
            // calls give exactly 10.0 minutes, which is not greater than 10.
            SPConfigUtil.save("SP_IN_WELFARE_TIME", currentTime + 1000 * 10)
            DialogShowingManager.firstDispatch()
        }

        fun clearTime() {
        }

        override fun prioritys(): MutableList<DialogShowPriorityBean> {
            return ArrayList<DialogShowPriorityBean>().apply {
                add(DialogShowPriorityBean("MainActivity", 1, this@Companion))
            }
        }


        override fun canShow(activity: Activity?, type: String): Boolean {
            return !isShowing && enableType == 0 && config != null && maxTime() && activity != null
        }

        fun maxTime(): Boolean {
            // Stored time is in milliseconds; true once it exceeds 10 minutes
            return (SPConfigUtil.loadLong("SP_IN_WELFARE_TIME", 0) / 1000f / 60f) > 10
        }

        override fun show(activity: Activity, type: String) {
            isShowing = true
            HomeEmbeddedOldDialog(activity, config).apply {
                setOnDismissListener {
                    this@Companion.isShowing = false
                    // Clearing the flag before reDispatch lets the queue move on to the next
                    // waiting dialog for this activity.
                    DialogShowingManager.reDispatch(activity, type)
                }
            }.show()
            enableType = 1
            SPConfigUtil.save("SP_IN_WELFARE_ENABLE", 1)
        }

        override fun isShowing(): Boolean {
            return isShowing
        }

        override fun getActivitySimpleName(activity: Activity?): String {
            return DialogQueueHelper.getSimpleActivityName(this, activity)
        }

        fun setEnable(type: Int) {

            enableType = type

        }

        init {
            DialogShowingManager.addDialogQueue(this)
            // Starting at -1 keeps canShow false until setEnable(0) is called.
            enableType = -1
        }
    }
}
