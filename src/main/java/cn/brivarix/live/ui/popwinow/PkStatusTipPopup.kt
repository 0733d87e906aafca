/*
 * Shows a short message in a small, transparent, wrap-content bubble above an anchor view. The
 * constructor inflates the layout and sets the first text. showAboveCenter measures the content
 * and opens the popup centred over the anchor. updateMessage later replaces the text in the same
 * TextView. The popup accepts touches but never takes focus, and touches outside it do not close
 * it, so it stays open until dismiss is called.
 */
package cn.brivarix.live.ui.popwinow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import cn.brivarix.live.R

/**
 * PK状态提示气泡弹窗
 */
class PkStatusTipPopup(
    val context: Context,
    val initialMessage: String
) : PopupWindow(context) {

    private var tvMessage: TextView? = null
    private var contentView: View? = null

    init {
        initPopup(initialMessage)
    }

    private fun initPopup(message: String) {
        // 加载布局
        contentView = LayoutInflater.from(context).inflate(R.layout.brivarix_popup_pk_status_tip, null, false)
        
        // 初始化组件
        tvMessage = contentView!!.findViewById(R.id.tv_message)
        
        // 设置文字内容
        tvMessage?.text = message
        
        // 设置PopupWindow属性
        setContentView(contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        
        // 设置背景为透明
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        
        // 设置触摸属性
        isOutsideTouchable = false  // 外部触摸不关闭
        // The popup's own content still receives taps, while outside touches pass through to the
        // views underneath.
        isTouchable = true  // 可以处理触摸事件
        isFocusable = false  // 不获取焦点，不影响其他控件
    }

    /**
     * 显示在指定view的上方居中位置
     * @param anchorView 锚点view
     */
    fun showAboveCenter(anchorView: View) {
        contentView?.let { view ->
            // 测量内容大小
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            
            val popupWidth = view.measuredWidth
            val popupHeight = view.measuredHeight
            
            // 计算居中位置：水平居中，垂直在anchorView上方
            val xOffset = (anchorView.width - popupWidth) / 2
            // showAsDropDown puts the popup's top-left at the anchor's bottom-left, so shifting up
            // by both heights puts the popup's bottom on the anchor's top. Example: an anchor
            // 200x50 and a popup 120x30 give xOffset 40 and yOffset -80. A popup wider than its
            // anchor gets a negative xOffset.
            val yOffset = -(anchorView.height + popupHeight)
            
            showAsDropDown(anchorView, xOffset, yOffset)
        }
    }

    /**
     * 更新提示文字内容
     * @param newMessage 新的提示文字
     */
    fun updateMessage(newMessage: String) {
        // Only the text changes here; the position worked out in showAboveCenter is not recomputed
        // while the popup is showing.
        tvMessage?.text = newMessage
    }
}
