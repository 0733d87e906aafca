/*
 * FreeGiftTaskItem extends this with watch-time tiers; object carries current and target progress
 * as a TaskContentBaseBean.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * 直播间任务
 */
public class LiveTaskItem implements IProguard {
    public int qid;//任务ID
    public int quest_type;//任务类型，1 为有进度的任务
    public String title;
    public String desc;
    /**
     * 状态，见 ITaskStatus
     */
    public int status;
    /**
     * 任务进度
     */
    public TaskContentBaseBean object;
}
