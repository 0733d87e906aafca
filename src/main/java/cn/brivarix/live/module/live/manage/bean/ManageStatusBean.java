/*
 * One privilege entry from the server: its key, title, status text and notice details.
 */
package cn.brivarix.live.module.live.manage.bean;

public class ManageStatusBean {

    /**
     * 权限key
     */
    public String key;

    /**
     * 状态说明
     */
    public String desc;

    /**
     * 通知相关信息
     */
    public String notify;

    /**
     * 权限名称
     */
    public String title;
}
