/*
 * Shows up to four live streams as tiled video views, one view per member stream, and hides itself
 * when fewer than two members are present. render is the entry point: it reconciles textureViews
 * (stream id paired with its view) against the new member list, stops and removes views whose
 * streams are gone, starts each remaining stream into its view, and then calls _applyItemViews.
 * _applyItemViews rebuilds a ConstraintSet from the view count, choosing one of the applyOne to
 * applyFour tilings. The guideline ids are generated once per instance, so every rebuild reuses
 * the same two guidelines.
 */
package cn.brivarix.live.module.live.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isVisible
import cn.brivarix.live.activity.PushActivity
import cn.brivarix.live.bean.DynamicPkLineInfo
import cn.brivarix.live.bean.User
import cn.brivarix.live.stream.ILiveMixStream
import kotlin.math.min

class DynamicLiveSeatStreamLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var gapPx = 0
    /**
     * Order matters: the layout helpers read positions 0 to 3 of this list, and it follows the
     * order of lineInfo.members.
     */
    var textureViews = ArrayList<Pair<String, TextureView>>()
    var lineInfo = DynamicPkLineInfo()
    private val guidelineVId = generateViewId()
    private val guidelineHId = generateViewId()

    /**
     * Tiles a 2x2 grid with both guidelines at 50%: index 0 bottom-left, 1 top-left, 2 top-right,
     * 3 bottom-right. Each margin toward a guideline is gapPx / 2, so neighbouring tiles end up
     * gapPx apart.
     */
    private fun ConstraintSet.applyFour(rootId: Int) {
        val leftBottomV = textureViews[0].second.id
        val leftTopV = textureViews[1].second.id
        val rightTopV = textureViews[2].second.id
        val rightBottomV = textureViews[3].second.id

        create(guidelineVId, ConstraintSet.VERTICAL_GUIDELINE)
        setGuidelinePercent(guidelineVId, 0.5f)

        create(guidelineHId, ConstraintSet.HORIZONTAL_GUIDELINE)
        setGuidelinePercent(guidelineHId, 0.5f)
        // 尺寸由约束决定
        connect(leftBottomV, ConstraintSet.START, rootId, ConstraintSet.START, 0)
        connect(leftBottomV, ConstraintSet.END, guidelineVId, ConstraintSet.START, gapPx / 2)
        connect(leftBottomV, ConstraintSet.TOP, guidelineHId, ConstraintSet.BOTTOM, gapPx / 2)
        connect(leftBottomV, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)

        connect(leftTopV, ConstraintSet.START, rootId, ConstraintSet.START, 0)
        connect(leftTopV, ConstraintSet.END, guidelineVId, ConstraintSet.START, gapPx / 2)
        connect(leftTopV, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        connect(leftTopV, ConstraintSet.BOTTOM, guidelineHId, ConstraintSet.TOP, gapPx / 2)

        connect(rightTopV, ConstraintSet.START, guidelineVId, ConstraintSet.END, gapPx / 2)
        connect(rightTopV, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        connect(rightTopV, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        connect(rightTopV, ConstraintSet.BOTTOM, guidelineHId, ConstraintSet.TOP, gapPx / 2)

        connect(rightBottomV, ConstraintSet.START, guidelineVId, ConstraintSet.END, gapPx / 2)
        connect(rightBottomV, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        connect(rightBottomV, ConstraintSet.TOP, guidelineHId, ConstraintSet.BOTTOM, gapPx / 2)
        connect(rightBottomV, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)
    }

    private fun ConstraintSet.applyOne(rootId: Int) {
        val v = textureViews[0].second.id
        // 尺寸由约束决定
        connect(v, ConstraintSet.START, rootId, ConstraintSet.START, 0)
        connect(v, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        connect(v, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        connect(v, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)
    }

    /**
     * Left and right are connected to each other in both directions, which forms a horizontal
     * chain, so the two zero-width views split the width equally.
     */
    private fun ConstraintSet.applyTwo(rootId: Int) {
        val left = textureViews[0].second.id
        val right = textureViews[1].second.id
        // 尺寸由约束决定
        connect(left, ConstraintSet.START, rootId, ConstraintSet.START, 0)
        connect(left, ConstraintSet.END, right, ConstraintSet.START, gapPx / 2)
        connect(left, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        connect(left, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)

        connect(right, ConstraintSet.START, left, ConstraintSet.END, gapPx / 2)
        connect(right, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        connect(right, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        connect(right, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)
    }

    /**
     * Index 0 fills the full height of the left half, and indexes 1 and 2 stack in the right half
     * above and below the horizontal guideline.
     */
    private fun ConstraintSet.applyThree(rootId: Int) {
        val left = textureViews[0].second.id
        val rightTop = textureViews[1].second.id
        val rightBottom = textureViews[2].second.id

        create(guidelineVId, ConstraintSet.VERTICAL_GUIDELINE)
        setGuidelinePercent(guidelineVId, 0.5f)

        create(guidelineHId, ConstraintSet.HORIZONTAL_GUIDELINE)
        setGuidelinePercent(guidelineHId, 0.5f)
        // 尺寸由约束决定

        connect(left, ConstraintSet.START, rootId, ConstraintSet.START, 0)
        connect(left, ConstraintSet.END, guidelineVId, ConstraintSet.START, gapPx / 2)
        connect(left, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        connect(left, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)

        connect(rightTop, ConstraintSet.START, guidelineVId, ConstraintSet.END, gapPx / 2)
        connect(rightTop, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        connect(rightTop, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        connect(rightTop, ConstraintSet.BOTTOM, guidelineHId, ConstraintSet.TOP, gapPx / 2)

        connect(rightBottom, ConstraintSet.START, guidelineVId, ConstraintSet.END, gapPx / 2)
        connect(rightBottom, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        connect(rightBottom, ConstraintSet.TOP, guidelineHId, ConstraintSet.BOTTOM, gapPx / 2)
        connect(rightBottom, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)
    }

    fun _applyItemViews() {
        // At most four views are laid out. For example, 3 views select applyThree, and 5 views are
        // capped to 4 and select applyFour.
        val size = min(textureViews.size, 4)
        if (size == 0) return
        textureViews.forEach {
            // Zero width and height in ConstraintLayout mean match-constraints, so the view sizes
            // come only from the connections added below.
            it.second.layoutParams = LayoutParams(0, 0)
            it.second.isVisible = true
        }
        //匹配约束,做一些自适应
        ConstraintSet().also {
            // clone copies the current constraints of every child. clear then drops each texture
            // view's old connections, so a layout used for a different count leaves nothing
            // behind.
            it.clone(this)
            textureViews.forEach { it1 ->
                it.clear(it1.second.id)
                it.constrainWidth(it1.second.id, 0)
                it.constrainHeight(it1.second.id, 0)
            }
            when (size) {
                1 -> {
                    it.applyOne(id)
                }
                2 -> {
                    it.applyTwo(id)
                }
                3 -> {
                    it.applyThree(id)
                }
                4 -> {
                    it.applyFour(id)
                }
            }
        }.applyTo(this)
    }

    /**
     * Must run after the layer is attached to its parent, because streams are started into its
     * child views and _applyItemViews reads this view's own id as the root.
     */
    fun render(lineInfo: DynamicPkLineInfo, liveMixStream: ILiveMixStream) {
        this.lineInfo = lineInfo
        val members = lineInfo.members
        // With fewer than two members the whole layer is hidden, streams of departed members are
        // stopped and no streams are started.
        if (members.isEmpty() || members.size == 1) {
            // Even on this path, views whose stream id still appears in members are kept. Only the
            // others are stopped and removed, so a sole remaining member keeps its view for when
            // the layer reappears.
            val (kept, departed) = textureViews.partition { tex -> members.any { m -> m.streamId == tex.first } }
            departed.forEach {
                liveMixStream.stopStream(it.first)
                removeView(it.second)
            }
            this.textureViews = ArrayList(kept)
            isGone = true
            return
        }
        isVisible = true

        val temp = ArrayList<Pair<String, TextureView>>()
        members.forEach {
            // Views are matched by stream id, so a stream already on screen keeps the same
            // TextureView instead of being recreated.
            var texture = textureViews.find { tex -> tex.first == it.streamId }?.second
            if(texture == null) {
                texture = TextureView(context).also { tv ->
                    tv.id = View.generateViewId()
                    addView(tv)
                }
            }
            temp.add(Pair(it.streamId, texture))
        }
        //移除老的
        textureViews.forEach {
            // The pairs in temp reuse the same string and view objects for streams that stay, so
            // contains is true for them and false only for departed streams.
            if (!temp.contains(it)) {
                //停止播放流
                liveMixStream.stopStream(it.first)
                //移除view
                removeView(it.second)
            }
        }
        this.textureViews = temp
        //设置信息
        members.reversed().forEach {
            val second = textureViews.find { tex -> tex.first == it.streamId }
                ?.second
            if (second!=null){
                //如果是主播
                if (it.uid == User.getLocalUid() && PushActivity.isOnLiving) {
                    liveMixStream.bindPreviewView(second)
                    liveMixStream.enablePreview(true)

                    liveMixStream.startDynamicStream(
                        it.streamId,
                        second,
                        true
                    )
                } else {
                    liveMixStream.startDynamicStream(
                        it.streamId,
                        second,
                        false
                    )
                }
            }

        }
        // Constraints are applied last, once textureViews holds exactly the current members'
        // views.
        _applyItemViews()
    }

    fun dispose() {

    }
}
