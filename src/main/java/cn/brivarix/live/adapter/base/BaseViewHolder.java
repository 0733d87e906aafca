/*
 * Generic view holder whose findViewById looks up a child of the item view and returns it typed,
 * or null without an item view.
 */
package cn.brivarix.live.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findViewById(int id) {
        if (itemView != null) {
            return itemView.findViewById(id);
        }
        return null;
    }
}
