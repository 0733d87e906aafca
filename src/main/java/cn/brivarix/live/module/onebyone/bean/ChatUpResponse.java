/*
 * Carries a single int recharge value, unlike ChatGift's boolean of that name.
 */
package cn.brivarix.live.module.onebyone.bean;

import lib.evvovo.core.plugin.IProguard;

public class ChatUpResponse implements IProguard {

    public int recharge;

}
