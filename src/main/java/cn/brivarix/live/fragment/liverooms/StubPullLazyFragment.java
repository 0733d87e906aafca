/*
 * Adds page tracking to the pull-to-refresh list fragment so subclasses can refresh from the page
 * in view. pageSize stays -1 until it is set, and while it is -1 every helper falls back: page 1,
 * seq 0, nothing deleted.
 */
package cn.brivarix.live.fragment.liverooms;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;

public abstract class StubPullLazyFragment extends BasePullLazyFragment {
    private int pageSize = -1;

    public void setPageSize(int pageSize) {
        // Zero is ignored, so an empty page cannot set pageSize to 0 and cause a later division by
        // zero.
        if (pageSize != 0) {
            this.pageSize = pageSize;
        }

    }

    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Returns the page of the last visible item: position 44 gives itemCount 45, which is page 3
     * with pageSize 20. GridLayoutManager extends LinearLayoutManager, so grids are covered; any
     * other layout manager counts as page 1.
     */
    public int getCurrentPage(BaseRecyclerAdapter mAdapter) {
        if (mAdapter != null && this.pageSize != -1) {
            RecyclerView.LayoutManager layoutManager = this.mPullView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager)layoutManager;
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                return this.getPageFromPosition(lastVisibleItemPosition + 1);
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    public int getPageFromPosition(int itemCount) {
        // Rounds up: 40 items make 2 pages, 41 make 3.
        int extra = itemCount % this.pageSize == 0 ? 0 : 1;
        return itemCount / this.pageSize + extra;
    }

    /**
     * Walks back from position to the nearest LiveRoom and returns its seq. It returns 0 for a
     * negative or out-of-range position, or when no room is found before it.
     */
    private long findSeq(BaseRecyclerAdapter mAdapter, int position) {
        if (position < 0) {
            return 0L;
        } else if (mAdapter.getDataList() != null && mAdapter.getDataList().size() != 0 && mAdapter.getDataList().size() > position) {
            Object obj = mAdapter.getDataList().get(position);
            return obj instanceof LiveRoom ? ((LiveRoom)obj).seq : this.findSeq(mAdapter, position - 1);
        } else {
            return 0L;
        }
    }

    protected long getSeqFromNeedRefreshList(BaseRecyclerAdapter mAdapter, int pageIndex) {
        if (mAdapter != null && this.pageSize != -1 && pageIndex >= 0) {
            // Index of the page's first item; page index 1 with pageSize 20 starts at index 20.
            int index = this.pageSize * pageIndex;
            return this.findSeq(mAdapter, index);
        } else {
            return 0L;
        }
    }

    protected boolean deletePageData(BaseRecyclerAdapter mAdapter, int refreshPageIndex) {
        if (mAdapter != null && mAdapter.getDataList() != null && this.pageSize != -1) {
            int start = this.pageSize * refreshPageIndex;

            // Removes from the end down to start, so the indexes still to visit do not shift.
            for(int i = mAdapter.getDataList().size() - 1; i >= start; --i) {
                mAdapter.getDataList().remove(i);
            }

            mAdapter.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }
}
