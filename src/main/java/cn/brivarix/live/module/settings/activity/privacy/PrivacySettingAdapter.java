/*
 * Binds each PrivacySettingBean to a row, showing its name and a status label that reads as
 * enabled when isOpen is true and as a prompt to go to settings otherwise.
 */
package cn.brivarix.live.module.settings.activity.privacy;

import cn.brivarix.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PrivacySettingAdapter extends BaseQuickAdapter<PrivacySettingBean, BaseViewHolder> {
    public PrivacySettingAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, PrivacySettingBean item) {
        helper.setText(R.id.tv_item_privacy_name, item.name);
        helper.setText(R.id.tv_item_privacy_setting, item.isOpen ? "已开启" : "去设置");
        // Registers the status label as a child click target, so the activity's item-child
        // listener receives taps on it.
        helper.addOnClickListener(R.id.tv_item_privacy_setting);
    }
}
