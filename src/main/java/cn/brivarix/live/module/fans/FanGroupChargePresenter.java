/*
 * Drives the fan-group join flow for a view that implements FanGroupsChargeContract.IView.
 * joinGroups shows a loader and requests membership using the chosen detail's price and day. On
 * success it closes the dialog and reports the result; on server error 1100 it falls through to
 * getFirstChargeInfo. That method looks up the local user's recharge status and opens either the
 * first-charge dialog or the ordinary recharge dialog, using the ordinary one on failure or empty
 * data. The network callbacks check isActive before touching the view, so a detached view is
 * skipped.
 */
package cn.brivarix.live.module.fans;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FirstRechargeResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.fans.entity.FansChargeInfo;
import cn.brivarix.live.util.network.HttpHandler;

public class FanGroupChargePresenter extends AbsBasePresenter<FanGroupsChargeContract.IView> implements FanGroupsChargeContract.IPresenter{
    @Override
    public void getFirstChargeInfo() {

        if(isActive()) {
            getTargetView().showLoading();
        }

        NetWorkWarpper.getUserRechargeInfo(User.getLocalUid(), new HttpHandler<FirstRechargeResp>() {
            @Override
            public void onFailure(ServerTip error) {
                if(isActive()) {
                    getTargetView().hideLoading();
                    getTargetView().showOrDismissRechargeDialog();
                }
            }

            @Override
            public void onSuccess(ServerTip tip, FirstRechargeResp data) {

                if(!isActive()) {
                    return;
                }
                getTargetView().hideLoading();
                if(data != null) {
                    // A true isIsFrUser leads to the first-charge offer; false, and a null
                    // response below, both lead to the plain recharge dialog.
                    if (!data.isIsFrUser()) {
                        getTargetView().showOrDismissRechargeDialog();
                    } else {
                        //如果是想首充用户的话，显示首充活动弹框；
                        getTargetView().showOrDismissFirstCharge();
                    }
                }else {
                    getTargetView().showOrDismissRechargeDialog();
                }
            };
        });

    }

    @Override
    public void joinGroups(long groupId, final boolean isOpen, final FansChargeInfo.ChargeDetail chargeDetail) {
        // The view is used here without an isActive check, so joinGroups expects an attached view
        // when it is called.
        getTargetView().showLoading();
        NetWorkWarpper.joinedGroupFans(new HttpHandler() {
            @Override
            public void onFailure(ServerTip tip) {
                if(!isActive()) {
                    return;
                }

                getTargetView().hideLoading();
                // Errno 1100 starts the recharge lookup instead of the default failure handling;
                // any other code goes to the superclass handler.
                if(tip.errno == 1100){
                    getFirstChargeInfo();
                }else {
                    super.onFailure(tip);
                }

            }

            @Override
            public void onSuccess(ServerTip tip, Object data) {
                // Only errno 0 closes the dialog and reports success, with isOpen and chargeDetail
                // passed through unchanged.
                if(tip.errno == 0) {
                    if (isActive()) {
                        getTargetView().hideLoading();
                        getTargetView().dismissDialog();
                        getTargetView().showChargeSuccess(isOpen, chargeDetail);
                    }
                }
            }
        }, groupId, chargeDetail.price, chargeDetail.day);
    }
}
