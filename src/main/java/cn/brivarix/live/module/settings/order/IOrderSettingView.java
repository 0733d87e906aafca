/*
 * View contract for the order-setting screen: the model's data callbacks plus a price-picker
 * dialog that reports the chosen price back.
 */
package cn.brivarix.live.module.settings.order;

import cn.brivarix.live.module.settings.order.bean.OrderSkillBean;

import java.util.List;

public interface IOrderSettingView extends OrderSettingModel.IViewDataOrderSetting {
    <T> void showDialogPrice(List<OrderSkillBean.SkillPriceBean> boxPrizeSkillList, OrderSkillBean.SkillPriceBean skillPriceBean, OrderSettingActivity.OnDialogDismissContextCallback<T> callback);
}
