/*
 * Scroll listener that turns RecyclerView scroll events into hooks for subclasses to override. The
 * hooks cover reaching an edge, scroll direction, and whether a step was large.
 */
package cn.brivarix.live.module.shortvideo.widgets;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.util.LogUtils;

public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
    private static final String TAG = "VideoPublish/" + OnVerticalScrollListener.class.getSimpleName();

    /**
     * Final so that subclasses override the hooks instead. The checks run in order and at most one
     * edge or direction hook fires: the top edge wins, then the bottom edge, then the sign of dy.
     * A list too short to scroll always reports top, and a dy of 0 away from the edges fires none
     * of them.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        } else if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
        }
        // A step of more than 70 pixels counts as a drag; for example, dy -80 gives true and 40
        // gives false. This check runs on every event, after the direction hook.
        boolean onDrag = Math.abs(dy) > 70;
        onScrolling(onDrag);
        LogUtils.i(TAG, "OnVerticalScrollListener  dx==> " + dx + "  dy ==> " + dy);
    }

    public void onScrolledUp() {}

    public void onScrolledDown() {}

    public void onScrolledToTop() {}

    public void onScrolledToBottom() {}

    public void onScrolling(boolean isSlide) {}
}
