/*
 * Shows three room actions for the room id given to the constructor, as a bottom sheet in portrait
 * or a side panel in landscape. The settings entry opens KtvSettingAct with the id under
 * "KEY_RID". The message entry hands control back to the caller through onKtvMoreListener. The
 * admin entry opens the admin screen with a "key_ktv" flag. Every entry closes the dialog; if the
 * listener is null, the message entry only closes it.
 */
package cn.brivarix.live.module.ktv.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.liveroom.AdminInfoAcitivty;
import cn.brivarix.live.module.ktv.KtvSettingAct;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.DensityUtil;

public class KtvMoreDialog extends BottomWithLandScreenDialog {

    private onKtvMoreListener onKtvMoreListener;
    private long mRid;

    public KtvMoreDialog(final Context context, long rid, onKtvMoreListener listener) {
        super(context);
        onKtvMoreListener = listener;
        mRid = rid;
        initView();
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }

    @Override
    public int landWindowWidth() {
        // In landscape the panel width comes from a fixed dimension resource rather than from the
        // screen size.
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_560_w750);
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.share.R.style.brivarix_dialog_Right_white_lt_lb_cor25;
    }

    private void initView(){
        setContentView(R.layout.dialog_ktv_more);
        findViewById(R.id.vg_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, KtvSettingAct.class).putExtra("KEY_RID", mRid));
                dismiss();
            }
        });
        findViewById(R.id.vg_messege).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onKtvMoreListener!=null) onKtvMoreListener.onClikMsg();
                dismiss();
            }
        });
        findViewById(R.id.vg_admin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before starting the activity, the reverse of the settings entry; both
                // orders end with the dialog gone and the activity launched.
                dismiss();
                mContext.startActivity(AdminInfoAcitivty.getStartActIntent(mContext, mRid).putExtra("key_ktv", true));
            }
        });
    }

    public interface onKtvMoreListener {
        void onClikMsg();
    }
}
