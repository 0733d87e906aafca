/*
 * Pager adapter over a given list of lazy fragments with optional titles, supplying page titles
 * and a custom tab view per page. Returning POSITION_NONE makes notifyDataSetChanged rebuild every
 * page, and state saving returns null instead of throwing.
 */
package cn.brivarix.live.module.base;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.brivarix.live.R;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.util.ListUtils;

import java.util.List;

public class BaseFragmentAdapter extends FragmentStatePagerAdapter {
    private List<BaseLazyFragment> mFraments;
    private List<String> mTitles;

    public BaseFragmentAdapter(FragmentManager fm, List<BaseLazyFragment> fragments, List<String> mTitles) {
        super(fm);
        this.mFraments = fragments;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, which must be non-null.
        return mFraments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFraments.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every item as moved, so after notifyDataSetChanged each page is
        // destroyed and re-created through getItem.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list gives null, and a position past the end of mTitles is caught
        // and also gives null.
        try {
            if (ListUtils.isNotEmpty(mTitles))
                return mTitles.get(position);
        } catch (Exception e) {
        }
        return null;
    }

    public View getTabView(Context context, int position, int selectColor) {
        // Inflated without a parent; title and color are set only when titles exist, otherwise the
        // text view keeps its inflated content.
        View tabView = LayoutInflater.from(context).inflate(R.layout.brivarix_view_tab_text, null);
        TextView textView = (TextView) tabView.findViewById(R.id.tv);
        if (ListUtils.isNotEmpty(mTitles)) {
            textView.setText(mTitles.get(position));
            textView.setTextColor(selectColor);
        }
        return tabView;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // If the superclass fails to save state, null is returned so the pager saves nothing
        // rather than crash.
        try {
            return super.saveState();
        } catch (Exception e) {
            return null;
        }
    }
}
