/*
 * Holds one PAG gift config and normalizes it: a missing replace map reads as empty, and a null or
 * out-of-range scale mode reads as 3 (5 gives 3). effectType 1 to 4 marks a dynamic PK gift, and
 * only 1 and 2 also skip the big gift.
 */
package cn.brivarix.live.specialgift.pag.bean

import java.util.HashMap

/**
 * @description PAG礼物配置
 */
class PAGConfigEntity constructor(
    private val minVersion: Int,
    val pagName: String,
    val effectType: Int = 0,
    val gifts: List<PAGSmallGiftEntity> = emptyList(),
    private val scaleMode: Int? = 3, //缩放模式，取值0..3，默认3
    private val replaceMap: HashMap<String, PAGReplaceEntity>? //key是图片的key index
) {
    fun getReplaceMap(): HashMap<String, PAGReplaceEntity> = replaceMap ?: hashMapOf()

    fun getScaleMode(): Int {
        if (scaleMode != null && scaleMode in 0..3) {
            return scaleMode
        }
        return 3
    }

    fun isDynamicPkGift(): Boolean = effectType == 1 || effectType == 2 || effectType == 3 || effectType == 4

    fun isSkipBigGift(): Boolean = effectType == 1 || effectType == 2

    fun needReplace(): Boolean = !replaceMap.isNullOrEmpty()
}
