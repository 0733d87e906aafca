/*
 * Sits between the screen and the model. It forwards the model's three result callbacks unchanged
 * to the view and turns row taps into model requests. A price change goes through the view's
 * dialog first, and the chosen value is then sent with the row position.
 */
package cn.brivarix.live.module.settings.order;

import cn.brivarix.live.module.settings.order.bean.OrderSettingInfoReq;
import cn.brivarix.live.module.settings.order.bean.OrderSkillBean;

public class OrderSettingPresenter implements OrderSettingModel.IViewDataOrderSetting {
    private IOrderSettingView mIViewMain;
    private final OrderSettingModel mModelMain;

    public OrderSettingPresenter(IOrderSettingView mIViewMain) {
        this.mIViewMain = mIViewMain;
        mModelMain = new OrderSettingModel(this);
    }

    @Override
    public void callDataOrderSettingInfo(OrderSettingInfoReq orderSettingInfoReq) {
        mIViewMain.callDataOrderSettingInfo(orderSettingInfoReq);
    }

    @Override
    public void callSetSkillPriceSuccess(int position) {
        mIViewMain.callSetSkillPriceSuccess(position);
    }

    @Override
    public void callSetSkillSwitchSuccess(int position) {
        mIViewMain.callSetSkillSwitchSuccess(position);
    }

    /**
     * The row's current price is preselected in the dialog. The position is captured so that the
     * dismissal updates the same row that was tapped.
     */
    public void clickPriceInfo(final int position) {
        final OrderSkillBean orderSkillBean = mModelMain.getOrderSkill(position);
        //显示dialog
        mIViewMain.showDialogPrice(orderSkillBean.getPriceList(), orderSkillBean.getSelectSkillPriceBean(), new OrderSettingActivity.OnDialogDismissContextCallback<OrderSkillBean.SkillPriceBean>() {
            @Override
            public void onDialogDismiss(OrderSkillBean.SkillPriceBean context) {
                mModelMain.setSkillPrice(position, context);
            }
        });
    }

    public void clickSkillSwitch(int position) {
        // 请求设置技能开关
        mModelMain.setSkillSwitch(position);
    }

    public void questSkillData() {
        // 请求接单设置数据
        mModelMain.questSkillData();
    }
}
