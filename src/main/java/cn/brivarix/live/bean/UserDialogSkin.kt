/*
 * Holds one skin image string, which stays empty until assigned.
 */
package cn.brivarix.live.bean

class UserDialogSkin {
    var img: String = "" // 皮肤图片
}
