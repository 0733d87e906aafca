package cn.brivarix.live.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses create their holders in
 * onCreateContentViewHolder and fill them in bindItemData. The data methods (setDataList,
 * addDataList, addData, removeData, clear) only change the list; callers notify the adapter.
 *
 * With an item click listener set, a click on a row reports the row's view and position (the
 * AdapterView argument is null); a subclass that sets its own listener on the row view replaces
 * it.
 *
 * A subclass that returns TYPE_NO_DATA from getItemViewType gets a NoDataViewHolder for that row
 * (the shared empty-list layout), customised through initNoDataViewHolder and never bound.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NO_DATA = -9999;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mDatas = new ArrayList<>();
    /**
     * True once a list has been given to the adapter (setDataList), even an empty one.
     */
    protected boolean isDataSet;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    protected abstract void bindItemData(VH holder, T item, int position);

    public abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NO_DATA) {
            NoDataViewHolder holder = new NoDataViewHolder(
                    mLayoutInflater.inflate(R.layout.brivarix_list_no_data_layout, parent, false));
            initNoDataViewHolder(holder);
            return holder;
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoDataViewHolder) {
            return;
        }
        if (mOnItemClickListener != null) {
            final RecyclerView.ViewHolder clicked = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = clicked.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(null, v, pos, pos);
                    }
                }
            });
        }
        bindItemData((VH) holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Called once for each empty-list row created; override to change its text or picture.
     */
    protected void initNoDataViewHolder(NoDataViewHolder noDataViewHolder) {
    }

    /**
     * The live list: changes made to it show after a notify.
     */
    public List<T> getDataList() {
        return mDatas;
    }

    /**
     * Replaces the items with a copy of list; null leaves the adapter empty.
     */
    public void setDataList(List<T> list) {
        List<T> data = new ArrayList<>();
        if (list != null) {
            data.addAll(list);
        }
        mDatas = data;
        isDataSet = true;
    }

    public void addDataList(List<T> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    public void addData(T item) {
        mDatas.add(item);
    }

    public void addData(int position, T item) {
        mDatas.add(position, item);
    }

    public void removeData(int position) {
        mDatas.remove(position);
    }

    public void clear() {
        mDatas.clear();
    }

    public int getDataCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * The item at position, or null when position is outside the list.
     */
    public T getItem(int position) {
        if (position < 0 || position >= getDataCount()) {
            return null;
        }
        return mDatas.get(position);
    }

    protected ImageLoader getImageLoader() {
        return ImageLoader.get();
    }

    /**
     * The empty-list row; tvNodata is its list_no_data_text.
     */
    public static class NoDataViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNodata;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            tvNodata = itemView.findViewById(R.id.list_no_data_text);
        }
    }
}
