// Stand-in for BasePopup 2.x (razerdp.basepopup, not served; the served 3.x has no onCreateContentView):
// a PopupWindow wrapper. The window covers the screen with a background mask; the content view that
// onCreateContentView builds is placed by gravity around an anchor view, a point or the screen, with
// offsets; show/dismiss animations, outside-touch dismiss or pass-through and the layout hooks work.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {

    private static final int DEFAULT_MASK_COLOR = 0x8f000000;

    private final Context mContext;
    private final PopupRoot mRoot;
    private final PopupWindow mWindow;
    private View mContentView;
    private int mWidth;
    private int mHeight;
    private int mMaxWidth;
    private int mGravity = Gravity.NO_GRAVITY;
    private int mOffsetX;
    private int mOffsetY;
    private boolean mOutSideDismiss = true;
    private boolean mOutSideTouchable;
    private Rect mAnchorRect;
    private boolean mDismissing;
    private PopupWindow.OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        this(context, 0, 0, false);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this(context, width, height, false);
    }

    public BasePopupWindow(Fragment fragment) {
        this(fragment.requireContext(), 0, 0, false);
    }

    BasePopupWindow(Context context, int width, int height, boolean lazy) {
        mContext = context;
        mWidth = width;
        mHeight = height;
        mRoot = new PopupRoot(context);
        mRoot.setBackground(new ColorDrawable(DEFAULT_MASK_COLOR));
        mWindow = new PopupWindow(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With the window focusable, PopupWindow handles the back key itself and calls its own
        // dismiss, which skips onCreateDismissAnimation here; BasePopup instead plays the dismiss
        // animation on a back press.
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOnDismissListener(this);
        if (!lazy) {
            initContentView();
        }
    }

    /** Builds the content view (once): onCreateContentView, then onViewCreated. */
    void initContentView() {
        if (mContentView != null) {
            return;
        }
        View content = onCreateContentView();
        if (content == null) {
            throw new IllegalStateException("onCreateContentView() returned null");
        }
        ViewGroup.LayoutParams given = content.getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                given != null ? given.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                given != null ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mWidth != 0) {
            params.width = mWidth;
        }
        if (mHeight != 0) {
            params.height = mHeight;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContentView = content;
        mRoot.addView(content, params);
        onViewCreated(content);
    }

    public abstract View onCreateContentView();

    public void onViewCreated(View contentView) {
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Called after each layout with the content's rectangle and the anchor's, both in screen coordinates. */
    public void onPopupLayout(Rect popupRect, Rect anchorRect) {
    }

    public void onShowing() {
    }

    /** Sees every touch on the popup first; returning true consumes it. */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onDismiss() {
        mDismissing = false;
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public View createPopupById(int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        return LayoutInflater.from(mContext).inflate(layoutId, mRoot, false);
    }

    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : mContentView.<T>findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public Context getContext() {
        return mContext;
    }

    // ---- show / dismiss ----

    public void showPopupWindow() {
        mAnchorRect = null;
        show(null);
    }

    public void showPopupWindow(View anchorView) {
        if (anchorView == null) {
            showPopupWindow();
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        mAnchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
        show(anchorView);
    }

    public void showPopupWindow(int x, int y) {
        mAnchorRect = new Rect(x, y, x, y);
        show(null);
    }

    private void show(View anchorView) {
        initContentView();
        if (isShowing()) {
            mRoot.requestLayout();
            return;
        }
        View parent = anchorView != null ? anchorView.getRootView() : decorView();
        if (parent == null) {
            throw new IllegalStateException("no window to show the popup on");
        }
        mDismissing = false;
        mWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            mContentView.startAnimation(animation);
        }
        onShowing();
    }

    private View decorView() {
        Activity activity = activity();
        return activity != null && activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
    }

    private Activity activity() {
        Context context = mContext;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void dismiss() {
        if (!isShowing() || mDismissing) {
            return;
        }
        Animation animation = mContentView == null ? null : onCreateDismissAnimation();
        if (animation == null) {
            mWindow.dismiss();
            return;
        }
        mDismissing = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                mRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWindow.isShowing()) {
                            mWindow.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        mContentView.startAnimation(animation);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    // ---- settings ----

    public BasePopupWindow setPopupGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public int getPopupGravity() {
        return mGravity;
    }

    public BasePopupWindow setOffsetX(int offsetX) {
        mOffsetX = offsetX;
        return this;
    }

    public BasePopupWindow setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        mOutSideDismiss = outSideDismiss;
        return this;
    }

    public BasePopupWindow setOutSideTouchable(boolean touchable) {
        mOutSideTouchable = touchable;
        return this;
    }

    public BasePopupWindow setBackground(int drawableRes) {
        return setBackground(drawableRes == 0 ? null : mContext.getResources().getDrawable(drawableRes, mContext.getTheme()));
    }

    public BasePopupWindow setBackground(Drawable background) {
        mRoot.setBackground(background);
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        return setBackground(new ColorDrawable(color));
    }

    public BasePopupWindow setWidth(int width) {
        mWidth = width;
        if (mContentView != null) {
            mContentView.getLayoutParams().width = width;
            mContentView.requestLayout();
        }
        return this;
    }

    public BasePopupWindow setHeight(int height) {
        mHeight = height;
        if (mContentView != null) {
            mContentView.getLayoutParams().height = height;
            mContentView.requestLayout();
        }
        return this;
    }

    public BasePopupWindow setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        mRoot.requestLayout();
        return this;
    }

    public int getWidth() {
        if (mContentView == null) {
            return mWidth > 0 ? mWidth : 0;
        }
        return mContentView.getWidth() != 0 ? mContentView.getWidth() : mContentView.getMeasuredWidth();
    }

    public int getHeight() {
        if (mContentView == null) {
            return mHeight > 0 ? mHeight : 0;
        }
        return mContentView.getHeight() != 0 ? mContentView.getHeight() : mContentView.getMeasuredHeight();
    }

    public BasePopupWindow setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    // ---- the full-screen root: places the content, routes outside touches ----

    private final class PopupRoot extends FrameLayout {
        private final Rect contentRect = new Rect();
        private boolean forwarding;

        PopupRoot(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (mContentView != null && mMaxWidth > 0 && mContentView.getMeasuredWidth() > mMaxWidth) {
                mContentView.measure(MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(mContentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (mContentView == null) {
                return;
            }
            int[] self = new int[2];
            getLocationOnScreen(self);
            int width = mContentView.getMeasuredWidth();
            int height = mContentView.getMeasuredHeight();
            int rootWidth = r - l;
            int rootHeight = b - t;
            int left;
            int top;
            int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
            Rect anchor = mAnchorRect;
            if (anchor != null) {
                int aLeft = anchor.left - self[0];
                int aRight = anchor.right - self[0];
                int aTop = anchor.top - self[1];
                int aBottom = anchor.bottom - self[1];
                switch (horizontal) {
                    case Gravity.LEFT:
                        left = aLeft - width;
                        break;
                    case Gravity.RIGHT:
                        left = aRight;
                        break;
                    case Gravity.CENTER_HORIZONTAL:
                        left = (aLeft + aRight - width) / 2;
                        break;
                    default:
                        left = aLeft;
                        break;
                }
                switch (vertical) {
                    case Gravity.TOP:
                        top = aTop - height;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        top = (aTop + aBottom - height) / 2;
                        break;
                    default:
                        top = aBottom;
                        break;
                }
            } else {
                switch (horizontal) {
                    case Gravity.LEFT:
                        left = 0;
                        break;
                    case Gravity.RIGHT:
                        left = rootWidth - width;
                        break;
                    default:
                        left = (rootWidth - width) / 2;
                        break;
                }
                switch (vertical) {
                    case Gravity.TOP:
                        top = 0;
                        break;
                    case Gravity.BOTTOM:
                        top = rootHeight - height;
                        break;
                    default:
                        top = (rootHeight - height) / 2;
                        break;
                }
            }
            left += mOffsetX;
            top += mOffsetY;
            left = Math.max(0, Math.min(left, rootWidth - width));
            top = Math.max(0, Math.min(top, rootHeight - height));
            mContentView.layout(left, top, left + width, top + height);
            contentRect.set(left, top, left + width, top + height);
            Rect popupOnScreen = new Rect(contentRect);
            popupOnScreen.offset(self[0], self[1]);
            onPopupLayout(popupOnScreen, anchor != null ? new Rect(anchor) : new Rect());
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (BasePopupWindow.this.onInterceptTouchEvent(event)) {
                return true;
            }
            int action = event.getActionMasked();
            boolean outside = !contentRect.contains((int) event.getX(), (int) event.getY());
            if (action == MotionEvent.ACTION_DOWN) {
                forwarding = outside && mOutSideTouchable;
                if (outside && mOutSideDismiss) {
                    BasePopupWindow.this.dismiss();
                }
                if (outside && !forwarding) {
                    return true;
                }
            }
            if (forwarding) {
                Activity activity = activity();
                if (activity != null) {
                    int[] self = new int[2];
                    getLocationOnScreen(self);
                    MotionEvent copy = MotionEvent.obtain(event);
                    copy.offsetLocation(self[0], self[1]);
                    activity.dispatchTouchEvent(copy);
                    copy.recycle();
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    forwarding = false;
                }
                return true;
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
