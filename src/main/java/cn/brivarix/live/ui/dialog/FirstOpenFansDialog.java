/*
 * Fans-group guide dialog. One text opens the group rules. The confirm button logs an event,
 * closes the dialog and broadcasts EVENT_POP_FANS_LIST_DIALOG over RxBus for another screen to
 * react to.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.ResIdUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import com.hwangjr.rxbus.RxBus;

public class FirstOpenFansDialog extends BottomDialog {
    public FirstOpenFansDialog(Context context) {
        super(context);
    }

    private void initListener() {
        setClickListener(new int[]{
                R.id.tv_fans_rule,
                R.id.tv_dialog_first_open_fans_confirm
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_fans_rule) {
            ConfigFromServerHandler.showFansGroupRule(mContext);

        } else if (i == R.id.tv_dialog_first_open_fans_confirm) {
            EventReport.onEvent(mContext, "Fan_group_guide_2");

            dismiss();
            // The dialog is dismissed before the event is posted. The payload is an empty Object,
            // so subscribers rely only on the tag.
            RxBus.get()
                    .post("EVENT_POP_FANS_LIST_DIALOG", new Object());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_open_fans);
        initListener();
    }

    @Override
    public int windowHeight() {
        return ResIdUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_400_w750);
    }

    @Override
    public int windowWidth() {
        // -1 is the value of MATCH_PARENT, so the width fills the window.
        return -1;
    }
}
