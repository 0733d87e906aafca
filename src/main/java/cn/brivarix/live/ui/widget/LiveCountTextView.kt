/*
 * Horizontal LinearLayout that inflates a layout into itself and shows an integer count in that
 * layout's livecount_tv_count TextView.
 */
package cn.brivarix.live.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.brivarix.live.R

/**
 * 直播 数字textview
 */
class LiveCountTextView : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Every constructor calls init, so this is assigned before setCount can be called.
     */
    private lateinit var mCountTextView: TextView

    private fun init() {
        orientation = HORIZONTAL
        mCountTextView = View.inflate(context, R.layout.brivarix_live_count_text_view, this).findViewById<View>(R.id.livecount_tv_count) as TextView
    }

    /**
     * Shows the plain decimal number, e.g. 1200 displays as "1200".
     */
    fun setCount(count: Int) {
        mCountTextView.text = count.toString()
    }
}
