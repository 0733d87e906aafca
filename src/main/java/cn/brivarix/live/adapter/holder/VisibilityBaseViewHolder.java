/*
 * RecyclerView holder that can hide its item either visually or entirely. setVisibility rewrites
 * the item's layout size along with its visibility, and subclasses can override the two size
 * getters to choose the size restored when the item is shown again.
 */
package cn.brivarix.live.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

public class VisibilityBaseViewHolder extends BaseViewHolder {
    public VisibilityBaseViewHolder(View itemView) {
        super(itemView);
    }

    protected int getVisibleWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getVisibleHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setVisibility(int visibility) {
        // The cast requires the item view's layout params to be RecyclerView.LayoutParams,
        // otherwise it throws ClassCastException.
        ViewGroup.MarginLayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visibility == View.VISIBLE) {
            param.width = getVisibleWidth();
            param.height = getVisibleHeight();
            itemView.setVisibility(View.VISIBLE);
        } else if (visibility == View.GONE) {
            // Zeroing both dimensions collapses the item's slot as well as hiding it, so a GONE
            // item takes no room in the list.
            param.width = 0;
            param.height = 0;
            itemView.setVisibility(View.GONE);
        } else if (visibility == View.INVISIBLE) {
            // INVISIBLE keeps the current width and height, so the item still holds its space.
            itemView.setVisibility(View.INVISIBLE);
        }
        // Any value other than the three constants leaves the params unchanged, and they are
        // simply set again.
        itemView.setLayoutParams(param);
    }
}
