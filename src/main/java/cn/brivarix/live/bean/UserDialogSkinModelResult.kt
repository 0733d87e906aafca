/*
 * Pairs an optional current skin with a hide flag stored as an Int rather than a Boolean.
 */
package cn.brivarix.live.bean

class UserDialogSkinModelResult {

    var currentSkin: UserDialogSkin? = null // 当前皮肤
    var hideFansList: Int = 0 // 是否隐藏粉丝榜（默认为0）
}
