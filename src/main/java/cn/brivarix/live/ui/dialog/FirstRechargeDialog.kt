/*
 * Shows a centred first-recharge promotion whose background image comes from
 * ConfigFromServer.dialogRechargeUrl. It refuses to show when that URL is empty and closes itself
 * if the image fails to load. Its companion object acts as the queue entry and registers with
 * DialogShowingManager when it is initialised. Callers set curType and needShow; canShow returns
 * needShow, and dismissing clears both flags and fires a one-shot dismissListener. The recharge
 * button opens either the configured jump URL or RechargeActivity, then reports an event chosen by
 * curType.
 */
package cn.brivarix.live.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface.OnDismissListener
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import cn.brivarix.live.R
import cn.brivarix.live.activity.RechargeActivity
import cn.brivarix.live.activity.WebActivity
import cn.brivarix.live.bean.DialogShowPriorityBean
import cn.brivarix.live.bean.config.ConfigFromServer
import cn.brivarix.live.constants.EventReport
import cn.brivarix.live.imageloader.ImageLoaderManager
import cn.brivarix.live.manager.DialogShowingManager
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.ui.dialog.base.BaseDialog
import cn.brivarix.live.util.AppUtils
import cn.brivarix.live.util.DensityUtil
import cn.brivarix.live.util.StringUtils
import cn.brivarix.live.util.ToastUtils
import lib.evvovo.common.R.dimen

class FirstRechargeDialog(context: Context) : BaseDialog(context), View.OnClickListener {
    private var mIvClose: ImageView? = null
    private var mIvGoToRecharge: ImageView? = null
    private var mIvBgRecharge: ImageView? = null

    /**
     * Needs the content view already set, so onCreate calls it after setContentView.
     */
    private fun initView() {
        mIvClose = findViewById<View>(R.id.btn_frist_recharge_close) as ImageView
        mIvGoToRecharge = findViewById<View>(R.id.btn_frist_recharge) as ImageView
        mIvBgRecharge = findViewById<View>(R.id.iv_frist_recharge_bg) as ImageView
        mIvClose!!.setOnClickListener(this)
        mIvGoToRecharge!!.setOnClickListener(this)
        loadImage()
    }

    private fun loadImage() {
        val imageUrl: String? = ConfigFromServer.get().dialogRechargeUrl
        // With no URL, loading is skipped and the background stays as the layout defines it.
        if (mIvBgRecharge == null || !StringUtils.isNotEmpty(imageUrl)) return
        SupperImageLoader.with(context).url(ConfigFromServer.get().dialogRechargeUrl)
            .width(dimen.brivarix_px_702_w750)
            .bitmapCallback(object : SupperImageLoader.BitmapCallback {
                override fun success(bitmap: Bitmap) {
                    if (mIvGoToRecharge != null) {
                        ImageLoaderManager.getInstance().hideImage(mIvBgRecharge!!, 0)
                        ImageLoaderManager.getInstance().hideImage(mIvBgRecharge!!, 0)
                        mIvBgRecharge!!.setImageBitmap(bitmap)
                    }
                }

                // A failed load closes the dialog, which, when it was shown through the companion,
                // also clears needShow.
                override fun fail() {
                    dismiss()
                }
            })
            .load()
    }

    private fun reportDismiss() {
        // The event name comes from curType, and any value outside the three constants reports
        // nothing. For example, the default curType 0 equals IS_LIVE_EXIT, which gives
        // "firstcharge_exit_click".
        if (curType == IS_MAIN_INIT) { //在main
            EventReport.onEvent(mContext, "firstcharge_open_click", "取消")
        } else if (curType == IS_LIVE_EXIT) {
            EventReport.onEvent(mContext, "firstcharge_exit_click", "取消")
        } else if (curType == IS_MONEY_TOAST) {
            EventReport.onEvent(mContext, "firstcharge_balance_click", "取消")
        }
    }

