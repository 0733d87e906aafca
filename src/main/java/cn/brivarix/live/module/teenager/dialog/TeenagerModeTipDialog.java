/*
 * Full-screen prompt offering teenager mode. The enter button opens TeenagerModeIntroActivity but
 * leaves the dialog open. The dialog is closed later by the EVENT_TEENAGER_MODE_DIALOG_DISSMISS
 * RxBus tag, which TeenagerModeSetPwdActivity posts once a password is saved. The acknowledge
 * button counts its presses in SP_TEENAGER_MODE_I_KNEW_COUNT and dismisses the dialog directly.
 */
package cn.brivarix.live.module.teenager.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.teenager.activity.TeenagerModeIntroActivity;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.SPConfigUtil;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

/**
 * 青少年模式提示对话框
 */
public class TeenagerModeTipDialog extends BaseDialog {
    public TeenagerModeTipDialog(Context context) {
        super(context);
    }

    @Override
    protected boolean initRxBus() {
        // Returns true for the base class's RxBus hook; dismissEvent below only receives posts
        // while this dialog is on the bus.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teenager_mode_tip);

        findViewById(R.id.tv_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the analytics event before launching the intro screen, and the dialog is
                // deliberately not dismissed here.
                EventReport.onEvent(getContext(), "young_002");
                mContext.startActivity(new Intent(mContext, TeenagerModeIntroActivity.class));
            }
        });

        findViewById(R.id.tv_i_knew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored count is read with a default of 0, so the first press stores 1.
                EventReport.onEvent(getContext(), "young_001");
                //记录点击次数
                SPConfigUtil.save("SP_TEENAGER_MODE_I_KNEW_COUNT",
                        SPConfigUtil.loadIntValue("SP_TEENAGER_MODE_I_KNEW_COUNT",0)+1);
                dismiss();
            }
        });
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_dialog_no_bg;
    }

    @Override
    public int windowHeight() {
        // Both dimensions match the parent and the theme has no background, so the layout itself
        // covers the whole screen.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Subscribe(tags = {
            @Tag("EVENT_TEENAGER_MODE_DIALOG_DISSMISS")
    })
    public void dismissEvent(String params){
        // Dismissal is skipped when the dialog is not showing, since the event can arrive after
        // the user has already closed it; the string payload is unused.
        if(isShowing()){
            dismiss();
        }
    }
}
