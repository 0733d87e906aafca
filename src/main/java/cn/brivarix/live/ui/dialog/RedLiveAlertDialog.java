/*
 * Alert dialog variant that adds an avatar image above the parent's title, content and buttons,
 * with its own layout and a fixed window height. The avatar URL is stored by the constructor and
 * loaded in initView once the parent has bound its views.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.ResUtils;


public class RedLiveAlertDialog extends RedAlertDialog {

    private String avatarUrl;

    public RedLiveAlertDialog(Context context, String avatarUrl, String title, String content, String confirmBtn, View.OnClickListener confirmListener, View.OnClickListener cancleListener) {
        super(context, title, content, confirmBtn, cancleListener, confirmListener);
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int windowHeight() {
        return ResUtils.getDimenPixRes(R.dimen.brivarix_px_604_w750);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.dialog_red_live_alert;
    }

    @Override
    protected void initView() {
        // super.initView() runs first so the parent's views are bound before the avatar view is
        // looked up in the same layout.
        super.initView();
        ImageView ivAvatar = findViewById(R.id.iv_dialog_avatar);
        ImageLoader.get().loadImage(ivAvatar, avatarUrl, R.drawable.icon_default_service_avatar);
    }

}