    /**
     * Uses the same curType-to-event mapping as reportDismiss, with the label "充值".
     */
    private fun reportRecharge() {
        if (curType == IS_MAIN_INIT) {
            EventReport.onEvent(mContext, "firstcharge_open_click", "充值")
        } else if (curType == IS_LIVE_EXIT) {
            EventReport.onEvent(mContext, "firstcharge_exit_click", "充值")
        } else if (curType == IS_MONEY_TOAST) {
            EventReport.onEvent(mContext, "firstcharge_balance_click", "充值")
        }
    }

    override fun getPortraitGravity(): Any {
        return Gravity.CENTER
    }

    override fun getPortraitTheme(): Int {
        return R.style.brivarix_dialog_no_bg
    }

    /**
     * Size is read from dimension resources through DensityUtil.
     */
    override fun windowWidth(): Int {
        return DensityUtil.getSize(dimen.brivarix_px_630_w750)
    }

    override fun windowHeight(): Int {
        return DensityUtil.getSize(dimen.brivarix_px_928_w750)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_frist_recharge -> {
                // A null or empty URL falls back to RechargeActivity with the arguments 102 and 0;
                // otherwise the URL opens in WebActivity.
                val url: String? = ConfigFromServer.get().firstRechargeDialogJumpUrl
                if (TextUtils.isEmpty(url)) {
                    mContext.startActivity(
                        RechargeActivity.getStartIntent(
                            mContext, 102,
                            0
                        )
                    )
                } else {
                    AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, url))
                }
                reportRecharge()
                dismiss()
            }
            R.id.btn_frist_recharge_close -> {
                dismiss()
                reportDismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brivarix_dialog_frist_recharge)
        setBackgroundAlpha(0.7f)
        initView()
        // Not cancelable, so only the buttons or an image failure close the dialog.
        setCancelable(false)
    }

    override fun show() {
        // When this returns early, super.show is skipped and isShowing stays false.
        if (StringUtils.isEmpty(ConfigFromServer.get().dialogRechargeUrl)) {
            ToastUtils.showDebug("弹出框背景图片为空，无法显示弹出框")
            return
        }
        super.show()
    }

    companion object : DialogQueue {
        /**
         * Set by callers before showing; it starts at 0, which matches IS_LIVE_EXIT.
         */
        var curType = 0
        @JvmField
        var IS_MAIN_INIT = 1
        @JvmField
        var IS_LIVE_EXIT = 0
        @JvmField
        var IS_MONEY_TOAST = 2
        /**
         * Returned by canShow and cleared on dismiss, so one set gives one display.
         */
        var needShow = false
        var isShow = false
        var dismissListener: OnDismissListener? = null

        /**
         * Runs once, when the companion is first initialised.
         */
        init {
            DialogShowingManager.addDialogQueue(this)
        }

        override fun show(activity: Activity, type: String) {
            isShow = true
            val firstDialog = FirstRechargeDialog(activity)
            // Clears both flags, then calls dismissListener once and drops it.
            firstDialog.setOnDismissListener(OnDismissListener { dialog ->
                isShow = false
                needShow = false
                dismissListener?.onDismiss(dialog)
                dismissListener = null
            })
            firstDialog.show()
            // Overwrites the optimistic true with the real state, so a show refused for an empty
            // URL leaves isShow false.
            isShow = firstDialog.isShowing
        }

        override fun canShow(activity: Activity?, type: String): Boolean {
            return needShow
        }

        override fun getActivitySimpleName(activity: Activity?): String {
            return DialogQueueHelper.getSimpleActivityName(this, activity)
        }

        override fun isShowing(): Boolean {
            return isShow
        }

        override fun prioritys(): MutableList<DialogShowPriorityBean> {
            val priorityList = mutableListOf<DialogShowPriorityBean>()
            // A single priority entry for "MainActivity" with the value 2.
            priorityList.add(DialogShowPriorityBean("MainActivity", 2, this))
            return priorityList
        }
    }
}
