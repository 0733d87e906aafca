/*
 * Describes one line: its state code, creator, members, invites, countdowns, penalty, ranking and
 * an optional nested target line for a transition. The state helpers read lineState as follows: 0
 * or 1 is inviting, 2 is PK ready, 3 is PKing, 4 is punishing, 5 is lining, 6 is transit pending,
 * 7 is transiting and 8 is closed.
 */
package cn.brivarix.live.bean

import lib.evvovo.core.plugin.IProguard

/**
 * 排麦 - 排麦信息
 */
class DynamicPkLineInfo(val transitionTargetInfo: DynamicPkLineInfo? = null,
                        val countdownSeconds: Int = 0,
                        val creatorUid: Int = 0,
                        val expectedUserCount: Int = 0,
                        val inviteList: List<DynamicPkInviteInfo> = emptyList(),
                        val lineId: String = "",
                        val lineState: Int = 0,
                        var members: List<DynamicPkLineMember> = emptyList(),
                        val mvpUser: TopGuardersEntity? =null,
                        val penaltyLeftSeconds: Int = 0,
                        val penaltyText: String = "",
                        val pkLeftSeconds: Int = 0,
                        val rankList:List<DynamicPkLineMember> = emptyList()) : IProguard {

    fun isClose(): Boolean = lineState == 8

    fun isInviting(): Boolean = lineState == 0 || lineState == 1

    val isLining: Boolean get() = lineState == 5

    fun isMyCreator(): Boolean = creatorUid == User.getLocalUid().toInt()

    /**
     * Checks each member in order, comparing its uid as a Long with the local uid; an empty list
     * returns false.
     */
    fun isMyInMember(): Boolean {
        if (members.isNullOrEmpty().not())
            for (memId in members) {
                if (memId.uid.toLong() == User.getLocalUid()) {
                    return true
                }
            }
        return false
    }

    val isPKReady: Boolean get() = lineState == 2

    val isPKing: Boolean get() = lineState == 3

    val isPunishing: Boolean get() = lineState == 4

    fun isTransitPending(): Boolean = lineState == 6

    fun isTransiting(): Boolean = lineState == 7

    /**
     * The nested transitionTargetInfo is printed through its own toString, so a chain of target
     * lines is printed in full.
     */
    override fun toString(): String =
        "LineInfo(trans=$transitionTargetInfo, lineId='$lineId',lineState=$lineState, " +
        "creatorUid=$creatorUid, members=$members, inviteList=$inviteList)"

}
