/*
 * Holds the loaded order-setting data and makes the network calls that read and change it.
 * questSkillData fetches the whole setting and keeps it. The row lookups and the price and switch
 * updates all index into that stored skill list, so they need a successful load first. Each update
 * changes the local bean only inside the success handler, then tells the callback which position
 * to refresh.
 */
package cn.brivarix.live.module.settings.order;

import cn.brivarix.live.bean.req.IBaseRequest;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.settings.order.bean.OrderSettingInfoReq;
import cn.brivarix.live.module.settings.order.bean.OrderSkillBean;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.List;

public class OrderSettingModel {
    public static interface IViewDataOrderSetting {
        void callDataOrderSettingInfo(OrderSettingInfoReq orderSettingInfoReq);

        void callSetSkillPriceSuccess(int position);

        void callSetSkillSwitchSuccess(int position);
    }

    private IViewDataOrderSetting mCallback;
    /**
     * This stays null until questSkillData succeeds. It is assigned before the callback runs, so
     * any lookup made during the refresh sees the new data.
     */
    private OrderSettingInfoReq mOrderSettingInfoReq;

    public OrderSettingModel(IViewDataOrderSetting callback) {
        this.mCallback = callback;
    }


    public List<OrderSkillBean> getAllOrderSkill() {
        return mOrderSettingInfoReq.getSkillList();
    }

    /**
     * The position is the adapter row index, and it must be within the loaded skill list.
     */
    public OrderSkillBean getOrderSkill(int position) {
        return mOrderSettingInfoReq.getSkillList().get(position);
    }

    public List<OrderSkillBean.SkillPriceBean> getPriceList(int position) {
        return getAllOrderSkill().get(position).getPriceList();
    }

    public void questSkillData() {
        // 请求接单设置数据
        NetWorkWarpper.getOrderSettingInfo(new HttpHandler<OrderSettingInfoReq>() {
            @Override
            public void onSuccess(ServerTip serverTip, final OrderSettingInfoReq orderSettingInfoReq) {
                mOrderSettingInfoReq = orderSettingInfoReq;
                mCallback.callDataOrderSettingInfo(orderSettingInfoReq);
            }
        });
    }

    /**
     * The skill bean and the position are fixed when the request is sent. On success that same
     * bean takes the chosen price and that row is refreshed. For example, picking a price on row 2
     * sends both beans, and once the server accepts, it redraws row 2.
     */
    public void setSkillPrice(final int position, final OrderSkillBean.SkillPriceBean skillPriceBean) {
        final OrderSkillBean orderSkillBean = getOrderSkill(position);
        NetWorkWarpper.setOrderSettingSkillPrice(new IBaseRequest[]{orderSkillBean, skillPriceBean}, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip serverTip, String s) {
                // 直接改变技能展示的实时价格
                orderSkillBean.setSelectSkillPriceBean(skillPriceBean);
                mCallback.callSetSkillPriceSuccess(position);
            }
        });
    }

    /**
     * setSwitched flips the bean only in the success handler, so the icon changes only after a
     * successful response.
     */
    public void setSkillSwitch(final int position) {
        final OrderSkillBean orderSkillBean = getOrderSkill(position);
        NetWorkWarpper.setOrderSettingSkillSwitch(orderSkillBean, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip serverTip, String s) {
                // 改变技能开关
                orderSkillBean.setSwitched();
                mCallback.callSetSkillSwitchSuccess(position);
            }
        });
    }
}
