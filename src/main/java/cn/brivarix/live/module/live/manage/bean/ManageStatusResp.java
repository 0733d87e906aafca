/*
 * Server reply holding the privilege list, with a check that it has entries.
 */
package cn.brivarix.live.module.live.manage.bean;

import java.util.LinkedList;

public class ManageStatusResp {

    /**
     * 权限列表
     */
    public LinkedList<ManageStatusBean> list;

    public boolean hasLists() {
        return list != null && !list.isEmpty();
    }
}
