/*
 * Floats heart images up from the bottom centre of the view along randomised cubic curves, fading
 * them out near the top edge. addHeart(count, time) starts a coroutine in heartJobs that adds
 * hearts one at a time, spaced evenly over the given time and capped by MAX_SIZE. Each heart is an
 * InvalidateView.Data that builds its curve and a PathMeasure once, then maps elapsed time to a
 * point on the curve in update. onDetachedFromWindow cancels the running loops while keeping
 * heartJobs usable for later calls.
 */
package cn.brivarix.live.module.live.push.pushtogether

import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import cn.brivarix.live.ui.widget.InvalidateView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.evvovo.common.R
import java.util.Random
import kotlin.math.max

class PKHeartView : InvalidateView {

    private var showWidth = 0
    private var hideHeight = 0
    private var speed = 0
    private var heartWidth = 0
    /**
     * Parent of every add-loop coroutine; cancelChildren on it stops the loops but leaves the job
     * active, so addHeart can launch again after the view is reattached.
     */
    private val heartJobs = SupervisorJob()


    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        heartWidth = resources.getDimensionPixelOffset(R.dimen.brivarix_px_48_w750)
        showWidth = resources.getDimensionPixelOffset(R.dimen.brivarix_px_140_w750)
        hideHeight = resources.getDimensionPixelOffset(R.dimen.brivarix_px_48_w750)
        speed = resources.getDimensionPixelOffset(R.dimen.brivarix_px_150_w750)//每秒移动速度
    }

    fun addHeart(count: Int, time: Long) {
        if (count <= 0) {
            return
        }
        // Gap between hearts in ms, kept within 10..100; for example, 3000 ms over 10 hearts gives
        // 300, clamped to 100, and 500 ms over 100 hearts gives 5, raised to 10.
        val addCD = (time/count).coerceIn(10,100)
            CoroutineScope(Dispatchers.Default + heartJobs).launch {
                for (add in 1..count) {
                    // At the cap that iteration is skipped with no delay, so skipped hearts are
                    // dropped rather than queued.
                    if (getDataSize() < MAX_SIZE) {
                        addHeart()
                        delay(addCD)
                    }
                }
            }

    }

    override fun onDetachedFromWindow() {
        heartJobs.cancelChildren()
        super.onDetachedFromWindow()
    }

    /**
     * Upper bound on live hearts, checked through getDataSize() before each add.
     */
    val MAX_SIZE = 60

    fun addHeart() {

        // Random.nextInt needs a positive bound, so a view narrower than 6 px would make the
        // control-point jitter below throw.
        if (width / 6 <= 0)
            return

        val newData = object : InvalidateView.Data() {
            val endX = Random().nextInt(showWidth)
            // Ends 10 px above the top so the heart reaches a negative y and isRemove drops it.
            val endY = -10

            override var bitmapResId = cn.brivarix.live.R.drawable.loveshowpk_beckoningmoment_ing_small
            override var height = heartWidth
            override var width = heartWidth
            override var bitmapWidth: Int = 72
            override var bitmapHeight: Int = 72
            val points = floatArrayOf(0f, 0f, 0f, 0f)
            var startX = 0
            var startY: Int = 0
            var path: Path
            var pm: PathMeasure
            override fun debugPoints(): FloatArray? {
                return points
            }

            override fun debugPath(): Path? {
                return path
            }

            override fun isRemove(parentWidth: Int, parentHeight: Int): Boolean {
                // update pins the heart at the curve's end, y = -10, once it has travelled the
                // full length, so every heart is removed eventually.
                return position[1] < 0
            }



            override fun canAddNew(data: Data): Boolean {
                return true
            }




            init {
                startX = this@PKHeartView.width / 2
                // The unqualified height is this heart's own height, heartWidth, so the heart
                // starts just inside the bottom edge.
                startY = this@PKHeartView.height - height

                // Each control point sits around the midpoint of start and end x, jittered by up
                // to a sixth of the view width; for example, with width 300 and height 600, startY
                // is 552, the control y values are 368 and 184, and the two x values land in
                // 76..125 and 125..174 when midX is 125.
                val midX: Int = (startX + endX) / 2
                points[0] = (midX - Random().nextInt(this@PKHeartView.width / 6)).toFloat()
                points[1] = (startY * 2 / 3).toFloat()

                points[2] = (midX + Random().nextInt(this@PKHeartView.width / 6)).toFloat()
                points[3] = (startY / 3).toFloat()

                path = Path()
                path.moveTo(startX.toFloat(), startY.toFloat())
                path.cubicTo(
                    points[0],
                    points[1],
                    points[2],
                    points[3],
                    endX.toFloat(),
                    endY.toFloat()
                )
                pm = PathMeasure()
                // Measured once here so that update can look up positions by distance along the
                // curve without rebuilding it.
                pm.setPath(path, false)
            }

            override fun update(time: Long, parentWidth: Int, parentHeight: Int) {
                val finalPos = floatArrayOf(0f, 0f)
                // Distance in px is elapsed ms times px per second over 1000; for example, speed
                // 150 and time 2000 give 300 px, and getPosTan clamps distances past the curve's
                // length to its end.
                pm.getPosTan((time * speed / 1000).toFloat(), finalPos, null)
                position[0] = finalPos[0].toInt()
                position[1] = finalPos[1].toInt()
                if (position[1] < hideHeight) {
                    // Fades linearly over the top hideHeight pixels; for example, y = 24 with
                    // hideHeight 48 gives alpha 127, and negative y is floored at 0.
                    alpha = max(0, position[1] * 255 / hideHeight)
                } else {
                    alpha = 255
                }
            }
        }
        this.isDebug = false
        this.addData(newData)
    }
}
