/*
 * A centred prompt that the user cannot cancel by tapping outside or pressing back. It offers
 * three exits: recharge, a daily-task web page, or close. Opening and each of the two action
 * buttons log an event, and all three buttons dismiss the dialog.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import java.util.Map;

public class NoMoneyDialog extends BaseDialog {

    /**
     * Runs only when the close icon is tapped, before the dialog is dismissed; the recharge and
     * task buttons do not call it.
     */
    private Runnable closeListener;

    @Override
    protected Object getPortraitGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.transparent_Dialog;
    }

    public NoMoneyDialog(Context context) {
        super(context);
    }

    public NoMoneyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.brivarix_dialog_no_money);
        // With both outside-touch and back cancellation off, the three buttons are the only way
        // out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    @Override
    public int windowWidth() {
        return mContext.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    private void initView() {
        View dialogRoot = findViewById(R.id.dialog_root);
        View parentRoot = (View) dialogRoot.getParent();
        // Pads the root's parent at the bottom by the status-bar height, which lifts the centred
        // content by that amount.
        parentRoot.setPadding(0, 0, 0, DensityUtil.getStatusBarHeight());
        // This event is logged each time onCreate builds the view.
        EventReport.onEvent(getContext(), "pay_003");
        findViewById(R.id.bt_recharge).setOnClickListener(v -> {
            EventReport.onEvent(getContext(), "pay_001");
            // Each button dismisses the dialog before leaving for its destination.
            dismiss();
            getContext().startActivity(RechargeActivity.getStartIntent(getContext(), 103, 4));
        });
        findViewById(R.id.bt_mission).setOnClickListener(v -> {
            EventReport.onEvent(getContext(), "pay_002");
            dismiss();
            // The web page path is taken from the server config's dailyTask field, and the local
            // uid is added as a request parameter.
            ConfigFromServerHandler.showWebAcivity(getContext(), true, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                @Override
                public String getPath(ConfigFromServer configFromServer) {
                    return configFromServer.dailyTask;
                }

                @Override
                public void addParam(Map<String, Object> params) {
                    params.put("uid", User.getLocalUid());
                }
            });
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.run();
            }
            dismiss();
        });
    }

    public void setCloseListener(Runnable closeListener) {
        this.closeListener = closeListener;
    }
}
