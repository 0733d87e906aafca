/*
 * Runs logout through NetWorkWarpper and maps the HttpHandler lifecycle onto view callbacks.
 * onStart disables the logout button and shows progress, onSuccess or onFailure dismisses
 * progress, and onFinish re-enables the button. Each callback checks isActive() first, so a
 * detached view is never touched.
 */
package cn.brivarix.live.module.settings;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.BaseResp;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.util.network.HttpHandler;

public class SettingPresenter extends AbsBasePresenter<SettingContract.ISettingView> implements SettingContract.IPresenter,
        ILifeCycle {

    @Override
    public void logout(long uid) {
        NetWorkWarpper.logout(uid, new HttpHandler<BaseResp>() {

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                if (isActive()) {
                    getTargetView().dismissProgressDialog();
                    // A failed request still ends in onExitWithClear rather than in an error
                    // message.
                    getTargetView().onExitWithClear();
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                if (isActive()) {
                    getTargetView().onBtnLogoutEnable(true);
                }

            }

            @Override
            public void onStart() {
                // Unlike onFailure and onFinish, onStart does not call super.
                if (isActive()) {
                    getTargetView().onBtnLogoutEnable(false);
                    getTargetView().showProgressDialog();
                }
            }

            @Override
            public void onSuccess(ServerTip tip, BaseResp bean) {
                if (isActive()) {
                    getTargetView().dismissProgressDialog();
                    getTargetView().onLogoutSuccess(bean);
                }

            }
        });
    }

}
