/*
 * A single-line TextView that loops its text horizontally with a Scroller, used as a speaker
 * banner that renders tagged HTML text and switches between two layouts and backgrounds from
 * message data. setHtmlText and setScrollText pause any running scroll, then post startScroll 500
 * ms later. startScroll picks the start offset and calls resumeScroll, which builds a fresh linear
 * Scroller and starts it. computeScroll starts a new pass whenever the Scroller has finished while
 * not paused. mPaused, mXPaused and isFirstScroll carry the scroll state between these calls.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.nim.NimMsgCommonSpeaker;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.imageloader.ImageLoadCallback;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.text.AFontTag;
import cn.brivarix.live.ui.text.GlideImageGetter;
import cn.brivarix.live.ui.text.HtmlTagHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarqueeTextView extends TextView {
    private Scroller mScroller;
    /**
     * Scroller x offset where the next pass begins; pauseScroll records it and startScroll
     * overwrites it.
     */
    private int mXPaused = 0;
    /**
     * Starts true so that the first resumeScroll gets past its guard; true means no pass is meant
     * to be running.
     */
    private boolean mPaused = true;
    /**
     * True makes the next startScroll begin at offset 0, with the text already in view; false
     * makes it begin one view width to the left, so the text enters from the right edge.
     */
    private boolean isFirstScroll = true;
    /**
     * Scroll speed in pixels per second; 0 falls back to 5 ms per pixel in resumeScroll.
     */
    private int secondWidth;

    private GlideImageGetter mGlideImageGetter;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Image getter that Html.fromHtml calls for image tags in setHtmlText.
        this.mGlideImageGetter = new GlideImageGetter(this, getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_36_w750));

        // One line with no ellipsis keeps the whole text on a single row to scroll; the view stays
        // invisible until resumeScroll shows it.
        setSingleLine();
        setEllipsize(null);
        setVisibility(View.INVISIBLE);
    }

    /**
     * Distance for a full pass: the text's pixel bounds plus the view width, e.g. 800 px of text
     * in a 400 px view gives 1200.
     */
    private int calculateScrollingLen() {
        TextPaint tp = getPaint();
        Rect rect = new Rect();
        String strTxt = getText().toString();
        tp.getTextBounds(strTxt, 0, strTxt.length(), rect);
        int scrollingLen = rect.width() + getWidth();
        return scrollingLen;
    }

    private int getAvailableWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Always reports focus, whatever the view's real focus state.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * A non-empty URL clears the current background, then sets the bitmap when it arrives
     * asynchronously; if loading fails the view keeps no background. An empty URL uses the
     * resource id.
     */
    private void updateBackground(final int BackgroundResId, String background) {
        if (!TextUtils.isEmpty(background)) {
            setBackground(null);
            ImageLoader.get().loadImage(background, new ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    setBackground(new BitmapDrawable(bitmap));
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            setBackgroundResource(BackgroundResId);
        }
    }

    /**
     * View calls this during drawing, so a finished Scroller with mPaused false starts another
     * pass at once, looping the text.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();

        if (mScroller == null)
            return;

        if (mScroller.isFinished() && (!mPaused)) {
            startScroll();
        }
    }

    /**
     * 获取实际文本宽度（含左右padding）
     */
    public float getActWidth() {
        TextPaint textPaint = getPaint();
        // The paint's size is reset to the view's text size before measuring.
        textPaint.setTextSize(getTextSize());
        String text = getText().toString();
        return textPaint.measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
    }

    /**
     * Before the first resumeScroll there is no Scroller, so a fixed 10000 ms is reported.
     */
    public int getScrollerDuration() {
        if (mScroller == null) {
            return 10000;
        } else {
            return mScroller.getDuration();
        }
    }

    /**
     * Compares the bare text width with the space inside the padding; it relies on
     * getMeasuredWidth, so the result means something only after measuring.
     */
    public boolean isOverFlowed() {
        float textWidth = getPaint().measureText(getText().toString());
        return textWidth > getAvailableWidth();
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * No-op when no Scroller exists yet or a pass is already paused.
     */
    public void pauseScroll() {
        if (mScroller == null)
            return;

        if (mPaused)
            return;

        mPaused = true;
        /*
         * Remember where the marquee scroller is
         */
        mXPaused = mScroller.getCurrX();

        /*
         * Freeze the text
         */
        mScroller.abortAnimation();
    }

    /**
     * Returns at once unless paused; startScroll forces mPaused true so it can always restart
     * through here.
     */
    public void resumeScroll() {

        if (!mPaused)
            return;

        // Lets the line lay out wider than the view so the scroll offset can move across all of
        // it.
        setHorizontallyScrolling(true);
        mScroller = new Scroller(getContext(), new LinearInterpolator());
        this.setScroller(mScroller);

        int scrollingLen = calculateScrollingLen();
        // The pass ends where the text has fully left on the left side. With scrollingLen 1200 and
        // width 400, starting at 0 gives 800; starting at -400 gives 1200.
        int distance = (scrollingLen - (this.getWidth() + mXPaused));
        int duration;
        if (secondWidth != 0) {
            // The multiply happens before the integer division, so 1000 px at 300 px per second
            // gives 1000000 / 300 = 3333 ms.
            duration = distance * 1000 / secondWidth;
        } else {
            // Without a speed, 5 ms per pixel: 1200 px takes 6000 ms.
            duration = distance * 5;
        }

        setVisibility(VISIBLE);
        mScroller.startScroll(mXPaused, 0, distance, 0, duration);

        mPaused = false;
        // After the first pass, each later startScroll starts the text off-screen.
        isFirstScroll = false;
    }

    public void setHtmlText(String text) {
        // Font tags are renamed to cfont so Html.fromHtml hands them to the tag handler instead of
        // treating them as its own font tags.
        String noSpaceString = text.replace("</font", "</cfont");
        String noSpaceString2 = noSpaceString.replace("<font", "<cfont");

        HtmlTagHandler tagHandler = new HtmlTagHandler();
        Spanned spannableString = Html.fromHtml(noSpaceString2, mGlideImageGetter, tagHandler);
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);

        // Tags are ordered by getRange, largest first, e.g. 10 before 3, so spans for larger
        // ranges are set before smaller ones.
        Collections.sort(tagHandler.mList, new Comparator<AFontTag>() {
            @Override
            public int compare(AFontTag clazz1, AFontTag clazz2) {
                return clazz2.getRange() - clazz1.getRange();
            }
        });

        for (AFontTag font : tagHandler.mList) {
            // A tag whose colour string is missing or cannot be parsed gets no colour span.
            if (TextUtils.isEmpty(font.getColor())) {
                continue;
            }
            int color;
            try {
                color = Color.parseColor(font.getColor());
            } catch (IllegalArgumentException e) {
                continue;
            }
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            int start = font.getStart();
            int end = font.getEnd();
            // Exclusive on both ends, so text later inserted at either boundary is not coloured.
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // stripUnderline is what puts the built text into this view.
        stripUnderline(MarqueeTextView.this, builder, tagHandler.mList);
        // A running pass is stopped and isFirstScroll is set again, so the new text starts at
        // offset 0 and does not come in from the right.
        if (!isPaused()) {
            pauseScroll();
            isFirstScroll = true;
        }

        // startScroll and computeScroll run 500 ms after the text is set.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startScroll();
                computeScroll();
            }
        }, 500);
    }

    public void setScrollText(CharSequence text) {
        this.setText(text);

        if (!isPaused()) {
            pauseScroll();
            isFirstScroll = true;
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                startScroll();
                computeScroll();
            }
        }, 500);
    }

    /**
     * Takes effect from the next resumeScroll; a pass already running keeps its duration.
     */
    public void setSecondWidth(int secondWidth) {
        this.secondWidth = secondWidth;
    }

    public void setSpeaker(NimMsgCommonSpeaker nimMsgSpeaker, long myRid) {
        // Small style only for btype 0, 1, 2, 3 or 5 with no background URL; btype 4, any other
        // btype, or any background URL gives the big style.
        updateUIStyle((nimMsgSpeaker.btype == 0 || nimMsgSpeaker.btype == 1
                || nimMsgSpeaker.btype == 2 || nimMsgSpeaker.btype == 3
                || nimMsgSpeaker.btype == 5)
                && TextUtils.isEmpty(nimMsgSpeaker.background)
                ? BANNER_SMALL_STYLE
                : BANNER_BIG_STYLE);
        switch (nimMsgSpeaker.btype) {
            case 0:     //中奖啦
                EventReport.onEvent(getContext(), "suona_award_show");
                // For btype 0 and 1, the drawable depends on whether the speaker's rid equals
                // myRid; both of these types also report a show event.
                updateBackground(nimMsgSpeaker.rid == myRid ? R.drawable.banner_prize : R.drawable.banner_prize_arrow,
                        nimMsgSpeaker.background);
                break;
            case 1:     //活动
                EventReport.onEvent(getContext(), "suona_activity_show");
                updateBackground(nimMsgSpeaker.rid == myRid ? R.drawable.banner_system_arrow : R.drawable.banner_system,
                        nimMsgSpeaker.background);
                break;
            case 2:
                //牵手
                updateBackground(R.drawable.party_in_hand_big_speak_bg, nimMsgSpeaker.background);
                break;
            case 3:
                //财运
                updateBackground(R.drawable.speak_caishen, nimMsgSpeaker.background);
                break;
            case 4:
                //主播开播通知
                updateBackground(R.drawable.brivarix_bg_speaker_v2_startshow, nimMsgSpeaker.background);
                break;
            case 5:
                //扭蛋
                updateBackground(R.drawable.easteregg_big_speak_bg, nimMsgSpeaker.background);
                break;
            default:
                updateBackground(R.drawable.brivarix_bg_speaker_v2_normal, nimMsgSpeaker.background);
                break;
        }
    }

    public void startScroll() {
        if (isFirstScroll) {
            mXPaused = 0;
        } else {
            // 非首次滚动，需要从屏幕以外滚动起来
            mXPaused = getWidth() * -1;
        }

        // Setting mPaused first lets resumeScroll through even while a pass is running, so this
        // always starts over.
        mPaused = true;
        resumeScroll();
    }

    public void stripUnderline(TextView textView, SpannableStringBuilder s, List<AFontTag> list) {
        // The link movement method makes URL spans in the text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            for (AFontTag aFontTag : list) {
                int nStart = aFontTag.getStart();
                int nEnd = aFontTag.getEnd();
                if (nStart == start && nEnd == end) {
                    aFontTag.getColor();
                    break;
                }
            }
        }

        // Auto-linking is switched off so no links beyond the existing URL spans are detected; the
        // SPANNABLE buffer type keeps the spans.
        textView.setAutoLinkMask(0);
        textView.setText(s, BufferType.SPANNABLE);
    }

    /**
     * Returns the full pass length (text bounds plus view width), not the text width alone.
     */
    public int textWidth() {
        return calculateScrollingLen();
    }

    private static final int BANNER_BIG_STYLE = 1;
    private static final int BANNER_SMALL_STYLE = 0;

    /**
     * Big style is taller with white bottom-aligned text; small style is shorter with black
     * vertically centred text. Each sets its own margins, height and padding.
     */
    public void updateUIStyle(int style) {
        int topMargin = 0;
        int leftAndRightMargin = 0;
        int layoutHeight = 0;
        if (style == BANNER_BIG_STYLE) {
            topMargin = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_250_w750);
            leftAndRightMargin = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_108_w750);
            layoutHeight = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_112_w750);
            setTextColor(0xffffffff);
            setGravity(Gravity.BOTTOM);
            setPadding(getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_126_w750), 0, getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_80_w750), getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_30_w750));
        } else {
            topMargin = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_161_w750);
            leftAndRightMargin = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_19_w750);
            layoutHeight = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_60_w750);
            setTextColor(0xff000000);
            setGravity(Gravity.CENTER_VERTICAL);
            setPadding(getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_80_w750), 0, getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_60_w750), 0);
        }
        // Margins and height are changed only when the parent's params carry margins.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // A matching top margin is taken to mean the style is already applied, so the layout
            // update is skipped; colour, gravity and padding above are still set each call.
            if (topMargin == lp.topMargin) {
                return;
            }
            lp.topMargin = topMargin;
            lp.leftMargin = leftAndRightMargin;
            lp.rightMargin = leftAndRightMargin;
            lp.height = layoutHeight;
            setLayoutParams(lp);
        }
    }
}
