package cn.brivarix.live.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over mItems. Subclasses build rows in getView. The data methods only change the
 * list; callers notify the adapter.
 */
public abstract class SuperAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mItems = new ArrayList<>();

    public SuperAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the items with those of list, keeping the subclass's list type; null empties it.
     */
    public void setDataList(List<T> list) {
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
    }

    public void addData(T item) {
        mItems.add(item);
    }

    public void clear() {
        mItems.clear();
    }

    /**
     * Inflates layoutRes as a row that fills the width and is as tall as the dimension heightRes.
     */
    protected View getViewByHeight(int layoutRes, int heightRes) {
        View view = mLayoutInflater.inflate(layoutRes, null);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(heightRes)));
        return view;
    }
}
