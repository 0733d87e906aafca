/*
 * Holds one invitation on a line: the inviter and invitee, the invite status and the seconds left.
 * Only the status and the seconds left are var, so they can be updated in place.
 */
package cn.brivarix.live.bean

import lib.evvovo.core.plugin.IProguard

/**
 * 排麦 - 邀请信息
 */
class DynamicPkInviteInfo(val inviteId: String = "",
                          var inviteStatus: Int= 0,
                          val inviteeUid: Int= 0,
                          val inviteeHead: String= "",
                          val inviteeNickname: String= "",
                          val inviterUid: Int= 0,
                          var leftSeconds: Int= 0) : IProguard {

    override fun toString(): String = "Invite(Uid=$inviterUid, name='$inviteeNickname, status=$inviteStatus')"

}
