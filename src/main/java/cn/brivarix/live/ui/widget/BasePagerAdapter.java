/*
 * Base for ViewPager adapters that can rebuild a single page after its data changes. Subclasses
 * tag each page view with setViewTag, which stores the page's position and bean.
 * removeItemAndRefresh records a position and triggers a data-set change. getItemPosition then
 * reports only the tagged page at that position as gone, so the pager recreates it. Pages must be
 * the View objects themselves, as isViewFromObject and destroyItem assume.
 */
package cn.brivarix.live.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.brivarix.live.R;

/**
 * PagerAdapter封装
 * */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    /**
     * Position waiting to be rebuilt; -1 means none. It goes back to -1 only when getItemPosition
     * returns POSITION_NONE for it.
     */
    private int updatePosition = -1;

    /**
     * 定位刷新
     * */
    public void removeItemAndRefresh(int position) {
        updatePosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        //定位刷新
        if (object instanceof View && ((View) object).getTag(R.id.brivarix_base_vp_holder_tag) != null) {
            Object mo = ((View) object).getTag(R.id.brivarix_base_vp_holder_tag);
            if (mo != null && mo instanceof PageAdapterHolder) {
                PageAdapterHolder holder = (PageAdapterHolder) mo;
                int position = holder.getPosition();
                if (updatePosition != -1 && position == updatePosition) {
                    T t = (T) holder.getT();
                    // Testing getCount first keeps getItemData from being called past the end.
                    // Example: with five items, removing the last leaves a count of 4, so the page
                    // tagged 4 is dropped. Removing item 2 instead makes getItemData(2) return
                    // what was item 3, which no longer equals the tagged bean.
                    if (updatePosition == getCount() || (t != null && !t.equals(getItemData(updatePosition)))) {
                        updatePosition = -1;
                        return POSITION_NONE;
                    }
                }
                return POSITION_UNCHANGED;
            }
        }

        // Pages without a holder tag fall back to PagerAdapter's default, which keeps them in
        // place.
        return super.getItemPosition(object);
    }

    protected void setViewTag(View tag, int position, T bean) {
        tag.setTag(R.id.brivarix_base_vp_holder_tag, new PageAdapterHolder(position, bean));
    }

    public abstract T getItemData(int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    static class PageAdapterHolder<T> {
        private int position;
        private T t;

        public PageAdapterHolder(int position, T t) {
            this.position = position;
            this.t = t;
        }

        public int getPosition() {
            return position;
        }

        public T getT() {
            return t;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setT(T t) {
            this.t = t;
        }
    }
}
