/*
 * Splits a list of fixed messages into ViewPager pages and builds each page's view when the pager
 * asks for it. Each message contributes getPageCount(landScreen) pages. A pager position therefore
 * maps, through cumulative page counts, to a message index (realPos) and a page index within that
 * message (subPos). Built pages are cached as PagerViewHolder entries keyed by that pair, and
 * setDataList clears the cache and recomputes the total. Messages with magicTextFlag 1 become
 * image grids and all others become text rows.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import cn.brivarix.live.bean.LiveFixGroupItem;
import cn.brivarix.live.bean.LiveFixMsgItem;
import cn.brivarix.live.ui.widget.FixMagicImageView;
import cn.brivarix.live.ui.widget.FixedGroup;

import java.util.ArrayList;
import java.util.List;

public class FixContentAdapter extends PagerAdapter {


    /**
     * Cache entry for one built page: its message index, its page index within that message, and
     * the view handed to the pager.
     */
    public class PagerViewHolder {
        public int realPos;
        public int subPos;
        public View mItemView;
    }

    private List<LiveFixMsgItem> dataLists;

    private Context mContext;

    /**
     * Sets the page size: 2 text rows or 3 images per page in landscape, and 4 rows or 9 images in
     * portrait.
     */
    private boolean landScreen;

    private int mContainerHeight;

    private List<PagerViewHolder> mPageHolders;

    /**
     * Sum of all messages' page counts, updated only by setDataList and returned by getCount.
     */
    private int pageCount = 0;

    public FixContentAdapter(Context mContext, int mContainerHeight) {
        this.mContext = mContext;
        this.mContainerHeight = mContainerHeight;
        mPageHolders = new ArrayList<>();
    }

    /**
     * Builds text page subPos, or returns null without a context or text list. Pages are fixed
     * slices of maxRow beans. For example, 10 beans in portrait give count 2 and leftCount 2, so
     * subPos 0 takes 0..4, subPos 1 takes 4..8 and any later subPos takes the tail 8..10.
     */
    private View getFixedTextShowView(LiveFixMsgItem msgItem, int subPos) {
        if (mContext != null && msgItem.fixedTextBeans != null) {
            FixedGroup mGroup = new FixedGroup(mContext);
            int maxRow;
            if (landScreen) {
                maxRow = 2;
            } else {
                maxRow = 4;
            }
            mGroup.setMaxRow(maxRow);

            int count = msgItem.fixedTextBeans.size() / maxRow;
            int leftCount = msgItem.fixedTextBeans.size() % maxRow;
            if (subPos < count) {
                mGroup.addItem(new ArrayList<>(msgItem.fixedTextBeans.subList(subPos * maxRow, (subPos + 1) * maxRow)), mContainerHeight);
            } else {
                int startIndex = count * maxRow;
                mGroup.addItem(new ArrayList<>(msgItem.fixedTextBeans.subList(startIndex, startIndex + leftCount)), mContainerHeight);
            }
            return mGroup;
        }
        return null;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Removes the view instantiateItem added for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Slices the magic item's images the same way as text pages: 3 images in one column per
     * landscape page, or 9 in three columns per portrait page. The gid and purchased flag go to
     * the view along with the slice. Returns null without a context, magic item or item list.
     */
    public FixMagicImageView getFixmagicImageContainer(LiveFixMsgItem msgItem, int subPos) {
        if (mContext != null && msgItem.mMagicItem != null && msgItem.mMagicItem.items != null) {
            FixMagicImageView mGroup = new FixMagicImageView(mContext);
            mGroup.setColumn(landScreen ? 1 : 3);
            mGroup.measureHeight(mContainerHeight);
            int maxRow;
            if (landScreen) {
                maxRow = 3;
            } else {
                maxRow = 9;
            }
            int count = msgItem.mMagicItem.items.size() / maxRow;
            int leftCount = msgItem.mMagicItem.items.size() % maxRow;
            if (subPos < count) {
                ArrayList list = new ArrayList<>(msgItem.mMagicItem.items.subList(subPos * maxRow, (subPos + 1) * maxRow));
                mGroup.setShowItem(list, msgItem.mMagicItem.gid, msgItem.mMagicItem.purchased);
            } else {
                int startIndex = count * maxRow;
                ArrayList list = new ArrayList<>(msgItem.mMagicItem.items.subList(startIndex, startIndex + leftCount));
                mGroup.setShowItem(list, msgItem.mMagicItem.gid, msgItem.mMagicItem.purchased);
            }
            return mGroup;
        }
        return null;
    }

    /**
     * Returns the cached page for the pair and builds it on first use. A built view is cached, so
     * a page the pager destroyed and recreates gets the same view back. When nothing can be built,
     * an uncached empty FrameLayout is returned and building is retried next time.
     */
    public PagerViewHolder getItemHolder(int realPos, int subPos) {
        if (mPageHolders == null) {
            mPageHolders = new ArrayList<>();
        }
        PagerViewHolder temp = null;
        for (PagerViewHolder h : mPageHolders) {
            if (h.realPos == realPos && h.subPos == subPos) {
                temp = h;
            }
        }
        if (temp == null) {
            //创建ViewHolder
            temp = new PagerViewHolder();
            temp.realPos = realPos;
            temp.subPos = subPos;
            LiveFixMsgItem msgItem = dataLists.get(realPos);

            if (msgItem.magicTextFlag == 1) {
                temp.mItemView = getFixmagicImageContainer(msgItem, subPos);
            } else {
                temp.mItemView = getFixedTextShowView(msgItem, subPos);
            }
            if (temp.mItemView != null) {
                mPageHolders.add(temp);
            } else {
                temp.mItemView = new FrameLayout(mContext);
            }
        }
        return temp;
    }

    /**
     * Walks cumulative page counts. With counts 2 and 3, positions 0 and 1 map to message 0 and
     * positions 2 to 4 map to message 1. A null list, position 0 or a position past the end gives
     * 0.
     */
    public int getRealPosition(int position) {
        if (position == 0) {
            return 0;
        }

        if (dataLists == null) {
            return 0;
        }
        int count = 0;
        int temp = 0;
        for (int i = 0; i < dataLists.size(); i++) {
            int pageCount = dataLists.get(i).getPageCount(landScreen);
            count += pageCount;
            if (position >= temp && position < count) {
                return i;
            }
            temp = count;
        }
        return 0;
    }

    /**
     * 根据真正的位置返回ViewPager的位置
     * @param realPosition 返回view的具体位置（List）
     */
    public int getShowPos(int realPosition){
        int pos = 0;
        if (dataLists == null) {
            return pos;
        }
        // This is the inverse of getRealPosition: with counts 2 and 3, message 1 starts at pager
        // position 2.
        for (int i = 0; i < realPosition; i++) {
            pos += dataLists.get(i).getPageCount(landScreen);
        }
        return pos;
    }

    /**
     * Subtracts the pages of all earlier messages, so position 3 with counts 2 and 3 gives realPos
     * 1 and subPos 1.
     */
    public int getSubPosition(int position) {
        if (dataLists == null) {
            return 0;
        }
        int realPos = getRealPosition(position);
        int count = 0;
        for (int i = 0; i < realPos; i++) {
            int pageCount = dataLists.get(i).getPageCount(landScreen);
            count += pageCount;
        }
        return position - count;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        int realPosition = getRealPosition(position);
        int subPosition = getSubPosition(position);


        // destroyItem removed this view from the container earlier, so the cached view can be
        // added again here.
        PagerViewHolder holder = getItemHolder(realPosition, subPosition);
        container.addView(holder.mItemView);
        return holder.mItemView;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    /**
     * 标记为已购买,更新本地数据,取消锁定状态
     * @param msgIndex 消息在列表中的位置
     */
    public void notifyRefreshPurchased(int msgIndex) {
        //刷新本地数据
        LiveFixMsgItem item = dataLists.get(msgIndex);
        // Pages built after this call pass purchased 1 to their view.
        item.mMagicItem.purchased = 1;
        //界面发更新
        if (mPageHolders != null) {
            // Pages of that message that are already built are updated in place. A view that is
            // not a FixMagicImageView fails the cast, and the exception is caught and printed.
            for (PagerViewHolder holder : mPageHolders) {
                if (holder.realPos == msgIndex) {
                    try {
                        FixMagicImageView view = (FixMagicImageView) holder.mItemView;
                        view.hideCover();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Clears every cached page, because their indices refer to the old list, then sums the page
     * counts. A null list gives zero pages.
     */
    public void setDataList(List<LiveFixMsgItem> dataLists) {
        this.dataLists = dataLists;
        if (mPageHolders != null) {
            mPageHolders.clear();
        }
        if (dataLists == null) {
            pageCount = 0;
            return;
        }

        int temp = 0;
        for (LiveFixMsgItem item : dataLists) {
            temp += item.getPageCount(landScreen);
        }
        pageCount = temp;

    }

    /**
     * Only stores the flag; pageCount and the cached pages keep the old layout until setDataList
     * runs again, so call this first.
     */
    public void setLandScreen(boolean landScreen) {
        this.landScreen = landScreen;
    }
}
