/*
 * Draws a level badge with a custom View: a rounded-rect or bitmap background, a vertically
 * centred icon, the level number, and for higher levels a dashed border and a shine bitmap sliding
 * across. setLevel is the entry point: it resets state, chooses the bitmaps and effect flags from
 * the level, sizes the view through its layout params and builds the border path. onDraw then
 * paints in a fixed order and always schedules the next redraw through MyHandler, so the view
 * keeps repainting while attached. onAttachedToWindow creates the handler and onDetachedFromWindow
 * drops it, which ends that redraw loop.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LiveRoomUtils;

import lib.evvovo.common.R;

public class NewLevelView extends View {

    private final String TAG = NewLevelView.class.getSimpleName();

    private final int MSG_REFRESH_VIEW = 100;

    int count = 0;
    /**
     * Number of steps in one cycle of the dash offset; drawStroke moves count through
     * 0..maxCount-1.
     */
    int maxCount = 3;//边框虚线偏移动画的步数

    private int mDrawbleWidth = DensityUtil.getSize(R.dimen.brivarix_px_24_w750);//绘制marker前的图片宽度
    private int mDrawbleHeight = DensityUtil.getSize(R.dimen.brivarix_px_24_w750);//绘制marker前的图片高度
    private int mTextColor = Color.BLACK;
    private int mTextSize = DensityUtil.getSize(R.dimen.brivarix_px_22_w750);
    private int mMinWidth = DensityUtil.getSize(R.dimen.brivarix_px_56_w750);
    private int mLevel;

    private int mBgRes = -1;
    private int paddingLeft = DensityUtil.getSize(R.dimen.brivarix_px_5_w750);
    private int mDivider = 5;//px

    private int mViewWidth;
    private int mViewHeight = DensityUtil.getSize(R.dimen.brivarix_px_24_w750);
    private Bitmap mBgBitmap;
    private Bitmap mIconBitmap;
    private Bitmap mFlowBitmap;
    private Paint mTextpaint;
    private Paint mBgpaint;

    int flowWidth;

    private Paint mBorderPaint;
    private int mColorStroke = Color.WHITE;
    /**
     * Dash and gap lengths for the border; initDashs overwrites both once the path perimeter is
     * known.
     */
    private float[] dashs = new float[]{4f, 16f};
    /**
     * Number of dash-plus-gap periods that initDashs fits around the border perimeter.
     */
    private int mDefaultNum = 20;
    private Path mPath;
    private RectF mRoundRect;
    private float offset = 0;
    /**
     * Length of one dash-plus-gap period; drawStroke scales the dash phase within it.
     */
    private float maxOffset;

    private boolean hasStroke = false;
    private boolean isStrokeFlow = false;
    private boolean hasShineFlow = false;

    Rect flowSrc;
    Rect flowDest;
    /**
     * Horizontal shift of the shine bitmap in pixels. It is not reset by clearInfo, so a new level
     * continues the sweep from its current position.
     */
    private int mTranslate = 0;

    private Context mContext;
    private int radius = DensityUtil.getSize(R.dimen.brivarix_px_4_w750);


    /**
     * Time of the last frame that advanced an animation, or -1 when none has run yet; onDraw uses
     * it to limit animation steps.
     */
    private long lastAnimtime = -1;
    private boolean shouldAnim = false;

    public NewLevelView(Context context) {
        this(context, null);
    }

    public NewLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NewLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.mContext = context;
        init(attrs);
        initPaints();

    }

    public int getLevelWidth() {
        return mViewWidth;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any message queued before the handler is replaced, then creates a fresh handler
        // so refreshView can run the redraw loop again.
        stopRefresh();
        mHandler = new MyHandler();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRefresh();
        // With the handler null, refreshView and stopRefresh do nothing, so the next onDraw does
        // not schedule another frame.
        mHandler = null;
        super.onDetachedFromWindow();
    }

    /**
     * Resets the bitmaps, effect flags and flow rects so setLevel starts from a blank state; count
     * and mTranslate are kept.
     */
    private void clearInfo(){

        stopRefresh();
        lastAnimtime = -1;

        mIconBitmap = null;
        mBgBitmap = null;
        mFlowBitmap = null;

        hasStroke = false;
        isStrokeFlow = false;
        hasShineFlow = false;
        flowSrc = null;
        flowDest = null;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Animation only advances if at least 50 ms have passed since the last advancing frame.
        // Extra invalidations in between redraw the same frame.
        if (lastAnimtime > 0) {
            if ((System.currentTimeMillis() - lastAnimtime) < 50) {
                shouldAnim = false;
            } else {
                shouldAnim = true;
                lastAnimtime = System.currentTimeMillis();
            }
        } else {
            shouldAnim = true;
            lastAnimtime = System.currentTimeMillis();
        }

        drawBg(canvas);
        drawLevel(canvas);
        drawIcon(canvas);
        // The dashed border is drawn only up to level 100, even though setLevel sets hasStroke for
        // any level above 40.
        if (hasStroke && mLevel <= 100) {
            drawStroke(canvas);
        }
        if (hasShineFlow) {
            drawFlow(canvas);
        }

        // A redraw is always queued, 150 ms apart while the border or shine moves and 250 ms apart
        // otherwise, so repainting stops only after detach.
        if (isStrokeFlow || hasShineFlow) {
            refreshView(150);
        } else {
            refreshView(250);
        }

    }

    private void drawBg(Canvas canvas) {
        // Without a bitmap the background is a rounded rect filled with mBgpaint, whose colour
        // setLevel sets; if the paint is still null, nothing is drawn.
        if (mBgBitmap == null) {
            if (mBgpaint != null) {
                RectF roundRect = new RectF(0, 0, mViewWidth, mViewHeight);
                canvas.drawRoundRect(roundRect, radius, radius, mBgpaint);
            }
            return;
        }

        int bgWidth = mBgBitmap.getWidth();
        int bgHeight = mBgBitmap.getHeight();
        Rect src = new Rect(0, 0, bgWidth, bgHeight);
        Rect boxSrc = new Rect(0, 0, mViewWidth, mViewHeight);
        // Stretches the whole bitmap to the view size, whatever its aspect ratio.
        canvas.drawBitmap(mBgBitmap, src, boxSrc, new Paint());
    }



    private void drawIcon(Canvas canvas) {
        if (mIconBitmap == null) {
            return;
        }
        int iconWidth = mIconBitmap.getWidth();
        int iconHeight = mIconBitmap.getHeight();
        // Centres the icon vertically. For example, a view 30 px high with a 24 px icon gives a 3
        // px margin above and below.
        int margin = (mViewHeight - mDrawbleHeight) / 2;
        Rect src = new Rect(0, 0, iconWidth, iconHeight);
        Rect boxSrc = new Rect(paddingLeft, margin, paddingLeft + mDrawbleWidth, margin + mDrawbleHeight);
        canvas.drawBitmap(mIconBitmap, src, boxSrc, new Paint());
    }

    private int startX;

    private void drawLevel(Canvas canvas) {

        // Levels of zero or below draw no number. startX comes from setLevel and already includes
        // the centring offset used when the view is widened to mMinWidth.
        if (mLevel > 0) {
            String level = "" + mLevel;
            startX = this.startX;

            //如果等级大于100，在数字前面加一个空格
            if (mLevel > 100) {
                level = " " + level;
                //如果等级在100-120之间，字体设为棕色，否则设为深蓝
                if (mLevel >= 101 && mLevel <= 120) {
                    mTextpaint.setColor(Color.argb(0xFF, 0x8d, 0x58, 0x01));
                } else {
                    mTextpaint.setColor(Color.argb(0xFF, 0x00, 0x2f, 0x8d));//深蓝
                }
            } else {
                //等级小于100，字体为白色
                mTextpaint.setColor(Color.argb(0xFF, 0xff, 0xff, 0xff));
            }
            Rect rect = new Rect();
            mTextpaint.getTextBounds(level, 0, level.length(), rect);
            Paint.FontMetricsInt fontMetrics = mTextpaint.getFontMetricsInt();

            //(文字框高度 - 文字底部坐标 + 文字顶部坐标) ，获取文字在框内居中显示需要的高度
            int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

            canvas.drawText(level, startX, baseline, mTextpaint);
            if (mLevel > 100) {
                // The paint colour is restored only after the coloured text drawn above level 100.
                // At 100 or below it keeps the white set above.
                mTextpaint.setColor(mTextColor);
            }
        }

    }


    private void drawStroke(Canvas canvas) {
        // count advances only for the moving border and only on frames that pass the 50 ms check.
        // A static border keeps whatever phase count already holds.
        if (isStrokeFlow && shouldAnim) {
            count = count + 1;
            if (count >= maxCount) {
                count = 0;//重置次数
            }
        }
        // For example, with maxOffset 20 and maxCount 3, count 0, 1 and 2 give phases 0, 6.67 and
        // 13.33, so the dashes march a third of a period per step.
        offset = maxOffset * count / maxCount;

        DashPathEffect effects = new DashPathEffect(dashs, offset);
        mBorderPaint.setPathEffect(effects);
        canvas.drawPath(mPath, mBorderPaint);
    }

    private void drawFlow(Canvas canvas) {

        if (mFlowBitmap != null) {
            // The rects are built lazily on first draw, because clearInfo nulls them on every
            // level change.
            if (flowSrc == null || flowDest == null) {
                initFlowRect();
            }
            canvas.save();
            // Only the canvas is shifted, so the bitmap is drawn at flowDest offset by mTranslate
            // pixels.
            canvas.translate(mTranslate, 0);
            canvas.drawBitmap(mFlowBitmap, flowSrc, flowDest, new Paint());
            canvas.restore();

            if (shouldAnim) {
                mTranslate += 10;
            }
            // Once the bitmap has moved past the right edge it restarts at minus its scaled width,
            // just outside the left edge. The move is 10 px per animated frame.
            if (mTranslate >= mViewWidth) {
                mTranslate = -flowWidth;
            }

        }

    }


    private void initFlowRect() {
        int flowWidth = mFlowBitmap.getWidth();
        int flowHeight = mFlowBitmap.getHeight();
        // Scales the bitmap to the view height and keeps its aspect ratio. For example, a 40x20
        // bitmap in a 24 px view becomes 48 px wide. The local flowWidth here is the raw bitmap
        // width.
        this.flowWidth = mViewHeight * flowWidth / flowHeight;
        flowSrc = new Rect(0, 0, flowWidth, flowHeight);
        flowDest = new Rect(0, 0, this.flowWidth, mViewHeight);
    }

    private int getBgRes(int level) {

        return -1;
    }

    private int getIconRes(int level) {

        return -1;
    }

    /**
     * Levels 61-70 and above 120 use the white shine, 71-120 brivarix_level_flow_glod, and 60 or
     * below have none.
     */
    private int getFlowRes(int level) {
        if (level > 120) {
            return R.drawable.brivarix_level_flow_white;
        }if (level > 70) {
            return R.drawable.brivarix_level_flow_glod;
        } else if (level > 60) {
            return R.drawable.brivarix_level_flow_white;
        }
        return -1;
    }

    private void init(AttributeSet attrs) {
        // Width and height of the drawable are read as dimensions. The other four attributes are
        // read only as resource references, so a literal value such as 12sp leaves the field at
        // its default.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.levelAttrs);
        mDrawbleWidth = ta.getDimensionPixelSize(R.styleable.brivarix_Level_levelDrawableWidth, DensityUtil.getSize(R.dimen.brivarix_px_24_w750));
        mDrawbleHeight = ta.getDimensionPixelSize(R.styleable.brivarix_Level_levelDrawableHeight, DensityUtil.getSize(R.dimen.brivarix_px_24_w750));

        int layout_height = ta.getResourceId(R.styleable.brivarix_Level_android_layout_height, -1);
        int textColor = ta.getResourceId(R.styleable.brivarix_Level_android_textColor, -1);
        int textSize = ta.getResourceId(R.styleable.brivarix_Level_android_textSize, -1);
        int minWidth = ta.getResourceId(R.styleable.brivarix_Level_android_minWidth, -1);

        if (layout_height != -1) {
            mViewHeight = DensityUtil.getSize(layout_height);
        }
        if (textColor != -1) {
            mTextColor = mContext.getResources().getColor(textColor);
        }
        if (textSize != -1) {
            mTextSize = DensityUtil.getSize(textSize);
        }
        if(minWidth != -1){
            mMinWidth = DensityUtil.getSize(minWidth);
        }
        ta.recycle();
    }

    private void initLayout(int width) {
        // Changes the layout params only when the width differs. It needs layout params to exist,
        // so setLevel must not run before the view has them.
        if (width == mViewWidth){
            return;
        }
        mViewWidth = width;
        // The height is written from mViewHeight at the same time, so a height set earlier with
        // setViewHight is reapplied here.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = mViewWidth;
        layoutParams.height = mViewHeight;
        requestLayout();
    }

    private void initPaints() {
        mTextpaint = new Paint();
        mBorderPaint = new Paint();
        mTextpaint.setStyle(Paint.Style.FILL);
        mTextpaint.setColor(mTextColor);
        mTextpaint.setTextSize(mTextSize);
        mTextpaint.setAntiAlias(true);


        mBorderPaint = new Paint();//创建画笔
        mBorderPaint.setColor(mColorStroke);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        // The border stroke is 2 dp wide.
        mBorderPaint.setStrokeWidth(DensityUtil.dip2px(null, 2));
    }


    /**
     * Builds the border path from the current mViewWidth and mViewHeight, so it has to run after
     * initLayout has stored the new width.
     */
    private void initStrokePaint() {
        mPath = new Path();
        int width = this.mViewWidth;
        int height = this.mViewHeight;
        mRoundRect = new RectF();
        mRoundRect.top = mRoundRect.left = 0;
        mRoundRect.right = width;
        mRoundRect.bottom = height;
        mPath.addRoundRect(mRoundRect, radius, radius, Path.Direction.CCW);
        PathMeasure mPathMeasure = new PathMeasure(mPath, false);
        float length = mPathMeasure.getLength();
        initDashs(length);

    }

    private void initDashs(float length) {

        if (length <= 0) {
            return;
        } else {
            // Splits the perimeter into mDefaultNum periods with a 1:3 dash to gap ratio. For
            // example, a 400 px perimeter gives value 5, a 5 px dash, a 15 px gap and maxOffset
            // 20. A zero length keeps the previous values.
            float value = length / (mDefaultNum * 4);
            dashs[0] = value;
            dashs[1] = value * 3;
            maxOffset = value + value * 3;
        }
    }


    /**
     * Only the layout params change here. The border path and flow rects keep the old height until
     * setLevel rebuilds them.
     */
    public void setViewHight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        mViewHeight = height;
        lp.width = mViewWidth;
        lp.height = mViewHeight;
        requestLayout();
    }

    public void setmTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    MyHandler mHandler;

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_VIEW:
                    // Each redraw runs onDraw, which queues the next message. That keeps the
                    // refresh cycle going for as long as this handler is installed.
                    postInvalidate();
                    break;
            }

            super.handleMessage(msg);
        }
    }

    private void refreshView(long time) {
        if(mHandler != null){
            // Removing before sending keeps at most one refresh message queued, so repeated draws
            // do not pile up redraws.
            mHandler.removeMessages(MSG_REFRESH_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_VIEW, time);
        }

    }

    private void stopRefresh() {
        if(mHandler != null){
            mHandler.removeMessages(MSG_REFRESH_VIEW);
        }
    }

    public void setLevel(int level) {
        // Locks on the view, so calls from several threads apply one level at a time. The bitmaps
        // are decoded on the calling thread.
        synchronized (this) {

            clearInfo();
            mLevel = level;

            mBgRes = getBgRes(mLevel);
            int iconRes = getIconRes(mLevel);
            int flowRes = getFlowRes(mLevel);

            mBgBitmap = null;
            mIconBitmap = null;
            mFlowBitmap = null;

            if (mBgRes != -1) {
                mBgBitmap = BitmapFactory.decodeResource(getResources(), mBgRes);
            } else {
                mBgpaint = new Paint();
                mBgpaint.setStyle(Paint.Style.FILL);
                mBgpaint.setColor(LiveRoomUtils.getLevelViewBgColor(level));
            }
            if (iconRes != -1) {
                mIconBitmap = BitmapFactory.decodeResource(getResources(), iconRes);
            }
            if (flowRes != -1) {
                mFlowBitmap = BitmapFactory.decodeResource(getResources(), flowRes);
            }

            // Clamping affects only the flags and the measured text below. mLevel keeps the raw
            // value, so drawLevel still skips levels of zero or below.
            if (level <= 0) {
                level = 1;
            }

            // These thresholds add up: above 40 a static border, above 50 a moving border, above
            // 60 the shine.
            if (level > 40) {
                hasStroke = true;
            }

            if (level > 50) {
                isStrokeFlow = true;
            }
            if (level > 60) {
                hasShineFlow = true;
            }

            String text = String.valueOf(level);
            // The width comes from the digits alone, without the leading space that drawLevel adds
            // above level 100.
            mTextLength = (int) mTextpaint.measureText(text);
            // For example, with a 24 px drawable, 5 px padding, 20 px of text and a 5 px divider:
            // 24 + 10 + 20 + 5 + 3 gives a width of 62.
            int width = mDrawbleWidth + paddingLeft * 2 + mTextLength + mDivider  + 3;

            startX = paddingLeft + mDrawbleWidth + 3;

            if (width < mMinWidth) {
                // When the view is widened to mMinWidth, half the spare space is placed before the
                // text. For example, with mMinWidth 56 and 12 px of text, 56 - 5 - 24 - 3 - 5 - 12
                // = 7 and the margin is 3, so startX becomes 35.
                int emptyWidth = mMinWidth - paddingLeft - mDrawbleWidth - 3
                        - paddingLeft - mTextLength;
                int iconMargin = emptyWidth / 2;
                startX = paddingLeft + mDrawbleWidth + 3 + iconMargin;
                width = mMinWidth;
            }
            initLayout(width);
            if (hasStroke) {
                initStrokePaint();
            }
            postInvalidateDelayed(100);
        }
    }

    private int mTextLength;

}
