/*
 * Renders an HTML string in a TextView with font colors and clickable links. setHtmlText renames
 * font tags to cfont so HtmlTagHandler records them, parses with a GlideImageGetter and that
 * handler, then adds color spans with the widest ranges first. stripUnderline then swaps every
 * URLSpan for a ClickableSpan colored by a font tag covering exactly the same range. Clicks pass
 * the link's URL to mUrlClickListener, and the underline follows showUnderLine, which comes from
 * the htv_underline attribute or setShowUnderLine.
 */
package cn.brivarix.live.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HtmlTextView extends AppCompatTextView {

    private boolean showUnderLine = true;
    public UrlClickListener mUrlClickListener;
    private GlideImageGetter mGlideImageGetter;

    public HtmlTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public HtmlTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HtmlTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // One image getter is created per view and reused by every setHtmlText call.
        mGlideImageGetter =
                new GlideImageGetter(this, getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_36_w750));
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, cn.brivarix.live.R.styleable.HtmlTextView);
            // The default is true when the attribute is absent.
            showUnderLine = typedArray.getBoolean(cn.brivarix.live.R.styleable.HtmlTextView_htv_underline, true);
            typedArray.recycle();
        }
    }

    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final String color) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);

        // The replacement span takes over the URLSpan's start, end and flags, so the link text and
        // its span behavior stay the same.
        strBuilder.setSpan(new ClickableSpan() {
                               @Override
                               public void onClick(View view) {
                                   if (mUrlClickListener != null) {
                                       mUrlClickListener.click(span.getURL());
                                   }
                               }

                               @Override
                               public void updateDrawState(@NonNull TextPaint ds) {
                                   super.updateDrawState(ds);
                                   // showUnderLine is read at draw time, so a later
                                   // setShowUnderLine affects later redraws of existing links.
                                   ds.setUnderlineText(showUnderLine);
                                   // The color is parsed on every draw, so it must be a string
                                   // Color.parseColor accepts.
                                   ds.setColor(Color.parseColor(color));
                               }
                           }, start,
                end, flags);
        // Removing the URLSpan leaves only the new span to handle clicks.
        strBuilder.removeSpan(span);
    }

    public void setHtmlText(String content) {
        // The replacement is a case-sensitive substring match, so uppercase FONT tags are not
        // renamed and are not recorded by the handler.
        String source = content.replace("</font", "</" + "cfont").replace("<font", "<" + "cfont");
        HtmlTagHandler tagHandler = new HtmlTagHandler();
        Spanned spanned = Html.fromHtml(source, mGlideImageGetter, tagHandler);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        // The sort is descending by length and stable for ties. When spans overlap, the later-set
        // one paints last, so an inner tag's color wins. For example, red 0–10 is set before blue
        // 2–5, and text 2–5 shows blue.
        Collections.sort(tagHandler.mList, new Comparator<AFontTag>() {
            @Override
            public int compare(AFontTag left, AFontTag right) {
                return right.getRange() - left.getRange();
            }
        });
        for (AFontTag tag : tagHandler.mList) {
            // A tag whose color cannot be parsed gets no color span.
            int color;
            try {
                color = Color.parseColor(tag.getColor());
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                continue;
            }
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), tag.getStart(), tag.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        stripUnderline(this, spannableStringBuilder, tagHandler.mList);
    }

    public void setShowUnderLine(boolean showUnderLine) {
        this.showUnderLine = showUnderLine;
    }

    public void setUrlClickListener(UrlClickListener listener) {
        mUrlClickListener = listener;
    }

    public interface UrlClickListener {
        void click(String url);
    }

    /**
     * Replaces URLSpans with clickable spans colored by the matching font tag and sets the text.
     *
     * @param textView The TextView that receives the text
     * @param spanned  A spanned text containing URLSpans
     * @param list     Font tags used to look up link colors
     */
    public void stripUnderline(TextView textView, SpannableStringBuilder spanned, List<AFontTag> list) {
        // LinkMovementMethod is needed for the ClickableSpans to receive touch events.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            String color = AFontTag.DEFAULT_A_COLOR;
            for (AFontTag tag : list) {
                // Only an exact range match counts, so a font tag that wraps more than the link's
                // text leaves the link in the default color.
                if (tag.getStart() == start && tag.getEnd() == end) {
                    color = tag.getColor();
                    break;
                }
            }
            makeLinkClickable(spanned, span, color);
        }
        // With the mask at 0, setText runs no automatic link detection that could alter the
        // prepared link spans.
        textView.setAutoLinkMask(0);
        textView.setText(spanned, BufferType.SPANNABLE);
    }
}
