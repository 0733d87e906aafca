/*
 * Wraps one grid cell whose root view must be a SelectedRedPacketItemLayer. The constructor casts
 * the item view to that type so the adapter can check and bind it.
 */
package cn.brivarix.live.module.redpacket.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.module.redpacket.widgets.SelectedRedPacketItemLayer;

public class ItemRedPacketHolder extends RecyclerView.ViewHolder {

    public SelectedRedPacketItemLayer mRedPacketItemLayer;

    public ItemRedPacketHolder(View itemView) {
        super(itemView);
        this.mRedPacketItemLayer = (SelectedRedPacketItemLayer) itemView;
    }
}
