/*
 * Shows the matched opponent's avatar and nickname when a random PK starts, in a bottom dialog
 * that back presses and outside taps cannot close.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;

public class PkRandomStartDialog extends BottomWithLandScreenDialog {
    public PkRandomStartDialog(Context context, InvitePushMessage message) {
        super(context);
        setCancelable(false);
        setContentView(R.layout.dialog_pk_random_start);
        ImageView ivAvatar = findViewById(R.id.iv_avatar);
        TextView tvName = findViewById(R.id.tv_name);
        // With a null message, the layout's default avatar and name stay in place.
        if (message != null) {
            ImageLoader.get().loadImage(ivAvatar, message.head);
            tvName.setText(message.nick);
        }
    }

    /**
     * Uses the same bottom style as the other PK dialogs.
     */
    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }
}
