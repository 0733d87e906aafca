/*
 * Contract for logout on the settings screen: the presenter takes a uid, and the view gets
 * callbacks for the progress dialog, the logout button state, success with the server response,
 * and the exit-with-clear path that the presenter uses on failure.
 */
package cn.brivarix.live.module.settings;

import cn.brivarix.live.bean.resp.base.BaseResp;
import cn.brivarix.live.module.base.IBasePresenter;
import cn.brivarix.live.module.base.IBaseView;

public interface SettingContract {

    interface IPresenter extends IBasePresenter<ISettingView> {

        void logout(long uid);
    }

    interface ISettingView extends IBaseView {

        void dismissProgressDialog();

        void onBtnLogoutEnable(boolean isEnable);

        void onExitWithClear();

        void onLogoutSuccess(BaseResp resp);

        void showProgressDialog();
    }
}
