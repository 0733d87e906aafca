/*
 * Holds the list of order skills, each an OrderSkillBean, read and replaced through a plain getter
 * and setter.
 */
package cn.brivarix.live.module.settings.order.bean;

import java.util.List;

public class OrderSettingInfoReq {
    private List<OrderSkillBean> skillList;

    public List<OrderSkillBean> getSkillList() {
        return skillList;
    }

    public void setSkillList(List<OrderSkillBean> skillList) {
        this.skillList = skillList;
    }
}
