/*
 * Draws a row of random-height grey bars on an offscreen bitmap and paints a movable box over
 * them. The box uses SRC_ATOP, so only the bars under the box change colour. setValue sets the box
 * width as a fraction of the view width, but the box is never narrower than WAVE_BOX_MIN_WIDTH.
 * The touch handlers drag the box and report its position, scaled to mMaxValue, through
 * OnMusicWaveListener. onMeasure must record mLayerWidth before setValue can size anything. If
 * setValue runs before the view has a size, onSizeChanged replays it.
 */
package cn.brivarix.live.module.shortvideo.module.edit.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Random;

/**
 * 音乐 波纹视图
 */
public class MusicWaveLayer extends View
{
    private static final String TAG = "WaveLayer";
    /**
     * WAVE_WIDTH is the bar width; WAVE_OFFSET is both the gap between bars and the minimum side
     * margin.
     */
    private static final int    WAVE_WIDTH = 20;
    private static final int    WAVE_OFFSET = 16;
    private Bitmap  mWaveBitmap;
    private Canvas  mWaveCanvas;
    private Paint   mWavePaint;
    private Paint   mBackPaint = new Paint();
    private RectF   mBackRoundRect = new RectF();
    private float   mNowValue;
    /**
     * The upper end of the seek values reported to the listener.
     */
    private long    mMaxValue = 60;
    private float   mPointX;
    private RectF   mMoveBoxRect = new RectF();
    private float   mMoveBoxWidth = 360;           // 360
    /**
     * How much the box was widened to reach the minimum width; this is zero when no widening
     * happened.
     */
    private float   mExcessWidth;
    private int     WAVE_BOX_MIN_WIDTH = 240;
    /**
     * The box's left edge as of the last ACTION_UP; a drag adds its delta to this value.
     */
    private float mDistanceX = 0; //因为要记录边界 所以要记录移动的距离
    private int mLayerWidth;                                         // 视图宽度
    private float[] mWaveArray;                                      // 绘制波纹数组
    private int     mStartOffset = WAVE_OFFSET;                      // 绘制波纹起始位 x 坐标, 用于居中
    private OnMusicWaveListener mOnMusicWaveListener;
    private boolean mEnableRecordMode;
    /**
     * Set by setValue so that onSizeChanged knows a value is waiting to be applied.
     */
    private boolean mValueSet;

    public void reset()
    {
        mDistanceX = 0;
        mMoveBoxRect.left = 0.0f;
    }

    public void enableRecordMode(boolean enable)
    {
        mEnableRecordMode = enable;
    }

    public void setOnMusicWaveListener(OnMusicWaveListener onMusicWaveListener) {
        mOnMusicWaveListener = onMusicWaveListener;
    }

    /**
     * 生成绘制波纹数组
     */
    private void generateWaveArray()
    {
        if (mWaveArray == null && mLayerWidth > 0)
        {
            // For example, a layer width of 1080 gives 1048 usable pixels and 1048 / 36 = 29 bars.
            // The start offset is then (1080 - 1044) / 2 = 18, which centres the row.
            int width = (mLayerWidth - WAVE_OFFSET * 2);

            int pathCount = width / (WAVE_WIDTH + WAVE_OFFSET);

            mStartOffset =  (mLayerWidth - pathCount * (WAVE_WIDTH + WAVE_OFFSET)) / 2;

            mWaveArray = new float[pathCount];

            Random random = new Random();

            random.setSeed(System.currentTimeMillis());

            for (int i = 0; i < pathCount; i++)
            {
                float random_value = random.nextFloat();

                mWaveArray[i] = random_value;

                // Raw values in [0, 1) are folded into [0.25, 0.75], so no bar is nearly empty or
                // full height.
                if (mWaveArray[i] < 0.25f)
                {
                    mWaveArray[i] += 0.25f;

                }else if(mWaveArray[i] > 0.75f)
                {
                    mWaveArray[i] -= 0.25f;
                }
            }
        }
    }

    /**
     * 初始化绘制,创建波纹画布
     */
    private void initWave()
    {
        // The bitmap and paints are created only once the view has a non-zero size, since the
        // bitmap takes its width and height.
        if (mWavePaint == null && getWidth() > 0 && getHeight() > 0)
        {
            mWavePaint  = new Paint();

            mWaveBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

            mWaveCanvas = new Canvas(mWaveBitmap);

            mWavePaint.setColor(Color.parseColor("#FF7563"));

            // 取两层绘制交集。显示上层。
            mWavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

            mBackPaint.setColor(Color.parseColor("#989898"));
        }

    }

    public MusicWaveLayer(Context context) {
        this(context, null);
    }

    public MusicWaveLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicWaveLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     *
     * @param value 0.0f ~ 1.0f
     */
    public void setValue(float value)
    {
        mValueSet = true;

        mNowValue = value;

        // Values above 1 are capped at 1. For example, at width 1080, 0.5 gives a 540-wide box,
        // while 0.1 gives 108, which is raised to 240 with an excess of 132.
        if (mNowValue >= 1.0f)
        {
            mNowValue = 1.0f;

        }

        mMoveBoxWidth = mNowValue * mLayerWidth;

        mExcessWidth = WAVE_BOX_MIN_WIDTH - mMoveBoxWidth;

        mExcessWidth = mExcessWidth > 0 ? mExcessWidth : 0;

        if(mExcessWidth > 0)
        {
            mMoveBoxWidth = WAVE_BOX_MIN_WIDTH;
        }

        initWave();

        generateWaveArray();

        invalidate();
    }

