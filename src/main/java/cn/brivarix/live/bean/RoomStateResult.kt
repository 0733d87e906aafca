/*
 * Wraps a RoomStateResultState; state has no default, so it must always be supplied.
 */
package cn.brivarix.live.bean

class RoomStateResult(
    val state: RoomStateResultState
)
