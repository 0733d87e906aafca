/*
 * Bottom dialog that, in landscape, takes its width from a dimension resource and offers two
 * connect-mic choices. Each button forwards a fixed type code and the clicked view to the one
 * registered listener. Clicks do nothing until setListenenr has been called.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.DensityUtil;

public class ConnectMicDialog extends BottomWithLandScreenDialog {
    /**
     * Single receiver for both buttons; it is null until setListenenr is called, and replacing it
     * affects only later clicks.
     */
    private ConnetMicListenenr               listenenr;

    public ConnectMicDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.brivarix_dialog_connect_mic);

        // Neither button dismisses the dialog; closing it is left to the listener or to the user.
        findViewById(R.id.connect_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listenenr != null) {
                    listenenr.onConnet(1,view);
                }
            }
        });
        findViewById(R.id.connect_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listenenr != null) {
                    listenenr.onConnet(2,view);
                }
            }
        });
    }

    @Override
    public int landWindowWidth() {
        // Landscape width is resolved from a 560-on-750 dimension resource through DensityUtil;
        // portrait width is left to the base class.
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_560_w750);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25;
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.share.R.style.brivarix_dialog_Right_white_lt_lb_cor25;
    }

    public interface ConnetMicListenenr {
        void onConnet(int type,View view); //1 语音 2 视频
    }

    public void setListenenr(ConnetMicListenenr listenenr) {
        this.listenenr = listenenr;
    }
}
