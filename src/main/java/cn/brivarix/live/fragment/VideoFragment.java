/*
 * Shows a paged list of short videos in a two-column staggered grid and opens the player when an
 * item is picked. Each load goes through updateData, whose callback hands the response to
 * dispatchData. dispatchData either clears the adapter or appends to it, advances the page
 * counter, and updates the pull view's load-more state. Pull-to-refresh and onRefreshData restart
 * from page 1, and load-more requests the current mMinseq. An RxBus message tagged
 * "EVENT_SHORT_VIDEO_RECOMENT" builds a playlist from the adapter's items and routes to the video
 * player.
 */
package cn.brivarix.live.fragment;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.NetworkTypeHelper;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.LiveRoomAdapter;
import cn.brivarix.live.bean.BaseType;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.TabVideoBean;
import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.bean.video.VideoPlayExtraParam;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.NewStaggeredGridItemDecoration;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BasePullLazyFragment {
    private LiveRoomAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * Time of the last animated reload in onRefreshData. Starting at 0 lets the first call pass
     * the 60-second gate.
     */
    long lastUpdateTime = 0;

    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 on every refresh, and
     * is raised by one each time a response reports more pages.
     */
    private long mMinseq = 1;

    /**
     * Column count of the staggered grid. The item decoration in initParams is given the literal
     * 2, which matches this value.
     */
    private int videoColum = 2;
    /**
     * Merges one response into the adapter. With clear set, the new page replaces the old rows;
     * without it, the page is appended. Callers must call onRefreshComplete themselves, because
     * this method only settles the load-more state.
     */
    private void dispatchData(final TabVideoBean respBean, boolean clear) {
        // A null response or null list empties the adapter on a clearing load and ends load-more
        // as having no more pages. The no-data view appears only when clear is true.
        if (respBean == null || respBean.list == null) {
            if (clear) {
                mAdapter.clear();
            }
            showNoData(clear);
            mPullView.onLoadMoreComplete(false, true);
            mAdapter.notifyDataSetChanged();
            return;
        }

        final List<VideoListBean> list = respBean.list;
        int listSize = list.size();

        // An empty page only shows the no-data view when it replaces the list; an empty load-more
        // page keeps the existing rows visible.
        if (listSize == 0 && clear) {
            showNoData(true);
        } else {
            hideListNoData();
        }

        // Advancing before setMoreState means the adapter and the next load-more both see the page
        // that comes next. For example, the first load sends 1, hasMore is 1, so mMinseq becomes
        // 2, and the next onLoad requests page 2.
        if (respBean.hasMore == 1) {
            mMinseq++;
        }
        mAdapter.setMoreState(mMinseq, respBean.hasMore());

        if (clear) {
            mAdapter.clear();
        }
        for (int i = 0; i < respBean.list.size(); i++) {
            // Only the first row of a list that is empty at this moment is flagged first. On a
            // clearing load that is the first row of the new page; an appended page never flags a
            // row.
            if(i==0 && mAdapter.getDataCount() == 0){
                respBean.list.get(0).first = true;
            }
            mAdapter.addData(respBean.list.get(i));
        }
        // Passes whether more pages exist and whether this page came back empty, so the pull view
        // can end load-more.
        mPullView.onLoadMoreComplete(respBean.hasMore(), listSize == 0);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only acts when the list is being replaced. It picks one of two no-data states depending on
     * whether NetworkTypeHelper reports no network.
     */
    private void showNoData(boolean clear) {
        if (clear) {
            if (NetworkTypeHelper.isNoneType()) {
                showListNoData(8);
            } else {
                showListNoData(13);
            }
        }
    }

    /**
     * Requests a page for the local user. onFailure is ignored once the fragment is detached
     * (isAdded false); otherwise it routes through dispatchData with null so the list shows its
     * no-data state.
     */
    private void updateData(long minseq, final boolean clear) {
       NetWorkWarpper.getTabVideos(User.getLocalUid(), mMinseq, new HttpHandler<TabVideoBean>() {
           @Override
           public void onFailure(ServerTip tip) {
                if(isAdded()) {
                    mPullView.onRefreshComplete();
                    dispatchData(null, clear);
                    mPullView.onLoadMoreComplete(false, true);
                }
           }

           @Override
           public void onSuccess(ServerTip tip, TabVideoBean respBean) {
               dispatchData(respBean, clear);
               mPullView.onRefreshComplete();
           }
       });
    }

    /**
     * Builds five sample entries with hasMore 0 when HttpConfig.DEV_MODEL is set, and returns null
     * otherwise.
     */
    public TabVideoBean getFakeData(){
        if(!HttpConfig.DEV_MODEL)return null;

        TabVideoBean bean=new TabVideoBean();
        bean.list=new ArrayList<>();
        bean.hasMore=0;
        for(int i=0;i<5;i++){
            VideoListBean bean1=new VideoListBean();
            bean1.uid=1234567L;
            bean1.likeCount=223;
            bean1.headurl="http://static.images.example/a08bbeab-6949-4c0f-ba48-25e73a0a5154.jpeg";
            bean1.pictureUrl="http://static.images.example/a08bbeab-6949-4c0f-ba48-25e73a0a5154.jpeg";
            bean1.content="哈哈哈";
            bean.list.add(bean1);
        }
        return bean;
    }

    /**
     * Guarded by the null check, so the adapter and both listeners are created and attached only
     * once even if setup runs again.
     */
    public void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new LiveRoomAdapter(this, -105, 102,
                    ConfigFromServer.get().videoTabTitle);
            mPullView.setAdapter(mAdapter);

            mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh restarts paging from page 1 and replaces the list.
                    mMinseq = 1;
                    updateData(mMinseq, true);
                }
            });
            mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
                @Override
                public void onLoad() {
                    // Load-more appends the page held in mMinseq, which dispatchData already
                    // advanced.
                    updateData(mMinseq, false);
                }
            });

        }
    }


    @Override
    protected void initData() {
        updateData(mMinseq, true);
    }

    @Override
    public void initParams() {
        // Runs only while mLayoutManager is still null, so the decoration is never added twice to
        // the same list.
        if (mLayoutManager == null) {
            mPullView.setBackgroundColor(0xfff2f2f2);
            mLayoutManager = new StaggeredGridLayoutManager(videoColum, StaggeredGridLayoutManager.VERTICAL);
            // This gap strategy lets the layout manager move items between columns to close gaps
            // left when item heights differ.
            mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

            mPullView.setLayoutManager(mLayoutManager);
            NewStaggeredGridItemDecoration decoration = new NewStaggeredGridItemDecoration(
                    2,
                    getResources().getDimensionPixelOffset(R.dimen.brivarix_room_list_item_decoration),
                    getResources().getDimensionPixelOffset(R.dimen.brivarix_room_list_item_decoration)
            );
            mPullView.addItemDecoration(decoration);
        }
    }

    @Override
    public void initSetup() {
        // Registration here is paired with the unregister call in onDestroyView.
        RxBus.get().register(this);
        initAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    @Override
    public void onRefreshData(boolean showLoading) {
        super.onRefreshData(showLoading);
        // A loading refresh is throttled to once per minute. For example, if the last reload was
        // at t=0, a call at 45 s does nothing and a call at 61 s reloads and stamps the time. A
        // non-loading refresh always reloads page 1 silently.
        if (showLoading) {
            if (System.currentTimeMillis() - lastUpdateTime > 60 * 1000L) {
                lastUpdateTime = System.currentTimeMillis();
                if (mPullView != null) {
                    mPullView.onReloadWithAnim();
                }
            }
        } else {
            mMinseq = 1;
            updateData(mMinseq, true);
        }
    }

    @Override
    public void onVisible() {
        // Reports a show event with the tab label each time the fragment becomes visible.
        EventReport.onEvent(mContext, "acquirement_show", "小视频");
    }

    @Subscribe(tags = {@Tag("EVENT_SHORT_VIDEO_RECOMENT")})
    public void toVideoPlay(VideoListBean bean) {
        // Looks up the tapped video by id and, if the adapter does not hold it (-1), inserts it at
        // the top so it has a position.
        if (mAdapter != null && bean != null) {
            int position;
            if ((position = mAdapter.getVideoListBeanById(bean.id)) == -1) {
                mAdapter.addData(0, bean);
                position = 0;
            }

            ArrayList<VideoListBean> videoListBeans = new ArrayList<>();
            int decreasePosition = 0;

            // The playlist keeps only VideoListBean items of type 1. Items of another type that
            // sit before the tapped row are counted, so the index can be shifted into playlist
            // terms. For example, with rows [video, other, video, video] and a tap on row 3, one
            // entry is skipped and the index becomes 2.
            for (int i = 0, size = mAdapter.getDataCount(); i < size; i++) {
                BaseType itemBean = mAdapter.getItem(i);
                if (itemBean instanceof VideoListBean) {
                    VideoListBean videoListBean = (VideoListBean) itemBean;
                    if (videoListBean.getType() == 1) {
                        videoListBeans.add(videoListBean);
                    } else if (i < position) {
                        decreasePosition++;
                    }
                }
            }

            VideoPlayExtraParam extraParam = new VideoPlayExtraParam(videoListBeans);
            extraParam.setIndex(position - decreasePosition);
            // Carries the adapter's paging state into the player parameters along with the
            // playlist.
            extraParam.setHasMore(mAdapter.hasMore());
            extraParam.setPageNum(mAdapter.getPageNum());

            RouteUtils.toVideoPlay(mContext, extraParam);

            EventReport.onEvent(mContext, "homepage_shortVideo_playVideo_click", "短视频tab");
        }
    }
}
