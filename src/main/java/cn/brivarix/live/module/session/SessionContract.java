/*
 * Declares the session-info contract: the presenter takes one netid, and the view receives either
 * the fetched SessionInfo or a failure callback.
 */
package cn.brivarix.live.module.session;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.session.bean.SessionInfo;

public interface SessionContract {

    interface IPresenter {
        void getSessionInfo(String he_netid);
    }

    interface IView extends IBaseView {
        void onGetSessionInfo(SessionInfo sessionInfo);

        void onGetSessionFailed();
    }
}
