/*
 * Shows a paged, pull-to-refresh list of either income or cash records for the logged-in user,
 * chosen by the "LIST_TYPE" extra (0 income, 1 cash). onCreate loads the local user, and
 * initExtras then sets up the list, the listeners and the first page only if a user exists and a
 * type was passed. updateData sets the title and sends the matching request. Its success callback
 * fills an adapter created on first use, and mPullSeq carries the seq of the last record received
 * into the next load-more request. A pull-down always restarts from seq 0 and clears the list
 * first.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BasePullActivity;
import cn.brivarix.live.adapter.CashHistoryAdapter;
import cn.brivarix.live.adapter.IncomeHistoryAdapter;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.CashHistoryItemResp;
import cn.brivarix.live.bean.resp.CashHistroyResp;
import cn.brivarix.live.bean.resp.IncomeHistoryItemResp;
import cn.brivarix.live.bean.resp.IncomeHistroyResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class HistoryActivity extends BasePullActivity {

    public static final int HISTORY_INCOME = 0;
    public static final int HISTORY_CASH = 1;

    /**
     * Paging cursor: the seq of the last record of the latest non-empty page, which load-more
     * sends. It is left unchanged when a page has no records.
     */
    private long mPullSeq;
    private static final String LIST_TYPE = "LIST_TYPE";

    private int mType;
    private IncomeHistoryAdapter mIncomeHistoryAdapter;
    private CashHistoryAdapter mCashHistoryAdapter;
    private User mLocalUser;

    public static Intent getStartIntent(Context context, int type) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra(LIST_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheActivityManager.getAppManager().finishActivity(HistoryActivity.class, this);
        // The user is read before initExtras because every request needs its uid.
        mLocalUser = User.getLocalUser();
        initExtras();
    }

    private void initExtras() {
        // Without a user nothing is set up: no layout manager, no listeners and no request, so the
        // list stays empty.
        if (mLocalUser == null) {
            ToastUtils.showShort(mContext, R.string.brivarix_user_unlogin);
            return;
        }
        mType = getIntent().getIntExtra(LIST_TYPE, -1);
        // Any type other than -1 goes on, but only 0 and 1 produce a request in updateData.
        if (mType != -1) {
            initView();
            initListener();
            updateData(mType, 0, true);
        } else {
            ToastUtils.showShort(mContext, R.string.brivarix_paramer_error);
        }
    }

    private void initListener() {
        mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks from seq 0 with isPullDown true, so the adapter is cleared
                // and mPullSeq restarts from the new first page.
                updateData(mType, 0, true);
            }
        });
        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more goes on from the stored cursor and appends to the list instead of
                // clearing it.
                updateData(mType, HistoryActivity.this.mPullSeq, false);
            }
        });
    }

    private void initView() {
        NpaLinearLayoutManager linearLayoutManager = new NpaLinearLayoutManager(mContext);
        mPullView.setLayoutManager(linearLayoutManager);
        mPullView.addItemDecoration(new DividerItemDecoration(DividerUtils.getHorizontalLine()));
    }

    private void updateIncomeAdapter(final boolean isPullDown, IncomeHistroyResp resp) {
        if (resp == null || resp.records == null) {
            return;
        }
        // The adapter is created and attached on the first page that has records, so the list has
        // no adapter until then.
        if (mIncomeHistoryAdapter == null) {
            mIncomeHistoryAdapter = new IncomeHistoryAdapter(mContext);
            mPullView.setAdapter(mIncomeHistoryAdapter);
        }
        if (isPullDown) {
            mIncomeHistoryAdapter.clear();
        }
        int size = resp.records.size();
        // Example: records with seq 50, 49, 48 set mPullSeq to 48, and the next load-more sends
        // 48. An empty page keeps the old cursor.
        if (size > 0) {
            mPullSeq = resp.records.get(size - 1).seq;
        }
        for (IncomeHistoryItemResp itemResp : resp.records) {
            mIncomeHistoryAdapter.addData(itemResp);
        }
        mIncomeHistoryAdapter.notifyDataSetChanged();
    }

    private void updateCashAdapter(final boolean isPullDown, CashHistroyResp resp) {
        // resp itself is not checked here, because the only caller has already checked both it and
        // its records for null.
        if (resp.records == null) {
            return;
        }
        if (mCashHistoryAdapter == null) {
            mCashHistoryAdapter = new CashHistoryAdapter(mContext);
            mPullView.setAdapter(mCashHistoryAdapter);
        }
        if (isPullDown) {
            mCashHistoryAdapter.clear();
        }
        int size = resp.records.size();
        if (size > 0) {
            mPullSeq = resp.records.get(size - 1).seq;
        }
        for (CashHistoryItemResp itemResp : resp.records) {
            mCashHistoryAdapter.addData(itemResp);
        }
        mCashHistoryAdapter.notifyDataSetChanged();
    }

    private void updateData(int type, long seq, final boolean isPullDown) {
        // This runs on every refresh and every load, so the title is set again each time. Unknown
        // types set no title and send no request.
        switch (type) {
            case HISTORY_INCOME:
                setMainTitle(R.string.brivarix_act_income_history_title);
                updateIncomeHistory(seq, isPullDown);
                break;
            case HISTORY_CASH:
                setMainTitle(R.string.brivarix_act_cash_history_title);
                updateCashHistory(seq, isPullDown);
                break;
            default:
                break;
        }
    }

    private void updateIncomeHistory(long seq, final boolean isPullDown) {
        NetWorkWarpper.getIncomeHistory(this.mLocalUser.uid, seq, new HttpHandler<IncomeHistroyResp>() {
            // The flag belongs to this request's handler alone, so it starts false for each call
            // and stays false unless onSuccess stores the server's answer.
            private boolean mHasMore;

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops both the refresh and the load-more indicators, reporting whether more data
                // exists.
                mPullView.onRefreshComplete();
                mPullView.onLoadComplete(mHasMore);
            }

            @Override
            public void onSuccess(ServerTip tip, IncomeHistroyResp resp) {
                if (resp != null && resp.records != null) {
                    // Passing null clears any earlier empty-data notice before the records are
                    // shown.
                    setNullNotify(null);
                    updateIncomeAdapter(isPullDown, resp);
                    mHasMore = resp.hasMore();
                    mPullView.onLoadComplete(mHasMore);
                } else {
                    // A null response or a null record list shows the empty-data notice and turns
                    // load-more off. The adapter and the cursor are left untouched.
                    setNullNotify(R.string.brivarix_common_null_data);
                    mPullView.onLoadComplete(false);
                }
                mPullView.onRefreshComplete();
            }
        });
    }

    private void updateCashHistory(long seq, final boolean isPullDown) {
        NetWorkWarpper.getCashHistory(this.mLocalUser.uid, seq, new HttpHandler<CashHistroyResp>() {
            // This is the same per-request flag as in updateIncomeHistory, and onFinish reports
            // it.
            private boolean mHasMore;

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mPullView.onRefreshComplete();
                mPullView.onLoadComplete(mHasMore);
            }

            @Override
            public void onSuccess(ServerTip tip, CashHistroyResp resp) {
                // Mirrors the income path: records refresh the list and the cursor, and otherwise
                // the empty notice is shown and load-more is stopped.
                if (resp != null && resp.records != null) {
                    setNullNotify(null);
                    updateCashAdapter(isPullDown, resp);
                    mHasMore = resp.hasMore();
                    mPullView.onLoadComplete(mHasMore);
                } else {
                    setNullNotify(R.string.brivarix_common_null_data);
                    mPullView.onLoadComplete(false);
                }
                mPullView.onRefreshComplete();
            }
        });
    }
}
