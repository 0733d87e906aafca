/*
 * Shows a one-off consume reminder text through the app's dialog queue. Other code stores the text
 * with addConsumeTip. The companion registers itself with DialogShowingManager the first time it
 * is accessed, and it reports canShow only while a non-empty tip is waiting and no instance is up.
 * show builds the dialog with the tip as its "tip" argument and marks it as showing. Dismissing
 * clears both the tip and the flag, so the same text is not shown again.
 */
package cn.brivarix.live.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import cn.brivarix.live.R
import cn.brivarix.live.bean.DialogShowPriorityBean
import cn.brivarix.live.manager.DialogShowingManager
import cn.brivarix.live.ui.dialog.DialogQueue
import cn.brivarix.live.ui.dialog.DialogQueueHelper

class ConsumeRemindTipDialog  : DialogFragment() {

    private var mOnClickListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, lib.evvovo.common.R.style.TransparentBottomSheetDialogTheme)
        // A dialog restored by the fragment manager has no listener, because show sets one only on
        // new instances. This default gives a restored dialog the same reset of the tip and the
        // flag.
        if (mOnClickListener == null) {
            setOnDismissListener {
                consumeTip = ""
                isShow = false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.brivarix_dialog_consume_remind_tip, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mOnClickListener?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        params?.dimAmount = 0f
        window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("tip", "")?.let {
            // An empty or missing tip keeps the text from the layout.
            if(!TextUtils.isEmpty(it))
                view.findViewById<TextView>(R.id.tv_tip).text = it
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        mOnClickListener = listener
    }

    companion object : DialogQueue {
        override fun prioritys(): MutableList<DialogShowPriorityBean> {
            return ArrayList<DialogShowPriorityBean>().apply {
                add(DialogShowPriorityBean("", 0, this@Companion))
            }
        }

        override fun canShow(activity: Activity?, type: String): Boolean {
            return !isShow && !TextUtils.isEmpty(consumeTip)
        }

        override fun show(activity: Activity, type: String) {
            // On these early returns isShow stays false, so the tip stays queued for a later
            // activity.
            if(activity.isFinishing) return
            if(activity !is FragmentActivity) return
            val dialog = ConsumeRemindTipDialog()
            dialog.setOnDismissListener {
                consumeTip = ""
                isShow = false
            }
            dialog.arguments = Bundle().apply { putString("tip", consumeTip) }
            dialog.show(activity.supportFragmentManager, "ConsumeRemindTipDialog")
            // Set straight after show so canShow turns false at once, even though the fragment is
            // added later.
            isShow = true
        }

        override fun isShowing(): Boolean {
            return isShow
        }

        override fun getActivitySimpleName(activity: Activity?): String {
            return DialogQueueHelper.getSimpleActivityName(this, activity)
        }

        private var isShow = false

        private var consumeTip = ""

        fun addConsumeTip(consumeTip: String) {
            this.consumeTip = consumeTip
        }

        init {
            DialogShowingManager.addDialogQueue(this)
        }
    }
}
