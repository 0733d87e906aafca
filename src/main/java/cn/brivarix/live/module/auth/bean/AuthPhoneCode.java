/*
 * Bean with a single public int field, lenght, marked IProguard.
 */
package cn.brivarix.live.module.auth.bean;

import lib.evvovo.core.plugin.IProguard;

public class AuthPhoneCode implements IProguard{
    public int lenght;
}
