/*
 * Integer subtypes for message list entries: plain or high-level user.
 */
package cn.brivarix.live.itype;

/**
 * 信息列表的小类型，这也尼玛太冗余了
 */

public interface IMessageType
{
    public static final int message = 0;
    /**
     * 高等级用户房管
     */
    public static final int highLevelMessage = 1;
}
