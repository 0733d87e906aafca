/*
 * Plain data for one gift: name, image, count and a recharge flag.
 */
package cn.brivarix.live.module.onebyone.bean;

import lib.evvovo.core.plugin.IProguard;

public class ChatGift implements IProguard {

    public String gname;

    public String img;

    public int num;

    public boolean recharge;

}
