/*
 * Integer states for the monster event, ranging from -1, undefined, up to 3, rewarding.
 */
package cn.brivarix.live.itype;

public interface IMonsterStatus {
    /**未定义*/
    int STATE_MONSTER_UNDEFINED = -1;
    /**未开始*/
    int STATE_MONSTER_END = 0;
    /**等待中*/
    int STATE_MONSTER_PENDING = 1;
    /**进行中*/
    int STATE_MONSTER_PLAYING = 2;
    /**奖励中*/
    int STATE_MONSTER_REWARD = 3;
}
