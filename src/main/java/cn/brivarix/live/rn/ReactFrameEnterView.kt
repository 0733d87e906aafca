/*
 * Plays come-in entrance animations: the constructor clamps the screen height and inflates the
 * animation container into this frame, and setGid queues an animation for a gift id through
 * ComeInAnimationPlayUtils.
 */
package cn.brivarix.live.rn

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import cn.brivarix.live.R
import cn.brivarix.live.bean.nim.NimMsgGift
import cn.brivarix.live.util.anim.GiftAnimItem
import cn.brivarix.live.util.anim.GiftAnimType
import cn.brivarix.live.util.comeanim.ComeInAnimationPlayUtils

class ReactFrameEnterView constructor(
        context: Context, screenHeight:Int
        
) : FrameLayout(context) {
    private val gifView: View
    private val playUtils:ComeInAnimationPlayUtils

    init {
        // Negative heights clamp to 0, so -1 becomes 0.
        playUtils = ComeInAnimationPlayUtils(this, if ( screenHeight < 0 ) 0 else screenHeight)
        gifView = View.inflate(context, R.layout.brivarix_liveroom_come_anim_container, this)
    }

    fun setGid(gid: Int) {
        // The gid also serves as the priority, so setGid(12) gives gid 12L and priority 12.
        val msg = NimMsgGift()
        msg.gid = gid.toLong()
        msg.priority = gid
        val item = GiftAnimItem(gifView, GiftAnimType.comeAnim, msg)
        item.isUserRead = true
        playUtils.addSpeicalGift(item)
    }


}
