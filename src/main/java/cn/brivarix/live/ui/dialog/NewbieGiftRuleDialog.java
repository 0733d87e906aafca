/*
 * A fixed-width rule dialog whose only behaviour is closing itself from its close icon.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResIdUtils;

public class NewbieGiftRuleDialog extends BaseDialog {
    public NewbieGiftRuleDialog(Context context) {
        super(context);
    }

    private void initListener() {
        // Registers the close icon through the base class, so its clicks reach onClick below.
        setClickListener(new int[]{R.id.iv_dialog_newbie_gift_rule_close});
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. Then the close icon dismisses the dialog.
        super.onClick(v);
        if (v.getId() == R.id.iv_dialog_newbie_gift_rule_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newbie_gift_rule);
        // Must follow setContentView, because the listener is bound to a view id inside that
        // layout.
        initListener();
    }

    @Override
    public int windowWidth() {
        return ResIdUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }
}
