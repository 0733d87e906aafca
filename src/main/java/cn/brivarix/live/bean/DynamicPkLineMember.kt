/*
 * Holds one member entry with display data, score, rank and top guarders; every parameter has a
 * default, and score, rank, guarders and the two flags stay mutable for later assignment.
 */
package cn.brivarix.live.bean

import lib.evvovo.core.plugin.IProguard

class DynamicPkLineMember(
    val head: String = "",
    //直播间的分数
    var score : Int = 0,
    val uid: Long = 0,
    val streamId: String="",
    val nickname: String = "",
    //房间状态
    val memberStatus: Int = 0,
    //对应rid
    val rid: Int = 0,


    //房间排序 外部排序赋值
    var rankNo: Int = 0,
    var topGuarders: List<TopGuardersEntity> = emptyList(),
    //是否是当前直播间的流
    var isCurrentRoom: Boolean = false,
    var isFirstFrame: Boolean = false,
) : IProguard {

    /**
     * Compares uid with User.getLocalUid() on every read rather than caching the result.
     */
    val isMySelf: Boolean get() {
        return uid == User.getLocalUid()
    }

    /**
     * Prints only uid and nickname, leaving out the other fields.
     */
    override fun toString(): String {
        return "Member(uid=$uid, name='$nickname')"
    }
}
