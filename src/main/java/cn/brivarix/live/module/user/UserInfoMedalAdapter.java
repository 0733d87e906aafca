/*
 * Shows a user's medal badges in a list, loading each item's badge picture URL into the item's
 * image view with a medal placeholder and a width from a dimension resource. The image requests
 * are tied to the fragment passed to the constructor.
 */
package cn.brivarix.live.module.user;

import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.MedalInfo;
import cn.brivarix.live.manager.SupperImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserInfoMedalAdapter extends BaseQuickAdapter<MedalInfo.TopBean, BaseViewHolder> {
    private Fragment mFragment;

    public UserInfoMedalAdapter(Fragment fragment, int layoutResId, List<MedalInfo.TopBean> data) {
        super(layoutResId, data);
        mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalInfo.TopBean item) {
        // Filler items that UserInfoNewFragment.updateMedal pads the list with get no picture URL
        // from that code, so their look rests on the placeholder and the loader.
        SupperImageLoader.with(mFragment)
                .url(item.getBadgePictureUrl())
                .imageView(helper.getView(R.id.iv))
                .placeholder(R.drawable.medal_defaut)
                .width(R.dimen.brivarix_px_96_w750)
                .load();
    }
}
