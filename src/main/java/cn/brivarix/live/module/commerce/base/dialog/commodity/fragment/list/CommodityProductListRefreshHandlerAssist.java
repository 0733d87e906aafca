/*
 * Holds the list type, list view and adapter that a product list fragment hands to
 * CommodityProductListRefreshHandler.create, which reads all three once when it builds the handler
 * and its request.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.list;

import cn.brivarix.live.module.commerce.base.dialog.commodity.adapter.list.BaseCommodityListAdapter;
import cn.brivarix.live.ui.widget.AutoRecyclerView;

public class CommodityProductListRefreshHandlerAssist {

    private int type;
    private AutoRecyclerView mRv;
    private BaseCommodityListAdapter mAdapter;

    private CommodityProductListRefreshHandlerAssist(int type, AutoRecyclerView rv, BaseCommodityListAdapter adapter) {
        this.type = type;
        this.mRv = rv;
        this.mAdapter = adapter;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static CommodityProductListRefreshHandlerAssist create(int type, AutoRecyclerView rv, BaseCommodityListAdapter adapter) {
        return new CommodityProductListRefreshHandlerAssist(type, rv, adapter);
    }

    public BaseCommodityListAdapter getAdapter() {
        return mAdapter;
    }

    public AutoRecyclerView getRv() {
        return mRv;
    }

    public int getType() {
        return type;
    }

    /**
     * Setters change only this holder; a handler already created keeps the values it read at
     * creation.
     */
    public void setAdapter(BaseCommodityListAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setRv(AutoRecyclerView rv) {
        this.mRv = rv;
    }

    public void setType(int type) {
        this.type = type;
    }
}
