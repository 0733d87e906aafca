/*
 * Binds the rows of an end-of-match ranking list, each showing an avatar, nickname, score, rank
 * badge and leave badge. updateData swaps the whole list and redraws every row. isPingju is fixed
 * at construction and hides all rank badges when true.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.brivarix.live.R
import cn.brivarix.live.bean.DynamicPkLineMember
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.ui.widget.ShapeView

class PKEndRankingAdapter(private var items: List<DynamicPkLineMember>, var isPingju: Boolean) :
    RecyclerView.Adapter<PKEndRankingAdapter.ViewHolder>() {

    // 更新数据并刷新列表
    fun updateData(newItems: List<DynamicPkLineMember>) {
        // notifyDataSetChanged rebinds every row because no per-item diff is computed.
        this.items = newItems
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvNickname: TextView = view.findViewById(R.id.tv_nickname)
        val tvPoints: TextView = view.findViewById(R.id.tv_points)
        val spvRank:ShapeView = view.findViewById(R.id.spv_rank)
        val spvLeave: ShapeView = view.findViewById(R.id.spv_leave)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_pk_end_ranking, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val rank = item.rankNo
        holder.tvNickname.text = item.nickname
        holder.tvPoints.text = item.score.toString()
        holder.spvRank.apply {
            visibility = if(isPingju) View.GONE else View.VISIBLE
            // These hex literals exceed Int's positive range, so they are Long and need toInt().
            // Rank 1 gets 0xFFFFB933 and every other rank gets 0x99BB85E7.
            setSolidColor((if(rank==1) 0xFFFFB933 else 0x99BB85E7).toInt())
            text = rank.toString()
        }

        // memberStatus 2 shows the leave badge and drops both texts to alpha 0x4D. Any other
        // status keeps the nickname at 0x99 and the score fully opaque.
        holder.spvLeave.visibility = if(item.memberStatus == 2) View.VISIBLE else View.GONE
        holder.tvNickname.setTextColor(if(item.memberStatus == 2) 0x4DFFFFFF else 0x99FFFFFF.toInt())
        holder.tvPoints.setTextColor(if(item.memberStatus == 2) 0x4DFFFFFF else 0xFFffffff.toInt())
        SupperImageLoader.with(holder.ivAvatar.context)
            .url(item.head)
            .imageView(holder.ivAvatar)
            .loadAvastar()
    }

    override fun getItemCount() = items.size
}
