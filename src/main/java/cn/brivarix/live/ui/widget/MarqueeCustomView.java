/*
 * Draws one line of text and moves it left by a fixed step on every animation frame. mX holds the
 * text's left edge. mTick moves it, wraps it in loop mode or ends the run in once mode, and
 * reposts itself while mScrolling is true. mStarted marks a run begun by startHroScroll; it is
 * cleared when a once-run ends or on reset. mScrolling only says whether frames are ticking, so a
 * paused run keeps mStarted. Start positions are a fraction of the view's width, so they are
 * worked out again once the size is known.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.brivarix.live.R;

/**
 * One line of text that scrolls right to left once started (startHroScroll). With repeat type
 * REPEAT_ONCE it runs until the text has left the view and then tells the listener
 * (onMarqueeRepeateEnd); with REPEAT_LOOP the text comes round again after textDistance pixels and
 * the listener hears each round. A click pauses and resumes it when clickable-stop is set.
 */
public class MarqueeCustomView extends View {

    public static final int REPEAT_ONCE = 0;
    public static final int REPEAT_LOOP = 1;

    public interface OnMarqueeListener {
        void onMarqueeRepeateEnd();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because setString turns null into the empty string.
     */
    private String mText = "";
    private float mTextWidth;
    private float mSpeed;
    private int mTextDistance;
    /**
     * Start position as a fraction of the width, read from XML. 0 puts the text at the left edge
     * and 1 just past the right edge.
     */
    private float mStartLocation;
    private int mRepeatType = REPEAT_ONCE;
    private boolean mResetLocation = true;
    private boolean mClickStop;
    private float mX;
    private boolean mScrolling;
    private boolean mStarted;
    private OnMarqueeListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mScrolling) {
                return;
            }
            // The speed is in pixels per frame, so the real speed follows the frame rate.
            mX -= mSpeed;
            // The text has fully left the view. In loop mode, with text 200 px wide and a 60 px
            // gap, an mX of -201 becomes 59. That is exactly where onDraw drew the trailing copy,
            // so the wrap does not jump.
            if (mX + mTextWidth < 0) {
                if (mRepeatType == REPEAT_LOOP) {
                    mX += mTextWidth + mTextDistance;
                    if (mListener != null) {
                        mListener.onMarqueeRepeateEnd();
                    }
                } else {
                    // Once mode: clearing both flags makes the next startHroScroll begin at the
                    // start position, whatever the reset setting is.
                    mScrolling = false;
                    mStarted = false;
                    invalidate();
                    if (mListener != null) {
                        mListener.onMarqueeRepeateEnd();
                    }
                    return;
                }
            }
            invalidate();
            postOnAnimation(this);
        }
    };

    public MarqueeCustomView(Context context) {
        this(context, null);
    }

    public MarqueeCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int textColor = Color.WHITE;
        float textSize = 12 * density;
        // Defaults are scaled by screen density; XML values replace them.
        mSpeed = 1f * density;
        mTextDistance = (int) (20 * density);
        String text = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeCustomView);
            mResetLocation = a.getBoolean(R.styleable.MarqueeCustomView_marqueeview_is_resetLocation, mResetLocation);
            mClickStop = a.getBoolean(R.styleable.MarqueeCustomView_marqueeview_isclickalbe_stop, mClickStop);
            mRepeatType = a.getInt(R.styleable.MarqueeCustomView_marqueeview_repet_type, mRepeatType);
            text = a.getString(R.styleable.MarqueeCustomView_marqueeview_text);
            textColor = a.getColor(R.styleable.MarqueeCustomView_marqueeview_text_color, textColor);
            mTextDistance = a.getDimensionPixelSize(R.styleable.MarqueeCustomView_marqueeview_text_distance, mTextDistance);
            textSize = a.getDimension(R.styleable.MarqueeCustomView_marqueeview_text_size, textSize);
            // Read as a plain float, not a dimension, so an XML speed is pixels per frame with no
            // density scaling.
            mSpeed = a.getFloat(R.styleable.MarqueeCustomView_marqueeview_text_speed, mSpeed);
            mStartLocation = a.getFloat(R.styleable.MarqueeCustomView_marqueeview_text_startlocationdistance, mStartLocation);
            a.recycle();
        }
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        setText(text);
        // Installs the pause and resume wrapper even when no outside listener is given, which also
        // makes the view clickable.
        if (mClickStop) {
            setOnClickListener(null);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Every listener set later is wrapped the same way, so the toggle stays. The toggle runs
        // before the caller's listener and only once a run has started.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickStop && mStarted) {
                    if (mScrolling) {
                        stopScroll();
                    } else {
                        resumeScroll();
                    }
                }
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
    }

    public void setMarqueeListener(OnMarqueeListener listener) {
        mListener = listener;
    }

    /** New text; the scroll position starts over. */
    public void setText(String text) {
        setString(text);
        // Before layout the width is 0, so this gives 0. onSizeChanged sets the real start while
        // no run is active.
        mX = startX();
        invalidate();
    }

    /** New text, scrolling on from where it is. */
    public void setString(String text) {
        mText = text == null ? "" : text;
        mTextWidth = mPaint.measureText(mText);
        invalidate();
    }

    /** Whether startHroScroll puts the text back at its start position first. */
    public void setResetInit(boolean resetInit) {
        mResetLocation = resetInit;
    }

    public void startHroScroll() {
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        // A run that has not started, or that ended in once mode, always begins at the start
        // position; otherwise mResetLocation decides.
        if (mResetLocation || !mStarted) {
            mX = startX();
        }
        mStarted = true;
        resumeScroll();
    }

    private void resumeScroll() {
        // Keeps a second mTick from being posted, which would double the speed.
        if (mScrolling) {
            return;
        }
        mScrolling = true;
        removeCallbacks(mTick);
        postOnAnimation(mTick);
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(mTick);
    }

    /** Stops and puts the text back at its start position. */
    public void reset() {
        stopScroll();
        mStarted = false;
        mX = startX();
        invalidate();
    }

    public void destory() {
        stopScroll();
        mStarted = false;
        mListener = null;
    }

    private float startX() {
        // For example, width 400 and start location 0.5 give 200.
        return getWidth() * mStartLocation;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A started marquee keeps its position through a resize.
        if (!mStarted) {
            mX = startX();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // The height fits one line of text plus padding. The width asks for the whole text, which
        // resolveSize limits under an AT_MOST or EXACTLY spec.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        int width = (int) Math.ceil(mTextWidth) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticking but keeps mStarted and mX. After reattach, a click or startHroScroll
        // with reset off goes on from the same spot.
        removeCallbacks(mTick);
        mScrolling = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Ascent is negative, so this puts the middle of the glyph box on the view's vertical
        // center.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(mText, mX, baseline, mPaint);
        if (mRepeatType == REPEAT_LOOP && mStarted) {
            // The trailing copy sits one text width plus the gap behind the first. It is drawn
            // only once its start has entered the view.
            float next = mX + mTextWidth + mTextDistance;
            if (next < getWidth()) {
                canvas.drawText(mText, next, baseline, mPaint);
            }
        }
    }
}
