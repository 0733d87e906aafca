/*
 * Lets the user pick one of the consume-reminder thresholds in a bottom sheet and save the choice
 * to the server. The config arrives as the "config" argument in onCreate, and it must be present
 * before the view is built, because onViewCreated and the confirm click both read it. The picker
 * lists costTips in order and starts on the entry whose id matches userConfig.tipId. Confirming
 * maps the picker position back into costTips and sends that id with
 * NetWorkWarpper.setConsumeRemind; on success it updates tipId, notifies the OnCheckListener and
 * closes the sheet.
 */
package cn.brivarix.live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import cn.brivarix.live.R
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.module.settings.activity.bean.ConsumeRemindConfigEntity
import cn.brivarix.live.ui.libs.NumberPickerView
import cn.brivarix.live.util.network.HttpHandler
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ConsumeRemindChangeDialog : BottomSheetDialogFragment() {

    private var checkListener: OnCheckListener? = null

    fun setOnCheckListener(listener: OnCheckListener) {
        checkListener = listener
    }

    private lateinit var config: ConsumeRemindConfigEntity
    private var mPicker: NumberPickerView? = null

    interface OnCheckListener {
        fun change(config: ConsumeRemindConfigEntity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, lib.evvovo.common.R.style.TransparentBottomSheetDialogTheme)
        arguments?.let {
            config = it.getSerializable("config") as ConsumeRemindConfigEntity
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.brivarix_dialog_consume_remind_change, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_check).setOnClickListener {
            // The picker value is a position in costTips, since the displayed values were built
            // from that list in the same order.
            mPicker?.value?.let {
                config.costTips?.get(it)?.let { tip ->
                    val id = tip.id
                    // Nothing to change when the selected tip is already the user's one
                    if (id == config.userConfig?.tipId) {
                        dismiss()
                        return@setOnClickListener
                    }
                    // Only onSuccess is overridden, so tipId, the listener and the open sheet are
                    // left unchanged unless the call succeeds.
                    NetWorkWarpper.setConsumeRemind(id, object : HttpHandler<String>() {
                        override fun onSuccess(t: ServerTip?, r: String?) {
                            config.userConfig?.tipId = id
                            checkListener?.change(config)
                            dismiss()
                        }
                    })
                }
            }
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        mPicker = view.findViewById<NumberPickerView>(R.id.picker)
        val values = ArrayList<String>()
        var current = 0
        // If no tip matches, current stays 0 and the first entry is shown. For example, with three
        // tips where the second has the user's tipId, the picker starts at 1.
        config.costTips?.forEachIndexed { index, tip ->
            values.add(tip.toString())
            if(config.userConfig?.tipId == tip.id) current = index
        }
        mPicker?.setDisplayedValues(values)
        mPicker?.value = current
    }
}
