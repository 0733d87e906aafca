/*
 * Names one small gift, with pagName starting empty.
 */
package cn.brivarix.live.specialgift.pag.bean

/**
 * @description 小礼物标识
 */
class PAGSmallGiftEntity {
    val pagName: String = ""

    override fun toString(): String {
        return "PAGSmallGiftEntity(pagName='$pagName')"
    }
}
