package cn.brivarix.live.module.live.manage;

import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.live.manage.bean.ManageStatusResp;
import cn.brivarix.live.module.live.manage.bean.OperatePrivilegeParam;

import kj.y_2;

/**
 * Room management operations; each returns a y_2 typed by the response class.
 */
public interface LiveManageSource {

    /**
     * 设置管理员 / 取消管理员
     */
    y_2<String> enableAdministrator(long rid, long tuid, boolean enable);

    /**
     * 禁言 / 取消禁言
     */
    y_2<String> enableChat(long rid, long tuid, boolean enable);

    /**
     * 获取权限
     */
    y_2<ManageStatusResp> getPrivileges(long rid, long uid);

    /**
     * 踢人
     */
    y_2<String> kickRoom(long rid, long kickUId);

    /**
     * 获取禁言状态，禁播状态
     */
    y_2<ManageStatusResp> loadManageStatus(long rid, long tuid);

    /**
     * Sends an OperatePrivilegeParam (key, rid, tuid) and returns a ServerTip.
     */
    y_2<ServerTip> operatePrivileges(OperatePrivilegeParam operatePrivilegeParam);


}
