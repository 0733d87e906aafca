package cn.brivarix.live.module.fans.ait;

/**
 * 定义@联系人类型
 */
public interface AitContactType {

    /**
     * 机器人
     */
    int ROBOT = 1;

    /**
     * 群成员
     */
    int TEAM_MEMBER = 2;
}