    public void setMaxValue(long maxValue)
    {
        mMaxValue = maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int height = getHeight();

        // Nothing can be drawn until setValue has created the offscreen canvas.
        if (height == 0 || mWaveCanvas == null)
        {
            return;
        }

        // 绘制背景音波
        if (mWaveArray != null)
        {
            for (int i = 0; i < mWaveArray.length; i++)
            {
                mBackPaint.setColor(Color.GRAY);

                // Bars are centred vertically: at a height of 100 and a value of 0.4, the bar
                // spans from 30 to 70. A radius well above half the bar width rounds both ends.
                int start_y = (int) (height * mWaveArray[i]);

                int start_x = mStartOffset + i * (WAVE_OFFSET + WAVE_WIDTH);

                int offset_left_y = (height - start_y)/2;

                mBackRoundRect.set(start_x, offset_left_y, start_x + WAVE_WIDTH, start_y + offset_left_y);

                // Redrawing the opaque grey bars each frame covers the previous box colour, so
                // only the current box position stays tinted.
                mWaveCanvas.drawRoundRect(mBackRoundRect, 200f, 200f, mBackPaint);
            }

        }

        if (mEnableRecordMode)
        {
            // In record mode, the box stretches from its left edge to the full width.
            mMoveBoxRect.right = getWidth();

        }else
        {
            mMoveBoxRect.right = mMoveBoxRect.left + mMoveBoxWidth;
        }

        mMoveBoxRect.top    = 0;
        mMoveBoxRect.bottom = getHeight();

        mWaveCanvas.drawRect(mMoveBoxRect, mWavePaint);

        canvas.drawBitmap(mWaveBitmap, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Taken from the width spec before super runs; generateWaveArray and all the box limits
        // use this value.
        mLayerWidth = MeasureSpec.getSize(widthMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Replays a setValue call that arrived before the view had a size, as long as the bitmap
        // or the bars are still missing.
        if (mValueSet && w > 0 && h > 0 && (mWavePaint == null || mWaveArray == null))
        {
            setValue(mNowValue);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:            // 按下
                mPointX = event.getX();

                if (mOnMusicWaveListener != null)
                {
                    mOnMusicWaveListener.onMusicWaveSeekStart();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The drag's total delta is committed and then clamped to the range from 0 to the
                // layer width minus the box width, matching the clamp used while moving.
                mDistanceX += (event.getX() - mPointX);
                /**
                 * 在移动完成后我们做边界检测
                 */
                 // 左边界
                if (mDistanceX < 0) {
                    mDistanceX = mDistanceX < 0 ? 0 : mDistanceX;
                    // 右边界
                } else if (mDistanceX + mMoveBoxWidth > mLayerWidth) {
                    mDistanceX = mLayerWidth - mMoveBoxWidth;
                }
                invalidate();
                seekStop();

                break;
            case MotionEvent.ACTION_MOVE:             // 移动

                // A full-width box has no room to move, so the event is refused.
                if (mNowValue >= 1.0f) return false;

                // The delta is measured from the down point, not from the previous move, so it is
                // added to the committed distance rather than to the current left edge.
                float deltaX = event.getX() - mPointX;

                float newDistanceX = mDistanceX + deltaX;

                if (newDistanceX < 0)              // 左边界
                {
                    mMoveBoxRect.left = 0;

                } else if (newDistanceX + mMoveBoxWidth > mLayerWidth) // 右边界
                {
                    mMoveBoxRect.left = mLayerWidth - mMoveBoxWidth;

                } else                               // 未达边界
                {
                    mMoveBoxRect.left = newDistanceX;

                }

                seekTo(mMoveBoxRect.left);

                invalidate();
                break;
        }

        return true;
    }

    private int seekTo(float distanceX)
    {
        // When the box was not widened, unit is 1. If it was widened, unit stretches the travel so
        // that the right end maps to (1 - value) of the maximum. For example, at width 1080 with
        // value 0.1 and a 240 box: unit = 972 / 840, and a left edge of 840 gives 54 out of 60.
        float unit = (mLayerWidth - mNowValue * mLayerWidth) / (mLayerWidth - mMoveBoxWidth);

        int ret = (int) ((unit * distanceX / mLayerWidth) * mMaxValue);

        if (mOnMusicWaveListener != null)
        {
            mOnMusicWaveListener.onMusicWaveSeekTo(ret);
        }

        return ret;
    }

    private void seekStop()
    {
        // Reports the committed position rather than the last drawn one; both are clamped the same
        // way.
        int ret = seekTo(mDistanceX);

        if (mOnMusicWaveListener != null)
        {
            mOnMusicWaveListener.onMusicWaveStop(ret);
        }
    }

    public interface OnMusicWaveListener
    {
        void onMusicWaveSeekStart();

        void onMusicWaveStop(int ms);

        void onMusicWaveSeekTo(int ms);
    }
}
