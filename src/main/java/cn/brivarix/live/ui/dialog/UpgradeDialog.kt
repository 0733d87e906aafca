/*
 * Full-screen upgrade prompt built from an ApkUpgradeManager.UpgradeConfig. It shows
 * config.content, opens config.url with a VIEW intent from the check button, and hides the close
 * button and blocks cancelling when config.force is true. The config travels in the fragment
 * arguments and is read back in onCreate. showSelf and onDestroy share the companion flag
 * isShowing.
 */
package cn.brivarix.live.ui.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.brivarix.live.R
import cn.brivarix.live.manager.ApkUpgradeManager
import com.gyf.immersionbar.ImmersionBar

class UpgradeDialog(config: ApkUpgradeManager.UpgradeConfig? = null) : DialogFragment() {
    var config: ApkUpgradeManager.UpgradeConfig? = config

    init {
        // Kept in the arguments, so a dialog the framework brings back (no-argument constructor)
        // reads it again in onCreate.
        if (config != null) arguments = Bundle().apply { putSerializable("config", config) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overwrites the field from the arguments. Without arguments it keeps the constructor
        // value, and a missing key leaves it null.
        arguments?.let { config = it.getSerializable("config") as ApkUpgradeManager.UpgradeConfig? }
        setStyle(STYLE_NORMAL, lib.evvovo.common.R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.brivarix_dialog_upgrade, container)
    }

    override fun onDestroy() {
        super.onDestroy()
        isShowing = false
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are set in onStart, once the dialog exists: full width and height
        // anchored at the top, with the background dimmed to 0.8.
        val window = dialog!!.window
        window?.run {
            val params = this.attributes
            params.dimAmount = 0.8f
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.TOP
            window.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).fullScreen(true).statusBarDarkFont(false).init()
        initView(view)
    }

    private fun initView(root: View) {
        // With no config the views stay unfilled and no listener is set.
        val config = this.config ?: return
        root.findViewById<TextView>(R.id.tv_content).text = config.content
        root.findViewById<View>(R.id.v_check).setOnClickListener {
            val intent = Intent().apply {
                action = "android.intent.action.VIEW"
                data = Uri.parse(config.url)
            }
            context!!.startActivity(intent)
            dismiss()
        }
        root.findViewById<View>(R.id.iv_close).apply {
            setOnClickListener {
                dismiss()
            }
        }.visibility = if (config.force == true) View.GONE else View.VISIBLE
        // A null force counts as not forced, so the close button shows and back presses or outside
        // taps can cancel.
        isCancelable = config.force != true
    }

    fun showSelf(manager: FragmentManager) {
        // Skips the call when an instance is already marked as showing, or when the manager has
        // saved its state, where committing show would throw.
        if (!isShowing && !manager.isStateSaved) {
            show(manager, "UpgradeDialog")
            isShowing = true
        }
    }

    companion object {
        /**
         * Static across all instances. Only showSelf sets it and onDestroy clears it, so a dialog
         * shown by calling show directly is not counted.
         */
        var isShowing = false
    }
}
