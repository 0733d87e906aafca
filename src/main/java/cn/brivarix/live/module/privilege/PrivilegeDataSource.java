/*
 * Source of privilege settings, delivered as an Observable PrivilegeResp.
 */
package cn.brivarix.live.module.privilege;

import cn.brivarix.live.module.privilege.bean.PrivilegeResp;

import io.reactivex.Observable;

public interface PrivilegeDataSource {

    Observable<PrivilegeResp> getPrivileges();

}
