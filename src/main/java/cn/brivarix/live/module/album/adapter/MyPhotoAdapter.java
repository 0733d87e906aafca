/*
 * RecyclerView adapter for an album thumbnail grid on BaseMultiItemQuickAdapter, where each
 * UserInfoNewPhoto's type picks how its cell is filled. Type 1 loads the photo's picture through
 * SupperImageLoader, tied to the owning fragment, and type 2 shows a fixed add image. Both types
 * share one item layout.
 */
package cn.brivarix.live.module.album.adapter;

import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.album.bean.UserInfoNewPhoto;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyPhotoAdapter extends BaseMultiItemQuickAdapter<UserInfoNewPhoto, BaseViewHolder> {


    private Fragment mFragment;

    public MyPhotoAdapter(Fragment fragment, List<UserInfoNewPhoto> data) {
        super(data);
        mFragment = fragment;
        addItemType(1, R.layout.brivarix_item_userinfo_mini_photo);
        addItemType(2, R.layout.brivarix_item_userinfo_mini_photo);
    }


    /**
     * Counts every item, type 2 add cells included.
     */
    public int getSizeFromTypeIMG() {
        return getData().size();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserInfoNewPhoto userInfoNewPhoto) {
        switch (userInfoNewPhoto.type) {
            case 2:
                final ImageView add_iv = baseViewHolder.getView(R.id.iv);
                add_iv.setImageResource(R.drawable.brivarix_userinfo_photo_add);
                break;
            case 1:
                final ImageView iv = baseViewHolder.getView(R.id.iv);
                // Width comes from a dimension resource, and the default avatar shows until the
                // image loads.
                SupperImageLoader.with(mFragment).imageView(iv).url(userInfoNewPhoto.picture).width(lib.evvovo.common.R.dimen.brivarix_px_250_w750).placeholder(lib.evvovo.common.R.drawable.brivarix_bg_default_avatar).load();
                // Uses the picture URL as the transition name, so a shared-element transition can
                // match this thumbnail to a view with the same name.
                ViewCompat.setTransitionName(iv, userInfoNewPhoto.picture);
                break;
        }
    }
}
