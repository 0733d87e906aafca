/*
 * Watches global layouts of its view tree while attached and compares the window's visible frame
 * with the root view's height to tell whether the soft keyboard is up. Only changes are passed to
 * the listener, and the last state is kept for isKeyboardShown.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that tells a listener when the soft keyboard opens and closes. The keyboard counts as
 * open while the window's visible area is more than a quarter shorter than the window.
 */
public class PopEditText extends AppCompatEditText {

    public interface OnSoftKeyboardStateImpl {
        void onKeyBoardHide();

        void onKeyBoardShow();
    }

    private OnSoftKeyboardStateImpl mKeyboardListener;
    private boolean mKeyboardShown;
    private final Rect mVisible = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = getRootView();
            // Skipped until the root has been laid out.
            if (root == null || root.getHeight() == 0) {
                return;
            }
            root.getWindowVisibleDisplayFrame(mVisible);
            // For example, root 2000 px and visible 1400 px: 600 > 500, so shown.
            boolean shown = root.getHeight() - mVisible.height() > root.getHeight() / 4;
            // The state starts false, so a first layout with no keyboard reports nothing.
            if (shown == mKeyboardShown) {
                return;
            }
            mKeyboardShown = shown;
            if (mKeyboardListener != null) {
                if (shown) {
                    mKeyboardListener.onKeyBoardShow();
                } else {
                    mKeyboardListener.onKeyBoardHide();
                }
            }
        }
    };

    public PopEditText(Context context) {
        super(context);
    }

    public PopEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftKeyBoardListener(OnSoftKeyboardStateImpl listener) {
        mKeyboardListener = listener;
    }

    public boolean isKeyboardShown() {
        return mKeyboardShown;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the listener is registered only
        // while the view is attached.
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }
}
