/*
 * Binds each order skill to a list row showing its name, a switch icon and a price line, and
 * registers taps on the switch and price views. Full binds go through convert. A notifyItemChanged
 * call with one of the two payload strings rebinds only the matching widget from the current bean,
 * so the whole row is not redrawn.
 */
package cn.brivarix.live.module.settings.order;

import cn.brivarix.live.R;
import cn.brivarix.live.module.settings.order.bean.OrderSkillBean;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderSettingSkillAdapter extends BaseQuickAdapter<OrderSkillBean, BaseViewHolder> {
    public static final String TYPE_CHANGE_SKILL_PRICE_INFO = "type_change_skill_price_info";
    public static final String TYPE_CHANGE_SKILL_SWITCH = "type_change_skill_switch";

    public OrderSettingSkillAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSkillBean item) {
        helper.setText(R.id.tv_order_setting_skill_name, item.getName());
        helper.setImageResource(R.id.iv_order_setting_skill_switch,
                item.getSwitched() == 0 ? R.drawable.brivarix_icon_on : R.drawable.brivarix_icon_off);
        helper.setText(R.id.tv_order_setting_skill_price_name, ResUtils.getStringRes(R.string.brivarix_order_setting_skill_price_name, item.getName()));
        helper.setText(R.id.tv_order_setting_skill_price_info, ResUtils.getStringRes(R.string.brivarix_order_setting_skill_price_info,
                item.getFee(), item.getUnit() == 0 ? "半小时" : "次"));

        // Only these two child views produce item-child clicks in the activity.
        helper.addOnClickListener(R.id.iv_order_setting_skill_switch);
        helper.addOnClickListener(R.id.tv_order_setting_skill_price_info);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, which the base adapter routes to convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }

        final OrderSkillBean orderSkillBean = getData().get(position);
        for (Object payload : payloads) {
            // Payloads are matched by their string form, and unknown ones are ignored. If several
            // payloads arrive in one batch, each one is applied in turn.
            switch (String.valueOf(payload)) {
                case TYPE_CHANGE_SKILL_PRICE_INFO:
                    // 设置新的价格
                    holder.setText(R.id.tv_order_setting_skill_price_info, ResUtils.getStringRes(R.string.brivarix_order_setting_skill_price_info,
                            orderSkillBean.getFee(), orderSkillBean.getUnit() == 0 ? "半小时" : "次"));
                    break;
                case TYPE_CHANGE_SKILL_SWITCH:
                    // 切换开关
                    holder.setImageResource(R.id.iv_order_setting_skill_switch,
                            orderSkillBean.getSwitched() == 0 ? R.drawable.brivarix_icon_on : R.drawable.brivarix_icon_off);
                    break;
            }
        }
    }
}
