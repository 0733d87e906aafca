/*
 * Pairs a presenter that starts room login with a view that receives the Yuntu login outcome,
 * success carrying the user.
 */
package cn.brivarix.live.module.live.play;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.module.base.IBasePresenter;
import cn.brivarix.live.module.base.IBaseView;

public interface VisitorContract {

    interface IPresenter extends IBasePresenter<IView> {
        void loginRoom();
    }

    interface IView extends IBaseView {

        void onYuntuLoginFailed();
        void onYuntuLoginSuccess(User user);

    }
}
