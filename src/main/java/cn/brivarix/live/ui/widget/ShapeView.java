/*
 * Builds one GradientDrawable from attributes, keeps it as the text view's background, and
 * recolors that same drawable as the view is pressed, released, enabled or disabled. Touch and
 * enable handling change only a solid fill: once a start and end gradient color are given, fill
 * colors are left alone until setSolidColor replaces the gradient. Text colors go through
 * super.setTextColor so mTextColor keeps the color to return to.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import lib.evvovo.common.R;

/**
 * Text view on a GradientDrawable background made from its attributes: solid or gradient fill,
 * optionally dashed stroke, corner radii or an oval, a fill and text color while pressed
 * (touchSolidColor / touchTextColor) and while disabled (enableColor / enableTextColor). With
 * drawableCenter a left drawable and the text are drawn together in the middle.
 */
public class ShapeView extends AppCompatTextView {
    /**
     * The single background drawable; every color, stroke and radius change is made on it rather
     * than on a new one.
     */
    private final GradientDrawable mBackground = new GradientDrawable();
    private int mSolidColor = Color.TRANSPARENT;
    private int mStrokeColor;
    private int mStrokeWidth;
    private int mStrokeDashWidth;
    private int mStrokeDashGap;
    private int mTouchColor;
    private int mTouchTextColor;
    private int mEnableColor;
    private int mEnableTextColor;
    /**
     * Normal text color, restored after a press and on re-enabling; only the public setTextColor
     * updates it.
     */
    private int mTextColor;
    private boolean mGradient;
    private boolean mDrawableCenter;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read before the attributes so enableTextColor can default to the text color the style or
        // layout already set.
        mTextColor = getCurrentTextColor();
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.shapeViewAttrs);
        mSolidColor = ty.getColor(R.styleable.ShapeView_solidColor, Color.TRANSPARENT);
        mStrokeColor = ty.getColor(R.styleable.ShapeView_stroke_Color, 0);
        mStrokeWidth = (int) ty.getDimension(R.styleable.ShapeView_stroke_Width, 0);
        mStrokeDashWidth = (int) ty.getDimension(R.styleable.ShapeView_strokeDashWidth, 0);
        mStrokeDashGap = (int) ty.getDimension(R.styleable.ShapeView_strokeDashGap, 0);
        mTouchColor = ty.getColor(R.styleable.ShapeView_touchSolidColor, 0);
        mTouchTextColor = ty.getColor(R.styleable.ShapeView_touchTextColor, 0);
        // Defaults to the normal fill, so without enableColor a disabled view keeps the same fill.
        mEnableColor = ty.getColor(R.styleable.ShapeView_enableColor, mSolidColor);
        mEnableTextColor = ty.getColor(R.styleable.ShapeView_enableTextColor, mTextColor);
        mDrawableCenter = ty.getBoolean(R.styleable.ShapeView_drawableCenter, false);
        // -1 means no shapeType was given, and the drawable then keeps its default rectangle.
        int shapeType = ty.getInt(R.styleable.ShapeView_shapeType, -1);
        float radius = ty.getDimension(R.styleable.ShapeView_cornesRadius, 0);
        float topLeft = ty.getDimension(R.styleable.ShapeView_topLeftRadius, 0);
        float topRight = ty.getDimension(R.styleable.ShapeView_topRightRadius, 0);
        float bottomLeft = ty.getDimension(R.styleable.ShapeView_bottomLeftRadius, 0);
        float bottomRight = ty.getDimension(R.styleable.ShapeView_bottomRightRadius, 0);
        boolean hasStart = ty.hasValue(R.styleable.ShapeView_gradient_startColor);
        boolean hasEnd = ty.hasValue(R.styleable.ShapeView_gradient_endColor);
        if (hasStart && hasEnd) {
            int start = ty.getColor(R.styleable.ShapeView_gradient_startColor, 0);
            int end = ty.getColor(R.styleable.ShapeView_gradient_endColor, 0);
            int[] colors = ty.hasValue(R.styleable.ShapeView_gradient_centerColor)
                    ? new int[]{start, ty.getColor(R.styleable.ShapeView_gradient_centerColor, 0), end}
                    : new int[]{start, end};
            int orientation = ty.getInt(R.styleable.ShapeView_gradient_Orientation, 0);
            GradientDrawable.Orientation[] orientations = GradientDrawable.Orientation.values();
            // The attribute is an index into the enum's values, clamped to its ends, so 99 picks
            // the last orientation and -5 the first.
            mBackground.setOrientation(orientations[Math.max(0, Math.min(orientation, orientations.length - 1))]);
            mBackground.setColors(colors);
            mGradient = true;
        }
        ty.recycle();
        if (!mGradient) {
            // Uses isEnabled() because a setEnabled call made before mBackground existed returned
            // early without coloring.
            mBackground.setColor(isEnabled() ? mSolidColor : mEnableColor);
        }
        if (shapeType != -1) {
            mBackground.setShape(shapeType);
        }
        // Radii are skipped for an oval. A nonzero cornesRadius wins over the four per-corner
        // values; at 0 the four are applied, even if they are all 0.
        if (shapeType != GradientDrawable.OVAL) {
            if (radius != 0) {
                mBackground.setCornerRadius(radius);
            } else {
                mBackground.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
            }
        }
        applyStroke();
        setBackground(mBackground);
        // A clickable view consumes ACTION_DOWN in super.onTouchEvent, so the later ACTION_UP or
        // ACTION_CANCEL that resets the touch colors also arrives.
        if (mTouchColor != 0 || mTouchTextColor != 0) {
            setClickable(true);
        }
        if (mDrawableCenter) {
            // Content is laid out from the left edge so that the shift in onDraw alone centres it.
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    private void applyStroke() {
        // Called by each stroke setter with all four stored values, so changing one keeps the
        // others; a dash width of 0 draws a solid line.
        mBackground.setStroke(mStrokeWidth, mStrokeColor, mStrokeDashWidth, mStrokeDashGap);
    }

    public ShapeView setSolidColor(@ColorInt int color) {
        mSolidColor = color;
        mGradient = false;
        mBackground.setColor(color);
        setBackground(mBackground);
        return this;
    }

    public ShapeView setStrokeColor(@ColorInt int color) {
        mStrokeColor = color;
        applyStroke();
        return this;
    }

    public ShapeView setStrokeWidth(int width) {
        mStrokeWidth = width;
        applyStroke();
        return this;
    }

    /** Puts the shape back as the background, e.g. after setBackgroundColor replaced it. */
    public void show() {
        setBackground(mBackground);
    }

    public ShapeView setRadius(float radius) {
        mBackground.setCornerRadius(radius);
        return this;
    }

    public ShapeView setRadius(int radius) {
        return setRadius((float) radius);
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        super.setTextColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mBackground == null) {
            // called from TextView's constructor, before this view's fields exist
            return;
        }
        if (!mGradient) {
            mBackground.setColor(enabled ? mSolidColor : mEnableColor);
        }
        // A disabled view uses enableTextColor unless it is 0, in which case it keeps the normal
        // text color.
        super.setTextColor(enabled || mEnableTextColor == 0 ? mTextColor : mEnableTextColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Pressed colors apply only while enabled, and a touch color of 0 counts as unset.
                if (mTouchColor != 0 && !mGradient) {
                    mBackground.setColor(mTouchColor);
                }
                if (mTouchTextColor != 0) {
                    super.setTextColor(mTouchTextColor);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (mTouchColor != 0 && !mGradient) {
                    // Release and cancel both go back to the normal fill and text colors, not to
                    // the disabled ones or to whatever showed before the press.
                    mBackground.setColor(mSolidColor);
                }
                if (mTouchTextColor != 0) {
                    super.setTextColor(mTextColor);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawableCenter) {
            Drawable left = getCompoundDrawables()[0];
            CharSequence text = getText();
            // The width needed is the measured text plus the left drawable and its padding; e.g.
            // 60px of text, a 24px drawable and 8px padding need 92px.
            float content = TextUtils.isEmpty(text) ? 0 : getPaint().measureText(text.toString());
            if (left != null) {
                content += left.getBounds().width() + getCompoundDrawablePadding();
            }
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            // When it fits, the canvas moves right by half the spare width: with 180px inside the
            // padding the content shifts (180-92)/2=44px; when it does not fit, it is drawn
            // unshifted.
            if (content < available) {
                int saved = canvas.save();
                canvas.translate((available - content) / 2, 0);
                super.onDraw(canvas);
                canvas.restoreToCount(saved);
                return;
            }
        }
        super.onDraw(canvas);
    }
}
