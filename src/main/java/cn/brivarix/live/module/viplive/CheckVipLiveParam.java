/*
 * Plain data holder with a long rid, several int flags and limits, and a nested CheckLivePopup.
 */
package cn.brivarix.live.module.viplive;

import lib.evvovo.core.plugin.IProguard;

public class CheckVipLiveParam implements IProguard {
    public long rid;
    public int privilegedVip;
    public  int privilegedParty;
    public int minutes;
    public int minConsumption;
    public int isLiving;
    public int roomMode;
    public int isShoppingLive;
    public CheckLivePopup popup;
}
