/*
 * Request body for a privilege change: which privilege key, in which room, for which user.
 */
package cn.brivarix.live.module.live.manage.bean;

public class OperatePrivilegeParam {

    public String key;
    public long rid;
    public long tuid;
}
