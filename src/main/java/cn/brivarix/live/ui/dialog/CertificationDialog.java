/*
 * Shows a certification prompt. The close icon just dismisses it, while the confirm button starts
 * face verification through UserAndSettingStatusUtils and then dismisses it. Both views are
 * registered for clicks in onCreate through setClickListener, and their clicks reach the
 * overridden onClick after the base class has handled them.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;

public class CertificationDialog extends BaseDialog{
    public CertificationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_certification);
        iniListener();

    }

    private void iniListener() {
        setClickListener(new int[]{R.id.iv_dialog_certification_close, R.id.btn_dialog_certification_ascertain});
    }

    @Override
    public int windowWidth() {
        // The dialog width comes from a shared dimension resource instead of the base default.
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if(vid == R.id.iv_dialog_certification_close){
            dismiss();
        }else if(vid == R.id.btn_dialog_certification_ascertain){
            UserAndSettingStatusUtils.faceVerify(mContext);
            dismiss();
        }
    }
}
