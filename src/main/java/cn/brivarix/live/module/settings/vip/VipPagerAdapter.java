/*
 * Pages prebuilt level views in a ViewPager, titling page i with level name i; pages are attached
 * and detached but never rebuilt.
 */
package cn.brivarix.live.module.settings.vip;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class VipPagerAdapter extends PagerAdapter {

    private List<View> listVipView;
    private List<String> listLevel;

    VipPagerAdapter(List<View> listVipView, List<String> listLevel) {
        this.listVipView = listVipView;
        this.listLevel = listLevel;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The count comes from the title list, which must be as long as listVipView because
     * instantiateItem indexes it with the same position.
     */
    @Override
    public int getCount() {
        return listLevel.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listLevel.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(listVipView.get(position));
        return listVipView.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a reference comparison is
        // enough.
        return view == object;
    }
}
