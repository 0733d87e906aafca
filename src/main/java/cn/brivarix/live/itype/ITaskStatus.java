package cn.brivarix.live.itype;

/**
 * 任务状体
 *
 */

public interface ITaskStatus {
    /**
     * 未领取
     */
    int STATE_QUEST_UNCLAIMED = 0;

    /**
     * 进行中
     */
    int STATE_QUEST_WORKING = 1;

    /**
     * 等待奖励
     */
    int STATE_QUEST_WAITING = 9999;

    /**
     * 可领取副件
     */
    int STATE_QUEST_REWARD = 2;

    /**
     * 完成
     */
    int STATE_QUEST_COMPLETED = 3;

}
