/*
 * Screen that lists the user's order skills, each with an on/off switch and a price line, and lets
 * the user change either one. The activity builds the list and a presenter, and the presenter asks
 * the model to load the data. Server results come back through the view callbacks. These either
 * replace the whole list or refresh one row with a payload, so only the changed widget is rebound.
 * Tapping a price opens a reused picker dialog, and its choice goes back to the presenter. The
 * title bar's next button shows the explanation text and opens an explanation web page.
 */
package cn.brivarix.live.module.settings.order;

import cn.brivarix.live.constants.HttpConfig;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.base.BaseTitleOnClickActivity;
import cn.brivarix.live.module.settings.order.bean.OrderSettingInfoReq;
import cn.brivarix.live.module.settings.order.bean.OrderSkillBean;
import cn.brivarix.live.module.settings.order.dialog.OrderSettingPriceDialog;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class OrderSettingActivity extends BaseTitleOnClickActivity implements IOrderSettingView {
    private OrderSettingSkillAdapter mAdpaterSkill;
    private OrderSettingPresenter mPresenterMain;
    private OrderSettingPriceDialog mPriceDialog;
    private RecyclerView mRvSkill;
    private TextView mTvExplain;

    public static Intent getStartActIntent(Context context) {
        return new Intent(context, OrderSettingActivity.class);
    }

    private void initData() {
        // The title bar's next-button view is reused as a plain explanation label, so its button
        // look is replaced with a transparent background and dark text.
        mTvExplain.setVisibility(View.VISIBLE);
        mTvExplain.setText(getString(R.string.brivarix_act_order_setting_explain));
        mTvExplain.setBackgroundResource(lib.evvovo.common.R.color.color_transparent);
        mTvExplain.setTextColor(ResUtils.getColorRes(lib.evvovo.common.R.color.color_484444));

        // The presenter must exist before the request is made. initView must already have created
        // the adapter, because the async result is pushed straight into it.
        mPresenterMain = new OrderSettingPresenter(this);
        // 加载接单设置页面
        mPresenterMain.questSkillData();
    }

    private void initListener() {
        setClickListener(new int[]{R.id.tv_base_next});

        // Child clicks arrive only for the two views the adapter registers in convert. The
        // position is the row index the presenter uses to look up the skill in the model.
        mAdpaterSkill.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.iv_order_setting_skill_switch) {
                    // 开关
                    mPresenterMain.clickSkillSwitch(position);
                } else if (viewId == R.id.tv_order_setting_skill_price_info) {
                    mPresenterMain.clickPriceInfo(position);
                }
            }
        });
    }

    private void initView() {
        mTvExplain = findViewById(R.id.tv_base_next);

        mRvSkill = findViewById(R.id.rv_order_setting_skill);
        mRvSkill.setLayoutManager(new LinearLayoutManager(this));

        mRvSkill.addItemDecoration(new DividerLinearDecoration(this, 1, R.drawable.divider_linear_size12));
        mAdpaterSkill = new OrderSettingSkillAdapter(R.layout.brivarix_item_order_setting);
        mRvSkill.setAdapter(mAdpaterSkill);
    }

    @Override
    public void callDataOrderSettingInfo(OrderSettingInfoReq orderSettingInfoReq) {
        // 显示接单设置
        mAdpaterSkill.setNewData(orderSettingInfoReq.getSkillList());
    }

    /**
     * The payload makes the adapter rebind just the price text instead of redrawing the whole row.
     */
    @Override
    public void callSetSkillPriceSuccess(int position) {
        // 刷新当前行
        mAdpaterSkill.notifyItemChanged(position, OrderSettingSkillAdapter.TYPE_CHANGE_SKILL_PRICE_INFO);
    }

    @Override
    public void callSetSkillSwitchSuccess(int position) {
        // 刷新当前行
        mAdpaterSkill.notifyItemChanged(position, OrderSettingSkillAdapter.TYPE_CHANGE_SKILL_SWITCH);
    }

    @Override
    public void onClick(View view) {
        // The explanation label is the same view as the next button, so tapping the text opens the
        // explanation page.
        if (view.getId() == R.id.tv_base_next) {
            AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, HttpConfig.route("http://h5.example/wx/app/2019/accompany_order_explain/")));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_order_setting);
        setMainTitle(R.string.brivarix_order_setting);

        // Order matters here: initView creates mTvExplain and the adapter, which initData and
        // initListener both use.
        initView();
        initData();
        initListener();
    }

    @Override
    public <T> void showDialogPrice(List<OrderSkillBean.SkillPriceBean> boxPrizeSkillList, OrderSkillBean.SkillPriceBean selectSkillBean, final OnDialogDismissContextCallback<T> callback) {
        // The dialog is created once and reused for every price tap.
        if (mPriceDialog == null) {
            mPriceDialog = new OrderSettingPriceDialog(this);
        }

        // The listener is replaced on each show, so a dismissal reports only to the latest
        // caller's callback. The cast to T holds because the presenter passes SkillPriceBean as T.
        mPriceDialog.setOnDismissSelectValueCallback(new OrderSettingPriceDialog.OnDismissSelectValueCallback() {
            @Override
            public void onDismissSelectValue(OrderSkillBean.SkillPriceBean skillBean) {
                callback.onDialogDismiss((T) skillBean);
            }
        });
        mPriceDialog.setNewData(boxPrizeSkillList, selectSkillBean);
        mPriceDialog.show();
    }

    /**
     * Generic hook for a dialog result. The argument is the value that was picked, not an Android
     * Context.
     */
    public interface OnDialogDismissContextCallback<T> {
        void onDialogDismiss(T context);
    }
}
