/*
 * Measures a FrameLayout to a target aspect ratio in one of three modes, using the window size
 * taken at construction. resume and setConfigurationChanged refresh that size and mark a screen
 * change. onMeasure remembers the last accepted height and ignores drops of more than 200 px. It
 * accepts a new height through DensityUtil only when a screen change has been flagged. Until
 * setAspectRatio sets a positive ratio, only that height handling runs.
 */
package cn.brivarix.live.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;

/**
 * A FrameLayout that resizes itself to match a specified aspect ratio.
 */
public class AspectFrameLayout extends FrameLayout
{
    private static final String TAG = "App/" + AspectFrameLayout.class.getSimpleName();

    public void setShowMode(Mode showMode)
    {
        this.showMode = showMode;
    }

    public enum Mode
    {
        SCALE,
        FULL,
        ORIGIN
    }

    /**
     * Any value of 0 or below turns the aspect logic in onMeasure off.
     */
    private double mTargetAspect = -1.0; // initially use default window size
    private Mode showMode = Mode.SCALE;

    private boolean screenChanged;
    /**
     * Window size captured at construction and refreshed on screen changes.
     */
    private Point point;
    /**
     * Last accepted height in pixels. It starts at 0, so the first measure with a positive height
     * is always accepted.
     */
    private int mHeight;

    public AspectFrameLayout(Context context)
    {
        super(context);
        point = getWindowSize(context);

    }

    public AspectFrameLayout(Context context, AttributeSet atts)
    {
        super(context, atts);
        point = getWindowSize(context);

    }

    /**
     * Display.getSize needs API 13 and reports the display size in pixels.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getWindowSize(Context context)
    {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        LogUtils.d(TAG, "onMeasure target=" + mTargetAspect + " width=[" + MeasureSpec.toString(widthMeasureSpec) + "] " + "height=[" + MeasureSpec.toString(heightMeasureSpec) + "]");

        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mHeight != height)
        {
            if (screenChanged)
            {
                //处理屏幕旋转引起的高度变化
                mHeight = DensityUtil.height();
                screenChanged = false;
            }
            else
            {
                // a large drop in height keeps the previous height
                if (mHeight - height > 200)
                {
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
                    return;
                }
                mHeight = height;
            }
        }
        if (mTargetAspect > 0)
        {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            // factor the padding out
            int horizPadding = getPaddingLeft() + getPaddingRight();
            int vertPadding = getPaddingTop() + getPaddingBottom();
            initialWidth -= horizPadding;
            initialHeight -= vertPadding;

            double viewAspectRatio = (double) initialWidth / initialHeight;
            // Example: a target of 16/9 ≈ 1.778 on 1080x1920 (0.5625) gives 1.778 / 0.5625 − 1 ≈
            // 2.16. A positive result means the view is too narrow for the target.
            double aspectDifference = mTargetAspect / viewAspectRatio - 1;

            // Within 1% of the target, the incoming specs are passed through unchanged.
            if (Math.abs(aspectDifference) < 0.01)
            {
                // already close to the target ratio
                LogUtils.d(TAG, "aspect ratio is good (target=" + mTargetAspect + ", view=" + initialWidth + "x" + initialHeight + ")");
            }
            else
            {
                if (showMode == Mode.ORIGIN)
                {
                    if (aspectDifference > 0)
                    {
                        // limited by narrow width; reduce height
                        initialHeight = (int) (initialWidth / mTargetAspect);
                    }
                    else
                    {
                        // limited by short height; restrict width
                        initialWidth = (int) (initialHeight * mTargetAspect);
                    }
                    LogUtils.d(TAG, "new size=" + initialWidth + "x" + initialHeight + " + padding " + horizPadding + "x" + vertPadding);
                    initialWidth += horizPadding;
                    initialHeight += vertPadding;
                }
                else if (showMode == Mode.FULL)
                {
                    // Width is at least the window width and height follows from it: 1080 at 1.778
                    // gives 607. Padding is not added back in this mode.
                    initialWidth = initialWidth < point.x ? point.x : initialWidth;
                    initialHeight = (int) (initialWidth / mTargetAspect);
                }
                else if (showMode == Mode.SCALE)
                {
                    // Width is taken from the padded-out height before height is forced to the
                    // window height. For example, 1920 at 1.778 gives a width of about 3413, which
                    // is kept because it exceeds point.x.
                    initialWidth = (int) (initialHeight * mTargetAspect);
                    initialHeight = point.y;
                    initialWidth = initialWidth < point.x ? point.x : initialWidth;
                    LogUtils.d(TAG, "new size=" + initialWidth + "x" + initialHeight);
                }

                // EXACTLY specs make the frame and its children use the chosen size even when it
                // is larger than the parent offered.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resume()
    {
        // Unlike setConfigurationChanged, this also asks for a layout so the new size is applied
        // at once.
        point = getWindowSize(getContext());
        screenChanged = true;
        requestLayout();
    }

    public void setAspectRatio(double aspectRatio)
    {
        // Negative ratios throw. A ratio of 0 is accepted but disables the aspect logic, because
        // onMeasure checks for a ratio above 0.
        if (aspectRatio < 0)
        {
            throw new IllegalArgumentException();
        }

        LogUtils.d(TAG, "Setting aspect ratio to " + aspectRatio + " (was " + mTargetAspect + ")");
        // Setting the same ratio again skips the extra layout pass.
        if (mTargetAspect != aspectRatio)
        {
            mTargetAspect = aspectRatio;
            requestLayout();
        }
    }

    /**
     * Sets the flag and refreshes the window size. The flag takes effect at the next measure pass with a changed height.
     */
    public void setConfigurationChanged()
    {
        point = getWindowSize(getContext());
        this.screenChanged = true;
    }

}
