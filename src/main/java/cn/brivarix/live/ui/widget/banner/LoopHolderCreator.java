/*
 * Supplies holders to LoopAdapter by view type and fills each one with its data item on bind.
 */
package cn.brivarix.live.ui.widget.banner;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 轮播初始化
 *
 */
public interface LoopHolderCreator<T> {

    /** 可以根据不同 viewType 生成不同 ViewHolder */
    LoopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    void onBindViewHolder(LoopViewHolder holder, T data);

}
