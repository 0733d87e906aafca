/*
 * Describes one replaceable layer by index, with a type name and a loosely typed ext. The type
 * resolves to PAGReplaceTypeEnum by exact constant name and gives null on a mismatch, so isImage
 * and isText are then both false. getImageExt re-parses ext's string form with Gson.
 */
package cn.brivarix.live.specialgift.pag.bean

import cn.brivarix.live.specialgift.pag.bean.ext.PAGImageExt
import cn.brivarix.live.specialgift.pag.enums.PAGReplaceTypeEnum
import com.google.gson.Gson

class PAGReplaceEntity constructor(
    val index: Int, //图片的index
    private val type: String,
    private val ext: Any?
) {
    fun getImageExt(): PAGImageExt? = Gson().fromJson<PAGImageExt>(ext.toString(), PAGImageExt::class.java)

    fun getReplaceType(): PAGReplaceTypeEnum? {
        try {
            return PAGReplaceTypeEnum.valueOf(type)
        } catch (e: Exception) {
            return null
        }
    }

    fun isImage(): Boolean = getReplaceType() == PAGReplaceTypeEnum.Image
    fun isText(): Boolean = getReplaceType() == PAGReplaceTypeEnum.Text
}
