/*
 * Gives a TextView's compound drawables one size read from XML, and can draw a left or right
 * drawable together with the text as one centered block. The constructor reads the size and the
 * centering flag, then sends the XML drawables through setCompoundDrawables. That method sizes
 * each drawable and, in centered mode, sets the gravity toward the drawable's side. onDraw then
 * measures text plus drawable and shifts the canvas by half the spare width, so the block lands in
 * the middle.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;

/**
 * Text view whose compound drawables all get one size (drawableWidth x drawableHeight), and which
 * can draw a left or right drawable and the text together centered in the view
 * (isDrawableCenter) instead of the drawable sitting at the edge.
 */
public class DrawableTextView extends AppCompatTextView {
    private int mDrawableWidth;
    private int mDrawableHeight;
    private boolean mDrawableCenter;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.brivarix_DrawableTextView);
        mDrawableWidth = array.getDimensionPixelSize(R.styleable.brivarix_DrawableTextView_drawableWidth, 0);
        mDrawableHeight = array.getDimensionPixelSize(R.styleable.brivarix_DrawableTextView_drawableHeight, 0);
        mDrawableCenter = array.getBoolean(R.styleable.brivarix_DrawableTextView_isDrawableCenter, false);
        Drawable left = array.getDrawable(R.styleable.brivarix_DrawableTextView_android_drawableLeft);
        Drawable top = array.getDrawable(R.styleable.brivarix_DrawableTextView_android_drawableTop);
        Drawable right = array.getDrawable(R.styleable.brivarix_DrawableTextView_android_drawableRight);
        Drawable bottom = array.getDrawable(R.styleable.brivarix_DrawableTextView_android_drawableBottom);
        array.recycle();
        // Only called when at least one drawable was given, so a view without XML drawables keeps
        // what the superclass set up.
        if (left != null || top != null || right != null || bottom != null) {
            setCompoundDrawables(left, top, right, bottom);
        }
    }

    /**
     * Drawables are sized to drawableWidth x drawableHeight when both are set, otherwise to their
     * own size.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        sizeDrawable(left);
        sizeDrawable(top);
        sizeDrawable(right);
        sizeDrawable(bottom);
        // With a drawable only on the right, the content goes to the end edge; otherwise it goes
        // to the start edge. The direction of onDraw's shift depends on this choice.
        if (mDrawableCenter) {
            // text and drawable are laid against the drawable's edge, onDraw shifts them to the middle
            setGravity((left == null && right != null ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
        }
        // Bounds are set before the super call because setCompoundDrawables uses the bounds the
        // drawables already have.
        super.setCompoundDrawables(left, top, right, bottom);
    }

    private void sizeDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Both sizes must be positive. With only one set, for example width 24 and height 0, the
        // drawable keeps its intrinsic size.
        if (mDrawableWidth > 0 && mDrawableHeight > 0) {
            drawable.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawableCenter) {
            Drawable[] drawables = getCompoundDrawables();
            // When both sides are set, only the left drawable is counted. Top and bottom drawables
            // never add to the measured width.
            Drawable side = drawables[0] != null ? drawables[0] : drawables[2];
            CharSequence text = getText();
            // The whole text is measured as a single line.
            float textWidth = TextUtils.isEmpty(text) ? 0 : getPaint().measureText(text.toString());
            float contentWidth = textWidth;
            if (side != null) {
                contentWidth += side.getBounds().width() + getCompoundDrawablePadding();
            }
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            // When text and drawable fill or exceed the width, nothing is shifted and the default
            // drawing is used.
            if (contentWidth < available) {
                canvas.save();
                // A right drawable means gravity END put the content at the right edge, so it
                // moves left. For example, 300 px available and 100 px of content shifts it by 100
                // px in either direction.
                if (drawables[0] == null && drawables[2] != null) {
                    canvas.translate(-(available - contentWidth) / 2, 0);
                } else {
                    canvas.translate((available - contentWidth) / 2, 0);
                }
                super.onDraw(canvas);
                // Restoring keeps the translation from reaching later drawing on this canvas.
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
