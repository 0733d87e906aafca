package cn.brivarix.live.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

/**
 * Visibility and layout helpers. Null views are ignored.
 */
public class ViewUtils {

    private static final long FADE_DURATION = 300L;

    public static void showOrGoneView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Like showOrGoneView, but hiding keeps the view's space (INVISIBLE).
     */
    public static void showOrHideView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Fades the view in, or fades it out and then removes it from the layout (GONE).
     */
    public static void showOrGoneViewAnim(final View view, boolean show) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (show) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(FADE_DURATION).setListener(null).start();
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            view.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }
            }).start();
        }
    }

    public static void showViews(View... views) {
        for (View view : views) {
            showOrGoneView(view, true);
        }
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            showOrGoneView(view, false);
        }
    }

    public static void showViewsId(View root, @IdRes int... ids) {
        if (root == null) {
            return;
        }
        for (int id : ids) {
            showOrGoneView(root.findViewById(id), true);
        }
    }

    public static void hideViewsId(View root, @IdRes int... ids) {
        if (root == null) {
            return;
        }
        for (int id : ids) {
            showOrGoneView(root.findViewById(id), false);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void enableView(View view, boolean enable) {
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    /**
     * Takes the view out of its parent.
     */
    public static void removeView(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Makes a placeholder view as tall as the status bar.
     */
    public static void statusBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeight());
        } else {
            params.height = DensityUtil.getStatusBarHeight();
        }
        view.setLayoutParams(params);
    }

    /**
     * Moves the view below the status bar by adding its height to the top margin.
     */
    public static void statusBarMagrinTop(View view) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin += DensityUtil.getStatusBarHeight();
            view.setLayoutParams(params);
        }
    }

    /**
     * Lifts the view above the navigation bar by adding its height to the bottom margin.
     */
    public static void navigationBarMarginBottom(View view) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.bottomMargin += DensityUtil.getNavigationBarHeight();
            view.setLayoutParams(params);
        }
    }

    /**
     * Asks every parent not to intercept the current touch gesture.
     */
    public static void disableParentInterceptTouchEvent(View view) {
        if (view != null && view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Whether a point in window coordinates (an activity's MotionEvent) lies on the visible view.
     */
    public static boolean touchEventInView(View view, float x, float y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) x, (int) y);
    }

    /**
     * An empty-list view for a list: the image, sized width x height, centred in a frame as wide
     * as the list.
     */
    public static View getEmptyView(ViewGroup parent, int width, int height, @DrawableRes int drawableRes) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        image.setImageResource(drawableRes);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = android.view.Gravity.CENTER;
        frame.addView(image, params);
        return frame;
    }
}
