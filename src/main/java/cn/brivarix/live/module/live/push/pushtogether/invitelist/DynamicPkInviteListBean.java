/*
 * Holds one invitable anchor row; the adapter's icon and tip read couldLine, inviteBtnState and
 * currentLineTag.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import lib.evvovo.core.plugin.IProguard;

public class DynamicPkInviteListBean implements IProguard {

    public int uid;

    public int rid;

    public int couldLine;

    public int currentLineTag;

    public int living;

    public String nickname;

    public String headurl;

    public int inviteBtnState; // 0:未邀请,1:邀请中,2:已邀请过

}
