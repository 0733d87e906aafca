/*
 * Holds one skin's drawing settings: border color and width, corner radii, an optional gradient,
 * image offsets per corner and up to four optional corner icons, with nested types grouping each
 * corner's values.
 */
package cn.brivarix.live.service.bean

import lib.evvovo.core.plugin.IProguard

data class SkinResultEntity(
    var skinId: Int? = 0,

    val imgCornerOffset: ImgCornerOffset,
    val borderColor: String,
    var borderWidth: Float,
    val cornerRadius: FloatArray,
    val gradient: GradientEntity?,

    var leftTopIcon: IconEntity? = null,
    var leftBottomIcon: IconEntity? = null,
    var rightTopIcon: IconEntity? = null,
    var rightBottomIcon: IconEntity? = null
) : IProguard {
    /**
     * Gives one x/y offset for each of the four image corners.
     */
    data class ImgCornerOffset(
        val leftTop: ImgOffset,
        val leftBottom: ImgOffset,
        val rightTop: ImgOffset,
        val rightBottom: ImgOffset
    ) : IProguard

    data class ImgOffset(var x: Float, var y: Float) : IProguard

    /**
     * Colors are kept as strings, and start and end points as integer lists.
     */
    data class GradientEntity(
        val colors: List<String>,
        val startPoint: List<Int>,
        val endPoint: List<Int>
    ) : IProguard

    data class IconEntity(
        var fileName: String? = null,
        var w: Int = 0,
        var h: Int = 0
    )
}
