/*
 * Sizes a RadioButton's button graphic and its compound drawables from XML attributes. Every
 * constructor leads to the three-argument one. It stores the context, then runs initAttrs, which
 * reads the sizes and installs a resized button drawable if one is configured.
 * adjustDrawableBounds then gives every compound drawable present the same width and height, which
 * the getters report.
 */
package cn.brivarix.live.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import cn.brivarix.live.R;

@SuppressLint("AppCompatCustomView")
public class DrawableRadioButton extends RadioButton {

    /**
     * This fallback is used as raw pixels and is not density-scaled: with no drawable_width set,
     * the width is 25px on every screen.
     */
    private static final int DEFAULT_SIZE = 25;

    private int mDrawableWidth;

    private int mDrawableHeight;

    private Context mContext;

    private int mButtonResID;

    public DrawableRadioButton(Context context) {
        this(context, null);
    }

    public DrawableRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must be assigned before initAttrs, which reads the styled attributes through mContext.
        this.mContext = context;
        initAttrs(attrs);
        adjustDrawableBounds();
    }

    /**
     * 调整内置 Drawable 的宽高
     */
    private void adjustButtonDrawable(Drawable drawable, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
    }

    /**
     * 调整 RadioButton 的 Drawable
     */
    private void adjustDrawableBounds() {
        // Unlike the check box variant, one size pair covers all four sides. It is applied even
        // when no size attribute was given, because the defaults are 25.
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                adjustButtonDrawable(drawable, mDrawableWidth, mDrawableHeight);
            }
        }
        // Passing the drawables back is what makes the new bounds show, since setCompoundDrawables
        // uses each drawable's existing bounds.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * 获取 drawable 高
     *
     * @return drawableHeight
     */
    public int getDrawableHeight() {
        return mDrawableHeight;
    }

    /**
     * 获取 drawable 宽
     *
     * @return drawableWidth
     */
    public int getDrawableWidth() {
        return mDrawableWidth;
    }

    void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.brivarix_DrawableRadioButton);
        int buttonWidth = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableRadioButton_button_width, DEFAULT_SIZE);
        int buttonHeight = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableRadioButton_button_height, DEFAULT_SIZE);
        mDrawableWidth = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableRadioButton_drawable_width, DEFAULT_SIZE);
        mDrawableHeight = typedArray.getDimensionPixelOffset(R.styleable.brivarix_DrawableRadioButton_drawable_height, DEFAULT_SIZE);
        mButtonResID = typedArray.getResourceId(R.styleable.brivarix_DrawableRadioButton_button_drawable, 0);
        typedArray.recycle();
        // A resource id of 0 means button_drawable was not set, so the view keeps its default
        // button. Otherwise the drawable is sized to button_width by button_height before it is
        // installed.
        if (mButtonResID != 0) {
            Drawable buttonDrawable = ContextCompat.getDrawable(mContext, mButtonResID);
            adjustButtonDrawable(buttonDrawable, buttonWidth, buttonHeight);
            setButtonDrawable(buttonDrawable);
        }
    }
}
