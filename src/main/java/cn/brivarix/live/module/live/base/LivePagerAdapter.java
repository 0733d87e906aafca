package cn.brivarix.live.module.live.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class LivePagerAdapter extends PagerAdapter {

    private static final String TAG = "LivePagerAdapter";

    private Context mContext;
    private List<View> mPages;

    public LivePagerAdapter(Context context, List<View> pages){
        mContext =  context;
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects are the views themselves, so instantiateItem returns the view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mPages.get(position);
        // A view can have only one parent, so a view must not appear at two positions.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added, which may come from an earlier list.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mPages.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public void setData(List<View> views) {
        mPages = views;
        // getItemPosition reports pages missing from the new list, so the pager replaces them with
        // the views from the new list.
        notifyDataSetChanged();
    }
}
