/*
 * States for a user's commodity entry; negative values mean offline or expired, non-negative ones
 * selection.
 */
package cn.brivarix.live.itype;

public interface IMyCommodityState{
    /**
     * 未选设置
     */
    int UNSELECTABLE = 0;
    /**
     * 可选设置未选择
     */
    int UNSELECTED = 1;
    /**
     * 可选设置已选择
     */
    int SELECTED = 2;
    /**
     * 已下线（审核未通过）
     */
    int OFFLINE = -1;
    /**
     * 已过期
     */
    int OUTDEADLINE = -2;
}
