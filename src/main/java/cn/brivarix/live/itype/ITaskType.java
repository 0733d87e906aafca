/*
 * Task type codes; the negative -1000 marks a separate high-level polling rule.
 */
package cn.brivarix.live.itype;

public interface ITaskType {

    /**
     * 新手任务
     */
    int TYPE_QUEST_NORMAL = 0;

    /**
     * 日常任务
     */
    int TYPE_QUEST_DAILY = 1;

    /**
     * 高等级轮循规则
     */
    int TYPE_WATCH_LIVE = -1000;
}
