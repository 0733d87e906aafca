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
        // Looks the view up by position in the current list; after setData that is the new list.
        container.removeView(mPages.get(position));
    }

    public void setData(List<View> views) {
        mPages = views;
        // getItemPosition is the default, so pages already on screen are kept. Only the count and
        // new positions pick up the new list.
        notifyDataSetChanged();
    }
}
