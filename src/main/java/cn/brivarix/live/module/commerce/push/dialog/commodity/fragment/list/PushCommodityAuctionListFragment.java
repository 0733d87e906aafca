/*
 * Lists auction products in a recycler view inside the push-commodity dialog. The base fragment
 * drives setup: initViews finds the recycler, initParam attaches a layout manager, divider and
 * adapter, and createRefreshHandlerAssist hands both to a refresh helper, while loadData requests
 * the first page. Tapping a product image opens it full screen, and the create button posts a bus
 * event that asks for the auction builder.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ImageViewPagerActivity;
import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.response.CommodityProductListResp;
import cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.list.BaseCommodityProductListFragment;
import cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.list.CommodityProductListRefreshHandlerAssist;
import cn.brivarix.live.module.commerce.push.dialog.commodity.adapter.PushCommodityAuctionAdapter;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;

public class PushCommodityAuctionListFragment extends BaseCommodityProductListFragment {


    private AutoRecyclerView mRv;
    private PushCommodityAuctionAdapter              mAdapter;

    /**
     * Arguments go through setArguments, so they are restored when the framework recreates the
     * fragment; a null bundle is passed through as is.
     */
    public static PushCommodityAuctionListFragment create(@Nullable Bundle bundle) {
        PushCommodityAuctionListFragment fragment = new PushCommodityAuctionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // The view with this id in the layout must be an AutoRecyclerView, or the cast throws
        // ClassCastException.
        mRv = (AutoRecyclerView) findViewById(R.id.rv_fragment_push_commodity_auction);
    }

    @Override
    protected int obtainContentView() {
        return R.layout.fragment_push_commodity_auction_list;
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The base loading runs first, then the first page of products is requested.
        loadFirstPageData();
    }

    @Override
    protected CommodityProductListRefreshHandlerAssist createRefreshHandlerAssist() {
        // The first argument is 1 here, where the price list passes 0. mRv and mAdapter are read
        // at call time, so they must already be set by initViews and initParam or null is passed.
        return CommodityProductListRefreshHandlerAssist.create(1, mRv, mAdapter);
    }

    @Override
    protected void initParam() {
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Sets the gap between rows from a dimension resource, converted to pixels.
        mRv.addItemDecoration(new DividerLinearDecoration(ResUtils.getDimenPixRes(R.dimen.brivarix_px_48_w750)));

        mAdapter = new PushCommodityAuctionAdapter(R.layout.item_dialog_fragment_commodity_auction);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // Routes the create button's clicks to onClick below through the base fragment.
        setClickListener(new int[]{R.id.tv_dialog_push_commodity_auction_order_create});

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.item_dialog_fragment_commodity_auction_img) {
                    //商品图片
                    int truePosition = mRv.getTruePosition(position);
                    if (truePosition >= 0) {
                        CommodityProductListResp.CommodityProductBean bean = mAdapter.getData().get(truePosition);
                        ImageViewPagerActivity.intentStart(mContext, bean.getPictureUrl(), false);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        final int id = v.getId();
        if (id == R.id.tv_dialog_push_commodity_auction_order_create) {
            // The payload is a bare Object, so subscribers on this tag receive no data beyond the
            // event itself.
            RxBus.get().post("GO_AUCTION_BUILD", new Object());
        }
    }
}
