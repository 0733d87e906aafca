/*
 * Shows a paged grid of hot live rooms and mixes other cards in among them: a notification card, a
 * banner, a hot tag, party cards and server-configured ads. updateData zips a config request, made
 * only on a first refresh, with a room-page request, and updateHotRoom then rebuilds the list or
 * appends a page to it. otherTypeAddCount counts the non-room cards added since the last first
 * page, so insert positions derived from row numbers stay aligned with the rooms. partyAddIndex
 * and waWaAddIndex record how far each config list has been consumed. Pull-to-refresh, load-more,
 * visibility changes and RxBus events all end in updateData or handleRefresh.
 */
package cn.brivarix.live.fragment.liverooms;

import android.accounts.NetworkErrorException;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.remake.RemakeLiveAdapter;
import cn.brivarix.live.bean.AdItem;
import cn.brivarix.live.bean.HotBanner;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.enumerate.LiveShowType;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.HotRoomListConfigBean;
import cn.brivarix.live.bean.resp.HotRoomPartyBean;
import cn.brivarix.live.bean.resp.HotRoomPartyHotPageBean;
import cn.brivarix.live.bean.resp.HotRoomWindowBean;
import cn.brivarix.live.bean.resp.HotTagBean;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.WaWaJiHotConfigBean;
import cn.brivarix.live.bean.resp.WebSmallSingleBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.DividerGridItemDecoration;
import cn.brivarix.live.ui.widget.divider.NewGridItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.HotRoomRecommedHandler;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.UsersTagController;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.video.VideoUtils;

import com.alibaba.fastjson2.JSONArray;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

public class HotRoomsFragment extends StubPullLazyFragment {
    /**
     * Minimum gap in milliseconds (60,000) between automatic refreshes when the fragment becomes
     * visible, checked in onRefreshData.
     */
    public static final long AUTOREFRESHTIME = 60 * 1000;
    private final static String TAG = HotRoomsFragment.class.getName();
    private static final int TYPE_TAG_SPAN_COUNT = 2;
    public HotTagBean mHotTagBean = null;
    public WebSmallSingleBean webSmallSingleBean = null;
    public boolean hasAppendHotTag = false;
    /**
     * Copied from the last room response; on load-more it tells the adapter how many room ids to
     * send back as a filter.
     */
    public int filterCount;
    public List<HotRoomPartyBean> partyLists;
    public List<HotRoomWindowBean> hotWindowList;
    public Map<Integer, AdItem> items;
    /**
     * Non-room cards appended since the last first page; position maths adds it to, or subtracts
     * it from, adapter counts.
     */
    public int otherTypeAddCount;
    long lastUpdateTime = 0;
    private int hotColumn;
    private RemakeLiveAdapter mLiveAdapter;
    /**
     * seq of the last room in the newest page; onLoad requests the next page from it.
     */
    private long mPullSeq;
    private NpaGridLayoutManager mLayoutManager;
    private boolean hasBanner;
    /**
     * Counts onVisible calls so that the first showing is not reported.
     */
    private int count = 0;
    private UsersTagController usersTagController = new UsersTagController();
    private FrameLayout mFlSuspendRecharge;
    private ObjectAnimator mFlSuspendRechargeAnimator;
    private float suspendRechargeAlpha;
    private int partyAddIndex = 0;
    private int waWaAddIndex = 0;

    private List<WaWaJiHotConfigBean> waWaJiConfig;

    private boolean enableShowGuide = false;

    /**
     * 添加广告位
     */
    private void addAds() {
        // Rooms so far divided by columns gives the number of full rows. Example: 2 columns and 9
        // items, 1 of them non-room, gives 8 rooms and pos 4. An ad keyed 4 is appended and then
        // removed from the map, so it is inserted once even though 9 rooms also give row 4.
        if (mLiveAdapter != null && items != null && items.size() != 0) {
            int dataCount = mLiveAdapter.getDataCount() - otherTypeAddCount;
            int pos = dataCount / (hotColumn == 0 ? 1 : hotColumn);
            if (items.containsKey(pos)) {
                mLiveAdapter.addData(items.get(pos));
                otherTypeAddCount++;
                items.remove(pos);
            }
        }
    }

