/*
 * Pairs the view callbacks that report the result of a privilege load with the single load request
 * the presenter accepts.
 */
package cn.brivarix.live.module.privilege;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.privilege.bean.PrivilegeResp;

public interface PrivilegeContract {

    interface IView extends IBaseView{

        void onLoadPrivilegesSuccess(PrivilegeResp data);
        void onLoadPrivilegesFailed();

    }

    interface IPresenter{
        //load privileges
        void loadPrivileges();
    }

}
