/*
 * Pairs a login view that adds nothing to IBaseView with a presenter that takes a login name and
 * password.
 */
package cn.brivarix.live.module.login;

import cn.brivarix.live.module.base.IBaseView;

public interface LoginContract {

    interface IView extends IBaseView {
    }

    interface IPresenter {
        void login(String loginName, String password);
    }
}
