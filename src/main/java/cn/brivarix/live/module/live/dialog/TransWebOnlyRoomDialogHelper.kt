/*
 * Runs a web-dialog queue like the general helper, but with its own state, and registers it with
 * DialogShowingManager only under two live-room activity names. addMsg appends entries and can
 * skip duplicate targets. The manager checks canShow and calls show, which takes the oldest entry
 * and opens a WebCommonDialog. isShowing and the current entry stay set until that dialog is
 * dismissed; its listener then clears them and calls reDispatch so the next dialog can run.
 */
package cn.brivarix.live.module.live.dialog

import android.app.Activity
import android.content.Context

import cn.brivarix.live.bean.DialogShowPriorityBean
import cn.brivarix.live.manager.DialogShowingManager
import cn.brivarix.live.module.live.bean.WebCommonBean
import cn.brivarix.live.ui.dialog.DialogQueue

import java.util.LinkedList

/**
 * 描述：直播间弹框
 */
class TransWebOnlyRoomDialogHelper {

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

        //直播弹框
        override fun prioritys(): MutableList<DialogShowPriorityBean> {
            // Adds two entries, one per activity name, both with priority 0 and both pointing at
            // this companion.
            val result = mutableListOf<DialogShowPriorityBean>()
            "LivePushActivity".apply {
                result.add(
                        DialogShowPriorityBean(
                                this,
                                0,
                                this@Companion
                        )
                );
            }
            "LivePlayActivity".apply {
                result.add(
                        DialogShowPriorityBean(
                                this,
                                0,
                                this@Companion
                        )
                );
            }
            return result
        }

        override fun isShowing() = isShowing

        override fun canShow(activity: Activity?, type: String) = !isShowing && activity != null && datas.size > 0

        override fun show(activity: Activity, type: String) {
            // pollFirst returns null on an empty queue, so show then does nothing.
            val liveBean = datas.pollFirst() ?: return
            showDialog(activity, liveBean)
        }

        /**
         * This method is public, so it can open a dialog directly; it sets the same flags as a
         * queued show.
         */
        fun showDialog(context: Context, webCommonBean: WebCommonBean) {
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
