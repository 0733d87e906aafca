/*
 * Mutable play option: repeat count, one by default.
 */
package cn.brivarix.live.specialgift.pag.bean

class PAGPlayConfig constructor(
    var repeatCount: Int = 1
)
