/*
 * Adds a top gap of the given height in pixels above every item, the first one included, and no
 * offset on the other sides.
 */
package cn.brivarix.live.module.shortvideo.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private int height;

    public LineItemDecoration(int height) {
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, height, 0, 0);
    }

}
