/*
 * Response of the PK config request. configLegal gates its use: it needs a config with a non-null
 * penalty list and a non-empty time list.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig;

import lib.evvovo.core.plugin.IProguard;

/**
 * PK 接口提供的数据 bean
 */
public class PKBean implements IProguard {
    public PKConfigBean config;
    public int          peakStatus;

    /**
     * @return true config 存在，惩罚列表不为空且时间列表至少有一项
     */
    public boolean configLegal(){
        return config!=null&&config.pkPenalty!=null&&config.pkTime!=null&&config.pkTime.size()>0;
    }
}
