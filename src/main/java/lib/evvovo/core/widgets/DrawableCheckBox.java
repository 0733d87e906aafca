/*
 * Sizes a check box's compound drawables to fixed pixel dimensions read from XML attributes,
 * instead of the drawables' own sizes. The three-argument constructor reads eight width and height
 * values into fields through loadAttributes, then updateDrawableBounds applies them to the
 * drawables already on the view. That order matters because the bounds pass reads those fields. A
 * side is resized only when both its width and its height are positive, so a missing attribute
 * leaves that drawable unchanged.
 */
package lib.evvovo.core.widgets;

import lib.evvovo.common.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;


public class DrawableCheckBox extends CheckBox {
    /**
     * Pixel sizes per side, 0 when the attribute is absent; a side is resized only when both of
     * its values are above zero.
     */
    private int drawableLeftWidth;
    private int drawableLeftHeight;
    private int drawableRightWidth;
    private int drawableRightHeight;
    private int drawableTopWidth;
    private int drawableTopHeight;
    private int drawableBottomWidth;
    private int drawableBottomHeight;

    public DrawableCheckBox(Context context) {
        this(context, null);
    }

    protected void updateDrawableBounds() {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null) return;
        if (drawables.length != 4) return;
        // Array slots follow the framework order left, top, right, bottom, so index 1 is top and
        // index 2 is right, unlike the order of the field declarations.
        if (null != drawables[0] && drawableLeftWidth > 0 && drawableLeftHeight > 0) {
            drawables[0].setBounds(0, 0, drawableLeftWidth, drawableLeftHeight);
        }
        if (null != drawables[1] && drawableTopWidth > 0 && drawableTopHeight > 0) {
            drawables[1].setBounds(0, 0, drawableTopWidth, drawableTopHeight);
        }
        if (null != drawables[2] && drawableRightWidth > 0 && drawableRightHeight > 0) {
            drawables[2].setBounds(0, 0, drawableRightWidth, drawableRightHeight);
        }
        if (null != drawables[3] && drawableBottomWidth > 0 && drawableBottomHeight > 0) {
            drawables[3].setBounds(0, 0, drawableBottomWidth, drawableBottomHeight);
        }
        // Handing the resized drawables back to the view makes its layout and drawing use the new
        // bounds.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    protected void loadAttributes(AttributeSet attrs) {
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.DrawableCheckBox);
        // getDimensionPixelOffset converts dp or sp values to pixels and truncates them to an int,
        // so 10.6 pixels becomes 10; a missing attribute yields the default 0.
        drawableLeftWidth = array.getDimensionPixelOffset(R.styleable.DrawableCheckBox_drawableLeftWidth, 0);
        drawableLeftHeight = array.getDimensionPixelOffset(R.styleable.DrawableCheckBox_drawableLeftHeight, 0);
        drawableRightWidth = array.getDimensionPixelOffset(R.styleable.DrawableCheckBox_drawableRightWidth, 0);
        drawableRightHeight = array.getDimensionPixelOffset(R.styleable.DrawableCheckBox_drawableRightHeight, 0);
        drawableTopWidth = array.getDimensionPixelOffset(R.styleable.DrawableCheckBox_drawableTopWidth, 0);
        drawableTopHeight = array.getDimensionPixelOffset(R.styleable.DrawableCheckBox_drawableTopHeight, 0);
        drawableBottomWidth = array.getDimensionPixelOffset(R.styleable.DrawableCheckBox_drawableBottomWidth, 0);
        drawableBottomHeight = array.getDimensionPixelOffset(R.styleable.DrawableCheckBox_drawableBottomHeight, 0);
        // The TypedArray must be recycled after the last read; reading from it afterwards is not
        // allowed.
        array.recycle();
    }

    public void setDrawableTop(Drawable top) {
        if (null == top) return;
        // Unlike updateDrawableBounds, this has no positive-size check, so zero fields give the
        // drawable empty bounds. The next call also replaces all four sides, leaving only the top
        // drawable.
        top.setBounds(0, 0, drawableTopWidth, drawableTopHeight);
        setCompoundDrawables(null, top, null, null);
    }

    public DrawableCheckBox(Context context, AttributeSet attrs) {
        // Falls back to the platform check box style attribute, so theme defaults for check boxes
        // still apply.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public DrawableCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        updateDrawableBounds();
    }
}
