/*
 * One page of invitable anchors with a total; hasAnchors is false for a null or empty list, and
 * only has_more == 1 means more pages.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class InviteListBean implements IProguard {
    public List<InviteListItemBean> anchors;
    public int total;
    public int has_more;

    public boolean hasAnchors() {
        return anchors != null && anchors.size() > 0;
    }

    public boolean hasMore() {
        return has_more == 1;
    }
}
