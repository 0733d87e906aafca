package cn.brivarix.live.module.live.manage;

import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.live.manage.bean.ManageStatusResp;
import cn.brivarix.live.module.live.manage.bean.OperatePrivilegeParam;

import io.reactivex.Observable;

/**
 * Room management operations; each returns a Observable typed by the response class.
 */
public interface LiveManageSource {

    /**
     * 设置管理员 / 取消管理员
     */
    Observable<String> enableAdministrator(long rid, long tuid, boolean enable);

    /**
     * 禁言 / 取消禁言
     */
    Observable<String> enableChat(long rid, long tuid, boolean enable);

    /**
     * 获取权限
     */
    Observable<ManageStatusResp> getPrivileges(long rid, long uid);

    /**
     * 踢人
     */
    Observable<String> kickRoom(long rid, long kickUId);

    /**
     * 获取禁言状态，禁播状态
     */
    Observable<ManageStatusResp> loadManageStatus(long rid, long tuid);

    /**
     * Sends an OperatePrivilegeParam (key, rid, tuid) and returns a ServerTip.
     */
    Observable<ServerTip> operatePrivileges(OperatePrivilegeParam operatePrivilegeParam);


}
