/*
 * Pairs the room management presenter, which loads a user's manage status and privileges and
 * changes admin, chat, kick and privilege settings, with view callbacks for status, state changes,
 * failures and progress dialogs.
 */
package cn.brivarix.live.module.live.manage;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.live.manage.bean.ManageStatusResp;
import cn.brivarix.live.module.live.manage.bean.OperatePrivilegeParam;

public interface LiveManageContract {
    interface IPresenter {
        void loadManageStatus(long roomId, long uid);

        void enableAdministrator(long roomId, long uid, boolean enable);

        void enableChat(long roomId, long uid, boolean enable);

        void kickRoom(long roomId, long uid);

        void getPrivileges(long roomId, long uid);

        void operatePrivilege(OperatePrivilegeParam param);
    }

    interface IView extends IBaseView {
        void onLoadManageStatus(ManageStatusResp status);

        void onLoadManageStatusFailed();

        /**
         * enable is the requested value, as LiveManagePresenter passes it back on success.
         */
        void onUpdateChatState(boolean enable);

        void onUpdateAdminState(boolean enable);

        void onKickRoomFailed();

        void showProgressDialog();

        void dismissProgressDialog();
    }
}
