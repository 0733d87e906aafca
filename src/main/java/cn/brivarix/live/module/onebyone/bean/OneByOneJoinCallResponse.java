/*
 * Carries one long startTime value for a joined call.
 */
package cn.brivarix.live.module.onebyone.bean;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneJoinCallResponse implements IProguard {

    public long startTime;
}
