/*
 * Splits a flat gift list into fixed-size pages for a ViewPager, where each page is a grid
 * RecyclerView whose adapter gets a slice of the shared list. setDataList builds every page view
 * up front, and instantiateItem and destroyItem only attach and detach those prebuilt views.
 * Selection is one list-wide index: dividing it by the page size gives the page, and the remainder
 * gives the cell inside that page. Page size and column count depend on isGiftControllerFragment
 * and isBackpack, so those must be set before setDataList, or getCount and the slices will
 * disagree with the built pages.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.Gift;
import cn.brivarix.live.ui.widget.divider.DividerBackpackGridItemDecoration;
import cn.brivarix.live.ui.widget.divider.DividerGridItemDecoration;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private static final String TAG = "App/" + GiftPagerAdapter.class.getSimpleName();

    /**
     * onChange receives the list-wide index passed to setSelectPos, and onRedPacket is fired only
     * by setClickRedPacket.
     */
    public interface OnSelectedChangeCallback {

        void onChange(int giftGid);

        void onRedPacket();
    }

    private Context mContext;
    /**
     * Holds one prebuilt page per entry, where the list index equals the page index; setDataList
     * replaces them all.
     */
    private List<RecyclerView> mViewList = new ArrayList<>();
    private List<Gift> mDataList = new ArrayList<>();
    private boolean mLightTheme;
    private boolean isSequenceMode = false;
    private boolean isBackpack;
    public boolean isGiftControllerFragment = false;
    private OnSelectedChangeCallback mOnSelectedChangeCallback;
    /**
     * Holds the list-wide index of the selected gift, with -1 for none; for example, index 13 with
     * 10 per page is page 1, cell 3.
     */
    private int mSelectPos = -1;
    /**
     * setSelectPos saves the previous mSelectPos here before overwriting it; clearing with -1
     * leaves this unchanged.
     */
    private int mLastSelectedPos = -1;
    private OnSelectItemLister mOnSelectItemLister;

    public GiftPagerAdapter(Context context) {
        this(context, false);
    }

    public GiftPagerAdapter(Context context, boolean light) {
        this.mContext = context;
        this.mLightTheme = light;
    }

    public GiftPagerAdapter(Context context, boolean light, boolean isBackpack) {
        this.mContext = context;
        this.mLightTheme = light;
        this.isBackpack = isBackpack;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * The column count pairs with getOnePageLimit: normal pages hold 10 cells as two rows of 5,
     * backpack pages hold 8 as two rows of 4, and the controller case holds 9 in one row.
     */
    public int getColumeCount() {
        if (isGiftControllerFragment)
            return 9;
        else
            return isBackpack ? 4 : 5;
    }

    @Override
    public int getCount() {
        // Ceiling division: 23 gifts at 10 per page gives 23 % 10 = 3, so 2 + 1 = 3 pages; 20
        // gifts give 2 pages; an empty list gives 0 pages.
        return mDataList.size() % getOnePageLimit() == 0 ? mDataList.size() / getOnePageLimit() : mDataList.size() / getOnePageLimit() + 1;
    }

    /**
     * Returns the exclusive end of page curPos's slice, capped at the list size on the last page;
     * with 23 gifts, page 0 ends at 10 and page 2 ends at 23.
     */
    private int findEnd(int curPos) {
        if (curPos == getCount() - 1) return mDataList.size();
        else {
            return (curPos + 1) * getOnePageLimit();
        }
    }

    public List<Gift> getDataList() {
        return mDataList;
    }
    /**
     * Scans linearly and returns the first gift whose bid matches, or null when none does.
     */
    public Gift getGiftByBid(long bid) {
        for (Gift gift : mDataList) {
            if (gift.bid == bid) {
                return gift;
            }
        }
        return null;
    }
    /**
     * Same scan as getGiftByBid, but matching gid.
     */
    public Gift getGiftById(long gid) {
        for (Gift gift : mDataList) {
            if (gift.gid == gid) {
                return gift;
            }
        }
        return null;
    }

    public int getOnePageLimit() {
        if (isGiftControllerFragment) {
            return 9;
        } else {
            return isBackpack ? 8 : 10;
        }
    }

    /**
     * Uses integer division, so pos 23 with 10 per page falls on page 2.
     */
    public int getPageIndex(int pos) {
        return pos / getOnePageLimit();
    }

    public Gift getSelectGift() {
        int selectPos = getSelectPos();
        // Rejects -1 (nothing selected) and any index past the end of the current list.
        if (mDataList != null && selectPos >= 0 && selectPos < mDataList.size()) {
            return mDataList.get(selectPos);
        } else {
            return null;
        }
    }

    public int getSelectPos() {
        return mSelectPos;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the prebuilt page instead of inflating one, and refreshes its adapter so it
        // reflects selection changes made while it was detached.
        RecyclerView recyclerView = mViewList.get(position);
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.getAdapter().notifyDataSetChanged();
        return mViewList.get(position);
    }

    public boolean isSequenceMode() {
        return isSequenceMode;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the RecyclerView itself, so the page key and the view are the
        // same object.
        return view == object;
    }

    /**
     * Rebinds every page; clearing the selection uses this because it does not look up which page
     * held the old cell.
     */
    public void notifyDataRefresh() {
        for (RecyclerView recyclerView : mViewList) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    public void notifyStartAnim() {
        // Rebinds only the selected cell; pos 13 with 10 per page refreshes cell 3 of page 1.
        RecyclerView recyclerView = mViewList.get(getPageIndex(mSelectPos));
        recyclerView.getAdapter().notifyItemChanged(mSelectPos % getOnePageLimit());
    }

    public void setClickRedPacket() {
        if (mOnSelectedChangeCallback != null) {
            mOnSelectedChangeCallback.onRedPacket();
        }
    }

    /**
     * Page adapters receive subList views backed by mDataList, not copies. mDataList must
     * therefore change only through this method, which rebuilds every page. This method does not
     * notify the pager itself. A selection past the end of the new list is cleared.
     */
    public void setDataList(List<Gift> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        // The old selection is kept only while it is still a valid index into the new list.
        if (mSelectPos >= mDataList.size()) mSelectPos = -1;
        mViewList.clear();
        RecyclerView recyclerView;
        // getCount already reflects the new list, so this builds ceil(size / page limit) pages.
        for (int i = 0; i < getCount(); i++) {
            recyclerView = new RecyclerView(mContext);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            int outSizePx = lib.evvovo.common.R.dimen.brivarix_px_0_w750;
            int insetSizePx = mLightTheme ? lib.evvovo.common.R.dimen.brivarix_px_24_w750 : lib.evvovo.common.R.dimen.brivarix_px_24_w750;
            int dividerColor = R.color.brivarix_transparent;

            // Backpack pages get side padding and a backpack grid decoration, while other pages
            // get a divider drawable in a transparent color.
            if (isBackpack) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, getColumeCount()));
                int padding = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_20_w750);
                recyclerView.setPadding(padding, 0, padding, 0);
                recyclerView.addItemDecoration(new DividerBackpackGridItemDecoration(getColumeCount(),
                        ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_12_w750), true));
                GiftBackpackAdapter adapter = new GiftBackpackAdapter(mContext, this, i, mLightTheme);
                // The slice is [i * limit, findEnd(i)); with 10 backpack gifts, page 0 gets [0, 8)
                // and page 1 gets [8, 10).
                adapter.setDataList(mDataList.subList(i * getOnePageLimit(), findEnd(i)));
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, getColumeCount()));
                recyclerView.addItemDecoration(new DividerGridItemDecoration(DividerUtils.getDrawableByDimen(outSizePx, insetSizePx, ContextCompat.getColor(mContext, dividerColor))));
                GiftAdapter adapter = new GiftAdapter(mContext, this, i, mLightTheme);
                adapter.setDataList(mDataList.subList(i * getOnePageLimit(), findEnd(i)));
                recyclerView.setAdapter(adapter);
            }
            mViewList.add(recyclerView);
        }
    }

    public void setOnSelectItemLister(OnSelectItemLister pageSelected) {
        mOnSelectItemLister = pageSelected;
    }

    public void setOnSelectedChangeCallback(OnSelectedChangeCallback selectedChangeCallback) {
        mOnSelectedChangeCallback = selectedChangeCallback;
    }

    public void setSelectPos(int pos) {
        Log.e("setSelectBackpackGid", "setSelectPos=" + pos + ",last=" + mSelectPos);
        // Clearing redraws all pages and returns early, so neither listener hears about the
        // change.
        if (pos == -1) {
            this.mSelectPos = -1;
            notifyDataRefresh();
            return;
        }
        // Both adapters are looked up before mSelectPos changes, because the old cell's page and
        // row come from the current value.
        RecyclerView.Adapter<?> giftAdapter = mViewList.get(getPageIndex(mSelectPos)).getAdapter();
        RecyclerView.Adapter<?> selectedGiftAdapter = mViewList.get(getPageIndex(pos)).getAdapter();
        giftAdapter.notifyItemChanged(mSelectPos % getOnePageLimit());
        selectedGiftAdapter.notifyItemChanged(pos % getOnePageLimit());
        mLastSelectedPos = mSelectPos;
        this.mSelectPos = pos;
        if (mOnSelectedChangeCallback != null) {
            mOnSelectedChangeCallback.onChange(pos);
        }
        if (mOnSelectItemLister != null) {
            // The page listener gets the page number, not the gift index: pos 13 with 10 per page
            // reports page 1.
            mOnSelectItemLister.onSelectItem(getPageIndex(pos));
        }
    }

    public void setSequenceMode(boolean sequenceMode) {
        isSequenceMode = sequenceMode;
    }

    public int getLastSelectedPos() {
        return mLastSelectedPos;
    }

    /**
     * onSelectItem receives the index of the page holding the newly selected gift.
     */
    public interface OnSelectItemLister {
        void onSelectItem(int position);
    }
}
