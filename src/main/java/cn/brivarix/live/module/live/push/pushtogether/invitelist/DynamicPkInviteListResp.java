/*
 * Response model for one page of invite entries, with an integer flag telling whether more pages
 * follow.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class DynamicPkInviteListResp implements IProguard {
    public int hasMore;
    public List<DynamicPkInviteListBean> list;
}
