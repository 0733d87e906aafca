/*
 * Lists fixed-price products in a recycler view inside the push-commodity dialog. The base
 * fragment runs setup in its own order: initViews finds the recycler, initParam attaches a layout
 * manager, divider and adapter, and createRefreshHandlerAssist passes both to a refresh helper,
 * while loadData starts with the first page. Tapping a product image opens it full screen, and the
 * create button posts a bus event carrying a new PushPriceBuildEvent.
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
import cn.brivarix.live.module.commerce.push.dialog.commodity.adapter.PushCommodityPriceAdapter;
import cn.brivarix.live.module.commerce.push.dialog.commodity.event.PushPriceBuildEvent;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;

public class PushCommodityPriceListFragment extends BaseCommodityProductListFragment {

    private AutoRecyclerView mRv;
    private PushCommodityPriceAdapter mAdapter;

    public static PushCommodityPriceListFragment create(@Nullable Bundle bundle) {
        PushCommodityPriceListFragment fragment = new PushCommodityPriceListFragment();
        // setArguments keeps the bundle so it comes back when the framework recreates the
        // fragment; null is allowed.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // The cast requires the layout's view with this id to be an AutoRecyclerView.
        mRv = (AutoRecyclerView) findViewById(R.id.rv_fragment_push_commodity_price);
    }

    @Override
    protected int obtainContentView() {
        return R.layout.fragment_push_commodity_price_list;
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The base load runs before the first page is fetched.
        loadFirstPageData();
    }

    @Override
    protected CommodityProductListRefreshHandlerAssist createRefreshHandlerAssist() {
        // Passes 0 where the auction list passes 1. The fields are read when this runs, so it
        // relies on initViews and initParam having set them, otherwise the helper receives null.
        return CommodityProductListRefreshHandlerAssist.create(0, mRv, mAdapter);
    }

    @Override
    protected void initParam() {
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Row spacing comes from a dimension resource in pixels, matching the auction list.
        mRv.addItemDecoration(new DividerLinearDecoration(ResUtils.getDimenPixRes(R.dimen.brivarix_px_48_w750)));

        mAdapter = new PushCommodityPriceAdapter(R.layout.item_dialog_fragment_commodity_price);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // Makes the create button's clicks arrive in onClick below via the base class.
        setClickListener(new int[]{R.id.tv_dialog_push_commodity_price_order_create});
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.item_dialog_fragment_commodity_price_img) {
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
        if (id == R.id.tv_dialog_push_commodity_price_order_create) {
            // A fresh event object is created for every click and posted under the tag.
            RxBus.get().post("GO_PRICE_BUILD", PushPriceBuildEvent.create());
        }
    }
}
