/*
 * Drives paged loading of a commodity product list. A shared request object carries the page
 * number. The list view's pull-to-refresh restarts from the first page and its load-more asks for
 * the next one, and each response is written into the adapter. init must run first; until then
 * both load methods return without doing anything. The page counter is the only state kept between
 * calls, and a failed request winds it back by one.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.list;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.commerce.base.dialog.commodity.adapter.list.BaseCommodityListAdapter;
import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.request.CommodityProductListReq;
import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.response.CommodityProductListResp;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.List;

public class CommodityProductListRefreshHandler<T extends CommodityProductListResp.CommodityProductBean> {

    private static final String TAG = "CommodityProductListRefreshHandler";
    private boolean isInit;
    private CommodityProductListReq mReq;
    private final AutoRecyclerView mRv;
    private final BaseCommodityListAdapter mAdapter;

    public CommodityProductListRefreshHandler(CommodityProductListReq mReq, AutoRecyclerView mRv, BaseCommodityListAdapter adapter)
    {
        this.mReq = mReq;
        this.mRv = mRv;
        this.mAdapter = adapter;
    }

    public static CommodityProductListRefreshHandler create(CommodityProductListReq req, AutoRecyclerView rv,
                                                       BaseCommodityListAdapter adapter) {
        return new CommodityProductListRefreshHandler(req, rv, adapter);
    }


    /**
     * Builds the request from uid, enter and the assist's type, and takes the list view and
     * adapter from the assist.
     */
    public static CommodityProductListRefreshHandler create(long uid, int enter,  CommodityProductListRefreshHandlerAssist assist) {
        return create(CommodityProductListReq.create(uid, enter,assist.getType()), assist.getRv(), assist.getAdapter());
    }

    public void init() {
        isInit = true;
        // Pull-to-refresh always restarts at the first page, while load-more continues from the
        // current counter.
        mRv.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOnePageData();
            }
        });
        mRv.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                loadNextData();
            }
        });
    }

    public void loadOnePageData() {
        if (!isInit) {
            return;
        }
        // Resetting to 0 makes the following increment yield page 1, which onSuccess treats as a
        // full replacement.
        mReq.setPageNum(0);
        loadNextData();
    }

    public void loadNextData() {
        if (!isInit) {
            return;
        }
        //加载下一页数据
        final int pageNum = mReq.addPageNum();
        NetWorkWarpper.getCommodityProductList(mReq, new HttpHandler<CommodityProductListResp>() {
            @Override
            public void onSuccess(ServerTip tip, CommodityProductListResp resp) {
                // Page 1 replaces the adapter data, shows the empty layout when the list is empty,
                // and then ends the pull-to-refresh state.
                if (pageNum == 1) {
                    List<CommodityProductListResp.CommodityProductBean> productList = resp.getList();
                    mAdapter.setNewData(productList);
                    if (ListUtils.isEmpty(productList)) {
                        mAdapter.setEmptyView(R.layout.item_dialog_fragment_commodity_list_empty, mRv);
                    }
                    mRv.onRefreshComplete();
                } else {
                    // Later pages are appended to what is already shown.
                    mAdapter.addData(resp.getList());
                }
                // Only a hasMore of exactly 1 keeps load-more enabled.
                boolean hasMore = (resp.getHasMore() == 1);
                mRv.onLoadComplete(hasMore);
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // The failed page is asked for again by the next load.
                mReq.setPageNum(pageNum - 1);
                // Ends whichever indicator started the load; a failed later page passes true so
                // load-more stays available for the retry.
                if (pageNum == 1) {
                    mRv.onRefreshComplete();
                } else {
                    mRv.onLoadComplete(true);
                }
            }
        });
    }
}
