/*
 * Pairs the presenter and the view for the room check. The view calls IPresenter methods to start
 * a step or a request, and the presenter answers through IView callbacks that show the pay or code
 * dialog or report the pay and code results.
 */
package cn.brivarix.live.module.viplive;

import cn.brivarix.live.module.base.IBaseView;

public interface VipLiveContract {
    interface IPresenter {
        void handleVipLiveCheckParam(VipLiveStatus vipLiveStatus);

        void checkVipCodeAvariable(String vipCode, long rid);

        void pay(long rid);

        void checkUserVipInfo(long rid);
    }

    /**
     * VipCheckerActivity implements this interface and finishes on either success callback or on
     * onError.
     */
    interface IView extends IBaseView {
        void showVipCodeInputDialog();

        void onVipCodeCheckSuccess(VipLiveStatus vipLiveStatus);

        void onVipCodeCheckFail(Throwable e);

        void showPayDialog(VipLiveStatus vipLiveStatus);

        void onPaySuccess();

        void onPayFail(Throwable e);

        void showLoading();

        void hideLoading();

        void onError();
    }
}
