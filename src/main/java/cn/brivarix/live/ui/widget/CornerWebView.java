/*
 * WebView that clips its drawing to a rectangle with separately rounded corners. The four radii
 * come from layout attributes or setRadius and are stored as x/y pairs in radiusArray. onMeasure
 * records the size, and each onDraw builds a rounded path over the visible area and clips to it
 * before the page draws.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.brivarix.live.R;
import cn.brivarix.live.util.LogUtils;

/**
 * 控制下webview圆角
 */
public class CornerWebView extends WebView {
    private float top_left = 0f, top_right = 0f, bottom_left = 0f,
            bottom_right = 0f;

    /**
     * view width and height
     */
    private int vWidth, vHeight;
    /**
     * Filled with zeros here, since the radius fields are still 0 at this point; setRadius writes
     * the real values.
     */
    private float[] radiusArray = new float[]{top_left, top_left, top_right,
            top_right, bottom_right, bottom_right, bottom_left, bottom_left};

    /**
     * Enable drawing the contents clipped inside the rounded corners
     */
    private boolean doClip = true;

    private Paint paint1, paint2;

    // scroll offsets
    private int x, y;

    private static final String TAG = "CornerWebView";

    /**
     * This constructor reads no attributes, so all corners stay square until setRadius is called.
     */
    public CornerWebView(Context context) {
        super(context);
        initPaint();
    }

    public CornerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CornerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initPaint();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CornerWebView);

        top_left = a.getDimension(R.styleable.CornerWebView_top_left, 0);
        top_right = a.getDimension(R.styleable.CornerWebView_top_right, 0);
        bottom_left = a.getDimension(R.styleable.CornerWebView_bottom_left, 0);
        bottom_right = a
                .getDimension(R.styleable.CornerWebView_bottom_right, 0);
        a.recycle();

        // Arguments go in the order top-left, top-right, bottom-right, bottom-left, which is
        // clockwise.
        setRadius(top_left, top_right, bottom_right, bottom_left);
    }

    private void initPaint() {
        paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paint2 = new Paint();
        paint2.setXfermode(null);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        LogUtils.e(TAG,url);
    }

    @Override
    public void onDraw(Canvas canvas) {
        x = getScrollX();
        y = getScrollY();
        // The canvas here is shifted by the scroll offset. The path rectangle therefore starts at
        // the scroll position so that it covers what is on screen.
        final Path path = new Path();
        path.addRoundRect(new RectF(x, y, x + vWidth, y + vHeight), radiusArray,
                Path.Direction.CW);
        if (doClip) {
            try {
                canvas.clipPath(path);
            } catch (UnsupportedOperationException e) {
                // Clipping is turned off after the first failure, and the page then draws without
                // rounded corners.
                LogUtils.e(TAG, "clipPath() not supported");
                doClip = false;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }

    public void setRadius(float radiusTopLeft, float radiusTopRight,
                          float radiusBottomRight, float radiusBottomLeft) {
        // Path.addRoundRect takes an x and a y radius per corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Each corner fills two slots with one value, which
        // gives circular corners.
        radiusArray[0] = radiusArray[1] = radiusTopLeft;
        radiusArray[2] = radiusArray[3] = radiusTopRight;
        radiusArray[4] = radiusArray[5] = radiusBottomRight;
        radiusArray[6] = radiusArray[7] = radiusBottomLeft;
    }
}
