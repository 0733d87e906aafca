/*
 * Connect-mic control panel whose three ll_list children act as beauty, noise-suppression (AEC)
 * toggle and close, matched by child index rather than by id. The AEC state lives in SPConfigUtil
 * under HAS_AEC. It is read once when the view is built, then flipped on each toggle click, pushed
 * to the Zego live room and mirrored in the icon and label. Beauty and close dismiss the dialog
 * first and then call the listener.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.SPConfigUtil;

public class ConnectMicOnLineDialog extends BottomWithLandScreenDialog {
    /**
     * Preference key for the AEC switch. Every read defaults to true, so a user who never toggled
     * it has AEC on.
     */
    public static final String HAS_AEC = "has_aec";
    private OnCliklister listener;
    boolean isVideo;
    ImageView ivAec;
    TextView tvAec;

    public ConnectMicOnLineDialog(Context context, boolean isVideo) {
        super(context);
        this.isVideo = isVideo;
        initView();
    }

    private void initView() {
        setContentView(R.layout.brivarix_dialog_connect_mic_online);

        boolean hasAec = SPConfigUtil.loadBoolean(HAS_AEC, true);

        ivAec = (ImageView) findViewById(R.id.iv_aec);
        tvAec = (TextView) findViewById(R.id.tv_aec);
        setAecUI(hasAec);

        // Children are addressed by positions 0, 1 and 2, so reordering the layout changes which
        // action each row triggers.
        LinearLayout llList = (LinearLayout) findViewById(R.id.ll_list);
        if (isVideo) {
            llList.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (listener != null) {
                        listener.onBeauty();
                    }

                }
            });
        } else {
            // Voice-only sessions hide the beauty row, but it stays in the layout, so indexes 1
            // and 2 still point at AEC and close.
            llList.getChildAt(0).setVisibility(View.GONE);
        }

        llList.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new value comes from storage, not from the label. For example, a stored true
                // becomes false, is saved, is then sent to the engine and is finally shown.
                boolean hasAec = !SPConfigUtil.loadBoolean(HAS_AEC, true);
                SPConfigUtil.save(HAS_AEC, hasAec);
                ZegoApiManager.getInstance().getZeGoLiveRoom().enableAEC(hasAec);
                setAecUI(hasAec);
            }
        });

        llList.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }

            }
        });
    }

    private void setAecUI(boolean hasAec) {
        if (hasAec) {
            ivAec.setImageResource(R.drawable.live_icon_lianmai_aec_on);
            tvAec.setText("降噪 开");
        } else {
            ivAec.setImageResource(R.drawable.live_icon_lianmai_aec_off);
            tvAec.setText("降噪 关");
        }
    }

    @Override
    public int landWindowWidth() {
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

    public interface OnCliklister {
        void onBeauty();

        void onClose();
    }

    public void setListener(OnCliklister listener) {
        this.listener = listener;
    }
}
