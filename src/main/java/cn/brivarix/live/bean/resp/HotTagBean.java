/*
 * Wraps a list of hot tag configs, and each new instance sets the inherited holderType to 5.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.BaseType;

import java.util.List;

/**
 * 首页
 */
public class HotTagBean extends BaseType {

    public List<HotTagConfigBean> hotTagConfigBeanList;

    public HotTagBean() {
        this.holderType = 5;
    }
}
