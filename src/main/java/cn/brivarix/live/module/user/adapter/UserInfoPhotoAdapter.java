/*
 * Shows a user's album as tiles. An entry of type 2 becomes an add tile, and every other entry
 * shows its picture, loaded with the activity passed in and a default avatar drawable as the
 * placeholder.
 */
package cn.brivarix.live.module.user.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.album.bean.UserInfoNewPhoto;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserInfoPhotoAdapter extends BaseQuickAdapter<UserInfoNewPhoto, BaseViewHolder> {

    private Activity activity;

    public UserInfoPhotoAdapter(Activity activity, @Nullable List<UserInfoNewPhoto> data) {
        super(R.layout.brivarix_item_userinfo_photo, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoNewPhoto item) {
        ImageView img = helper.getView(R.id.iv);
        ImageView ivAdd = helper.getView(R.id.iv_add);
        // Both views get their visibility in each branch because holders are recycled. Without
        // that, a holder that last showed an add tile would keep its picture hidden when it is
        // reused for a photo.
        if (item.type == 2) {
            ivAdd.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
        } else {
            ivAdd.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            // The white background is set on every bind of a picture tile, so recycled holders get
            // it too.
            img.setBackgroundColor(Color.WHITE);
            SupperImageLoader.with(activity).imageView(img).url(item.picture)
                    .width(lib.evvovo.common.R.dimen.brivarix_px_250_w750)
                    .placeholder(lib.evvovo.common.R.drawable.brivarix_bg_default_avatar).load();
        }
    }
}
