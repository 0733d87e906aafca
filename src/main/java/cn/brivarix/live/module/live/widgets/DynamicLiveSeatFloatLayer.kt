/*
 * Lays out up to four seat views inside a ConstraintLayout, choosing the arrangement from how many
 * members are shown. render reuses seat views whose member uid matches, creates the missing ones,
 * and disposes and removes those no longer needed. _applyItemViews then rebuilds all constraints
 * through a ConstraintSet. For three or four seats, two 50% guidelines split the area, and cells
 * keep gapPx / 2 from each guideline. playGift sends gifts to seats by uid string, and dispose
 * tears down every seat.
 */
package cn.brivarix.live.module.live.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import cn.brivarix.live.bean.DynamicPkLineInfo
import cn.brivarix.live.bean.DynamicPkLineMember
import cn.brivarix.live.specialgift.pag.listener.PAGPlaySimpleListener

import java.util.HashMap

class DynamicLiveSeatFloatLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both ids are generated once per instance, so every ConstraintSet.create reuses the same
     * guideline ids instead of adding new ones.
     */
    private val guidelineVId = generateViewId()
    private val guidelineHId = generateViewId()
    private val debugColors = intArrayOf(
        0x66FF3B30.toInt(),
        0x6634C759.toInt(),
        0x66007AFF.toInt(),
        0x66FF9500.toInt()
    )
    private var debugColorEnabled = false
    private var gapPx = 0

    /**
     * The index wraps through the four colors, e.g. position 5 uses debugColors[1]. When debug
     * coloring is off, the background is reset to transparent.
     */
    private fun applyDebugColor(seatItemView: SeatItemView, position: Int) {
        if (!debugColorEnabled) {
            seatItemView.setBackgroundColor(Color.TRANSPARENT)
            return
        }

        seatItemView.setBackgroundColor(
            debugColors[position % debugColors.size]
        )
    }

    /**
     * Needs at least four seat views, taken in list order as left-bottom, left-top, right-top,
     * right-bottom. Every cell runs from a parent edge to both guidelines, so cells facing each
     * other across a guideline are gapPx apart in total.
     */
    private fun applyFour(set: ConstraintSet, rootId: Int) {
        val lb = seatItemViews[0].id
        val lt = seatItemViews[1].id
        val rt = seatItemViews[2].id
        val rb = seatItemViews[3].id
        // vertical guideline at 50%
        set.create(guidelineVId, ConstraintSet.VERTICAL_GUIDELINE)
        set.setGuidelinePercent(guidelineVId, 0.5f)

        // horizontal guideline at 50%
        set.create(guidelineHId, ConstraintSet.HORIZONTAL_GUIDELINE)
        set.setGuidelinePercent(guidelineHId, 0.5f)

        // LB
        set.connect(lb, ConstraintSet.START, rootId, ConstraintSet.START, 0)
        set.connect(lb, ConstraintSet.END, guidelineVId, ConstraintSet.START, gapPx / 2)
        set.connect(lb, ConstraintSet.TOP, guidelineHId, ConstraintSet.BOTTOM, gapPx / 2)
        set.connect(lb, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)

        // LT
        set.connect(lt, ConstraintSet.START, rootId, ConstraintSet.START, 0)
        set.connect(lt, ConstraintSet.END, guidelineVId, ConstraintSet.START, gapPx / 2)
        set.connect(lt, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        set.connect(lt, ConstraintSet.BOTTOM, guidelineHId, ConstraintSet.TOP, gapPx / 2)

        // RT
        set.connect(rt, ConstraintSet.START, guidelineVId, ConstraintSet.END, gapPx / 2)
        set.connect(rt, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        set.connect(rt, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        set.connect(rt, ConstraintSet.BOTTOM, guidelineHId, ConstraintSet.TOP, gapPx / 2)

        // RB
        set.connect(rb, ConstraintSet.START, guidelineVId, ConstraintSet.END, gapPx / 2)
        set.connect(rb, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        set.connect(rb, ConstraintSet.TOP, guidelineHId, ConstraintSet.BOTTOM, gapPx / 2)
        set.connect(rb, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)
    }

    /**
     * The single seat is pinned to all four edges and, with 0x0 match-constraint size, fills the
     * layout.
     */
    private fun applyOne(set: ConstraintSet, rootId: Int) {
        val v1 = seatItemViews[0].id
        set.connect(v1, ConstraintSet.START, rootId, ConstraintSet.START, 0)
        set.connect(v1, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        set.connect(v1, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        set.connect(v1, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)
    }

    /**
     * The first seat spans the full height of the left half. The second and third split the right
     * half at the horizontal guideline.
     */
    private fun applyThree(set: ConstraintSet, rootId: Int) {
        val left = seatItemViews[0].id
        val rt = seatItemViews[1].id
        val rb = seatItemViews[2].id

        // vertical guideline at 50%
        set.create(guidelineVId, ConstraintSet.VERTICAL_GUIDELINE)
        set.setGuidelinePercent(guidelineVId, 0.5f)

        // horizontal guideline at 50%
        set.create(guidelineHId, ConstraintSet.HORIZONTAL_GUIDELINE)
        set.setGuidelinePercent(guidelineHId, 0.5f)

        // left, full height
        set.connect(left, ConstraintSet.START, rootId, ConstraintSet.START, 0)
        set.connect(left, ConstraintSet.END, guidelineVId, ConstraintSet.START, gapPx / 2)
        set.connect(left, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        set.connect(left, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)

        // RT
        set.connect(rt, ConstraintSet.START, guidelineVId, ConstraintSet.END, gapPx / 2)
        set.connect(rt, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        set.connect(rt, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        set.connect(rt, ConstraintSet.BOTTOM, guidelineHId, ConstraintSet.TOP, gapPx / 2)

        // RB
        set.connect(rb, ConstraintSet.START, guidelineVId, ConstraintSet.END, gapPx / 2)
        set.connect(rb, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        set.connect(rb, ConstraintSet.TOP, guidelineHId, ConstraintSet.BOTTOM, gapPx / 2)
        set.connect(rb, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)
    }

    /**
     * The two seats are connected to each other as well as to the parent, which forms a horizontal
     * chain. With match-constraint widths they share the width equally, with gapPx / 2 on each
     * side of the join.
     */
    private fun applyTwo(set: ConstraintSet, rootId: Int) {
        // two views: left and right, separated by gapPx horizontally
        val left = seatItemViews[0].id
        val right = seatItemViews[1].id
        // left
        set.connect(left, ConstraintSet.START, rootId, ConstraintSet.START, 0)
        set.connect(left, ConstraintSet.END, right, ConstraintSet.START, gapPx / 2)
        set.connect(left, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        set.connect(left, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)
        // right
        set.connect(right, ConstraintSet.START, left, ConstraintSet.END, gapPx / 2)
        set.connect(right, ConstraintSet.END, rootId, ConstraintSet.END, 0)
        set.connect(right, ConstraintSet.TOP, rootId, ConstraintSet.TOP, 0)
        set.connect(right, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM, 0)
    }

    fun _applyItemViews() {
        // render never keeps more than four seats, so count is at most 4 in practice.
        val count = seatItemViews.size.coerceAtMost(4)
        if (count == 0) return
        seatItemViews.forEach {
            // A 0x0 size means match constraints, so the final size comes entirely from the
            // ConstraintSet.
            it.layoutParams = ConstraintLayout.LayoutParams(
                0, 0
            )
            it.visibility = View.VISIBLE
        }


        // Use ConstraintSet to set deterministic layout based on count.
        val cs = ConstraintSet()
        // Cloning keeps the current constraints of every child, and then only the seat views are
        // rewritten.
        cs.clone(this)

        // First clear existing connections for our managed ids
        seatItemViews.forEach { v ->
            cs.clear(v.id)
            cs.constrainWidth(v.id, ConstraintSet.MATCH_CONSTRAINT)
            cs.constrainHeight(v.id, ConstraintSet.MATCH_CONSTRAINT)
        }

        val rootId = id

        when (count) {
            4 -> {
                // 4 views: LeftBottom, LeftTop, RightTop, RightBottom in list order
                applyFour(cs, rootId)
            }

            3 -> {
                // 3 views: first fills the left half,
                // second and third share the right half (top and bottom)
                applyThree(cs, rootId)
            }

            2 -> {
                applyTwo(cs, rootId)
            }

            1 -> {
                // single element: fill parent
                applyOne(cs, rootId)
            }
        }
        // Writes the rebuilt constraints back into the children's layout params.
        cs.applyTo(this)
    }

    var seatItemViews: java.util.ArrayList<SeatItemView> = arrayListOf()

    var members: List<DynamicPkLineMember> = arrayListOf()

    /**
     * Seat views are disposed and dropped from the list, but this method does not remove them from
     * the layout.
     */
    fun dispose() {
        seatItemViews.forEach { it.dispose() }
        seatItemViews.clear()
        members = arrayListOf()
    }

    fun playGift(playInfo:HashMap<String,String>,playListener: PAGPlaySimpleListener) {
        // only the first seat that plays a gift gets the listener
        var listenerGiven = false
        seatItemViews.forEach {
            // Gifts are looked up by member uid as a string. Seats with no entry are skipped.
            val gift = playInfo[it.member.uid.toString()] ?: return@forEach
            // Only the first seat that plays gets the listener. For example, with gifts for the
            // second and third seats, the second gets playListener and the third gets null.
            it.playGift(gift, if (listenerGiven) null else playListener)
            listenerGiven = true
        }
    }

    fun render(lineInfo: DynamicPkLineInfo) {
        // Zero or one member hides the layer and returns before existing seat views are touched,
        // so they stay attached.
        this.members = lineInfo.members.take(4)
        if (this.members.isEmpty() || this.members.size == 1) {
            this.visibility = GONE
            return
        } else {
            this.visibility = VISIBLE
        }

        val newSeatViews = arrayListOf<SeatItemView>()
        members.forEach { member ->
            val view = seatItemViews.firstOrNull {
                it.member.uid == member.uid
            } ?: SeatItemView(context)

            newSeatViews.add(view)
            applyDebugColor(view, newSeatViews.lastIndex)

            // A view that still belongs to another parent is detached first, because addView fails
            // on a view that already has a parent.
            if (view.parent != this) {
                (view.parent as? ViewGroup)?.removeView(view)
                this.addView(view)
            }
            view.bindData(lineInfo, member)
        }

        // Seats not carried into the new list are disposed and removed from the layout.
        seatItemViews.forEach {
            if (!newSeatViews.contains(it)) {
                it.dispose()
                this.removeView(it)
            }
        }

        // The list must be replaced before _applyItemViews, which builds constraints from
        // seatItemViews.
        this.seatItemViews = newSeatViews
        _applyItemViews()
    }

    fun setDebugColorEnabled(enabled: Boolean) {
        // Nothing is repainted when the flag does not change.
        if (debugColorEnabled == enabled) return
        debugColorEnabled = enabled
        seatItemViews.forEachIndexed { index, seatItemView ->
            applyDebugColor(seatItemView, index)
        }
    }

}
