/*
 * Share sheet with four targets: it slides up from the bottom in portrait and opens on the right
 * in landscape. Each tap maps the tapped view to a fixed int code and passes it to
 * ShareDialog.OnShareListener.onShare. The dialog then closes.
 */
package cn.brivarix.live.module.ktv.dialog;

import android.content.Context;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.DensityUtil;

public class KtvShareDialog extends BottomWithLandScreenDialog implements View.OnClickListener {

    private ShareDialog.OnShareListener mOnShareListener;

    /**
     * The listener may be null. It can be replaced later through setOnShareListener.
     */
    public KtvShareDialog(Context context, ShareDialog.OnShareListener onShareListener) {
        super(context);
        mOnShareListener = onShareListener;
        initView();
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_Right_white_lt_lb_cor25;
    }

    /**
     * In landscape, the width comes from a dimension resource instead of filling the screen.
     */
    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(R.dimen.brivarix_px_560_w750);
    }

    private void initView() {
        setContentView(R.layout.dialog_ktv_share);
        findViewById(R.id.view_qq_share).setOnClickListener(this);
        findViewById(R.id.view_wechat_share).setOnClickListener(this);
        findViewById(R.id.view_friends_share).setOnClickListener(this);
        findViewById(R.id.view_weibo_share).setOnClickListener(this);
    }

    /**
     * The codes do not follow the order the views were wired in: the third view sends 4 and the
     * fourth sends 2.
     */
    @Override
    public void onClick(View view) {
        if (mOnShareListener != null) {
            int id = view.getId();
            if (id == R.id.view_qq_share) {
                mOnShareListener.onShare(0);
            } else if (id == R.id.view_wechat_share) {
                mOnShareListener.onShare(1);
            } else if (id == R.id.view_friends_share) {
                mOnShareListener.onShare(4);
            } else if (id == R.id.view_weibo_share) {
                mOnShareListener.onShare(2);
            }
        }
        // The dialog closes on every click, even when there is no listener or the id is not
        // recognised.
        dismiss();
    }

    public void setOnShareListener(ShareDialog.OnShareListener onShareListener) {
        mOnShareListener = onShareListener;
    }
}
