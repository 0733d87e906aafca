/*
 * Single-method callback that hands a BaseMessage to onScroll.
 */
package cn.brivarix.live.ui.widget

import cn.brivarix.live.bean.BaseMessage

interface onMessageScrollToBottomListener {
    fun onScroll(msg: BaseMessage)
}
