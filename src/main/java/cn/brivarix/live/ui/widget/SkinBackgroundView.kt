/*
 * Draws a configurable skin behind its content: a stroked rounded-rectangle border, an optional
 * linear-gradient fill, and up to four decoration images pinned to the corners. setSkin stores the
 * config, and parseConfigData turns it into paint settings, a border path, a gradient shader,
 * parent margins and corner image layouts. onLayout reruns that parse whenever the geometry
 * changes, because the path and gradient depend on width and height. onDraw only reads the
 * prepared paint, path and shader. clearSkin drops the config, restores a default background
 * resource and empties all four corner images, and it is also the fallback when parsing throws.
 */
package cn.brivarix.live.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout

import cn.brivarix.live.R
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.service.bean.SkinResultEntity
import cn.brivarix.live.util.LogUtils
import cn.brivarix.live.util.ResUtils
import cn.brivarix.live.xlog.XLogUtils

import com.facebook.drawee.view.SimpleDraweeView

import java.io.File

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import com.facebook.drawee.drawable.ScalingUtils.ScaleType
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener

/**
 * 可配置皮肤的背景装饰
 */
class SkinBackgroundView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Stored by setSkin but not read anywhere else in this class.
     */
    private var skinId: Int = 0

    /**
     * Null means no skin: parseConfigData returns early and onDraw draws nothing of its own.
     */
    private var config: SkinResultEntity? = null

    /**
     * Shared by the stroke and fill passes in onDraw, which switch its style and shader per pass.
     */
    private val paint = Paint()

    /**
     * Null means onDraw skips the fill pass.
     */
    private var linerGradient: LinearGradient? = null

    /**
     * Built from the current width and height, so it only matches the view after a layout has run.
     */
    private var borderPath = Path()

    // 单边是否有纵轴扩张的空间
    private var hasVerticalSpace = true

    /**
     * Center-crop makes each decoration fill the w by h size later given by its icon config.
     */
    private var leftTopView = SimpleDraweeView(context).apply {
        hierarchy = GenericDraweeHierarchyBuilder.newInstance(ResUtils.resources)
            .setActualImageScaleType(ScaleType.CENTER_CROP).build()
    }
    private var leftBottomView = SimpleDraweeView(context).apply {
        hierarchy = GenericDraweeHierarchyBuilder.newInstance(ResUtils.resources)
            .setActualImageScaleType(ScaleType.CENTER_CROP).build()
    }
    private var rightTopView = SimpleDraweeView(context).apply {
        hierarchy = GenericDraweeHierarchyBuilder.newInstance(ResUtils.resources)
            .setActualImageScaleType(ScaleType.CENTER_CROP).build()
    }
    private var rightBottomView = SimpleDraweeView(context).apply {
        hierarchy = GenericDraweeHierarchyBuilder.newInstance(ResUtils.resources)
            .setActualImageScaleType(ScaleType.CENTER_CROP).build()
    }

    /**
     * Corner views get negative margins so decorations can hang outside the view, and disabling
     * clipping keeps them visible. setWillNotDraw(false) is needed for a FrameLayout's onDraw to
     * run.
     */
    init {
        clipToPadding = false
        clipChildren = false
        setWillNotDraw(false)

        addView(leftTopView)
        addView(leftBottomView)
        addView(rightTopView)
        addView(rightBottomView)

        // Starts from the default background with empty corner images.
        clearSkin()
    }

    /**
     * Paths ending in webp are loaded as local files through a Fresco controller so that
     * animations play. Anything else, including null, goes through SupperImageLoader.
     */
    private fun loadIcon(context: Context, view: SimpleDraweeView, fileName: String?) {
        if (fileName?.endsWith("webp") == true) {
            // webp图片使用fresco去加载
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(File(fileName)))
                .setAutoPlayAnimations(true)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(
                            id: String?,
                            imageInfo: ImageInfo?,
                            animatable: Animatable?
                    ) {
                        super.onFinalImageSet(id, imageInfo, animatable)

                        // Only animated images get a wrapped backend, which reports a loop count
                        // of 1000.
                        if (animatable is AnimatedDrawable2) {
                            // 修改一下loopCount
                            animatable.animationBackend =
                                    LoopCountModifyingBackend(animatable.animationBackend, 1000)
                        }
                    }
                })
                .build()
            view.controller = controller
        } else {
            SupperImageLoader.with(context).imageView(view).url(fileName).load()
        }
    }

    /**
     * 解析动态化配置
     */
    private fun parseConfigData() {
        // Any exception, for example from an unparseable color string, lands in the catch block.
        try {
            // Cleared first so an early return or a failure leaves no shader or paint state from
            // the previous skin.
            linerGradient = null
            paint.reset()

            val config = config ?: return
            paint.isAntiAlias = true
            paint.strokeWidth = config.borderWidth
            paint.color = Color.parseColor(config.borderColor)

            val imgCornerOffset = config.imgCornerOffset
            Log.e("eeeee", "imgCornerOffset:" + imgCornerOffset)
            // Vertical margins are set only when the parent is a LinearLayout, reserving room for
            // decorations above and below. Example: leftTop.y -12 and rightTop.y -8 give a top
            // margin of abs(min(-12, -8)) = 12; bottom y values 5 and 9 give a bottom margin of 9.
            if (layoutParams is LinearLayout.LayoutParams) {
                val top = if (hasVerticalSpace) {
                    abs(min(imgCornerOffset.leftTop.y, imgCornerOffset.rightTop.y)).toInt()
                } else {
                    0
                }
                val bottom = if (hasVerticalSpace) {
                    abs(max(imgCornerOffset.leftBottom.y, imgCornerOffset.rightBottom.y).toInt())
                } else {
                    0
                }
                (layoutParams as LinearLayout.LayoutParams).setMargins(
                    (layoutParams as LinearLayout.LayoutParams).leftMargin,
                    top,
                    (layoutParams as LinearLayout.LayoutParams).rightMargin,
                    bottom
                )
                // Reassigning layoutParams requests a new layout with the changed margins.
                layoutParams = layoutParams
            }

            // 计算圆角路径。
            borderPath = Path()
            // Eight values form x/y radius pairs, one pair per corner from cornerRadius[0] to [3],
            // in the corner order Path.addRoundRect expects. A negative first entry gives every
            // corner a radius of half the height, producing a pill shape.
            val radii = floatArrayOf(
                if (config.cornerRadius[0] < 0f) height / 2f else config.cornerRadius[0],
                if (config.cornerRadius[0] < 0f) height / 2f else config.cornerRadius[0],
                if (config.cornerRadius[0] < 0f) height / 2f else config.cornerRadius[1],
                if (config.cornerRadius[0] < 0f) height / 2f else config.cornerRadius[1],
                if (config.cornerRadius[0] < 0f) height / 2f else config.cornerRadius[2],
                if (config.cornerRadius[0] < 0f) height / 2f else config.cornerRadius[2],
                if (config.cornerRadius[0] < 0f) height / 2f else config.cornerRadius[3],
                if (config.cornerRadius[0] < 0f) height / 2f else config.cornerRadius[3],
            )
            // The rectangle is inset by half the stroke width so that the centered stroke stays
            // inside the view's bounds.
            borderPath.addRoundRect(
                RectF(
                    0f + (config.borderWidth / 2f),
                    0f + (config.borderWidth / 2f),
                    width - (config.borderWidth / 2f),
                    height - (config.borderWidth / 2f)
                ),
                radii,
                Path.Direction.CCW
            )

            // 创建颜色渐变shader
            config.gradient?.let { gradient ->
                val colorList = mutableListOf<Int>()
                // Color.parseColor throws on a bad string, which sends the whole parse to the
                // catch block.
                gradient.colors.forEach { colorString ->
                    colorList.add(Color.parseColor(colorString))
                }
                // Each point coordinate is multiplied by the view's width or height, so 0 maps to
                // the left or top edge and 1 to the right or bottom edge. Example: start (0,0) and
                // end (1,0) on a 200-wide view run from x 0 to x 200. MIRROR reflects the colors
                // beyond the end points.
                linerGradient = LinearGradient(
                    width * (gradient.startPoint[0] as Int).toFloat(),
                    height * (gradient.startPoint[1] as Int).toFloat(),
                    width * (gradient.endPoint[0] as Int).toFloat(),
                    height * (gradient.endPoint[1] as Int).toFloat(),
                    colorList.toIntArray(),
                    null,
                    Shader.TileMode.MIRROR
                )
            }

            // 添加四个角的装饰物
            config.leftTopIcon?.let { icon ->
                leftTopView.layoutParams =
                    LayoutParams(icon.w, icon.h).apply {
                        // Left and top offsets are used as given, so negative values push the
                        // image out past the corner.
                        leftMargin = config.imgCornerOffset.leftTop.x.toInt()
                        topMargin = config.imgCornerOffset.leftTop.y.toInt()
                        gravity = Gravity.TOP or Gravity.START

                    }
                // When the icon is absent, the elvis branch loads an empty url, which clears any
                // earlier decoration in that corner.
                loadIcon(context, leftTopView, icon.fileName)
            } ?: SupperImageLoader.with(context).imageView(leftTopView).url("").load()

            config.leftBottomIcon?.let { icon ->
                leftBottomView.layoutParams =
                    LayoutParams(icon.w, icon.h).apply {
                        leftMargin = config.imgCornerOffset.leftBottom.x.toInt()
                        // The bottom offset is negated, so a positive y gives a negative margin
                        // that moves the image below the bottom edge.
                        bottomMargin = -config.imgCornerOffset.leftBottom.y.toInt()
                        gravity = Gravity.BOTTOM or Gravity.START
                    }
                loadIcon(context, leftBottomView, icon.fileName)
            } ?: SupperImageLoader.with(context).imageView(leftBottomView).url("").load()

            config.rightTopIcon?.let { icon ->
                rightTopView.layoutParams =
                    LayoutParams(icon.w, icon.h).apply {
                        // Right offsets are negated like bottom ones, so a positive x pushes the
                        // image past the right edge.
                        rightMargin = -config.imgCornerOffset.rightTop.x.toInt()
                        topMargin = config.imgCornerOffset.rightTop.y.toInt()
                        gravity = Gravity.TOP or Gravity.END
                    }
                loadIcon(context, rightTopView, icon.fileName)
            } ?: SupperImageLoader.with(context).imageView(rightTopView).url("").load()

            config.rightBottomIcon?.let { icon ->
                rightBottomView.layoutParams =
                    LayoutParams(icon.w, icon.h).apply {
                        rightMargin = -config.imgCornerOffset.rightBottom.x.toInt()
                        bottomMargin = -config.imgCornerOffset.rightBottom.y.toInt()
                        gravity = Gravity.BOTTOM or Gravity.END
                    }
                loadIcon(context, rightBottomView, icon.fileName)
            } ?: SupperImageLoader.with(context).imageView(rightBottomView).url("").load()

            // Triggers a redraw so that onDraw uses the new path and shader.
            postInvalidate()
        }catch (e:Exception){
            e.printStackTrace()
            LogUtils.e("SkinBackgroundView", "应用配置出错：${e.message}")
            XLogUtils.e("SkinBackgroundView", "应用配置出错：${e.message}")
            // Dropping the config keeps onDraw from using a half-built skin.
            clearSkin()
        }
    }

    /**
     * Public reset, also called from init and after a parse failure.
     */
    fun clearSkin() {
        config = null
        linerGradient = null
        setBackgroundResource(R.drawable.bg_black30_solid_radus_30)
        // Removes the margins that parseConfigData reserved under a LinearLayout parent.
        if (layoutParams is LinearLayout.LayoutParams) {
            (layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, 0)
            layoutParams = layoutParams
        }
        SupperImageLoader.with(context).imageView(leftTopView).url("").load()
        SupperImageLoader.with(context).imageView(leftBottomView).url("").load()
        SupperImageLoader.with(context).imageView(rightTopView).url("").load()
        SupperImageLoader.with(context).imageView(rightBottomView).url("").load()
    }

    /**
     * 设置单边是否存在纵轴扩张空间
     */
    fun hasVerticalSpace(need: Boolean) {
        // Only parseConfigData reads this, so a change takes effect on the next setSkin or
        // geometry change.
        this.hasVerticalSpace = need
    }

    /**
     * The stroke is drawn first, then the gradient fill on the same path, so the fill covers the
     * inner half of the stroke.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        config ?: return

        val path = borderPath
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)

        if (linerGradient != null) {
            paint.style = Paint.Style.FILL
            paint.shader = linerGradient
            canvas.drawPath(path, paint)
            // The shader is cleared so the next stroke pass uses the plain border color.
            paint.shader = null
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Parsing runs only on a geometry change, since the path and gradient depend on the size.
        if (changed) {
            parseConfigData()
        }
    }

    /**
     * The background is cleared so only onDraw's border and fill show, while a null config
     * restores the default through clearSkin. If this runs before layout, the size is zero, and
     * onLayout rebuilds the path once the geometry changes.
     */
    fun setSkin(id: Int, config: SkinResultEntity?) {

        this.skinId = id

        this.config = config
        background = null

        if (this.config == null) {
            clearSkin()
            return
        }

        parseConfigData()
    }


    /**
     * 用来修改动图循环次数
     */
    class LoopCountModifyingBackend(animationBackend: AnimationBackend?, private val mLoopCount: Int) :
        AnimationBackendDelegate<AnimationBackend>(animationBackend) {

        /**
         * Fresco reads the loop count here, and every other call goes to the wrapped backend.
         */
        override fun getLoopCount(): Int {
            return mLoopCount
        }

    }
}
