/*
 * Image replacement options. scaleType resolves to PAGScaleTypeEnum by name, or null when it does
 * not match. Gson parses valueExt's string form into PAGCornerExt, whose radius is annotated to
 * 0..1 and defaults to 0.
 */
package cn.brivarix.live.specialgift.pag.bean.ext

import androidx.annotation.FloatRange
import cn.brivarix.live.specialgift.pag.enums.PAGScaleTypeEnum
import com.google.gson.Gson

class PAGImageExt constructor(
    private val scaleType: String,
    private val valueExt: Any?
) {

    class PAGCornerExt(
        @FloatRange(from = 0.0, to = 1.0)
        val radius: Double = 0.0
    )

    fun getCornerExt(): PAGCornerExt? = Gson().fromJson<PAGCornerExt>(valueExt.toString(), PAGCornerExt::class.java)

    fun getScaleType(): PAGScaleTypeEnum? {
        try {
            return PAGScaleTypeEnum.valueOf(scaleType)
        } catch (e: Exception) {
            return null
        }
    }
}
