/*
 * Gives a CheckBox separate sizes for each side's compound drawable, read from XML attributes. The
 * constructors that take attributes first load the eight width and height values in initAttrs,
 * then call adjustDrawable to resize the drawables the layout already set. That order matters
 * because adjustDrawable reads the fields that initAttrs fills. The context-only constructor does
 * neither step, so its drawables keep the bounds the base view gives them.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import cn.brivarix.live.R;

public class DrawableCheckBox extends CheckBox {

    /**
     * Drawable 设置宽、高
     */
    private int mDrawableLeftWidth;

    private int mDrawableLeftHeight;

    private int mDrawableRightWidth;

    private int mDrawableRightHeight;

    private int mDrawableTopWidth;

    private int mDrawableTopHeight;

    private int mDrawableBottomWidth;

    private int mDrawableBottomHeight;

    public DrawableCheckBox(Context context) {
        super(context);
    }

    public DrawableCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        adjustDrawable();
    }

    public DrawableCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        adjustDrawable();
    }


    /**
     * getCompoundDrawables returns the drawables in the order left, top, right, bottom, so indices
     * 0 to 3 pair with the Left, Top, Right and Bottom fields. A side is resized only when it has
     * a drawable and both of its sizes are above zero. For example, drawableLeftWidth 24px with no
     * height leaves the left drawable's bounds unchanged.
     */
    private void adjustDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null && drawables.length == 4) {
            Drawable drawable0 = drawables[0];
            if (drawable0 != null && mDrawableLeftWidth> 0 && mDrawableLeftHeight > 0) {
                drawable0.setBounds(0, 0, mDrawableLeftWidth, mDrawableLeftHeight);
            }

            Drawable drawable1 = drawables[1];
            if (drawable1 != null && mDrawableTopWidth> 0 && mDrawableTopHeight > 0) {
                drawable1.setBounds(0, 0, mDrawableTopWidth, mDrawableTopHeight);
            }

            Drawable drawable2 = drawables[2];
            if (drawable2 != null && mDrawableRightWidth > 0 && mDrawableRightHeight > 0) {
                drawable2.setBounds(0, 0, mDrawableRightWidth, mDrawableRightHeight);
            }

            Drawable drawable3 = drawables[3];
            if (drawable3 != null && mDrawableBottomWidth > 0 && mDrawableBottomHeight > 0) {
                drawable3.setBounds(0, 0, mDrawableBottomWidth, mDrawableBottomHeight);
            }
            // setCompoundDrawables draws each drawable at its current bounds, so passing the same
            // four back is what makes the new sizes take effect.
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }


    /**
     * getDimensionPixelOffset truncates each dimension to whole pixels and yields 0 when the
     * attribute is absent, which adjustDrawable treats as "leave this side alone".
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.brivarix_DrawableCheckBox);
        mDrawableLeftWidth = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableCheckBox_drawableLeftWidth, 0);
        mDrawableLeftHeight = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableCheckBox_drawableLeftHeight, 0);
        mDrawableRightWidth = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableCheckBox_drawableRightWidth, 0);
        mDrawableRightHeight = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableCheckBox_drawableRightHeight, 0);
        mDrawableTopWidth = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableCheckBox_drawableTopWidth, 0);
        mDrawableTopHeight = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableCheckBox_drawableTopHeight, 0);
        mDrawableBottomWidth = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableCheckBox_drawableBottomWidth, 0);
        mDrawableBottomHeight = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableCheckBox_drawableBottomHeight, 0);
        // The TypedArray is returned for reuse here, so it must not be read after this call.
        typedArray.recycle();
    }
}
