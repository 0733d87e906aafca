/*
 * Carries optional multi-line info, which is null by default when absent.
 */
package cn.brivarix.live.bean

class RoomStateResultState(
    val multiLineInfo: DynamicPkLineInfo? = null,
)
