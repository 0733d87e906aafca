/*
 * Pairs a charge view with its presenter. The presenter drives the view's loading, dialog and
 * result methods, and the view triggers joinGroups or getFirstChargeInfo.
 */
package cn.brivarix.live.module.fans;

import android.widget.RadioButton;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.fans.entity.FansChargeInfo;

public interface FanGroupsChargeContract {
    interface IView extends IBaseView {
        void updateUI(FansChargeInfo info);
        void setChargeItemUI(FansChargeInfo.ChargeDetail chargeDetail, RadioButton rb_ok, boolean flag);

        void showErrorMsg(String msg);
        void showChargeSuccess(boolean isSuperGroup, FansChargeInfo.ChargeDetail chargeDetail);
        void showLoading();

        void hideLoading();

        void dismissDialog();

        void showOrDismissFirstCharge();

        void showOrDismissRechargeDialog();
    }

    interface IPresenter {
        /**
         * FanGroupChargePresenter names this second parameter isOpen and passes it straight to
         * showChargeSuccess as isSuperGroup.
         */
        void joinGroups(long groupId, boolean isSuperGroup, FansChargeInfo.ChargeDetail chargeDetail);

        void getFirstChargeInfo();
    }
}
