/*
 * Response wrapper holding the list of privilege entries.
 */
package cn.brivarix.live.module.privilege.bean;

import java.util.List;

public class PrivilegeResp {

    public List<PrivilegeBean> privilege;

}
