/*
 * Bottom dialog that lists AI gift previews in a horizontal list and sends the chosen one in two
 * steps. Tapping an item's send control hides the list, shows a confirm layout with the price and
 * arms its check button. Tapping check sends the gift through NetWorkWarpper with a
 * GiftSendHandler. The handler clears isSendGiftRequest and dismisses the dialog on success. The
 * close button first steps back from the confirm layout to the list, and only dismisses when the
 * list is already showing.
 */
package cn.brivarix.live.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.brivarix.live.R
import cn.brivarix.live.bean.User
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.task.AppHeartBeatTask
import cn.brivarix.live.ui.dialog.base.BaseDialog
import cn.brivarix.live.util.DensityUtil

import java.util.ArrayList

import lib.evvovo.common.R.dimen

class AiPagPreviewDialog(context: Context?, private val gifts: ArrayList<AiPagPreviewEntity>, var desc: String?) :
    BaseDialog(context) {
    var mRv: RecyclerView? = null
    /**
     * Set while a send request is in flight so repeated taps on check start no second request.
     * GiftSendHandler clears it.
     */
    var isSendGiftRequest: Boolean = false
    var mCheckLayout: View? = null
    override fun getPortraitTheme(): Int {
        return R.style.brivarix_dialog_no_bg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gift_preview)
        // Back presses and outside taps cannot close the dialog, so the close button is the only
        // way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setBackgroundAlpha(0.7f)
        findViewById<View>(R.id.iv_close).setOnClickListener {
            if (mCheckLayout!!.visibility == View.VISIBLE) {
                mCheckLayout!!.visibility = View.GONE
                mRv!!.visibility = View.VISIBLE
            } else {
                dismiss()
            }
        }
        mRv = findViewById<RecyclerView>(R.id.rv).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(this@AiPagPreviewDialog.context, RecyclerView.HORIZONTAL, false)
            adapter = _AiPagPreviewAdapter(this@AiPagPreviewDialog.context, gifts, object : _AiPagPreviewAdapter.OnSendClickListener {
                override fun onClick(item: AiPagPreviewEntity) {
                    // INVISIBLE rather than GONE keeps the list's space, so the layout does not
                    // shift when the confirm view appears.
                    mRv!!.visibility = View.INVISIBLE
                    mCheckLayout!!.visibility = View.VISIBLE
                    mCheckLayout!!.findViewById<TextView>(R.id.tv_price).text =
                        if (item.price >= 0) item.price.toString() + "钻" else ""
                    // The listener is replaced on each item tap, so check always sends the item
                    // that was tapped last.
                    mCheckLayout!!.findViewById<View>(R.id.iv_check).setOnClickListener {
                        if (isSendGiftRequest) {
                            return@setOnClickListener
                        } else {
                            isSendGiftRequest = true
                            NetWorkWarpper.sendAuGift(
                                User.getLocalUid(),
                                AppHeartBeatTask.getAnchorUid(),
                                item.gid.toLong(),
                                item.paintId,
                                item.picIndex,
                                item.giftLibId,
                                GiftSendHandler(this@AiPagPreviewDialog)
                            )
                        }
                    }
                }
            })
        }
        // The listeners above read this only when clicked, which is after onCreate has assigned
        // it.
        mCheckLayout = findViewById(R.id.check_layout)
        findViewById<TextView>(R.id.tv_desc).text = desc
    }

    override fun getPortraitGravity(): Any {
        return Gravity.BOTTOM
    }

    override fun windowWidth(): Int {
        return DensityUtil.getSize(dimen.brivarix_px_750_w750)
    }
}
