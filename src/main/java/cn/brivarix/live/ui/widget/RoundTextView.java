/*
 * Rounds the corners of the view's own background and can give it a stroke, taking values from XML
 * attributes or setters. The constructors call initAttr, which reads the attributes and passes the
 * four corner radii to updateBackground. A plain color background is replaced by a PaintDrawable
 * of that color. A GradientDrawable is given the radii and stroke in place, and onDraw applies
 * them to it again.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;

public class RoundTextView extends AppCompatTextView {

    private static final String TAG = "RoundTextView";

    /**
     * Uniform radius in pixels. It is the default for any corner attribute left out, and onDraw
     * re-applies radii and stroke only while it is non-zero.
     */
    private int radius;
    private int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    /**
     * Stroke width in pixels and stroke color, both 0 unless set by attribute or setStroke. Only a
     * GradientDrawable background ever receives them.
     */
    private int strokeWidth;
    private int strokeColor;
    private Context mContext;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttr(attrs);
    }

    /**
     * Stores the corner radii, then reshapes the current background, and does nothing more if
     * there is none. A ColorDrawable is kept when every radius is 0. Otherwise it is swapped for a
     * PaintDrawable of the same color, which gets no stroke.
     */
    private void updateBackground(float radius, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        Drawable background = getBackground();
        if (background == null) {
            return;
        }

        if (background instanceof ColorDrawable) {
            if (radius != 0 || topLeftRadius != 0 || topRightRadius != 0 || bottomLeftRadius != 0 || bottomRightRadius != 0) {
                int backgroundColor = ((ColorDrawable) background).getColor();
                PaintDrawable paintDrawable = new PaintDrawable();
                paintDrawable.getPaint().setColor(backgroundColor);
                setRadius(paintDrawable, radius, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
                setBackground(paintDrawable);
            }
        }

        // The gradient is changed in place and set back, so its existing fill is kept while the
        // radii and stroke fields are applied.
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            setRadius(gradientDrawable, radius, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            setBackground(gradientDrawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Re-apply the corner radius and stroke to a gradient background
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            if (radius != 0) {
                GradientDrawable drawable = (GradientDrawable) background;
                setRadius(drawable, radius, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
                drawable.setStroke(strokeWidth, strokeColor);
            }
        }
    }

    /**
     * Dimensions are read as pixel sizes, and each corner falls back to rt_radius. For example,
     * rt_radius 8px with only rt_topLeftRadius 16px gives 16 at top-left and 8 at the other three
     * corners.
     */
    void initAttr(AttributeSet attrs) {

        TypedArray a = mContext.obtainStyledAttributes(attrs, lib.evvovo.common.R.styleable.roundTextViewAttrs);
        radius = a.getDimensionPixelSize(R.styleable.RoundTextView_rt_radius, 0);
        int topLeftRadius = a.getDimensionPixelSize(R.styleable.RoundTextView_rt_topLeftRadius, radius);
        int topRightRadius = a.getDimensionPixelSize(R.styleable.RoundTextView_rt_topRightRadius, radius);
        int bottomLeftRadius = a.getDimensionPixelSize(R.styleable.RoundTextView_rt_bottomLeftRadius, radius);
        int bottomRightRadius = a.getDimensionPixelSize(R.styleable.RoundTextView_rt_bottomRightRadius, radius);

        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundTextView_rt_stroke_width, 0);
        strokeColor = a.getColor(R.styleable.RoundTextView_rt_stroke_color, 0);
        a.recycle();

        updateBackground(radius, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * Sets all four corners to one value, which replaces any per-corner radii read from XML.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground(radius, radius, radius, radius, radius);
    }

    /**
     * Only stores the values and requests a redraw. They reach a GradientDrawable background in
     * onDraw, and only while the uniform radius is non-zero.
     */
    public void setStroke(int strokeWidth, int strokeColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        invalidate();
    }

    /**
     * A non-zero uniform radius is applied first, and that is enough when all four corners equal
     * it. Otherwise the array holds x and y radii for top-left, top-right, bottom-right and
     * bottom-left. For example, radius 0 with top-left 12 gives {12,12,0,0,0,0,0,0}.
     */
    private void setRadius(PaintDrawable paintDrawable, float radius, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        if (radius != 0) {
            paintDrawable.setCornerRadius(radius);
        }

        if (topLeftRadius == radius && topRightRadius == radius && bottomLeftRadius == radius && bottomRightRadius == radius) {
            return;
        }
        paintDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
    }

    /**
     * Same rule as the PaintDrawable overload, for a GradientDrawable.
     */
    private void setRadius(GradientDrawable paintDrawable, float radius, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        if (radius != 0) {
            paintDrawable.setCornerRadius(radius);
        }

        if (topLeftRadius == radius && topRightRadius == radius && bottomLeftRadius == radius && bottomRightRadius == radius) {
            return;
        }
        paintDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
    }
}
