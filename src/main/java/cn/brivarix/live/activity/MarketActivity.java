/*
 * Fetches the store response and shows it in a two-column grid of category headers and goods.
 * Before any data arrives, the adapter holds a single head entry; refreshData then rebuilds the
 * whole list, flattening each category and its goods in order and padding one-item categories. The
 * same response also updates the stored user's level and experience fields. The last response is
 * kept so that taps on a category's "more" view or a goods cell can find that category's name and
 * open the category screen.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.adapter.MarketAdapter;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.Commodity;
import cn.brivarix.live.bean.resp.CommodityType;
import cn.brivarix.live.bean.resp.MarketResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class MarketActivity extends SuperActivity implements View.OnClickListener {

    /**
     * The last response handed to refreshData. startCommodityActivity reads its store list to map
     * a tapped type to a category name.
     */
    private MarketResp mLoveStoreResp;
    private MarketAdapter mMarketAdapter;

    /**
     * Clears the adapter and leaves one placeholder Object, the same entry refreshData puts at
     * index 0, so the head shows before the network reply.
     */
    private void addHeadView() {
        mMarketAdapter.clear();
        List<Object> headViewList = new ArrayList<>();
        headViewList.add(new Object());
        mMarketAdapter.setDataList(headViewList);
        mMarketAdapter.notifyDataSetChanged();
    }

    public static Intent getStartActIntent(Context context) {
        return new Intent(context, MarketActivity.class);
    }

    private void initView() {
        RecyclerView rvMarket = (RecyclerView) findViewById(R.id.rv_market);
        // The grid has two spans. The lookup below lets some rows take the full width while goods
        // cells take half.
        final GridLayoutManager gridLayoutManager = new NpaGridLayoutManager(mContext, 2);
        rvMarket.setLayoutManager(gridLayoutManager);
        mMarketAdapter = new MarketAdapter(this);
        rvMarket.setAdapter(mMarketAdapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 0 and 1 return 2 and fill a row. Every other type returns 1, so two
                // of them share a row.
                int type = mMarketAdapter.getItemViewType(position);
                // 类型0和1占满一行，其余占半行
                switch (type) {
                    case 0:
                    case 1:
                        return 2;
                }
                return 1;
            }
        });
    }

    private void refreshData(MarketResp latestData) {
        mLoveStoreResp = latestData;
        // A null response still overwrites the kept response, but it leaves the adapter showing
        // its previous list.
        if (latestData == null) {
            return;
        }
        saveLevelAndExpInfo(latestData);
        // The list is flattened in this order: head placeholder, then for each category its
        // CommodityType entry followed by its goods. For example, categories with 3 and 1 goods
        // give 1 + (1+3) + (1+1+1 padding) = 8 entries.
        List<Object> datas = new ArrayList<>();
        datas.add(new Object());
        List<CommodityType> typeList = latestData.getStore();
        for (CommodityType commodityType : typeList) {
            datas.add(commodityType);
            List<Commodity> commodityList = commodityType.getGoods();
            for (Commodity commodityInfo : commodityList) {
                // 设置commodityInfo的type属性，用于表示属于哪个分类
                commodityInfo.setType(commodityType.getType());
                datas.add(commodityInfo);
            }

            // 商品只有一个的时候，在底部填一个占位的商品
            if (commodityType.getGoods().size() == 1) {
                Commodity commodityInfo = new Commodity();
                commodityInfo.setPng(commodityType.getType() == 1
                        ? "http://static.example/live/d03d7646-d431-40fa-9e2d-58f67b00c5f3.jpg"
                        : "http://static.example/live/44bce6fd-110d-4ac6-8fdd-417642d97f2b.jpg");
                commodityInfo.setType(commodityType.getType());
                datas.add(commodityInfo);
            }
        }
        mMarketAdapter.setDataList(datas);
        mMarketAdapter.notifyDataSetChanged();
    }

    private void requestMarketData() {
        NetWorkWarpper.getMarketData(new HttpHandler<MarketResp>() {
            @Override
            public void onSuccess(ServerTip serverTip, MarketResp marketResp) {
                refreshData(marketResp);
            }
        });
    }

    /**
     * Copies the level and experience values from the response into the locally stored user and
     * commits them, so other screens reading User.getLocalUser see the new values.
     */
    private void saveLevelAndExpInfo(MarketResp marketResp) {
        User localUser = User.getLocalUser();
        localUser.level = marketResp.getLevel();
        localUser.nextlevel = marketResp.getNextlevel();
        localUser.sendexp = marketResp.getSendexp();
        localUser.nextexp = marketResp.getNextexp();
        localUser.commit();
    }

    /**
     * 启动分类商品界面
     *
     * @param commodityType：商品类型
     */
    private void startCommodityActivity(int commodityType) {
        // Finds the first category whose type matches and launches it with that category's name.
        // If no type matches, nothing is launched.
        List<CommodityType> typeList = mLoveStoreResp.getStore();
        for (CommodityType commodityType1 : typeList) {
            if (commodityType1.getType() == commodityType) {
                AppUtils.launchApp(this, CommoditiesActivity.getStartActIntent(this, commodityType, commodityType1.getName()));
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.brivarix_iv_back) {
            AppUtils.finish(this);
        } else if (viewId == R.id.brivarix_item_my_commodity) {
            // -1 is passed as the type for the user's own goods, with the "my commodity" string as
            // the title instead of a category name.
            AppUtils.launchApp(this, CommoditiesActivity.getStartActIntent(this, -1, getString(R.string.brivarix_my_commodity)));
        } else if (viewId == R.id.tv_more || viewId == R.id.rl_commodity) {
            // Both views must carry an Integer tag holding the category type; the cast unboxes it.
            int commodityType = (int) view.getTag();
            startCommodityActivity(commodityType);
        }
    }

    @Override
    public int statusBarColorInt() {
        return Color.parseColor("#F5A623");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_market);
        getWindow().setBackgroundDrawable(null);
        initView();
        // initView must come first so the adapter exists before addHeadView fills it and before
        // the reply reaches refreshData.
        addHeadView();
        requestMarketData();
    }
}
