/*
 * Draws a horizontally scrollable row of round dots, one per item, with a single dot marked as
 * selected. setupLayout puts one horizontal LinearLayout inside the scroll view, and createDots
 * fills it with wrapper layouts that each hold one dot View. Changing the count, size or spacing
 * rebuilds every dot. Changing a color only repaints the existing ones. setCurrentPosition
 * repaints the old and new dots, then scrolls so the new one is centered once layout has run.
 */
package cn.brivarix.live.module.live.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

class DotIndicatorLinearLayout: HorizontalScrollView {

    private var totalCount = 0
    private var currentPosition = 0
    /**
     * Size and spacing are held in pixels, converted from dp here and again by every setter.
     */
    private var dotSize = getDp(6f)
    private var dotSpacing = getDp(8f)
    private lateinit var container: LinearLayout
    private var selectedColor = Color.parseColor("#FF8B8B8B")
    private var unselectedColor = Color.parseColor("#FFBBBBBB")

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun createDotContainer(): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Each wrapper gets half the spacing on both sides, so neighbouring dots sit a
                // full dotSpacing apart, e.g. 4dp + 4dp = 8dp. The margin is read only when a
                // wrapper is created, which is why setDotSpacing has to rebuild all dots.
                setMargins(dotSpacing / 2, 0, dotSpacing / 2, 0)
            }
            gravity = Gravity.CENTER
        }
    }

    /**
     * Returns a lambda for View.apply that makes the dot a dotSize-by-dotSize square inside its
     * wrapper.
     */
    private fun createDotView(): View.() -> Unit = {
        val container = LinearLayout.LayoutParams(dotSize, dotSize)
        layoutParams = container
    }

    /**
     * Clears and rebuilds every dot. currentPosition is not reset, so if it is at or beyond the
     * new count, no dot is drawn as selected.
     */
    private fun createDots() {
        container.removeAllViews()

        repeat(totalCount) { position ->
            val dotContainer = createDotContainer()
            dotContainer.addView(View(context).apply(createDotView()))
            container.addView(dotContainer)
            // Each wrapper is added to the container before updateDot runs, so the index check in
            // updateDot finds it.
            updateDot(position, position == currentPosition)
        }
    }

    /**
     * toInt truncates the result, e.g. 6dp at density 2.75 is 16.5, which becomes 16 px.
     */
    private fun getDp(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        ).toInt()
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        setupLayout(context)
    }

    private fun scrollToPosition(position: Int) {
        // The scroll is posted so that it runs after pending layout, when child.left, child.right
        // and width hold real values.
        post {
            if (position in 0 until container.childCount) {
                val child = container.getChildAt(position)
                // Centers the chosen wrapper in the viewport. For a child spanning 200 to 216 in a
                // view 100 wide, (200 + 216 - 100) / 2 = 158. smoothScrollTo clamps the result to
                // the valid scroll range.
                val scrollX = (child.left + child.right - width) / 2
                smoothScrollTo(scrollX, 0)
            }
        }
    }

    private fun setupLayout(context: Context) {
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER

        container = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            // The row has a full dotSpacing of padding at each end.
            setPadding(dotSpacing, 0, dotSpacing, 0)
        }

        addView(container, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        })
    }

    private fun updateAllDots() {
        val childCount = container.childCount
        repeat(childCount) { position ->
            updateDot(position, position == currentPosition)
        }
    }

    private fun updateDot(position: Int, isSelected: Boolean) {
        // Positions out of range are ignored. This covers the case where currentPosition refers to
        // a dot that does not exist.
        if (position !in 0 until container.childCount) return

        val container = container.getChildAt(position)
        // The cast relies on createDots having made every child a wrapper LinearLayout whose only
        // child is the dot.
        val dotsContainer = container as LinearLayout
        val dotView = dotsContainer.getChildAt(0)

        // A fresh oval is built on every repaint. The dot's layout params, not setSize, decide its
        // drawn size.
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setSize(dotSize, dotSize)
            setColor(if (isSelected) selectedColor else unselectedColor)
        }

        dotView.background = drawable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 设置最小高度为点的大小 + 上下内边距
        val minHeight = dotSize + (dotSpacing*2)
        // Example: with the defaults, 6dp + 2 × 8dp gives a minimum of 22dp. resolveSize still
        // respects an EXACTLY or AT_MOST limit from the parent.
        if (measuredHeight < minHeight) {
            setMeasuredDimension(measuredWidth, resolveSize(minHeight, heightMeasureSpec))
        }
    }

    fun setCurrentPosition(position: Int) {
        // Any position outside 0 until totalCount is ignored, so every call returns early while
        // totalCount is 0.
        if (position < 0 || position >= totalCount) return

        updateDot(currentPosition, false)
        currentPosition = position
        updateDot(currentPosition, true)
        scrollToPosition(position)
    }

    fun setDotSize(dp: Float) {
        dotSize = getDp(dp)
        createDots()
    }

    fun setDotSpacing(dp: Float) {
        dotSpacing = getDp(dp)
        container.setPadding(dotSpacing, 0, dotSpacing, 0)
        createDots()
    }

    fun setSelectedColor(color: String) {
        // parseColor throws on an unparsable string, which happens before any state changes.
        selectedColor = Color.parseColor(color)
        updateAllDots()
    }

    fun setTotalCount(count: Int) {
        totalCount = count
        createDots()
    }

    fun setUnselectedColor(color: String) {
        unselectedColor = Color.parseColor(color)
        updateAllDots()
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
        updateAllDots()
    }

    fun setUnselectedColor(color: Int) {
        unselectedColor = color
        updateAllDots()
    }
}
