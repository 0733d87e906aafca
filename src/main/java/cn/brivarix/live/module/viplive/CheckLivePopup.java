/*
 * Plain data holder with an enable flag, a popup-window flag and a message.
 */
package cn.brivarix.live.module.viplive;

import lib.evvovo.core.plugin.IProguard;

public class CheckLivePopup implements IProguard {
    public int enable;
    public int popupWindows;
    public String msg;
}
