/*
 * Banner page holder that shows one recharge banner image. The ConvenientBanner base class calls
 * initView with the page view, which caches the ImageView, before updateUI loads the banner's
 * image URL into it.
 */
package cn.brivarix.live.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.RechargeBannerResp;
import cn.brivarix.live.manager.SupperImageLoader;

import com.bigkoo.convenientbanner.holder.Holder;

public class CbRechargeHolder  extends Holder<RechargeBannerResp.BannerRecharge> {

    private ImageView mIvPic;

    public CbRechargeHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mIvPic = (ImageView) itemView.findViewById(R.id.iv);
    }

    @Override
    public void updateUI(RechargeBannerResp.BannerRecharge data) {
        // Needs mIvPic from initView; the image loader also receives the holder's current layout
        // position.
        SupperImageLoader.with(mIvPic.getContext()).url(data.getImg()).imageView(mIvPic).loadRoom(getLayoutPosition());
    }


}
