/*
 * Shows a horizontal list of gift preview rows in a RecyclerView. Each row plays a PAG animation
 * from the locally downloaded files for its gid, and shows the entry's name and price. Its send
 * button passes the bound entry to OnSendClickListener. While the animation plays, each
 * replaceable key is filled from the entry's effect_gift_info map first; only "userAvatar" and
 * "userNickName" fall back to the local user's head and nickname.
 */
package cn.brivarix.live.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.brivarix.live.R
import cn.brivarix.live.service.DownManager
import cn.brivarix.live.specialgift.pag.PAGGiftHelper
import cn.brivarix.live.specialgift.pag.bean.PAGPlayConfig
import cn.brivarix.live.specialgift.pag.bean.PAGReplaceEntity
import cn.brivarix.live.specialgift.pag.listener.PAGPlayListener
import cn.brivarix.live.bean.User

/**
 * gifts is read by index on every bind and its size is the item count, so changes to it need a
 * matching notify call on the adapter.
 */
class _AiPagPreviewAdapter(
    var context: Context?,
    var gifts: ArrayList<AiPagPreviewEntity>,
    var listener: OnSendClickListener
) : RecyclerView.Adapter<_AiPagPreviewAdapter._ViewHolder>() {

    interface OnSendClickListener {
        fun onClick(item: AiPagPreviewEntity)
    }

    class _ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mGiftContainer: FrameLayout = itemView.findViewById(R.id.gift_container)
        var mTvName: TextView = itemView.findViewById(R.id.tv_name)
        var mTvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var mSendView: View = itemView.findViewById(R.id.iv_send)
    }

    override fun getItemCount(): Int = gifts.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: _ViewHolder, position: Int) {
        val pagPreviewEntity = gifts[position]
        // Holders are recycled, so content left in the container by a previously bound row is
        // cleared before this row's animation is set up.
        holder.mGiftContainer.removeAllViews()
        val downData = DownManager.getInstance().loadGift(pagPreviewEntity.gid.toLong())
        // When no downloaded data exists for the gid, nothing is played and the container stays
        // empty.
        if (downData != null) {
            PAGGiftHelper.playPAG(
                holder.mGiftContainer,
                downData.directory,
                PAGPlayConfig(0),
                object : PAGPlayListener {
                    override fun onPlayStart() {}
                    override fun onPAGReplace(
                        key: String?,
                        conf: PAGReplaceEntity?
                    ): Any? {
                        // The entry's own map wins for any key it holds with a non-null value;
                        // unknown keys with no map match resolve to null.
                        if (!pagPreviewEntity.effect_gift_info.isNullOrEmpty()) {
                            val any = pagPreviewEntity.effect_gift_info?.get(key)
                            if (any != null) {
                                return any
                            }
                        }
                        if (key == "userAvatar") {
                            return User.getLocalUser().head
                        }
                        if (key == "userNickName") {
                            return User.getLocalUser().nickname
                        }
                        return null
                    }

                    override fun onPlayFail(errorCode: Int, errorMsg: String?) {}
                    override fun onPlayEnd() {}
                })
        }
        holder.mTvName.text = pagPreviewEntity.name

        // Zero or positive prices get the suffix, so 0 shows "0钻"; any negative price, such as -1,
        // shows empty text.
        holder.mTvPrice.text = if (pagPreviewEntity.price >= 0) {
            "${pagPreviewEntity.price}钻"
        } else {
            ""
        }
        // INVISIBLE rather than GONE keeps the button's space, so rows without a send action keep
        // the same layout.
        holder.mSendView.visibility = if (pagPreviewEntity.needSendAction) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        // The click listener is replaced on every bind, so a recycled row reports the entry it
        // currently shows.
        holder.mSendView.setOnClickListener {
            listener.onClick(pagPreviewEntity)
        }
    }

    /**
     * The inflater is given the parent for layout params but not attached, because RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): _ViewHolder {
        return _ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_gift_preview,
                parent,
                false
            )
        )
    }
}
