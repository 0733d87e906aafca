/*
 * Wraps one AutoRecyclerView and its BaseQuickAdapter. init marks the handler ready, registers it
 * on RxBus only if a subclass opts in through initRxBus, and routes pull-to-refresh to
 * loadOnePageData and load-more to loadNextData. Both public load methods do nothing until init
 * has run, and subclasses supply the actual loading in the two abstract hooks.
 */
package cn.brivarix.live.module.party.dialog.seat.base;

import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;

/**
 * 说明:RecyclerView上刷新管理器
 */

public abstract class BasePartySeatRefreshHandler<T> {
    /**
     * Tracks bus registration so that registering twice or unregistering when not registered never
     * reaches RxBus.
     */
    private boolean registered;
    protected final AutoRecyclerView mRv;
    protected final BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private static final String TAG = "BasePartySeatRefreshHandler";
    /**
     * Set only in init and never cleared, so after init the load methods always pass through.
     */
    private boolean isInit;

    public BasePartySeatRefreshHandler(AutoRecyclerView rv, BaseQuickAdapter<T, BaseViewHolder> adapter) {
        mRv = rv;
        mAdapter = adapter;
    }

    public void init() {
        isInit = true;
        // The flag is set before registration and listener setup, so a refresh fired during setup
        // is not dropped.
        registerRxBus(true);
        initView();
    }

    /**
     * 是否注册BUS事件
     */
    protected boolean initRxBus() {
        // Subclasses return true to have the handler registered on RxBus; with false,
        // registerRxBus does nothing.
        return false;
    }

    protected void initView() {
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

    /**
     * True registers and false unregisters, each only when the registered flag says the state
     * would change. Both do nothing unless initRxBus is true.
     */
    protected void registerRxBus(boolean b) {
        if (!initRxBus()) {
            return;
        }

        if (b) {
            if (!registered) {
                registered = true;
                RxBus.get().register(this);
            }
            return;
        }

        if (registered) {
            registered = false;
            RxBus.get().unregister(this);
        }
    }

    public void loadOnePageData() {
        // Calls made before init are dropped rather than queued, so nothing loads until a later
        // refresh or load call arrives.
        if (isInit) {
            onLoadOnePageData();
        }
    }

    public abstract void onLoadOnePageData();

    public void loadNextData() {
        if (isInit) {
            onLoadNextData();
        }
    }

    public abstract void onLoadNextData();
}
