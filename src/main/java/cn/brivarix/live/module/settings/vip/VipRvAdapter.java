/*
 * Binds VipLevelBean items to rows of the brivarix_item_vip layout. Each row shows the title,
 * subtitle and icon, and the title colour depends on the owned flag.
 */
package cn.brivarix.live.module.settings.vip;

import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.settings.vip.bean.VipLevelBean;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipRvAdapter extends BaseQuickAdapter<VipLevelBean, BaseViewHolder> {
    /**
     * Fills the adapter at construction; the no-argument constructor leaves the data to be
     * supplied later, for example through setNewData.
     */
    public VipRvAdapter(List<VipLevelBean> data) {
        super(R.layout.brivarix_item_vip);
        setNewData(data);
    }

    public VipRvAdapter() {
        super(R.layout.brivarix_item_vip);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipLevelBean item) {
        helper.setText(R.id.tv_vip_item_title, item.getTitle());
        // owned == 0 selects the 999999 colour; any other value, negative ones included, selects
        // 55555. For example, owned 1 gives 55555.
        helper.setTextColor(R.id.tv_vip_item_title, item.getOwned()==0? ResUtils.getColorRes(lib.evvovo.common.R.color.brivarix_999999):ResUtils.getColorRes(lib.evvovo.common.R.color.brivarix_55555));
        helper.setText(R.id.tv_vip_item_dec, item.getSubTitle());
        ImageView view = helper.getView(R.id.iv_vip_item_icon);
        // Loads the icon string into the row's ImageView through the shared ImageLoader instance.
        ImageLoader.get().loadImage(view, item.getIcon());
    }
}
