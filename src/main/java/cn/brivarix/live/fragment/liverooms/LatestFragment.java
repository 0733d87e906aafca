/*
 * Shows the latest live rooms in a fixed two-column grid, fetched directly with
 * NetWorkWarpper.getLiveRooms rather than through a presenter. mMinseq holds the last room's seq
 * as the load-more cursor. filterCount, taken from each successful response, sets how many room
 * ids the adapter supplies as a filter on the next load-more. Results go through updateLatest,
 * which supports the same partial refresh as the home tabs by reloading from the page before the
 * one in view.
 */
package cn.brivarix.live.fragment.liverooms;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.LiveRoomAdapter;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.enumerate.LiveShowType;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.NewGridItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.video.VideoUtils;

import com.alibaba.fastjson2.JSONArray;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

public class LatestFragment extends StubPullLazyFragment {
    private long mMinseq;
    private LiveRoomAdapter mAdapter;
    long lastUpdateTime = 0L;
    private int latestColumn = 2;
    private NpaGridLayoutManager mLayoutManger;
    /**
     * Reset to 0 on pull-to-refresh and overwritten by each successful response's filter_count.
     */
    public int filterCount;
    /**
     * Returns a filter only for load-more; a refresh returns null, so no filter is sent.
     */
    private JSONArray getFilterJsonArray(boolean isRefresh){
        if(!isRefresh && mAdapter != null){
            return mAdapter.getFilterRids(filterCount);
        }
        return null;
    }
    /**
     * Same page logic as the home tabs. On page 1 it is a full reload from seq 0; on later pages
     * the rows from the previous page onward are removed and fetched again as a partial refresh.
     */
    private void handleRefresh() {
        int currentPage = getCurrentPage(mAdapter);
        long refreshSeq = getSeqFromNeedRefreshList(mAdapter, currentPage - 2);
        boolean needPartRefresh = currentPage > 1;
        if (needPartRefresh) {
            deletePageData(mAdapter, currentPage - 2);
        }
        updateData(refreshSeq, !needPartRefresh, needPartRefresh);
    }

    public void initAdapter() {
        // The adapter and its listeners are set up only once.
        if(mAdapter == null){
            mAdapter = new LiveRoomAdapter(this, -103,100 + latestColumn, "最新");
            mPullView.setAdapter(mAdapter);
            mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    filterCount = 0;
                    updateData(0, true,false);
                }
            });

            mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
                @Override
                public void onLoad() {
                    updateData(mMinseq, false,false);
                }
            });
        }
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public void initSetup() {
        initAdapter();
    }

    @Override
    protected void initData() {
        updateData(0, true,false);
    }

    public void updateData(final long minseq, final boolean isRefresh,final boolean isPartRefresh) {
        // Filter ids are gathered on the calling thread, before the request moves to a new thread.
        final JSONArray filterRids = getFilterJsonArray(isRefresh);
        // The dummy item only serves to start the request on a new thread through observeOn.
        Observable.just("")
                .observeOn(Schedulers.newThread())
                .subscribe(new ErrorHandlerObserver<String>() {
                    @Override
                    public void onNext(String oo) {
                        super.onNext(oo);
                        NetWorkWarpper.getLiveRooms(LiveShowType.lasted.ordinal(), minseq,filterRids, new HttpHandler<LiveRoomsResp>() {
                            @Override
                            public void onFailure(ServerTip err) {
                                super.onFailure(err);
                                // Callbacks that arrive after the fragment is detached are
                                // ignored.
                                if (isAdded()) {
                                    mPullView.onRefreshComplete();
                                    // On failure an existing list stays and only load-more stops;
                                    // an empty list shows empty view 8.
                                    if (mAdapter.getDataCount() != 0) {
                                        mPullView.onLoadMoreComplete(false, false);
                                    } else {
                                        showListNoData(8);
                                        mPullView.onLoadMoreComplete(false, true);
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(ServerTip tip, LiveRoomsResp resp) {
                                if (isAdded()) {
                                    hideListNoData();
                                    if(resp != null){
                                        // Pull and push types go into static VideoUtils fields, so
                                        // the latest response overwrites them for all readers.
                                        VideoUtils.pulltype = resp.pulltype;
                                        VideoUtils.pushtype = resp.pushtype;
                                        filterCount = resp.filter_count;
                                    }
                                    updateLatest(isRefresh,resp,isPartRefresh);
                                    mPullView.onRefreshComplete();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * clear means the list is replaced. A null response or null rooms always empties the list and
     * shows the no-data text.
     */
    private void updateLatest(boolean clear,LiveRoomsResp resp,boolean isPartRefresh) {
        if (resp != null && resp.rooms != null) {
            int size = resp.rooms.size();
            // The no-data text is shown only when a replacing load returns nothing; any other
            // result hides it.
            if (size == 0 && clear) {
                setNullNotify(R.string.brivarix_live_no_data);
            } else {
                setNullNotify(null);
            }
            if(resp.hasMore()){
                setPageSize(size);
            }
            if (clear) {
                mAdapter.clear();
            }
            for (LiveRoom room : resp.rooms) {
                mAdapter.addData(room);
            }
            mAdapter.notifyDataSetChanged();
            // The cursor moves only when rooms came back, so an empty page keeps the previous
            // cursor.
            if (size > 0) {
                mMinseq = resp.rooms.get(resp.rooms.size() - 1).seq;
            }
            mPullView.onLoadMoreComplete(resp.hasMore(), size == 0);
            // A partial refresh keeps fetching the next page from the new cursor until the server
            // reports no more, which restores the rows deleted before it.
            if (isPartRefresh && resp.hasMore()) {
                updateData(mMinseq, false, false);
            } else {
                mAdapter.notifyDataSetChanged();
            }

        }else {
            mAdapter.clear();
            setNullNotify(R.string.brivarix_live_no_data);
            mPullView.onLoadMoreComplete(false, true);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initParams() {
        // The layout manager and item decoration are added only once. The span lookup is replaced
        // on every call and gives one cell to any view type not listed.
        if (mLayoutManger == null) {
            mLayoutManger = new NpaGridLayoutManager(mContext, latestColumn);
            mPullView.setLayoutManager(mLayoutManger);
            mPullView.addItemDecoration(
                    new NewGridItemDecoration(latestColumn,
                            getResources().getDimensionPixelOffset(R.dimen.brivarix_room_list_item_decoration),
                            getResources().getDimensionPixelOffset(R.dimen.brivarix_room_list_item_decoration)));
        }
        mLayoutManger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = mPullView.getAdapter().getItemViewType(position);
                // These item types take the full row width
                switch (itemViewType) {
                    case 999:
                    case 7898:
                    case 7899:
                    case 7900:
                        return latestColumn;
                    default:
                        return 1;
                }
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        EventReport.onEvent(mContext,"acquirement_show","最新");
    }

    @Override
    public void onRefreshData(boolean isRefresh) {
        super.onRefreshData(isRefresh);
        if(isRefresh){
            // A visible refresh reloads with animation at most once every 60 seconds; any other
            // call does a partial refresh.
            if(System.currentTimeMillis() - lastUpdateTime > 60000){
                lastUpdateTime = System.currentTimeMillis();
                if(mPullView!=null){
                    mPullView.onReloadWithAnim();
                }
            }
        }else{
            handleRefresh();
        }
    }
}
