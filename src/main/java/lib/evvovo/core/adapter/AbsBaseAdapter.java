package lib.evvovo.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: subclasses create holders in onCreateView and bind
 * them by position in onBindView. The item methods only change the list; callers notify.
 */
public abstract class AbsBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    private final LayoutInflater mInflater;
    private List<T> mItems = new ArrayList<>();

    /**
     * @param items the first items, copied; null starts empty
     */
    public AbsBaseAdapter(Context context, List<T> items) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setItems(items);
    }

    protected abstract VH onCreateView(ViewGroup parent, int viewType);

    protected abstract void onBindView(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The item at position, or null when position is outside the list.
     */
    public T getItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    /**
     * The live list: changes made to it show after a notify.
     */
    public List<T> getItems() {
        return mItems;
    }

    /**
     * Replaces the items with a copy of items; null empties the adapter.
     */
    public void setItems(List<T> items) {
        List<T> list = new ArrayList<>();
        if (items != null) {
            list.addAll(items);
        }
        mItems = list;
    }

    public void addItems(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    /**
     * Inflates layoutRes without a parent, so the row's layout params are left to the caller.
     */
    protected View getInflateView(int layoutRes) {
        return mInflater.inflate(layoutRes, null);
    }
}
