package cn.brivarix.live.module.accompany.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.accompany.OrderCenterListAdapter;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AccompanyOrderListResp;
import cn.brivarix.live.bean.resp.OrderDetail;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.fragment.base.BasePullDownRefreshFragment;
import cn.brivarix.live.module.accompany.activity.OrderDetailActivity;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterListFragment extends BasePullDownRefreshFragment {
    public static final int TYPE_PLACE_ORDERS = 1;
    public static final int TYPE_ACCEPT_ORDERS = 2;
    public static final String TYPE = "type";
    private OrderCenterListAdapter mAdapter;
    private List<OrderDetail> mOrderList = new ArrayList<>();

    private int mType=1;

    private int mPage = 1;
    private int mPosition = -1;
    private static final String TAG = "OrderCenterListFragment";
    private int mTotalUnread;

    private void getOrderList(int page, boolean isPullDown) {
        NetWorkWarpper.getAccompanyOrders(mType, page, new HttpHandler<AccompanyOrderListResp>() {

            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
                if (isPullDown) {
                    mPullView.onPullDownRefreshComplete();
                    if (ListUtils.isEmpty(mOrderList)) {
                        showNetError();
                    }
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(ServerTip serverTip, AccompanyOrderListResp accompanyOrderListResp) {
                updateUI(accompanyOrderListResp,isPullDown);
            }
        });
    }
    private void initRv(){
        mRvList.setBackgroundColor(getColor(R.color.color_f7f7f7));
        mAdapter = new OrderCenterListAdapter(mOrderList);
        mRvList.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getOrderList(mPage,false);
            }
        },mRvList);
        mAdapter.setOnItemClickListener(new OrderCenterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mPosition = position;
                OrderDetail mOrderDetail = mOrderList.get(position);
                OrderDetailActivity.startThisActivity(mContext,mOrderDetail.id);
            }
        });
        setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    public static OrderCenterListFragment newInstance(int type) {
        
        OrderCenterListFragment orderCenterListFragment = new OrderCenterListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE,type);
        orderCenterListFragment.setArguments(bundle);
        return orderCenterListFragment;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(TYPE, TYPE_PLACE_ORDERS);
        }
    }

    @Override
    public void initSetup() {
        super.initSetup();
        LogUtils.e(TAG,"initSetup");
        initRv();
        if(loadDataIfInitOver){
            forceLoadData();
        }
    }

    @Override
    public void initData() {
        showLoadingPage();
        getOrderList(1,true);
    }

    private void sendUpdateTabUnreadEvent(int totalUnread) {
        if (mType == TYPE_PLACE_ORDERS) {
            RxBus.get().post("EVENT_ORDER_CENTER_TAB_PLACE_ORDER_UNREAD", totalUnread);
        }else{
            RxBus.get().post("EVENT_ORDER_CENTER_TAB_ACCEPT_ORDER_UNREAD", totalUnread);
        }
    }

    @Override
    protected void onRefresh() {
        getOrderList(1,true);
    }

    private void updateUI(AccompanyOrderListResp accompanyOrderListResp, boolean isPullDown) {
        mPullView.onPullDownRefreshComplete();
        showContent();
        List<OrderDetail> list = accompanyOrderListResp.list;
        if (isPullDown) {

            mOrderList.clear();
            mPage = 1;
            mTotalUnread = accompanyOrderListResp.unread_count;
            if (mTotalUnread > 0) {
                LogUtils.e(TAG, "发送事件更新tab上的未读数 " + mTotalUnread);
                sendUpdateTabUnreadEvent(mTotalUnread);
            }
        }
        if (ListUtils.isEmpty(list)) {
            if (ListUtils.isEmpty(mOrderList)) {
                showEmpty(getString(R.string.no_order_now));
            }
            return;
        }
        mPage++;
        mOrderList.addAll(list);
        mAdapter.notifyDataSetChanged();
        if (accompanyOrderListResp.hasMore == 1) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }

    }


    @Subscribe(tags = {
            @Tag("EVENT_GET_ORDER_DEATEAL")
    }, thread = EventThread.MAIN_THREAD)
    public void getOrderDetail(Integer orderId) {
        if (mPosition != -1) {
            mTotalUnread -=1;
            if (mTotalUnread == 0) {
                LogUtils.e(TAG, "发送事件更新tab上的未读数 " + 0);
                sendUpdateTabUnreadEvent(0);
            }
            OrderDetail mOrderDetail = mOrderList.get(mPosition);
            if (mOrderDetail.id == orderId) {
                long localUid = User.getLocalUid();
                if (localUid == mOrderDetail.tuid) {
                    mOrderDetail.tunread = 0;
                } else {
                    mOrderDetail.unread = 0;
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
