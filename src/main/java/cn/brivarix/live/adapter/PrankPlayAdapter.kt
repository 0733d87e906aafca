/*
 * Shows a list of prank entries, each row showing its content text and an image loaded through
 * ImageLoader. setData replaces the whole list and redraws all rows. Tapping a row passes that
 * row's model to the callback set with setOnItemClickListener, if one has been set.
 */
package cn.brivarix.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.brivarix.live.R
import cn.brivarix.live.bean.resp.PrankModel
import cn.brivarix.live.manager.ImageLoader

class PrankPlayAdapter(var context: Context) : RecyclerView.Adapter<PrankPlayHolder>() {

    /**
     * setData copies the given items into this list, so later changes to the caller's list show
     * only after setData is called again.
     */
    private val list = ArrayList<PrankModel.PrankChildModel>()

    override fun getItemCount(): Int {
        return list.size
    }

    fun setData(list: List<PrankModel.PrankChildModel>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Stays null until a listener is set, and clicks made before then are ignored.
     */
    private var onItemClick: ((PrankModel.PrankChildModel) -> Unit)? = null

    fun setOnItemClickListener(onItemClick: (PrankModel.PrankChildModel) -> Unit) {
        this.onItemClick = onItemClick
    }

    override fun onBindViewHolder(holder: PrankPlayHolder, position: Int) {
        val mData = list[position]
        holder.tvName.text = mData.content
        ImageLoader.get().loadImage(holder.ivGift, mData.img)
        // The click captures the model bound at this moment, so a recycled view reports the item
        // it currently shows.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(mData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrankPlayHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.brivarix_item_prank_play, parent, false)
        return PrankPlayHolder(view)
    }
}
