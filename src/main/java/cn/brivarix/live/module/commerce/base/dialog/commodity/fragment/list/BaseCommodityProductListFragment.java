/*
 * Base for commodity product list fragments: it reads the dialog bean from the fragment arguments,
 * then builds a paged refresh handler from the list view and adapter the subclass supplies.
 * Subclasses fill in empty hook methods, which onActivityCreated calls in a fixed order.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.list;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.BaseCommodityManageDialogBean;

import lib.evvovo.common.fragment.AbsBaseFragment;

public abstract class BaseCommodityProductListFragment extends AbsBaseFragment {

    private BaseCommodityManageDialogBean mDialogBean;
    private CommodityProductListRefreshHandler mRefreshHandler;

    private boolean init() {
        mDialogBean = BaseCommodityManageDialogBean.parseFromBundle(getArguments());
        return mDialogBean != null;
    }

    /**
     * Only valid once init has stored a non-null bean.
     */
    public long getUid() {
        return mDialogBean.getTuid();
    }

    protected void initExtra() {
    }

    protected void initListener() {
    }

    protected void initParam() {
    }

    protected void loadData() {
    }

    protected abstract CommodityProductListRefreshHandlerAssist createRefreshHandlerAssist();

    private void createRefreshHandler(CommodityProductListRefreshHandlerAssist assist) {
        // The tuid becomes the request uid and the enter value is always 0 here; init then wires
        // the pull and load listeners.
        mRefreshHandler = CommodityProductListRefreshHandler.create(mDialogBean.getTuid(), 0, assist);
        mRefreshHandler.init();
    }

    /**
     * Does nothing when setup stopped early, because the handler is then never created.
     */
    public void loadFirstPageData() {
        if (mRefreshHandler != null) {
            mRefreshHandler.loadOnePageData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a bean, every hook and the handler are skipped.
        if(!init()) {
            return;
        }
        initExtra();
        initParam();
        // The handler exists before loadData runs, so a subclass may call loadFirstPageData from
        // loadData.
        createRefreshHandler(createRefreshHandlerAssist());
        loadData();
        initListener();
    }


}
