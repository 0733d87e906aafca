/*
 * Shows one line of text, plain or parsed from HTML, that slides horizontally by moving the view's
 * scroll position with a linear Scroller. startScroll places the content one view width to the
 * right of its resting spot and calls resumeScroll. resumeScroll works out distance and duration
 * from the measured text width and starts the Scroller; on a first pass it waits
 * mFirstScrollDelay, posted on the main-thread Handler. computeScroll notices each finished pass:
 * in SCROLL_ONCE mode it stops and runs the end listener, otherwise it restarts from just off the
 * right edge. pauseScroll and stopScroll rely on mPaused to keep computeScroll from restarting.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.ui.text.AFontTag;
import cn.brivarix.live.ui.text.GlideImageGetter;
import cn.brivarix.live.ui.text.HtmlTagHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lib.evvovo.common.R;

public class MarqueeTextView2 extends AppCompatTextView {
    /**
     * Milliseconds one pass takes to cover the whole measured text width; the actual duration
     * scales from it by the distance left to travel.
     */
    private static final int ROLLING_INTERVAL_DEFAULT = 10000;
    private static final int FIRST_SCROLL_DELAY_DEFAULT = 1000;
    /**
     * Values for mScrollMode, read in computeScroll; any value other than SCROLL_ONCE makes the
     * text loop.
     */
    public static final int SCROLL_FOREVER = 100;
    public static final int SCROLL_ONCE = 101;

    private int mScrollMode;
    private int mFirstScrollDelay;
    /**
     * Scroll x where the next pass begins; negative values push the text right, so -getWidth()
     * starts it just outside the right edge.
     */
    private int mXPaused = 0;
    /**
     * True while no pass is running or one is waiting on the first delay; resumeScroll only acts
     * while it is true, and computeScroll ignores finished passes while it is set.
     */
    private boolean mPaused = true;
    private boolean mFirst = true;
    private Scroller mScroller;
    private int mRollingInterval;
    /**
     * Pixels per second used for the pass duration when positive; the default -1 keeps the
     * duration based on mRollingInterval.
     */
    private int mRollingSecondDistance = -1;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mStartRunnable;

    private GlideImageGetter mGlideImageGetter;

    public MarqueeTextView2(Context context) {
        this(context, null);
    }

    public MarqueeTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mRollingInterval = ROLLING_INTERVAL_DEFAULT;
        mScrollMode = SCROLL_FOREVER;
        mFirstScrollDelay = FIRST_SCROLL_DELAY_DEFAULT;

        mGlideImageGetter = new GlideImageGetter(this, getResources().getDimensionPixelOffset(R.dimen.brivarix_px_36_w750));

        // Single line with no ellipsis, so the full text stays on one row and can slide.
        setSingleLine();
        setEllipsize(null);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Acts only once a running pass has finished. pauseScroll aborts the Scroller, which marks
        // it finished, but it leaves mPaused true, so no restart happens here.
        if (mScroller == null || !mScroller.isFinished() || mPaused) {
            return;
        }
        if (mScrollMode == SCROLL_ONCE) {
            stopScroll();
            if (scrollEndListener != null)
                scrollEndListener.run();
        } else {
            // resumeScroll returns at once unless mPaused is set, so it is set first. The new
            // start sits one view width to the right, less padding, and setting mFirst to false
            // skips the first delay.
            mPaused = true;
            mXPaused = -1 * getWidth() + getPaddingLeft() + getPaddingRight();
            mFirst = false;
            resumeScroll();
        }
    }

    /**
     * Width of the plain characters' bounds as drawn with the view's paint; spans such as images
     * are not counted, because only toString() is measured.
     */
    private int calculateScrollingLen() {
        Paint tp = getPaint();
        Rect rect = new Rect();
        String strTxt = getText().toString();
        tp.getTextBounds(strTxt, 0, strTxt.length(), rect);
        return rect.width();
    }

    public int getRndDuration() {
        return mRollingInterval;
    }

    public int getScrollFirstDelay() {
        return mFirstScrollDelay;
    }

    public int getScrollMode() {
        return mScrollMode;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void pauseScroll() {
        if (null == mScroller)
            return;
        // A pending delayed first pass is cancelled even when the view is already paused.
        mHandler.removeCallbacks(mStartRunnable);
        if (mPaused)
            return;
        mPaused = true;
        // Remembers where the text stood, so resumeScroll continues from here with a
        // proportionally shorter duration.
        mXPaused = mScroller.getCurrX();
        mScroller.abortAnimation();
    }

    private Runnable scrollEndListener;

    public void resumeScroll() {
        if (!mPaused) {
            return;
        }
        // Lets the text lay out wider than the view, so scrolling can reveal the rest of it.
        setHorizontallyScrolling(true);
        if (mScroller == null) {
            // Linear interpolation keeps the speed constant across the pass.
            mScroller = new Scroller(this.getContext(), new LinearInterpolator());
            this.setScroller(mScroller);
        }
        int scrollingLen = calculateScrollingLen();
        int distance = scrollingLen - mXPaused;
        // Example: interval 10000, text 500 px and mXPaused -300 give a distance of 800 and a
        // duration of 16000 ms, truncated to int.
        int duration = Double.valueOf(mRollingInterval * distance * 1.00000d / scrollingLen).intValue();

        int startScrollDis;
        // Long text scrolls until its end reaches the right padding: width 300, no padding and
        // distance 800 give 500, moving x from -300 to 200. Short text stops at x 0 on the first
        // pass; later passes move by the full view width from the padded start.
        if (scrollingLen > getWidth()) {
            startScrollDis = distance - getWidth() + getPaddingLeft() + getPaddingRight();
        } else {
            startScrollDis = (mFirst ? 0 : getPaddingLeft() + getPaddingRight()) - mXPaused;
        }

        int startDuration = duration;
        if (mRollingSecondDistance > 0)
            startDuration = (int) ((getWidth() + startScrollDis) * 1000L / mRollingSecondDistance);
        // The runnable reads mXPaused when it runs and clears mPaused only then, so computeScroll
        // stays idle through the delay and pauseScroll or stopScroll can still cancel it.
        if (mFirst && mFirstScrollDelay > 0) {
            int finalStartDuration = startDuration;
            mStartRunnable = () -> {
                mScroller.startScroll(mXPaused, 0, startScrollDis, 0,
                        finalStartDuration);
                invalidate();
                mPaused = false;
            };
            mHandler.postDelayed(mStartRunnable, mFirstScrollDelay);
        } else {
            mScroller.startScroll(mXPaused, 0, startScrollDis, 0,
                    startDuration);
            invalidate();
            mPaused = false;
        }
    }


    public void setHtmlText(String text) {
        // Renamed font tags are not ones Html.fromHtml handles itself, so they are passed to
        // HtmlTagHandler; the colors read back from its mList are applied below.
        text = text.replace("</font", "</cfont").replace("<font", "<cfont");
        HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
        Spanned spanned = Html.fromHtml(text, mGlideImageGetter, htmlTagHandler);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
        // Widest ranges come first, so colors for narrower ranges nested inside them are set
        // afterwards. A tag whose color cannot be parsed gets no color span.
        Collections.sort(htmlTagHandler.mList, new Comparator<AFontTag>() {
            @Override
            public int compare(AFontTag o1, AFontTag o2) {
                return o2.getRange() - o1.getRange();
            }
        });
        for (AFontTag aFontTag : htmlTagHandler.mList) {
            int color;
            try {
                color = Color.parseColor(aFontTag.getColor());
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                continue;
            }
            ssb.setSpan(new ForegroundColorSpan(color), aFontTag.getStart(), aFontTag.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Puts the colored text on this view and starts scrolling.
        stripUnderline(this, ssb, htmlTagHandler.mList);
    }

    public void setRndDuration(int rndDuration) {
        this.mRollingInterval = rndDuration;
    }

    public void setRollingSecondDistance(int mRollingSecondDistance) {
        this.mRollingSecondDistance = mRollingSecondDistance;
    }

    public void setScrollEndListener(Runnable scrollEndListener) {
        this.scrollEndListener = scrollEndListener;
    }

    public void setScrollFirstDelay(int delayTimeInMill) {
        this.mFirstScrollDelay = delayTimeInMill;
    }

    public void setScrollMode(int mode) {
        this.mScrollMode = mode;
    }

    /**
     * Sets the text as a normal buffer and restarts the pass from off-screen.
     */
    public void setTextStart(CharSequence text) {
        super.setText(text, BufferType.NORMAL);
        this.startScroll();
    }

    /*默认从屏幕外开始滚动*/
    public void startScroll() {
        // Resetting mFirst brings back the first-scroll delay, and setting mPaused lets
        // resumeScroll proceed.
        mXPaused = -1 * getWidth();
        mPaused = true;
        mFirst = true;
        resumeScroll();
    }

    /**
     * Cancels a pending first pass but does not abort a running Scroller. That pass still reaches
     * its end, and mPaused keeps computeScroll from starting another or calling the end listener.
     */
    public void stopScroll() {
        if (null == mScroller)
            return;
        mHandler.removeCallbacks(mStartRunnable);
        mPaused = true;
    }

    public void stripUnderline(TextView textView, SpannableStringBuilder ssb, List<AFontTag> mList) {
        // LinkMovementMethod makes link spans respond to taps; clearing the auto-link mask keeps
        // setText from running automatic linkification over the parsed spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        URLSpan[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);
        for (URLSpan urlSpan : spans) {
            int start = ssb.getSpanStart(urlSpan);
            int end = ssb.getSpanEnd(urlSpan);
            for (AFontTag mDate : mList) {
                if (mDate.getStart() == start && mDate.getEnd() == end) {
                    String color = mDate.getColor();
                    break;
                }
            }
        }
        textView.setAutoLinkMask(0);
        textView.setText(ssb, BufferType.SPANNABLE);
        startScroll();
    }

}
