/*
 * Plain data holder for experience, level and message values, tagged with IProguard and holding no
 * logic of its own.
 */
package cn.brivarix.live.ui.widget.bean;

import lib.evvovo.core.plugin.IProguard;

public class GiftLevelBean implements IProguard {

    public long currentExp;//当前经验值

    public long addExp;//新增经验

    public String leftMsg;//左侧显示消息

    public String rightMsg;//右侧显示消息

    public long currentLevelExp;

    public long nextLevelExp;//下一等级经验值

    public int delay;

    public int currentLevel;
}
