/*
 * Public-field pair used as LiveTaskItem.object for task progress.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * 任务进度：current 为当前值，value 为目标值
 */
public class TaskContentBaseBean implements IProguard {
    public int current;
    public int value;
}
