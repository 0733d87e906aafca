/*
 * Holds a version number and fixed string keys for user, anchor and text fields, as compile-time
 * constants.
 */
package cn.brivarix.live.config

object PAGConst {
    const val VERSION = 2
    const val customText = "customText"
    const val userAvatar = "userAvatar"
    /**
     * The value's capital N differs from the property name, so code should use the constant rather
     * than retyping the string.
     */
    const val userNickname = "userNickName"
    const val userLevel = "userLevel"
    const val welcome = "welcome"
    const val anchorAvatar = "anchorAvatar"
    const val anchorNickname = "anchorNickName"
}
