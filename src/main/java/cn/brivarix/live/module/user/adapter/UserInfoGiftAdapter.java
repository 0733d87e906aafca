/*
 * Binds each gift entry from a user's home page to one row of the brivarix_item_userinfo_gift
 * layout. Each row shows the gift name, an "x"-prefixed count and the gift image, which is loaded
 * through the fragment given at construction.
 */
package cn.brivarix.live.module.user.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.user.bean.HomePage;
import cn.brivarix.live.util.NumberUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserInfoGiftAdapter extends BaseQuickAdapter<HomePage.UserInfoGift, BaseViewHolder> {

    private Fragment mFragment;

    public UserInfoGiftAdapter(Fragment mFragment, @Nullable List<HomePage.UserInfoGift> data) {
        super(R.layout.brivarix_item_userinfo_gift, data);
        this.mFragment = mFragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePage.UserInfoGift item) {
        ImageView img = helper.getView(R.id.iv);
        // The count goes through NumberUtils.maxLength with 7, 5 and "w" before the "x" is put in
        // front; a count of 0 still produces a row.
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_num, "x" + NumberUtils.maxLength(item.cnt, 7, 5, "w"));
        // width receives a dimension resource id, not a pixel value.
        SupperImageLoader.with(mFragment).imageView(img).url(item.image).width(lib.evvovo.common.R.dimen.brivarix_px_96_w750).load();
    }
}
