/*
 * Shows recharge payment channels as rows of name, description and icon, and reports a tapped
 * row's channel to the given listener. setNewData swaps in the list and redraws every row.
 * onCreateViewHolder inflates the row layout, the holder caches its three views, and
 * onBindViewHolder fills them by position.
 */
package cn.brivarix.live.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.brivarix.live.R
import cn.brivarix.live.bean.resp.RechargeChannels

class RechargePaymentAdapter(
    private var context: Context,
    private var listener: RechargePaymentSelectDialog.OnItemClickListener?
) : RecyclerView.Adapter<RechargePaymentAdapter.RechargePaymentViewHolder>() {

    private var list = ArrayList<RechargeChannels>()
    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(list: ArrayList<RechargeChannels>?) {
        if (list != null) {
            this.list = list
            notifyDataSetChanged()
        }
    }
    override fun onBindViewHolder(holder: RechargePaymentViewHolder, position: Int) {
        val bean = list[position]
        holder.tvName.text = bean.pname
        holder.tvDesc.text = bean.desc
        // ptype 1 gets the Alipay icon and 2 the WeChat icon; other values set no image.
        when (bean.ptype) {
            1 -> {
                holder.ivHead.setImageResource(R.drawable.icon_pay_alipay_selected)
            }
            2 -> {
                holder.ivHead.setImageResource(R.drawable.icon_pay_wechat_selected)
            }
        }
        holder.itemView.setOnClickListener {
            // The item argument is null here; the dialog's listener fills in its own recharge
            // item.
            listener?.onClick(bean, null)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargePaymentViewHolder =
        RechargePaymentViewHolder(LayoutInflater.from(context).inflate(R.layout.brivarix_item_recharge_payment_select, parent, false))

    override fun getItemCount(): Int = list.size


    class RechargePaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivHead : ImageView = itemView.findViewById(R.id.iv_head)
        val tvName : TextView =  itemView.findViewById(R.id.tv_name)
        val tvDesc : TextView = itemView.findViewById(R.id.tv_desc)
    }
}
