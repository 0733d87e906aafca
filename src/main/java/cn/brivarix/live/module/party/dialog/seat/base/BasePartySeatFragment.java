/*
 * Base for the seat page fragments, running a fixed setup order in onActivityCreated: initExtra,
 * then the init gate, initParam, the refresh handler from createRefreshHandler, and initListener.
 * Subclasses override only the steps they need. loadData runs on every onStart, and
 * loadFirstPageData passes through to the handler once one has been set.
 */
package cn.brivarix.live.module.party.dialog.seat.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import lib.evvovo.common.fragment.AbsBaseFragment;

/**
 * 说明:基类fragment
 */

public abstract class BasePartySeatFragment extends AbsBaseFragment {
    /**
     * Stays null when init fails or createRefreshHandler returns null.
     */
    private BasePartySeatRefreshHandler mRefreshHandler;

    protected abstract BasePartySeatRefreshHandler createRefreshHandler();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initExtra();
        // A false result skips every later step, so no handler is made and loadFirstPageData does
        // nothing.
        if (!init()) {
            return;
        }
        initParam();
        // The handler is created after initParam, so it can use whatever initParam has set up.
        initHandler(createRefreshHandler());
        initListener();
    }

    protected void initExtra() {
    }

    protected boolean init() {
        return true;
    }

    protected void initParam() {
    }

    private void initHandler(BasePartySeatRefreshHandler handler) {
        if (handler == null) {
            return;
        }
        mRefreshHandler = handler;
        mRefreshHandler.init();
    }

    protected void initListener() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onActivityCreated, so the first loadData comes after setup; it runs
        // again each time the fragment restarts.
        loadData();
    }

    protected void loadData() {
    }

    public void loadFirstPageData() {
        if (mRefreshHandler != null) {
            mRefreshHandler.loadOnePageData();
        }
    }
}
