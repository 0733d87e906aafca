/*
 * A bottom dialog lists live, party, dongtai and video entries plus a close icon, and forwards
 * each tap to an optional listener. The party entry also reports the party_001 event through
 * EventReport before forwarding. Every entry except live closes the dialog after forwarding, so
 * choosing live leaves the dialog on screen unless the listener closes it. The window width is
 * taken from DensityUtil.width().
 */
package cn.brivarix.live.module.home.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.DensityUtil;

public class HomeVideoDialog extends BottomDialog {

    private OnItemClickListener mOnItemClickListener;

    public HomeVideoDialog(@NonNull Context context) {
        // Defaults to the shared brivarix_dialog style from the common library.
        this(context, lib.evvovo.common.R.style.brivarix_dialog);
    }

    public HomeVideoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initListeners runs, or the findViewById calls there find
        // no views.
        setContentView(R.layout.brivarix_dialog_home_video_entry);
        initView();
        initParam();
        initListeners();
    }

    private void initView() {

    }

    private void initParam() {

    }

    private void initListeners() {
        findViewById(R.id.dialog_home_entry_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. With none set, a tap still does the entry's own work,
                // such as reporting or dismissing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLiveClick();
                }
            }
        });
        findViewById(R.id.dialog_home_entry_party).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported before the listener check, so the event is logged even when no listener
                // is set.
                EventReport.onEvent(mContext, "party_001");

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onPartyClick();
                }
                dismiss();
            }
        });
        findViewById(R.id.dialog_home_entry_dongti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDongTaiClick();
                }
                dismiss();
            }
        });
        findViewById(R.id.dialog_home_entry_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onVideoClick();
                }
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int windowWidth() {
        // Returns DensityUtil.width() as the width BottomDialog gives the window.
        return DensityUtil.width();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onLiveClick();

        void onVideoClick();

        void onPartyClick();

        void onDongTaiClick();
    }
}
