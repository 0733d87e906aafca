/*
 * One blocked user entry. The type value selects how a row is drawn, date is shown as the blocking
 * time, and tuid is the profile opened on click.
 */
package cn.brivarix.live.module.settings.black.bean;

import lib.evvovo.core.plugin.IProguard;

public class BlackUserBean implements IProguard {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TUHAO = 1;
    public static final int TYPE_MYSTERY = 2;

    public int id;
    public int deleted;
    public long ctime;
    public long uid;
    public long date;
    public long tuid;
    public String nickname;
    public String head;
    public int type;
}
