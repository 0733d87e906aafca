/*
 * Transparent prompt dialog built entirely in the constructor. It shows an avatar, a count
 * prefixed with X and a message, and forwards taps on the OK text to the caller's listener.
 * Nothing here dismisses it; the listener decides.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.base.BaseDialog;

/**
 * Desc: 提示页
 */
public class FirstSendFlowerDialog extends BaseDialog {
    public FirstSendFlowerDialog(Context context, String avatar, int count, String msg, final View.OnClickListener okClickListener) {
        super(context, lib.evvovo.common.R.style.dialog_bg_transparent);
        View view = View.inflate(mContext, R.layout.dialog_flower_first_enter, null);
        setContentView(view);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        // The avatar is requested at a 160-on-750 design size for both width and height.
        ImageLoader.get()
                .loadAvatar(
                        ivIcon, avatar,
                        lib.evvovo.common.R.dimen.brivarix_px_160_w750, lib.evvovo.common.R.dimen.brivarix_px_160_w750
                );
        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
        // For example, a count of 3 shows "X3". The value is shown as given, including 0 or
        // negatives.
        tvCount.setText("X" + count);

        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);

        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.dialog_bg_transparent;
    }

    @Override
    public int windowWidth() {
        // Fixed width from a 512-on-750 dimension, converted to pixels by getDimensionPixelOffset.
        return mContext.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_512_w750);
    }
}
