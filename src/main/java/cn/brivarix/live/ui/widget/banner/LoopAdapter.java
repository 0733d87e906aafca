/*
 * Adapter that repeats a list of LoopData items over a very long position range so ViewPager2 can
 * page without end, mapping each position to an item by modulo. View creation and binding go to a
 * LoopHolderCreator. This class tracks the selected position, forwards clicks with the bound item,
 * and keeps bound holders in a weak set so that onDestroy can reach them.
 */
package cn.brivarix.live.ui.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 循环轮播Adapter
 *
 */
public class LoopAdapter<T extends LoopData> extends RecyclerView.Adapter<LoopViewHolder> {

    private LoopHolderCreator mLoopHolderCreator;
    private List<T> mDatas;
    private OnItemClickLisenter mOnItemClickLisenter;
    private int selectPosition;
    private boolean canLoop;

    // 弱引用
    private Set<LoopViewHolder> mBoundViewHolders = Collections.newSetFromMap(new WeakHashMap<>());


    public LoopAdapter(boolean canLoop, LoopHolderCreator loopHolderCreator) {
        this.canLoop = canLoop;
        this.mLoopHolderCreator = loopHolderCreator;
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        // A single item is shown once and cannot be paged. With two or more items, looping reports
        // Integer.MAX_VALUE, so position 7 over 3 items shows item 1.
        if (mDatas.size() == 1){
            return 1;
        }
        return canLoop ? Integer.MAX_VALUE : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDatas == null || mDatas.isEmpty()) {
            return 0;
        }
        // Uses the same modulo as binding, so each repeated page asks for the view type of the
        // item it will show.
        return mDatas.get(position % mDatas.size()).viewType();
    }

    /**
     * Only holders still reachable in the weak set are called; collected ones have already dropped
     * out.
     */
    public void onDestroy() {
        for (LoopViewHolder viewHolder : mBoundViewHolders) {
            if (viewHolder != null) {
                viewHolder.onDestroy();
            }
        }
    }

    public void setDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public void setOnItemClickLisenter(OnItemClickLisenter onItemClickLisenter) {
        this.mOnItemClickLisenter = onItemClickLisenter;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull LoopViewHolder holder, final int position) {
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }

        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickLisenter == null) {
                return;
            }
            mOnItemClickLisenter.click(mDatas.get(position % mDatas.size()));
        });

        if (!mBoundViewHolders.contains(holder)) {
            mBoundViewHolders.add(holder);
        }

        // Selection compares raw positions, so only the exact selected page is marked, not other
        // repeats of the same item.
        holder.onSelect(position == selectPosition);

        mLoopHolderCreator.onBindViewHolder(holder, mDatas.get(position % mDatas.size()));
    }

    @Override
    @NonNull
    public LoopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mLoopHolderCreator.onCreateViewHolder(parent, viewType);
    }

    public interface OnItemClickLisenter<T> {

        void click(T t);
    }
}
