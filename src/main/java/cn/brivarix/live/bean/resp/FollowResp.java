/*
 * Carries the single int limit returned with a follow response.
 */
package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

public class FollowResp implements IProguard {
    public int limit;
}
