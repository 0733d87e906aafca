/*
 * Presents headers, then the wrapped adapter's items, then footers, as one adapter. Each header or
 * footer view gets its own view type, and onCreateViewHolder wraps that view in a FixedViewHolder.
 * Bind, attach, detach and recycle calls skip such holders instead of forwarding them. All other
 * positions are shifted by the header count and forwarded to the wrapped adapter, and a registered
 * observer reports its changes again with the same shift. Headers and footers span the full width
 * of a staggered grid once setManagertype selects it.
 */
package cn.brivarix.live.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and adds header views before its items and footer views after them. Positions
 * seen by the RecyclerView count the headers; getRealPosition maps them back to the wrapped
 * adapter. Changes reported by the wrapped adapter are passed on, shifted by the header count.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Layout manager kinds for setManagertype; 3 is a staggered grid. */
    public static final int TYPE_MANAGER_OTHER = 0;
    public static final int TYPE_MANAGER_LINEAR = 1;
    public static final int TYPE_MANAGER_GRID = 2;
    public static final int TYPE_MANAGER_STAGGERED_GRID = 3;

    /**
     * Header types count up from Integer.MIN_VALUE and footer types from Integer.MIN_VALUE / 2.
     * The wrapped adapter's types must stay out of these, because onCreateViewHolder checks them
     * first.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    /**
     * Only ever incremented, so a removed and re-added view gets a new type.
     */
    private int mNextHeaderType = TYPE_HEADER;
    private final List<Integer> mFooterTypes = new ArrayList<>();
    private int mNextFooterType = TYPE_FOOTER;
    /**
     * May be null. In that case every position is a header or footer, so the forwarding calls are
     * not reached.
     */
    private RecyclerView.Adapter mAdapter;
    private int mManagerType = TYPE_MANAGER_OTHER;
    private OnItemClickListener mOnItemClickListener;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // For example, with 2 headers a change at inner position 0 is reported at 2.
            notifyItemRangeChanged(positionStart + getHeadSize(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeadSize(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeadSize(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeadSize(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Reported as itemCount single moves, each shifted by the header count.
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + getHeadSize() + i, toPosition + getHeadSize() + i);
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position);
    }

    public RecyclerAdapterWithHF() {
    }

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregistering first stops the old adapter's changes from reaching this one.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        // Item and footer positions change with the new adapter, so everything is reported.
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void setManagertype(int managerType) {
        mManagerType = managerType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addHeader(View view) {
        // A null or already added view is ignored, so one view never appears twice.
        if (view == null || mHeaders.contains(view)) {
            return;
        }
        mHeaders.add(view);
        mHeaderTypes.add(mNextHeaderType++);
        // The new header is last among the headers, so its position is the new header count minus
        // one.
        notifyItemInserted(mHeaders.size() - 1);
    }

    public void removeHeader(View view) {
        int index = mHeaders.indexOf(view);
        if (index >= 0) {
            mHeaders.remove(index);
            mHeaderTypes.remove(index);
            // A header's position equals its index in the list.
            notifyItemRemoved(index);
        }
    }

    public void addFooter(View view) {
        if (view == null || mFooters.contains(view)) {
            return;
        }
        mFooters.add(view);
        mFooterTypes.add(mNextFooterType++);
        // For example, with 2 headers and 5 items, the first footer added is at position 7.
        notifyItemInserted(getHeadSize() + getItemCountHF() + mFooters.size() - 1);
    }

    public void removeFooter(View view) {
        int index = mFooters.indexOf(view);
        if (index >= 0) {
            mFooters.remove(index);
            mFooterTypes.remove(index);
            // The position depends only on the index, so working it out after the list shrank
            // still gives the removed footer's old position.
            notifyItemRemoved(getHeadSize() + getItemCountHF() + index);
        }
    }

    public int getHeadSize() {
        return mHeaders.size();
    }

    public int getFootSize() {
        return mFooters.size();
    }

    /** Number of items of the wrapped adapter. */
    public int getItemCountHF() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    /** Position in the wrapped adapter for a position in this one. */
    public int getRealPosition(int position) {
        // Negative for header positions and past the inner count for footers, so callers check
        // isHeader or isFooter first.
        return position - getHeadSize();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < getHeadSize();
    }

    public boolean isFooter(int position) {
        // For example, with 2 headers and 5 items, footers are at positions 7 and up.
        return position >= getHeadSize() + getItemCountHF() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeadSize() + getItemCountHF() + getFootSize();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return mHeaderTypes.get(position);
        }
        if (isFooter(position)) {
            // For example, with 2 headers and 5 items, position 8 is footer index 1.
            return mFooterTypes.get(position - getHeadSize() - getItemCountHF());
        }
        return mAdapter.getItemViewType(getRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position) || isFooter(position)) {
            return RecyclerView.NO_ID;
        }
        return mAdapter.getItemId(getRealPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer types are checked before the call goes to the wrapped adapter.
        int headerIndex = mHeaderTypes.indexOf(viewType);
        if (headerIndex >= 0) {
            return new FixedViewHolder(detached(mHeaders.get(headerIndex)));
        }
        int footerIndex = mFooterTypes.indexOf(viewType);
        if (footerIndex >= 0) {
            return new FixedViewHolder(detached(mFooters.get(footerIndex)));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detached(View view) {
        // A view can have only one parent, so it is taken out of any current parent before a new
        // holder gets it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as given, so there is nothing to bind.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        mAdapter.onBindViewHolder(holder, getRealPosition(position));
        // The listener is set on every bind, so recycled holders get it. Holders bound while no
        // listener was set get none until they are bound again.
        bindClick(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        mAdapter.onBindViewHolder(holder, getRealPosition(position), payloads);
        bindClick(holder);
    }

    private void bindClick(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because the holder may have moved since it was bound. The
                // listener gets the wrapped adapter's position.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(RecyclerAdapterWithHF.this, holder, getRealPosition(position));
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            // Full span applies only after setManagertype(TYPE_MANAGER_STAGGERED_GRID), and only
            // when the layout params are already the staggered kind.
            if (mManagerType == TYPE_MANAGER_STAGGERED_GRID) {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                }
            }
            return;
        }
        // The wrapped adapter only ever sees holders it created, so fixed holders are kept from it
        // here and in the detach and recycle callbacks.
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (mAdapter != null) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (mAdapter != null) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /** Holder of a header or footer view. */
    private static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
