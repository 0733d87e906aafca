/*
 * Text view that resizes its compound drawables to pixel sizes from XML attributes and can hide
 * one side's drawable while keeping it for later. The constructor only loads the sizes. They are
 * first applied in onFinishInflate, after inflation has set the drawables. Each later
 * setCompoundDrawables call goes through the override, which fills the cached compoundDrawables
 * array; applyDrawableBounds then sizes those drawables before passing them to the superclass.
 * setDrawableVisible works on that cache, so it does nothing while the cache is still null.
 */
package lib.evvovo.core.widgets;

import lib.evvovo.common.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;


public class DrawableTextView extends AppCompatTextView {
    /**
     * Drawables last handed to the view, indexed left, top, right, bottom; setDrawableVisible
     * keeps a hidden drawable here so it can be restored.
     */
    private Drawable[] compoundDrawables;
    private int drawableLeftWidth;
    private int drawableLeftHeight;
    private int drawableRightWidth;
    private int drawableRightHeight;
    private int drawableTopWidth;
    private int drawableTopHeight;
    private int drawableBottomWidth;
    private int drawableBottomHeight;

    public DrawableTextView(Context context) {
        this(context,null);
    }

    private void refreshDrawables(){
        compoundDrawables = getCompoundDrawables();
        // These guards let applyDrawableBounds index slots 0 to 3 without checks of its own.
        if (compoundDrawables == null) return;
        if (compoundDrawables.length != 4) return;
        applyDrawableBounds();
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        drawableLeftWidth = array.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableLeftWidth, 0);
        drawableLeftHeight = array.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableLeftHeight, 0);
        drawableRightWidth = array.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableRightWidth, 0);
        drawableRightHeight = array.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableRightHeight, 0);
        drawableTopWidth = array.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableTopWidth, 0);
        drawableTopHeight = array.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableTopHeight, 0);
        drawableBottomWidth = array.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableBottomWidth, 0);
        drawableBottomHeight = array.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableBottomHeight, 0);
        array.recycle();
    }

    private void applyDrawableBounds() {
        // When either size is not positive, the drawable keeps whatever bounds it already had.
        if (null != compoundDrawables[0] && drawableLeftWidth > 0 && drawableLeftHeight > 0) {
            compoundDrawables[0].setBounds(0, 0, drawableLeftWidth, drawableLeftHeight);
        }
        if (null != compoundDrawables[1] && drawableTopWidth > 0 && drawableTopHeight > 0) {
            compoundDrawables[1].setBounds(0, 0, drawableTopWidth, drawableTopHeight);
        }
        if (null != compoundDrawables[2] && drawableRightWidth > 0 && drawableRightHeight > 0) {
            compoundDrawables[2].setBounds(0, 0, drawableRightWidth, drawableRightHeight);
        }
        if (null != compoundDrawables[3] && drawableBottomWidth > 0 && drawableBottomHeight > 0) {
            compoundDrawables[3].setBounds(0, 0, drawableBottomWidth, drawableBottomHeight);
        }
        // This calls super directly, because the overridden setCompoundDrawables calls this method
        // and would recurse without end.
        super.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshDrawables();
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The returned array only serves as a four-slot holder; each of its slots is overwritten
        // by the arguments.
        compoundDrawables = getCompoundDrawables();
        if (compoundDrawables.length != 4) return;
        compoundDrawables[0] = left;
        compoundDrawables[1] = top;
        compoundDrawables[2] = right;
        compoundDrawables[3] = bottom;
        applyDrawableBounds();
    }

    public void setDrawableVisible(int index, boolean visible) {
        if (null == compoundDrawables) return;
        if (compoundDrawables.length <= index) return;
        if (visible) {
            // Passing the cached drawables back re-applies all four, which shows any drawable that
            // was hidden before.
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        } else {
            // Example: index 2 with visible false clears the right slot and pushes the drawables
            // to the view with no right drawable. It then writes the saved drawable back into the
            // cache, which the override has just refilled, so a later call with true shows it
            // again.
            Drawable drawable = compoundDrawables[index];
            compoundDrawables[index] = null;
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
            compoundDrawables[index] = drawable;
        }
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views created in code never get onFinishInflate, so for them the loaded sizes only take
        // effect through setCompoundDrawables.
        loadAttributes(attrs);
    }
}
