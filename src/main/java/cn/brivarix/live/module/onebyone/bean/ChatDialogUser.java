/*
 * Plain data for one user entry: nickname, avatar, realAuth flag, uid and display text.
 */
package cn.brivarix.live.module.onebyone.bean;

import lib.evvovo.core.plugin.IProguard;

public class ChatDialogUser implements IProguard {

    public String nickname;

    public String head;

    public int realAuth;

    public int uid;

    public String showInfo;

}
