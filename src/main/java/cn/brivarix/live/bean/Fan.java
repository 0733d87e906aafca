/*
 * A User subtype that redeclares head and uid, so these hide any User fields of the same names.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class Fan extends User implements IProguard {
    public String head; //   头像
    public long uid; //用户ID
}
