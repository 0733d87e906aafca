/*
 * Task reward kind codes: diamonds zero, experience one, beans two.
 */
package cn.brivarix.live.itype;

public interface ITaskRewardType {

    /**
     * 奖励是钻
     */
    int TYPE_REWARD_DIAMONDS = 0;
    /**
     * 奖励是经验
     */
    int TYPE_REWARD_EXPERIENCE = 1;
    /**
     * 奖励是花豆
     */
    int TYPE_REWARD_BEANS = 2;
}
