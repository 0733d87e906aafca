/*
 * Dialog showing the intimacy between two users. The constructor fills the heading, title, body
 * and two avatars from a Builder at once. It then asks the server for the friend status of
 * Builder.uid and replaces those texts when a usable reply arrives. The fetched title and body go
 * back through the Builder setters, which also store them in SPConfigUtil. A later dialog whose
 * Builder lacks them then shows the last fetched values.
 */
package cn.brivarix.live.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.friend.FriendStatus;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.network.HttpHandler;

public class HeartInfoDialog extends BaseDialog {

    private TextView tvHeart, tvTitle, tvContent;
    private ImageView iv_avatar1, iv_avatar2;
    /**
     * Kept so the async reply can read uid and write the fetched texts back into the Builder.
     */
    private Builder mBuilder;

    public HeartInfoDialog(Context context, Builder builder) {
        super(context);
        this.mBuilder = builder;

        View view = View.inflate(mContext, R.layout.dialog_heart_info, null);
        setContentView(view);

        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        tvHeart = view.findViewById(R.id.tv_heart);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);

        iv_avatar1 = view.findViewById(R.id.iv_avatar1);
        iv_avatar2 = view.findViewById(R.id.iv_avatar2);

        tvHeart.setText("亲密度：" + builder.getHeart() + "\u2103");
        tvTitle.setText(builder.getHeartInfoTitle());
        tvContent.setText(builder.getHeartInfoContent());

        // Each avatar shows the default drawable when its url is missing or fails to load.
        ImageLoader.get().loadImage(iv_avatar1, builder.head1, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        ImageLoader.get().loadImage(iv_avatar2, builder.head2, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);

        // This runs inside the constructor, so the request starts before show() can be called.
        fetchStatus();
    }

    private void fetchStatus() {
        NetWorkWarpper.getFriendStatus(mBuilder.uid, new HttpHandler<FriendStatus>() {
            @Override
            public void onSuccess(ServerTip tip, FriendStatus data) {
                // A reply that arrives while the dialog is not showing, whether before show() or
                // after dismiss, is dropped without touching the views or the Builder.
                if (!isShowing()){
                    return;
                }
                // Only a reply with a non-null friendProfile changes anything; otherwise the texts
                // set in the constructor stay.
                if (data != null && data.friendProfile != null) {
                    tvHeart.setText("亲密度：" + data.friendProfile.currentIntimacy + "\u2103");
                    tvTitle.setText(data.intimacyHeader);
                    tvContent.setText(data.intimacyText);

                    // Writing back through the setters also saves both values to SPConfigUtil for
                    // later dialogs.
                    mBuilder.setHeartInfoTitle(data.intimacyHeader);
                    mBuilder.setHeartInfoContent(data.intimacyText);

                }
            }
        });
    }

    @Override
    public int windowWidth() {
        // The width is the pixel size of brivarix_px_600_w750, returned through the BaseDialog
        // windowWidth override.
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    public static class Builder {

        public long uid;
        private String heart, heartInfoTitle, heartInfoContent;
        public String head1, head2;

        public Builder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setHead1(String avatar) {
            this.head1 = avatar;
            return this;
        }

        public Builder setHead2(String avatar) {
            this.head2 = avatar;
            return this;
        }

        public String getHeart() {
            // An unset or empty heart is returned as an empty string, so the label still shows
            // without a value.
            return TextUtils.isEmpty(heart) ? "" : heart;
        }

        public Builder setHeart(String heart) {
            // A null argument throws NullPointerException here, so callers must pass a string.
            this.heart = heart.replace("\u2103", "");
            return this;
        }

        public String getHeartInfoContent() {
            // Empty or unset content falls back to the last value saved under heartInfoContent, or
            // to an empty string when nothing was saved.
            return TextUtils.isEmpty(heartInfoContent) ? SPConfigUtil.load("heartInfoContent", "") : heartInfoContent;
        }

        public Builder setHeartInfoContent(String heartInfoContent) {
            this.heartInfoContent = heartInfoContent;
            SPConfigUtil.save("heartInfoContent", heartInfoContent);
            return this;
        }

        public String getHeartInfoTitle() {
            // The title falls back the same way, using the value saved under heartInfoTitle.
            return TextUtils.isEmpty(heartInfoTitle) ? SPConfigUtil.load("heartInfoTitle", "") : heartInfoTitle;
        }

        public Builder setHeartInfoTitle(String heartInfoTitle) {
            this.heartInfoTitle = heartInfoTitle;
            SPConfigUtil.save("heartInfoTitle", heartInfoTitle);
            return this;
        }

        public HeartInfoDialog build(Context context) {
            return new HeartInfoDialog(context, this);
        }
    }
}
