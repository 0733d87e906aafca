/*
 * Keeps one view placed inside a FrameLayout, either the builder's parent view or the activity's
 * content frame, and moves it between containers on request. The constructor applies the layout
 * params and attaches at once, so a new instance already shows its view. attach() takes the view
 * out of the previous container before adding it to the new one, and add() re-inserts it only when
 * it has no parent. remove() runs later on the main thread, and detach() may drop the view, so a
 * fresh view must be supplied through customView() before it can be shown again.
 */
package cn.brivarix.live.ui.widget.floatingview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

public class FloatingViewImpl implements IFloatingView {

    /**
     * Kept so detach() can find the same parent view or activity that the constructor attached to.
     */
    private DraggableConnMicManager.Builder mBuilder;

    private View mView;

    /**
     * Weak so this object does not keep the container alive; get() can return null once it is
     * collected, which callers check.
     */
    private WeakReference<FrameLayout> mContainer;

    private ViewGroup.LayoutParams mLayoutParams;

    public FloatingViewImpl(DraggableConnMicManager.Builder builder) {
        mView = builder.mView;
        mLayoutParams = builder.mLayoutParams;
        mBuilder = builder;
        // Params are set before attaching so the container adds the view with them.
        mView.setLayoutParams(mLayoutParams);
        // An explicit parent view takes precedence over the activity's content frame.
        if (builder.parentView != null) {
            attach(builder.parentView);
        } else {
            attach(builder.mActivity);
        }
    }

    private void addViewToWindow(View view) {
        if (getContainer() == null) return;
        getContainer().addView(view);
    }

    /**
     * Looks up android.R.id.content, the frame holding the activity's content; gives null for a
     * null activity or when the lookup throws.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) return null;
        try {
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private FrameLayout getContainer() {
        return null == mContainer ? null : mContainer.get();
    }

    /**
     * Adds only when the view has no parent, so repeated add() calls do not insert it twice, which
     * addView would reject.
     */
    private void ensureFloatingView() {
        synchronized (this) {
            if (null != mView && mView.getParent() == null) {
                addViewToWindow(mView);
            }
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public FloatingViewImpl add() {
        ensureFloatingView();
        return this;
    }

    @Override
    public FloatingViewImpl customView(View view) {
        mView = view;
        return this;
    }

    @Override
    public FloatingViewImpl layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mView != null) {
            mView.setLayoutParams(mLayoutParams);
        }
        return this;
    }

    @Override
    public FloatingViewImpl remove() {
        // Posted to the main looper, so this returns at once and mView stays set until the
        // runnable runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(mView) && getContainer() != null) {
                    getContainer().removeView(mView);
                }
                // From here on add() and attach() have no view to place until customView()
                // supplies one.
                mView = null;
            }
        });
        return this;
    }

    @Override
    public FloatingViewImpl attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingViewImpl detach() {
        // Same precedence as the constructor: the builder's parent view first, else the activity
        // root.
        FrameLayout parentView = mBuilder.parentView;
        if (null != parentView) {
            detach(parentView);
            return this;
        }
        FrameLayout activityRoot = getActivityRoot(mBuilder.mActivity);
        detach(activityRoot);
        return this;
    }

    @Override
    public FloatingViewImpl attach(FrameLayout container) {
        // With no container or no view, only the container, possibly null, is remembered, so a
        // later add() places the view there.
        if (container == null || mView == null) {
            mContainer = new WeakReference<>(container);
            return this;
        }
        if (mView.getParent() == container) {
            return this;
        }
        // The view leaves its previous container first because addView refuses a child that
        // already has a parent.
        if (getContainer() != null && mView.getParent() == getContainer()) {
            getContainer().removeView(mView);
        }
        mContainer = new WeakReference<>(container);
        container.addView(mView);
        return this;
    }

    @Override
    public FloatingViewImpl detach(FrameLayout container) {
        if (null != mView && container != null) {
            // The view is removed and dropped only when attached to a window; otherwise it stays
            // held.
            if (ViewCompat.isAttachedToWindow(mView)) {
                container.removeView(mView);
                mView = null;
            }
        }
        // The remembered container is cleared only when it is the one passed, so detaching a
        // different frame keeps the current one.
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }
}
