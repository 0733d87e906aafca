/*
 * Shows the local user's withdrawable income history as a list with a header and trailing rows.
 * Callers start it through getStartIntent, which carries a rule URL that onCreate reads before
 * building the list and its adapter. onCreate then requests the income detail for the user's uid,
 * showing a progress dialog while it runs. A successful response goes to refreshData, which
 * rebuilds the row list and hands it to CashIncomeAdapter. onPause and onResume pass lifecycle
 * events to EventReport.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.adapter.CashIncomeAdapter;
import cn.brivarix.live.bean.BaseType;
import cn.brivarix.live.bean.HeaderHistoryitem;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.CashIncomeHistoryResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CashIncomeActivity extends BaseTitleActivity {
    RecyclerView recyclerView;
    CashIncomeAdapter adapter;
    List<BaseType> items = new ArrayList<>();
    private User mLocalUser;
    /**
     * Stays empty unless the starting intent carries RULE_URL; it is handed to the adapter when
     * the adapter is built.
     */
    private String ruleUrl = "";

    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, CashIncomeActivity.class);
        intent.putExtra("RULE_URL", url);
        return intent;
    }

    private void initExtra() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("RULE_URL")) {
            ruleUrl = intent.getStringExtra("RULE_URL");
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_cash_income);
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(DividerUtils.getDrawableByDimen(lib.evvovo.common.R.dimen
                .brivarix_px_10_w750, lib.evvovo.common.R.dimen.brivarix_px_12_w750)));
        adapter = new CashIncomeAdapter(this, ruleUrl);
        recyclerView.setAdapter(adapter);
    }

    private void refreshData(CashIncomeHistoryResp data) {
        if (data != null) {
            // Clearing both the local rows and the adapter stops a later refresh from stacking on
            // earlier rows.
            items.clear();
            adapter.clear();

            HeaderHistoryitem headerHistoryitem = new HeaderHistoryitem();
            headerHistoryitem.totalIncome = data.income;
            items.add(headerHistoryitem);
            // With two records the rows become header, record, record, type-2 item (four entries);
            // with none or a null list they become header, type-3 placeholder, type-2 item (three
            // entries).
            if (data.records != null && data.records.size() > 0) {
                items.addAll(data.records);
            } else {
                BaseType baseType = new BaseType();
                baseType.setShowType(3);
                items.add(baseType);
            }
            BaseType baseType = new BaseType();
            baseType.setShowType(2);
            items.add(baseType);
            if (items != null && items.size() > 0) {
                adapter.setDataList(items);
            }
            // An empty or null detailurl leaves the adapter's current detail URL unchanged.
            if (!TextUtils.isEmpty(data.detailurl)) {
                adapter.setDetailUrl(data.detailurl);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void requestCashIncomeData() {
        // Needs mLocalUser to be set already, which onCreate does before calling this; onStart
        // shows the progress dialog and onFinish dismisses it.
        NetWorkWarpper.getMyIncomeDetail(mLocalUser.uid, new HttpHandler<CashIncomeHistoryResp>() {

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip tip, CashIncomeHistoryResp response) {
                // A null response leaves the current rows as they are.
                if (response != null) {
                    refreshData(response);
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_cash_income);
        setMainTitle("可提现收入");
        mLocalUser = User.getLocalUser();
        // initExtra must run before initView because the adapter receives ruleUrl when it is
        // constructed.
        initExtra();
        initView();
        // The request comes last so the adapter exists before refreshData can fill it.
        requestCashIncomeData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventReport.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReport.onResume(this);
    }
}
