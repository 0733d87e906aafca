/*
 * Push message body whose custom string is what UmengPushMsg.legal checks.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class UmengPushMsgBody implements IProguard {

    public String custom;
}
