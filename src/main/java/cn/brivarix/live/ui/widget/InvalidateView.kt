/*
 * Animates bitmap sprites: callers add Data items, and each frame onDraw has every item update its
 * size, position, alpha and rotation from the milliseconds since its first frame, draws it, and
 * drops it once it reports itself removed. A coroutine on the default dispatcher posts invalidate
 * to the main thread about every 16 ms. It ends when the list is empty, and addData starts it
 * again.
 */
package cn.brivarix.live.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class InvalidateView : View {

    private val REFRESH_TIME = 16L

    var isDebug = false

    /**
     * Copy-on-write, so the iterator in onDraw walks a snapshot: items removed mid-frame still
     * finish that frame, and no concurrent-modification error is thrown.
     */
    private val dataList = CopyOnWriteArrayList<Data>()

    private val bitCacheMap = HashMap<Int, Bitmap>()

    private lateinit var paint: Paint
    private lateinit var debugPathPaint: Paint
    private lateinit var debugPointPaint: Paint

    private fun initView() {

        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        paint = Paint()

        debugPathPaint = Paint()
        debugPathPaint.color = Color.RED
        debugPathPaint.strokeWidth = 2f
        debugPathPaint.style = Paint.Style.STROKE
        debugPathPaint.alpha = 128

        debugPointPaint = Paint()
        debugPointPaint.color = Color.BLUE
        debugPointPaint.strokeWidth = 10f
        debugPointPaint.alpha = 128
    }

    private var lastDrawTime: Long = 0


    /**
     * Starts the redraw loop unless one is already running, the view is GONE or it is not
     * attached; a later addData call tries again.
     */
    private fun loopStart() {

        if (loopJob?.isActive == true) {
            return
        }

        if (visibility == GONE) {
            return
        }

        if (!isAttachedToWindow) {
            return
        }

        loopJob = CoroutineScope(Dispatchers.Default).launch {

            while (true) {

                // Ending the job here means the loop only resumes when addData brings new items.
                if (dataList.isEmpty()) {
                    return@launch
                }

                val nowTime = System.currentTimeMillis()

                val offsetTime = nowTime - lastDrawTime

                // wait at least REFRESH_TIME between two frames
                var sleepTime = REFRESH_TIME- offsetTime

                // Example: if the last frame was drawn 5 ms ago, 16 - 5 = 11 is below 16, so the
                // delay becomes 16.
                if(sleepTime < REFRESH_TIME){
                    sleepTime = REFRESH_TIME
                }

                delay(sleepTime)

                // invalidate has to run on the main thread, so the loop switches there for each
                // frame.
                withContext(Dispatchers.Main) {
                    invalidate()
                }
            }
        }
    }

    /**
     * The newest existing item can veto the new one through canAddNew; the loop is started either
     * way and returns early if it is already active.
     */
    fun addData(data: Data) {

        try {
            if (!dataList.isEmpty()) {
                val oldData = dataList.last()
                if (!oldData.canAddNew(data)) {
                    return
                }
            }
            dataList.add(data)
        } catch (e: Exception) {

        }

        loopStart()
    }

    fun getDataSize(): Int {
        return dataList.size
    }


    /**
     * Clears the items and cancels the loop so no coroutine keeps invalidating a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        bitCacheMap.mapValues {
            it.value.recycle()
        }

        dataList.clear()

        loopJob?.cancel()
    }

    private var loopJob: Job? = null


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


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


        lastDrawTime = System.currentTimeMillis()

        dataList.iterator().let {

            val parentWidth = width
            val parentHeight = height

            // Time and view size are read once, so every item in this frame is updated against the
            // same values.
            val sysTime = System.currentTimeMillis()

            while (it.hasNext()) {
                val data = it.next()

                data.canvasUpdate(sysTime, parentWidth, parentHeight)

                var bitmap = bitCacheMap[data.bitmapResId]

                if (null == bitmap) {
                    bitmap = ContextCompat.getDrawable(context, data.bitmapResId)?.toBitmap()!!
                }

                // Anchored at position and sized by width and height times scale; e.g. position
                // (10, 20), width 50, height 40, scale 1.5 gives Rect(10, 20, 85, 80).
                val dstRect = Rect(
                    data.position[0], data.position[1],
                    (data.position[0] + data.width * data.scale).toInt(),
                    (data.position[1] + data.height * data.scale).toInt()
                )

                // One Paint is shared by all items, so each item's alpha is applied before it is
                // drawn.
                if (paint.alpha != data.alpha) {
                    paint.alpha = data.alpha
                }

                // Only positive angles rotate, around the destination center; save and restore sit
                // under the same test so one item's rotation does not carry over to the next.
                if (data.rotate > 0) {
                    canvas.save()
                    canvas.rotate(data.rotate.toFloat(), dstRect.centerX().toFloat(), dstRect.centerY().toFloat())
                }

                // bitmapWidth and bitmapHeight pick the part of the bitmap that is scaled into
                // dstRect.
                val bitmapRect = Rect(0, 0, data.bitmapWidth, data.bitmapHeight)

                canvas.drawBitmap(bitmap!!, bitmapRect, dstRect, paint)

                if (data.rotate > 0) {
                    canvas.restore()
                }

                if (isDebug) {

                    data.debugPath()?.let {
                        canvas.drawPath(it, debugPathPaint)
                    }

                    data.debugPoints()?.let {
                        canvas.drawPoints(it, debugPointPaint)
                    }
                }

                if (data.isRemove(parentWidth, parentHeight)) {
                    dataList.remove(data)
                }

                // Once the last item is gone the loop coroutine stops, so this posts one more
                // redraw that repaints the view without it.
                if (dataList.isEmpty()) {
                    postInvalidateDelayed(REFRESH_TIME)
                }
            }

        }
    }

    /**
     * A subclass describes one sprite: update sets its fields for the elapsed time, and isRemove
     * decides when onDraw drops it.
     */
    abstract class Data {

        open var bitmapResId = 0
        open var bitmapWidth = 0
        open var bitmapHeight = 0

        open var width = 0
        open var height = 0

        open var scale = 1f

        var position: IntArray = IntArray(2) { 0 }

        open var alpha: Int = 255

        open var rotate: Int = 0

        var firstUpdate = 0L


        abstract fun isRemove(parentWidth: Int, parentHeight: Int): Boolean

        abstract fun update(time: Long, parentWidth: Int, parentHeight: Int)

        open fun debugPath(): Path? = null

        open fun debugPoints(): FloatArray? = null

        open fun canAddNew(data: Data): Boolean {
            return true
        }

        /**
         * The first call stores sysTime as the start and passes 0; later calls pass the elapsed
         * ms, e.g. a start of 1000 and now 1250 gives update(250).
         */
        fun canvasUpdate(sysTime: Long, parentWidth: Int, parentHeight: Int) {

            if (firstUpdate == 0L) {
                firstUpdate = sysTime
                update(0, parentWidth, parentHeight)
            } else {
                update(sysTime - firstUpdate, parentWidth, parentHeight)
            }

        }
    }

}