    /**
     * 添加热门标签
     */
    private void addHotTagCofig() {
        // Appended at most once per first page; hasAppendHotTag is cleared again by resetParams
        // and resetRoomData.
        if (!hasAppendHotTag && mHotTagBean != null && mLiveAdapter != null) {
            mLiveAdapter.addData(mHotTagBean);
            otherTypeAddCount++;
            hasAppendHotTag = true;
        }
    }

    //添加派对
    private void addPartyConfig() {
        if (mLiveAdapter != null) {
            int dataCount = mLiveAdapter.getDataCount();
            // Only the party at partyAddIndex is checked, so parties go in list order, each once
            // the adapter count reaches its row's insert position. Example: row 3, 2 columns and 1
            // other card give 7, so it is appended when the adapter holds 7 items.
            if (partyLists != null && partyLists.size() != 0 && partyAddIndex + 1 <= partyLists.size()) {
                HotRoomPartyBean hotRoomPartyBean = partyLists.get(partyAddIndex);
                int insertPos = getInsertPos(hotRoomPartyBean.hot_page.row);
                if (dataCount >= insertPos) {
                    mLiveAdapter.addData(partyLists.get(partyAddIndex));
                    otherTypeAddCount++;
                    partyAddIndex++;
                }
            }
        }
    }

    private void addWaWaJiData() {
        if (mLiveAdapter != null) {
            int dataCount = mLiveAdapter.getDataCount();
            if (waWaJiConfig != null && waWaJiConfig.size() != 0 && waWaAddIndex + 1 <= waWaJiConfig.size()) {
                // Offsets the configured position by the cards added so far; this append does not
                // raise otherTypeAddCount itself.
                int insertPos = waWaJiConfig.get(waWaAddIndex).position + otherTypeAddCount;
                if (dataCount >= insertPos) {
                    mLiveAdapter.addData(waWaJiConfig.get(waWaAddIndex));
                    waWaAddIndex++;
                }
            }
        }
    }

    /**
     * Emits the single value 1 whether the config call succeeds or fails, and emits it at once
     * without a request when not refreshing, so the zip in updateData always gets its first item.
     * Party and window lists are replaced only when the response reports them, so older values
     * stay otherwise.
     */
    private Observable<Object> getConfig(boolean refresh) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                if (refresh) {
                    NetWorkWarpper.getHotPartyConfig(new HttpHandler<HotRoomListConfigBean>() {
                        @Override
                        public void onFailure(ServerTip tip) {
                            e.onNext(1);
                        }

                        @Override
                        public void onSuccess(ServerTip tip, HotRoomListConfigBean resp) {
                            if (resp != null) {
                                if (resp.hasPartyList()) {
                                    partyLists = resp.list;
                                }
                                if ((resp.hasWindowList())) {
                                    hotWindowList = resp.hpwc;
                                }
                            }
                            e.onNext(1);
                        }
                    });
                } else {
                    e.onNext(1);
                }
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * null on a first refresh, so the first page is requested without filtered ids.
     */
    private JSONArray getFilterJsonArray(boolean refresh) {
        JSONArray rids = null;
        if (!refresh && mLiveAdapter != null) {
            rids = (mLiveAdapter.getFilterRids(filterCount));
        }
        return rids;
    }

