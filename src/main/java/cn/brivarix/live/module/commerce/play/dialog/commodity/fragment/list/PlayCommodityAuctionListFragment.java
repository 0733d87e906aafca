/*
 * Shows auction products in a vertical list and starts checkout from it. initViews finds the
 * recycler view, and initParam gives it a layout manager, a divider and the auction adapter.
 * createRefreshHandlerAssist then hands both to the shared paging helper with type 1, and loadData
 * asks for the first page. A buy tap requests an order for that product; on success the fragment
 * posts the dismiss event and opens the payment screen.
 */
package cn.brivarix.live.module.commerce.play.dialog.commodity.fragment.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ImageViewPagerActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.response.CommodityProductListResp;
import cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.list.BaseCommodityProductListFragment;
import cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.list.CommodityProductListRefreshHandlerAssist;
import cn.brivarix.live.module.commerce.play.activity.pay.CommodityPayActivity;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.CommodityPayBean;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.request.CommodityPayOrderReq;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.response.CommodityPayOrderResp;
import cn.brivarix.live.module.commerce.play.dialog.commodity.adapter.PlayCommodityAuctionAdapter;
import cn.brivarix.live.module.commerce.play.dialog.commodity.event.PlayCommodityEventConstant;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

/**
 * Description:商品列表面板 拍卖
 */

public class PlayCommodityAuctionListFragment extends BaseCommodityProductListFragment {
    private static final String TAG = "PlayCommodityAuctionListFragment";

    public static PlayCommodityAuctionListFragment create(Bundle bundle){
        PlayCommodityAuctionListFragment fragment = new PlayCommodityAuctionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This field is created in initParam. initListener and createRefreshHandlerAssist both read it
     * and need initParam to have run first.
     */
    private PlayCommodityAuctionAdapter mAdapter;

    private AutoRecyclerView mRv;

    @Override
    protected int obtainContentView() {
        return R.layout.fragment_play_commodity_auction_list;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        mRv = (AutoRecyclerView) findViewById(R.id.rv_fragment_play_commodity_auction);
    }

    @Override
    protected void loadData() {
        loadFirstPageData();
    }

    /**
     * Type 1 selects auction items, while the fixed-price list passes 0 to the same helper. Both
     * fields are read at call time, so this method must come after initViews and initParam.
     */
    @Override
    protected CommodityProductListRefreshHandlerAssist createRefreshHandlerAssist() {
        //1: 拍卖
        return CommodityProductListRefreshHandlerAssist.create(1, mRv, mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

        }
    }

    @Override
    protected void initParam() {
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.addItemDecoration(new DividerLinearDecoration(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_48_w750),true));
        mAdapter = new PlayCommodityAuctionAdapter(R.layout.item_dialog_fragment_commodity_auction);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            // Row positions are first translated to data indexes. A negative result is ignored, so
            // only non-negative indexes reach getData().get.
            int truePosition = mRv.getTruePosition(position);
            if(truePosition >= 0) {
                CommodityProductListResp.CommodityProductBean bean = mAdapter.getData().get(truePosition);
                // The clicked view's id picks the action. The cover opens the product picture in
                // the image pager, and the buy button asks the server to create an order for this
                // product's id.
                if (viewId == R.id.item_dialog_fragment_commodity_auction_img) {
                    //商品点击事件
                    ImageViewPagerActivity.intentStart(mContext, bean.getPictureUrl(), false);
                }else if(viewId == R.id.item_dialog_fragment_commodity_auction_buy) {
                    //购买
                    NetWorkWarpper.getPurchaseProduct(new CommodityPayOrderReq(bean.getId()), new HttpHandler<CommodityPayOrderResp>() {
                        // Only success is handled here, so a failed order request posts no dismiss
                        // event and opens no payment screen. On success the dismiss event is
                        // posted before the payment screen opens. That screen receives the new
                        // order id with the row's picture, its name and getCurrentPrice, not the
                        // getPrice value shown in the row.
                        @Override
                        public void onSuccess(ServerTip servertip, CommodityPayOrderResp o) {
                            //关闭float
                            RxBus.get().post(PlayCommodityEventConstant.PLAY_DIALOG_DISMISS, new Object());
                            //跳转
                            AppUtils.launchApp(mContext, CommodityPayActivity.getStartIntent(mContext, CommodityPayBean.create(o.getOrder().getId(), bean.getPictureUrl(), bean.getName(), bean.getCurrentPrice())));
                        }
                    });
                }
            }
        });
    }
}
