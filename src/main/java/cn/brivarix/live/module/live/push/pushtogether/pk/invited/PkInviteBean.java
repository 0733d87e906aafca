/*
 * Holds the data of one PK invitation that the invite dialog displays.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.invited;

import android.text.TextUtils;

import lib.evvovo.core.plugin.IProguard;

public class PkInviteBean implements IProguard {

    public String nick;
    public String rule;
    public String penalty;
    public String id;
    public int time;
    public int countDown;
    public String lineId;
    public int peakStatus;

    /**
     * Checks only nick; a null or empty nick marks the invitation unusable.
     */
    public boolean legal() {
        return !TextUtils.isEmpty(nick);
    }

}
