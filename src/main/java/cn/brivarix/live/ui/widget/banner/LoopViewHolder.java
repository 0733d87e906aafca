/*
 * Base holder for banner pages. Subclasses may override onDestroy, reached through
 * LoopAdapter.onDestroy, and onSelect, which is told on each bind and page change whether its page
 * is selected.
 */
package cn.brivarix.live.ui.widget.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 循环轮播 ViewHolder
 *
 */
public abstract class LoopViewHolder extends RecyclerView.ViewHolder {

    public LoopViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void onDestroy() {
        // 给子类预留扩展方法，类似于生命周期方法
    }

    public void onSelect(boolean selected) {
        //给子类预留扩展方法，选择变化的时候可以自定义响应
    }
}
