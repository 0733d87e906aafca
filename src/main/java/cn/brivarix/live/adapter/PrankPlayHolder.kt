/*
 * Holds the marquee name text and gift image of one prank row, found once when the holder is
 * created so binding does not search the view tree again.
 */
package cn.brivarix.live.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.brivarix.live.R
import lib.evvovo.common.widgets.AutoMarqueeTextView

class PrankPlayHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvName: AutoMarqueeTextView = itemView.findViewById(R.id.tv_name)
    val ivGift: ImageView = itemView.findViewById(R.id.iv_gift)
}
