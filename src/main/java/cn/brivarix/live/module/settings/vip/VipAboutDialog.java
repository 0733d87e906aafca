/*
 * Dialog that shows a rules image loaded from the given URL under a line of text formatted with
 * the app name. It closes through its close button and uses a fixed width taken from a dimension
 * resource.
 */
package cn.brivarix.live.module.settings.vip;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;


public class VipAboutDialog extends BaseDialog {

    public VipAboutDialog(Context context, String url) {
        super(context);
        View rootView = View.inflate(context, R.layout.brivarix_vip_about_dialog, null);
        rootView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvText1 =(TextView)rootView.findViewById(R.id.tv_text1);
        tvText1.setText(String.format(context.getString(R.string.dialog_vip_text1), context.getString(R.string.app_name)));
        ImageView ivImage =(ImageView)rootView.findViewById(R.id.iv_vip_table);
        // The image loads from url as passed; VipActivity opens this dialog only with a non-empty
        // URL.
        ImageLoader.get().loadImage(ivImage,url);
        setContentView(rootView);
    }

    /**
     * Replaces the base dialog's window width with a dimension resource in pixels.
     */
    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(R.dimen.brivarix_px_600_w750);
    }
}
