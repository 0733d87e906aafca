/*
 * Image view that can paint one flat color over its whole area after the image, as a checked-state
 * overlay. The color comes from an XML attribute, or from setChecked, which also triggers a
 * redraw.
 */
package lib.evvovo.core.widgets;

import lib.evvovo.common.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;


public class ShadowImageView extends ImageView {
    private int shadowColor;

    public ShadowImageView(Context context) {
        this(context, null);
    }

    protected void loadAttributes(AttributeSet attrs) {
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.ShadowImageView);
        shadowColor = array.getColor(R.styleable.ShadowImageView_shadowColor, 0);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole canvas over the drawn image; color 0 is fully transparent and leaves the
        // image as it is.
        canvas.drawColor(shadowColor);
    }

    public void setChecked(int color, boolean isChecked) {
        // Example: setChecked(0x80000000, true) covers the image with half-transparent black, and
        // a call with false clears it.
        shadowColor = isChecked ? color : 0;
        invalidate();
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }
}
