/*
 * Shows a pull-to-refresh grid of live rooms for one tag and loads them page by page using a
 * sequence-number cursor. newInstance stores the tag type, id and name as arguments, and
 * initExtras reads them back. initView sets the column count from server config, the item
 * decorations and which rows span the full width. initSetup wires refresh to fetchData(true) and
 * load-more to fetchData(false). loadData appends each page and updates currentSeq and
 * currentHasMore, and those two fields decide what the next load-more requests.
 */
package cn.brivarix.live.fragment.liverooms;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.LiveRoomAdapter;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.RoomListGapBean;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.DividerGridItemDecoration;
import cn.brivarix.live.ui.widget.divider.NewGridItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class TagItemFragment extends BasePullLazyFragment {
    /**
     * Grid column count from ConfigFromServer. It also sets the span of full-width rows and is
     * passed to the gap row added at the top of the first page.
     */
    private int tagColumn;
    private long mTid = 0;
    private int type = 0;
    private LiveRoomAdapter mAdapter;
    /**
     * Cursor value -1 asks the server for the first page.
     */
    private static long PULLDOWNREF = -1;
    /**
     * Seq of the last room loaded so far, sent as the cursor for the next page.
     */
    private long currentSeq = -1;
    /**
     * Stays false until a successful load reports more pages, so a load-more before that returns
     * at once without a request.
     */
    private boolean currentHasMore = false;

    private String tagName;

    private void fetchData(final boolean isFirstPage) {
        // When no further page exists, load-more finishes every pull indicator without making a
        // network call.
        if (!isFirstPage && !currentHasMore) {
            mPullView.onLoadComplete();
            mPullView.onRefreshComplete();
            mPullView.onLoadMoreComplete(currentHasMore,true);
            return;
        }
        // For example, if the last room loaded had seq 57, load-more sends 57 while
        // pull-to-refresh sends -1.
        long queryseq = isFirstPage?PULLDOWNREF:currentSeq;
        NetWorkWarpper.getContentInTag(queryseq, type, mTid,
                new HttpHandler<LiveRoomsResp>() {
                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        // Only the spinners are stopped; currentSeq and currentHasMore keep their
                        // values, so a retry asks for the same page again.
                        mPullView.onLoadComplete();
                        mPullView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ServerTip tip, final LiveRoomsResp resp) {
                        // If there is no adapter yet, one is built here with fixed arguments
                        // instead of the ones used in initParams.
                        if (mAdapter == null) {
                            mAdapter = new LiveRoomAdapter(TagItemFragment.this,-106,102, "附近");
                            mPullView.setAdapter(mAdapter);
                        }

                        // A first-page reply empties the list before loadData runs; loadData then
                        // clears it again and adds the gap row.
                        if (isFirstPage) {
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                        }

                        loadData(resp, isFirstPage);
                        mPullView.onRefreshComplete();
                        // isEnd is true when rooms is null or empty; otherwise it is false.
                        boolean isEnd = true;
                        if (resp.rooms != null) {
                            isEnd = resp.rooms.size() == 0;
                        }
                        mPullView.onLoadMoreComplete(resp.hasMore(), isEnd);
                    }
                });
    }

    private void loadData(LiveRoomsResp resp, boolean first) {
        // This branch reads the last element of rooms, so it depends on hasRooms meaning the list
        // is non-empty.
        if (resp != null && resp.hasRooms()) {
            if (mAdapter != null) {
                if(first){
                    hideListNoData();
                    mAdapter.clear();
                    mAdapter.addData(new RoomListGapBean(tagColumn));
                }
                for (LiveRoom room : resp.rooms) {
                    mAdapter.addData(room);
                }
                mAdapter.notifyDataSetChanged();
            }
            int size = resp.rooms.size();
            // Moves the cursor to the last room of this page.
            currentSeq = resp.rooms.get(size-1).seq;
            currentHasMore = resp.hasMore();
            mPullView.onLoadComplete();
        }else {
            mPullView.onLoadComplete();
            // An empty reply turns off load-more; on the first page it also clears the grid and
            // shows the zero-rooms text.
            mPullView.setLoadEnable(false);
            if(first){
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                setNullNotify(getResString(R.string.brivarix_liveroom_count_is_zero));
            }else {
                mPullView.onLoadMoreComplete(false, true);
            }
        }
    }

    /**
     * Builds the fragment with its arguments under the keys that initExtras reads.
     */
    public static TagItemFragment newInstance(int type,long mTid, String tagName) {
        TagItemFragment fragment = new TagItemFragment();
        Bundle args = new Bundle();
        args.putInt("TAG_TYPE", type);
        args.putLong("TAG_TID", mTid);
        args.putString("TAG_NAME", tagName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        fetchData(true);
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // Expects the fragment to have been created through newInstance; otherwise getArguments
        // returns null.
        mTid = getArguments().getLong("TAG_TID");
        type = getArguments().getInt("TAG_TYPE");
        this.tagName = getArguments().getString("TAG_NAME");
    }

    @Override
    public void initParams() {
        // The third argument is 100 plus the column count, for example 102 for a two-column grid.
        mAdapter = new LiveRoomAdapter(this,-106,100+tagColumn, tagName);
        mPullView.setAdapter(mAdapter);
    }

    @Override
    public void initSetup() {
        mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData(true);
            }
        });
        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                fetchData(false);
            }
        });
        // The first fetch runs only after both listeners are attached.
        initData();

    }


    @Override
    public void initView() {
        super.initView();

        tagColumn = ConfigFromServer.get().tagColumn;

        GridLayoutManager manager = new NpaGridLayoutManager(mContext, tagColumn);
        mPullView.setLayoutManager(manager);

        // Only 3 or 2 columns get a divider decoration; any other count gets none.
        if (tagColumn == 3) {
            mPullView.addItemDecoration(new DividerGridItemDecoration(DividerUtils.getDrawableByDimen(R.dimen.brivarix_room_list_item_decoration, R.dimen.brivarix_room_list_item_decoration)));
        } else if (tagColumn == 2) {
            mPullView.addItemDecoration(new NewGridItemDecoration(2, getResources().getDimensionPixelOffset(R.dimen.brivarix_room_list_item_decoration),
                    getResources().getDimensionPixelOffset(R.dimen.brivarix_room_list_item_decoration)));
        }

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The view type comes from whatever adapter is currently set on the pull view, not
                // from the mAdapter field.
                int type = mPullView.getAdapter().getItemViewType(position);

                // these view types take the whole row
                switch (type) {
                    case 999:
                    case 7898:
                    case 7899:
                    case 7900:
                        return tagColumn;
                    default:
                        return 1;
                }

            }
        });
    }

}
