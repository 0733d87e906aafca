/*
 * Pages a flat list of operation tiles for a ViewPager. On construction it picks a per-page limit
 * and column count from the orientation, then builds one grid RecyclerView per page with its own
 * HostMoreAdapter over a subList. Pages are built once and reused: instantiateItem adds the cached
 * view and refreshes its adapter, and destroyItem only detaches it. Clicks from every page feed
 * one listener, and getViewList exposes the cached pages so callers can update tiles.
 */
package cn.brivarix.live.module.live.push.moreoperation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreOperationPagerAdapter extends PagerAdapter {

    private static final String TAG = "App/" + MoreOperationPagerAdapter.class.getSimpleName();
    private List<RecyclerView> mViewList;
    private List<OperateMoreItem> mDataList;//数据源
    private Context mContext;

    /**
     * Both are set in the constructor before setViews, because getCount divides by ONE_PAGE_LIMIT.
     */
    private int ONE_PAGE_LIMIT;//每页显示的个数
    private int COLUME_COUNT;//列数

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, OperateMoreItem operateMoreItem);
    }

    public MoreOperationPagerAdapter(Context context, List<OperateMoreItem> data, boolean isLandScre) {
        this.mDataList = data;
        this.mContext = context;
        // Landscape pages hold 12 tiles in 3 columns (4 rows), portrait pages hold 8 in 4 columns
        // (2 rows).
        ONE_PAGE_LIMIT = isLandScre ? 12 : 8;
        COLUME_COUNT = isLandScre ? 3 : 4;
        setViews();
    }

    /**
     * 生成viewpager里面的每一页
     */
    private void setViews() {
        mViewList = new ArrayList<>();
        LogUtils.i(TAG, "setViews() mDataList.size: " + mDataList.size());
        LogUtils.i(TAG, "setViews() getCount: " + getCount());
        for (int i = 0; i < getCount(); i++) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, COLUME_COUNT);
            recyclerView.setLayoutManager(layoutManager);
            HostMoreAdapter adapter = new HostMoreAdapter(mContext);
            // The subList is a view over the data list, so each page shows the caller's own item
            // objects. For 17 items with a limit of 8 the ranges are 0–8, 8–16 and 16–17.
            adapter.setDataList(mDataList.subList(i * ONE_PAGE_LIMIT, findEnd(i)));
            adapter.setOnItemClickListener(new HostMoreAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, OperateMoreItem o) {
                    if(null != onItemClickListener) {
                        // Forwards the position unchanged, so it is not turned into an index into
                        // the full list.
                        onItemClickListener.onItemClick(position, o);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            mViewList.add(recyclerView);
        }
    }

    /**
     * Each page but the last ends at the next multiple of the limit, and the last ends at the list
     * size, so a short final page holds only the remainder.
     */
    private int findEnd(int position) {
        if (position == getCount() - 1) {
            return mDataList.size();
        } else {
            return (position + 1) * ONE_PAGE_LIMIT;
        }
    }


    @Override
    public int getCount() {
        // A null list is replaced with an empty one, giving zero pages.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Rounds up: 16 items give 2 pages, 17 give 3.
        if (mDataList.size() % ONE_PAGE_LIMIT == 0) {
            return mDataList.size() / ONE_PAGE_LIMIT;
        } else {
            return mDataList.size() / ONE_PAGE_LIMIT + 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in mViewList and is added again by instantiateItem.
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView view = mViewList.get(position);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Refreshing on each attach makes item changes made while the page was off screen visible.
        view.getAdapter().notifyDataSetChanged();
        return mViewList.get(position);
    }

    public List<RecyclerView> getViewList() {
        return mViewList;
    }
}
