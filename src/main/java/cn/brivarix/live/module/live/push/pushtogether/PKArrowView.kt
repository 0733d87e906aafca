/*
 * Draws scrolling arrow bitmaps across a PK bar. They move left to right, or right to left rotated
 * 180 degrees when reverse is set. Each arrow is a Data item from createData: update sets its x
 * from elapsed time and speed and fades it near the far edge, while canAddNew and isRemove answer
 * spacing and off-screen checks. initView loads all distances from dimension resources. add starts
 * one arrow, and addTwo starts a pair twoX apart.
 */
package cn.brivarix.live.module.live.push.pushtogether

import android.content.Context
import android.util.AttributeSet
import cn.brivarix.live.R
import cn.brivarix.live.ui.widget.InvalidateView
import kotlin.math.max

class PKArrowView : InvalidateView {
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }


    var reverse = false

    var alphaHidePostion: Int = 0//渐隐起始位置
    internal var arrowSpace = 0//箭头之间距离（计算是否再增加一个箭头）
    internal var speed: Int = 0//箭头移动速度
    private var twoX: Int = 0


    private fun createData(start: Int): Data {
        val itemHeight = height
        // Keeps the bitmap's 120:48 ratio at the view height; height 48 gives width 120.
        val itemWidth = height * 120 / 48
        return object : Data() {
            private var startX = start
            override  var bitmapWidth = 120
            override var bitmapHeight = 48
            override var width = itemWidth
            override var height = itemHeight

            override var bitmapResId = R.drawable.brivarix_pk_score_adding_light

            init {
                if (reverse) {
                    // Reverse mode mirrors startX from the view's right edge.
                    position[0] = this@PKArrowView.width - startX
                    rotate = 180
                } else {
                    position[0] = startX
                }
            }

            override fun canAddNew(data: Data): Boolean {
                return if (reverse) {
                    // True once this arrow is more than arrowSpace ahead of data in its direction
                    // of travel.
                    data.position[0] - position[0] > arrowSpace
                } else
                    position[0] - data.position[0] > arrowSpace

            }

            /**
             * Forward arrows go once their left edge passes parentWidth; reverse ones once their
             * right edge is below 0.
             */
            override fun isRemove(parentWidth: Int, parentHeight: Int): Boolean {

                return if (reverse) {
                    position[0] + width < 0
                } else
                    position[0] > parentWidth

            }

            override fun update(time: Long, parentWidth: Int, parentHeight: Int) {


                if (reverse) {
                    // time is in ms and speed in px per second; with speed 400, time 500, width
                    // 100 and startX 0, a forward arrow sits at x 100, having entered one width
                    // off-screen.
                    position[0] = parentWidth - startX - (time * (1f) * speed / 1000).toInt()
                } else {
                    position[0] = (time * (1f) * speed / 1000 - width + startX).toInt()
                }
                // A zero alphaHidePostion turns fading off, leaving alpha as it was.
                if (alphaHidePostion != 0)

                    if (reverse) {
                        if (position[0] < alphaHidePostion) {
                            // Alpha falls linearly as x nears 0; with alphaHidePostion 62, x 31
                            // gives 127.
                            alpha = max((position[0] * 255) / alphaHidePostion, 0)
                        } else
                            alpha = 255
                    } else {
                        // Fading starts when the right edge crosses parentWidth minus
                        // alphaHidePostion, and max clamps alpha at 0 past the edge.
                        if (position[0] + width > parentWidth - alphaHidePostion) {
                            alpha = max(255 - ((position[0] + width - (parentWidth - alphaHidePostion)) * 255) / alphaHidePostion, 0)
                        } else
                            alpha = 255
                    }


            }
        }
    }

    private fun initView() {
      alphaHidePostion= resources.getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_62_w750)
        arrowSpace= resources.getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_40_w750)
        speed= resources.getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_400_w750)
        twoX = resources.getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_160_w750)
    }

    fun add() {
        addData(createData(0))
    }

    fun addTwo() {
        val data = createData(0)
        // A start of -twoX puts the second arrow behind the first in either direction.
        val data1 = createData(-twoX)
        addData(data)
        addData(data1)
    }
}
