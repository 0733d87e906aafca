/*
 * Public-field chat payload with an avatar, an icon, status text, a duration string and the
 * callUid id.
 */
package cn.brivarix.live.database.chatext;

import lib.evvovo.core.plugin.IProguard;

public class ChatMsgOboBean implements IProguard {

    public String avatar;
    public String icon;
    public String statusDesc;
    public String duration;
    public long callUid;
}
