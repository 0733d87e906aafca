/*
 * Queues web dialogs and shows them one at a time through DialogShowingManager; the companion
 * registers itself with that manager on first initialization. Callers enqueue entries with addMsg.
 * The manager asks canShow, then show pops the oldest entry and opens a WebCommonDialog. isShowing
 * blocks further shows until that dialog is dismissed, and the dismiss listener clears the state
 * and calls reDispatch so the next queued entry can run.
 */
package cn.brivarix.live.module.live.dialog

import android.app.Activity
import android.content.Context

import cn.brivarix.live.bean.DialogShowPriorityBean
import cn.brivarix.live.manager.DialogShowingManager
import cn.brivarix.live.module.live.bean.WebCommonBean
import cn.brivarix.live.ui.dialog.DialogQueue

import java.util.LinkedList

class TransWebDialogHelper {

    companion object : DialogQueue {
        const val TAG_TRANS_WEB_DIALOG = "TAG_TRANS_WEB_DIALOG"

        init {
            DialogShowingManager.addDialogQueue(this)
        }

        private var datas: LinkedList<WebCommonBean> = LinkedList()
        private var _showingData: WebCommonBean? = null

        private var isShowing = false

        @JvmOverloads
        fun addMsg(data: WebCommonBean, repeat: Boolean = true) {

            // Without repeat, skip data whose target is already showing or queued
            if (!repeat &&
                (_showingData?.liveWebParams?.target == data.liveWebParams.target ||
                datas.any { it.liveWebParams.target == data.liveWebParams.target })
            ) {
                return
            }
            datas.add(data)
        }

        /**
         * Registers this queue under a single entry with priority 1.
         */
        override fun prioritys(): MutableList<DialogShowPriorityBean> {
            val result = mutableListOf<DialogShowPriorityBean>()
            result.add(
                DialogShowPriorityBean(
                    "",
                    1,
                    this
                )
            );
            return result
        }

        override fun isShowing() = isShowing

        override fun canShow(activity: Activity?, type: String) = !isShowing && activity != null && datas.size > 0

        override fun show(activity: Activity, type: String) {
            val liveBean = datas.pollFirst() ?: return
            showDialog(activity, liveBean)
        }

        private fun showDialog(context: Context, webCommonBean: WebCommonBean) {
            // The flags are set before show, so canShow refuses a second dialog until the dismiss
            // listener resets them.
            isShowing = true
            _showingData = webCommonBean
            WebCommonDialog(context, webCommonBean).apply {
                setOnDismissListener {
                    _showingData = null
                    this@Companion.isShowing = false
                    DialogShowingManager.reDispatch()
                }
                show()
            }
        }

    }
}