    /**
     * The filter ids are read when this method is called, before the request runs on its new
     * thread.
     */
    private Observable<LiveRoomsResp> getHotRooms(final long seq, final boolean refresh) {
        final JSONArray filterRids = getFilterJsonArray(refresh);
        return Observable.create(new ObservableOnSubscribe<LiveRoomsResp>() {
            @Override
            public void subscribe(ObservableEmitter<LiveRoomsResp> e) throws Exception {
                NetWorkWarpper.getNewLiveRooms(seq, LiveShowType.hot.ordinal(), filterRids, new HttpHandler<LiveRoomsResp>() {
                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        // Becomes the onError path in updateData, which calls updateHotRoom with a
                        // null response.
                        e.onError(new NetworkErrorException());
                    }

                    @Override
                    public void onSuccess(ServerTip tip, LiveRoomsResp resp) {
                        // The static pull and push types and filterCount are copied only while the
                        // fragment is attached; the response is still emitted either way, even
                        // when null.
                        if (isAdded()) {
                            if (resp != null) {
                                VideoUtils.pulltype = resp.pulltype;
                                VideoUtils.pushtype = resp.pushtype;
                                filterCount = resp.filter_count;
                            }
                        }
                        e.onNext(resp);
                    }
                });
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Row 0 maps to Integer.MAX_VALUE so the adapter count never reaches it. Example: row 2, 3
     * columns and 2 other cards give 2 * 3 + 2 = 8.
     */
    private int getInsertPos(int row) {
        if (row == 0) {
            return Integer.MAX_VALUE;
        }
        int numColumns = hotColumn == 0 ? 1 : hotColumn;
        return row * numColumns + otherTypeAddCount;
    }

    /***
     * 获取用户标签
     * */
    private void getUserTagDatas(final boolean firstRefresh, final LiveRoomsResp resp) {
        // User tags are fetched only in the single-column layout. updateHotRoom passes partRefresh
        // as firstRefresh, so after a partial reload that has more pages, the next page is
        // requested at once from the last room's seq; otherwise the list is redrawn.
        if (hotColumn == 1) {

            usersTagController.setUserTagListener(new UsersTagController.UserTagListener() {
                @Override
                public void complete() {
                    if (resp == null) {
                        return;
                    }
                    if (firstRefresh && resp.hasMore()) {
                        updateData(resp.rooms.get(resp.rooms.size() - 1).seq, false, false);
                    } else {
                        mLiveAdapter.notifyDataSetChanged();
                    }
                }
            });
            usersTagController.getUsersTags();

        }

    }

    /**
     * With more than one page, index pageCount - 2 is passed to deletePageData and loaded again as
     * a partial update from that index's seq. Example: 3 pages give index 1. With one page or
     * fewer, a first refresh runs, and resetRoomData clears the adapter.
     */
    private void handleRefresh() {
        int pageCount = getCurrentPage(mLiveAdapter);
        long seq = getSeqFromNeedRefreshList(mLiveAdapter, pageCount - 2);
        boolean hasMore = pageCount > 1;
        if (hasMore) {
            deletePageData(mLiveAdapter, pageCount - 2);
        }
        updateData(seq, !hasMore, hasMore);
    }

    /**
     * items is rebuilt on every first page. It is keyed by ad position, so a later ad with the
     * same position replaces an earlier one.
     */
    private void initAdItemPosition(final boolean hasBanner) {
        this.hasBanner = hasBanner;
        items = new HashMap<>();

        List<AdItem> ads = ConfigFromServer.get().ads;
        if (ads != null) {
            // Sorts the shared config list in place by position.
            Collections.sort(ads, new Comparator<AdItem>() {
                @Override
                public int compare(AdItem o1, AdItem o2) {
                    // A null entry compares equal to anything.
                    if (o1 == null || o2 == null) return 0;
                    return o1.getPos() - o2.getPos();
                }
            });
        }

        if (ads == null || ads.size() == 0) {
            return;
        }

        int size = ads.size();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            AdItem adItem = ads.get(i);
            int pos = adItem.getPos();
            stringBuffer.append(pos + "---");
            items.put(pos, adItem);
        }


    }

    /**
     * // 再插入其他ad广告
     */
    private void insertOtherData() {
        // An exception from either insertion is shown as a debug toast and does not stop the room
        // loop in updateHotRoom.
        try {
            //添加派对
            addPartyConfig();
            //全局配置的ad广告
            addAds();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showDebug("配置错误" + e.getMessage());
        }

    }

    private void liveAdapterOnPause() {
        if (null != mLiveAdapter) {
            mLiveAdapter.onPause(mPullView);
        }
    }

    private void liveAdapterOnResume() {
        if (null != mLiveAdapter) {
            mLiveAdapter.onResume(mPullView);
        }
    }

    public void addHotListMargins() {
    }

    @Subscribe(tags = {@Tag("EVENT_ENTER_LIVE")}, thread = EventThread.MAIN_THREAD)
    public void enterLiveEvent(Object param) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideHotRoomEnterGuide();
        }
        SPConfigUtil.save("SP_HAD_SHOWED_GUIDE_ENTER_LIVE", true);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initParams() {
        HotRoomRecommedHandler.getInstance().init();
        // The column count comes from server config and drives both the grid and every row-based
        // position calculation.
        hotColumn = ConfigFromServer.get().hotColumn;
        if (hotColumn == 2) {
            addHotListMargins();
        } else {
            addMargins(hotColumn);
        }
        // The layout manager and its decoration are created once; only the 3- and 2-column layouts
        // get a decoration.
        if (mLayoutManager == null) {
            mLayoutManager = new NpaGridLayoutManager(mContext, hotColumn);
            mPullView.setLayoutManager(mLayoutManager);
            if (hotColumn == 3) {
                int decorationSize = R.dimen.brivarix_room_list_item_decoration;
                mPullView.addItemDecoration(new DividerGridItemDecoration(DividerUtils.getDrawableByDimen
                        (decorationSize, decorationSize)));
            } else if (hotColumn == 2) {
                int dimePix = R.dimen.brivarix_room_list_item_decoration;
                mPullView.addItemDecoration(new NewGridItemDecoration(2,
                        getResources().getDimensionPixelOffset(dimePix),
                        getResources().getDimensionPixelOffset(dimePix)));
            }
        }
        // Set on every initParams call, replacing the earlier lookup. The listed view types fill a
        // whole row, types 5 and 6 take TYPE_TAG_SPAN_COUNT spans and any other type takes one.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int listPos) {
                switch (mPullView.getAdapter().getItemViewType(listPos)) {
                    case 0:
                    case 2:
                    case 3:
                    case 7898:
                    case 7899:
                    case 7900:
                        return hotColumn;
                    case 5:
                    case 6:
                        return TYPE_TAG_SPAN_COUNT;
                    default:
                        return 1;
                }
            }
        });
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public void initSetup() {
        // The adapter and the refresh, finish and load listeners are set up once. Pull-to-refresh
        // and a tap on the no-data text both clear fetched config and reload from seq 0, while
        // load-more continues from mPullSeq.
        if (mLiveAdapter == null) {
            mLiveAdapter = new RemakeLiveAdapter(this);
            mLiveAdapter.setUsersTagsController(usersTagController, hotColumn);
            mPullView.setAdapter(mLiveAdapter);

            mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    resetParams();
                    updateData(0, true, false);
                }
            });

            mPullView.setOnRefreshFinishListener(new IPullRefershBase.onRefreshFinishListener() {
                @Override
                public void onRefreshFinish() {
                    showEnterLiveGuide();
                }
            });

            mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
                @Override
                public void onLoad() {
                    updateData(mPullSeq, false, false);
                }
            });

        }

        setNoDataTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetParams();
                updateData(0, true, false);
            }
        });

        // Added on each initSetup call, outside the null guard. When scrolling stops it runs the
        // animator; while scrolling it cancels the animator and sets suspendRechargeAlpha
        // directly.
        mPullView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mFlSuspendRecharge == null || mFlSuspendRechargeAnimator == null) {
                        return;
                    }
                    mFlSuspendRechargeAnimator.start();
                } else {
                    if (mFlSuspendRecharge == null) {
                        return;
                    }
                    if (mFlSuspendRechargeAnimator != null && mFlSuspendRechargeAnimator.isStarted()) {
                        mFlSuspendRechargeAnimator.cancel();
                    }
                    mFlSuspendRecharge.setAlpha(suspendRechargeAlpha);
                }
            }
        });
    }

    /**
     * 重置参数
     */
    private void resetParams() {
        // Clears config fetched for the previous list; hotWindowList and items are left as they
        // are.
        filterCount = 0;
        partyLists = null;
        waWaJiConfig = null;
        mHotTagBean = null;
        webSmallSingleBean = null;
        hasAppendHotTag = false;
    }

    /**
     * Called only with a non-null response. The notification card goes first, then the banner;
     * each adds to otherTypeAddCount so that later row maths counts only rooms.
     */
    private void resetRoomData(LiveRoomsResp resp) {
        otherTypeAddCount = 0;
        partyAddIndex = 0;
        waWaAddIndex = 0;
        hasAppendHotTag = false;
        usersTagController.clear();
        if (mLiveAdapter != null) {
            mLiveAdapter.clear();
            LiveRoomsResp.NotificationBean notification = resp.notification;
            if (notification != null && !TextUtils.isEmpty(notification.h5Url)) {
                webSmallSingleBean = new WebSmallSingleBean(resp.notification);
                otherTypeAddCount += 1;
                mLiveAdapter.addData(webSmallSingleBean);
            }
            if (resp.banners != null) {
                initAdItemPosition(true);
                otherTypeAddCount++;
                mLiveAdapter.addData(new HotBanner(resp.banners));
            } else {
                initAdItemPosition(false);
            }
        }
    }

    /**
     * Adapter positions are shifted down by one before the view type is checked. The loop stops at
     * the third visible child of type 102, and uses the last match when there are fewer than
     * three.
     */
    private void showEnterLiveGuide() {
        if (enableShowGuide) {
            if (mPullView == null) {
                return;
            }
            View targetView = null;
            int count = 0;
            for (int i = 0; i < mPullView.getChildCount(); i++) {
                View child = mPullView.getChildAt(i);
                int pos = mPullView.getChildAdapterPosition(child) - 1;
                if (pos >= 0 && pos < mLiveAdapter.getDataCount() && mLiveAdapter.getItemViewType(pos) == 102) {
                    count++;
                    targetView = child;
                    if (count == 3) {
                        break;
                    }
                }
            }

            if (targetView == null) {
                return;
            }

            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showHotRoomEnterGuide(targetView);
            }
        }
    }

    private void updateHotRoom(boolean firstRefresh, LiveRoomsResp resp, boolean partRefresh) {
        List<LiveRoom> rooms;
        // A null response or room list ends the refresh or load with no more pages; on a first
        // refresh the adapter is cleared as well.
        if (resp == null || (rooms = resp.rooms) == null) {
            showListNoData(View.GONE);
            if (firstRefresh) {
                mLiveAdapter.clear();
                mPullView.onRefreshComplete();
            } else {
                mPullView.onLoadMoreComplete(false, true);
            }
            mLiveAdapter.notifyDataSetChanged();
        } else {
            LiveRoomsResp.setTempLiveRoom(rooms);
            int size = rooms.size();
            // The page size is recorded only when the server says more pages follow.
            if (resp.hasMore()) {
                setPageSize(size);
            }
            if (firstRefresh) {
                resetRoomData(resp);
            }
            if (size > 0) {
                hideListNoData();
                mPullSeq = rooms.get(size - 1).seq;
            }

            //热门标签
            addHotTagCofig();

            //派对进行判断
            if (partyAddIndex == 0 && partyLists != null && !partyLists.isEmpty()) {
                HotRoomPartyBean partyFirstBean = partyLists.get(0);
                if (partyFirstBean != null) {
                    HotRoomPartyHotPageBean partyHotPageBean = partyFirstBean.hot_page;
                    if (partyHotPageBean != null) {
                        int pull_way = partyHotPageBean.ktv_room;
                        if (pull_way == 1) {
                            List<LiveRoom> partyRooms = partyFirstBean.rooms;
                            if (partyRooms != null && !partyRooms.isEmpty()
                                    && partyHotPageBean.row == 0) {
                                mLiveAdapter.addData(partyFirstBean);
                                otherTypeAddCount++;
                                partyAddIndex++;
                            }
                        }
                    }
                }
            }

            // 添加房间列表
            for (LiveRoom room : resp.rooms) {
                mLiveAdapter.addData(room);
                int holderType = room.holderType;
                if (holderType == 1) {
                    usersTagController.addUid(room.uid);
                }
                insertOtherData();
            }

            mLiveAdapter.notifyDataSetChanged();

            if (firstRefresh) {
                mPullView.onRefreshComplete();
            }
            // Reports whether more pages exist and whether this page was empty, and turns
            // load-more on or off to match.
            mPullView.onLoadMoreComplete(resp.hasMore(), size == 0);
            mPullView.setLoadEnable(resp.hasMore());
            getUserTagDatas(partRefresh, resp);
        }

        // Runs on every first refresh, even one with a null response, and posts whatever window
        // list getConfig last stored.
        if (firstRefresh && hotWindowList != null && hotWindowList.size() > 0) {
            RxBus.get().post("HOME_TAB_FLOAT_VIEW", hotWindowList.get(0));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HotRoomRecommedHandler.getInstance().destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        liveAdapterOnPause();
    }

    @Override
    public void onRefreshData(boolean isVisible) {
        super.onRefreshData(isVisible);
        if (isVisible) {
            // When visible, a refresh happens only after AUTOREFRESHTIME has passed. It refreshes
            // directly if the guide flag is unset, and otherwise uses the animated reload. When
            // hidden, handleRefresh runs every time.
            if (System.currentTimeMillis() - lastUpdateTime > AUTOREFRESHTIME) {
                lastUpdateTime = System.currentTimeMillis();
                // 未展示过进入直播间引导时直接刷新，否则带动画重新加载
                if (!SPConfigUtil.loadBoolean("SP_HAD_SHOWED_GUIDE_ENTER_LIVE", false)) {
                    handleRefresh();
                } else if (mPullView != null) {
                    mPullView.onReloadWithAnim();
                }
            }
        } else {
            handleRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        liveAdapterOnResume();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The counter rises on every call, so the event is reported from the second showing on.
        if (++count > 1) {
            EventReport.onEvent(mContext, "acquirement_show", "热门");
        }
    }

    @Subscribe(tags = {@Tag("EVENT_HOT_RECOMMEND_REFRESH")}, thread = EventThread.MAIN_THREAD)
    public void refreshData(Object param) {
        handleRefresh();
    }

    public void setEnableshowGuide(boolean enableshowGuide) {
        this.enableShowGuide = enableshowGuide;
        // Turning the flag on tries to show the guide at once against the currently visible items.
        if (enableShowGuide) {
            showEnterLiveGuide();
        }
    }

    public void setVisible(boolean visible) {
        // Does nothing before initSetup has created the adapter.
        if (mLiveAdapter == null) {
            return;
        }
        if (visible) {
            liveAdapterOnResume();
        } else {
            liveAdapterOnPause();
        }
    }

    public void updateData(final long lastSeq, final boolean firstRefresh, final boolean partRefresh) {
        // zip pairs the first item of each source and discards the config value; it waits for the
        // config emission, so stored party data is in place before updateHotRoom reads it.
        Observable.zip(
                getConfig(firstRefresh), getHotRooms(lastSeq, firstRefresh), new BiFunction<Object, LiveRoomsResp, LiveRoomsResp>() {
                    @Override
                    public LiveRoomsResp apply(Object bean, LiveRoomsResp bean2) throws Exception {
                        return bean2;
                    }
                }).subscribe(new ErrorHandlerObserver<LiveRoomsResp>() {
            @Override
            public void onError(Throwable e) {
                // A failed room request is shown as an empty response with no more pages.
                if (mLiveAdapter != null) {
                    updateHotRoom(firstRefresh, null, partRefresh);
                }
            }

            @Override
            public void onNext(LiveRoomsResp resp) {
                if (mLiveAdapter != null) {
                    updateHotRoom(firstRefresh, resp, partRefresh);
                }
            }
        });
    }
}
