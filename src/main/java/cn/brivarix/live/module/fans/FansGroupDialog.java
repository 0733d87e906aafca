/*
 * Bottom-sheet dialog that hosts FansGroupDelegate for one tuid on the non-activity path, using
 * its own child fragment manager. onCreate reads the arguments and builds the delegate, and
 * initView then runs the delegate's view binding, tab setup and data load in that order. Payment
 * results become JavaScript callbacks in the privilege page, and bus events can dismiss the dialog
 * or switch its tab.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.base.AbsBaseRxHelpDialogFragment;
import cn.brivarix.live.module.live.dialog.FansGroupH5CallbackBean;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import lib.evvovo.common.R;

import cn.brivarix.live.util.LogUtils;

public class FansGroupDialog extends AbsBaseRxHelpDialogFragment {

    private FansGroupDelegate mFansGroupDelegate;

    private long tuid;

    /**
     * The argument keys written here must match the ones read in onCreate.
     */
    public static FansGroupDialog newInstance(long tuid, boolean isInLive) {
        Bundle bundle = new Bundle();
        bundle.putLong("tuid", tuid);
        bundle.putBoolean("isInLve", isInLive);

        FansGroupDialog fansGroupDialog = new FansGroupDialog();
        fansGroupDialog.setArguments(bundle);
        return fansGroupDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tuid = getArguments().getLong("tuid");
        boolean isInLive = getArguments().getBoolean("isInLve");
        // false selects the dialog path, so container resizing and the joined list are skipped.
        // The child manager keeps the tab fragments inside this dialog.
        mFansGroupDelegate = FansGroupDelegate.create(mContext, getChildFragmentManager(), tuid, false, isInLive);
    }

    @Override
    protected int bindContentView() {
        return mFansGroupDelegate.getContentViewId();
    }

    @Override
    protected void initView(View view) {
        mFansGroupDelegate.initView(view);
        mFansGroupDelegate.initData();
        // Must follow initData, because loadData walks the adapter and fragment list that initData
        // creates.
        mFansGroupDelegate.loadData();
    }

    @Override
    protected int getDialogStyle() {
        // Over the live-play screen the transparent bottom style is used; everywhere else the
        // regular bottom style applies.
        if (mContext instanceof LivePlayActivity) {
            return R.style.brivarix_DialogStyleBottom_transparent;
        } else {
            return R.style.brivarix_DialogStyleBottom;
        }
    }

    @Override
    protected int getLandScreenDialogStyle() {
        return R.style.brivarix_DialogStyleBottom_transparent;
    }

    @Override
    protected void handlePrtraitLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fixed height in the portrait layout with a light 0.3 dim behind the dialog.
        layoutParams.height = DensityUtil.getSize(R.dimen.brivarix_px_928_w750);
        layoutParams.dimAmount = 0.3F;
    }

    /**
     * Uses the context when it is a BaseActivity, otherwise the current activity. If neither is
     * available the dialog is silently not shown.
     */
    public void show(Context context) {
        BaseActivity activity = null;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        } else if (BaseActivity.getCurrentActivity() != null) {
            activity = (BaseActivity) BaseActivity.getCurrentActivity();
        }

        if (activity != null) {
            show(activity.getSupportFragmentManager(), "FansGroupDialog");
        }
    }

    @Override
    public void onPayFailed() {
        handleEventPayReport(false);
        handlePayFailed();
    }

    @Override
    public void onPaySuccess() {
        handleEventPayReport(true);
        handlePaySuccess();
    }

    private void handleEventPayReport(boolean isSuccess) {
        if (isSuccess) {
            EventReport.onEvent(mContext, "payment_click", "支付成功");
        } else {
            EventReport.onEvent(mContext, "payment_click", "支付失败");
        }
    }

    /**
     * Runs only when the page registered a pay callback. Its function name is wrapped as
     * javascript:name('{json}') with result code 0, then run in the privilege page.
     */
    private void handlePayFailed() {
        if (getDoPayDialogEvent() != null) {
            FansGroupH5CallbackBean fansGroupH5CallbackBean = new FansGroupH5CallbackBean(0);
            String jsonFansGroupH5CallbackBean = JsonUtils.toJSONString(fansGroupH5CallbackBean);
            String result = "javascript:" + getDoPayDialogEvent().callback + "('" + jsonFansGroupH5CallbackBean + "')";
            mFansGroupDelegate.loadUrl(result);
        }
    }

    /**
     * The toast shows even when no callback was registered. The callback call matches the failure
     * path but carries result code 1.
     */
    private void handlePaySuccess() {
        ToastUtils.showShort("加入粉丝团成功");
        if (getDoPayDialogEvent() != null) {
            FansGroupH5CallbackBean fansGroupH5CallbackBean = new FansGroupH5CallbackBean(1);
            String jsonFansGroupH5CallbackBean = JsonUtils.toJSONString(fansGroupH5CallbackBean);
            String result = "javascript:" + getDoPayDialogEvent().callback + "('" + jsonFansGroupH5CallbackBean + "')";
            mFansGroupDelegate.loadUrl(result);
        }
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Subscribe(tags = {@Tag("DISMISS_FANS_GROUP_DIALOG")})
    public void dismissDialog(Object object) {
        registerRxBus(false);
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) return;
        dismiss();
    }

    @Subscribe(tags = {@Tag("EVENT_FANS_GROUP_DIALOG_SWITCH_TAB")})
    public void switchTab(Integer index) {
        LogUtils.i(TAG, "收到切换tab的事件 index: " + index);
        if (mFansGroupDelegate != null) {
            mFansGroupDelegate.switchTab(index);
        }
    }

}
