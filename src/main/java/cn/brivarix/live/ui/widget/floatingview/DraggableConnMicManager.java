/*
 * Tracks draggable connect-mic views under string tags and works out where the next one should
 * sit. Callers register a view through with(activity): they set the tag, view and listener, then
 * call build, which stores a FloatingViewImpl in an insertion-ordered map. getLayoutParams anchors
 * a window at the bottom right and derives its margins from how many windows are registered,
 * stacking them upward in columns and moving off any view it would land on. Entries can be looked
 * up by string or numeric tag, renamed, and detached one at a time or all together.
 */
package cn.brivarix.live.ui.widget.floatingview;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivarix.live.module.multimike.widget.DraggableConnMicView;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib.evvovo.common.R;

import app.util.ScreenUtils;

public class DraggableConnMicManager {
    private static final String mDefaultTag = "default_tag";
    /**
     * Null until the first Builder.build. Every reader checks for null except correctMargin, which
     * is reached only after floatWindowBottomMargin has checked.
     */
    private Map<String, IFloatingView> mFloatWindowMap;

    private int stateBarPixels;
    private int heightPixels;
    private int widthPixels;
    private boolean isHost;

    public DraggableConnMicManager(Activity mActivity, boolean isHost) {
        this.isHost = isHost;
        Point size = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getRealSize(size);
        widthPixels = size.x;
        heightPixels = size.y;
        stateBarPixels = DensityUtil.getStatusBarHeight();
    }

    /**
     * Turns the proposed right/bottom margins into the center point of a win_width by win_height
     * window and tests that point against each registered view in registration order. Each hit
     * rect is shrunk on every side, so for a view of exactly window size only a default_margin box
     * around its center counts as a hit. On a hit, the margins move to default_margin beyond that
     * view's right and bottom edges, and the center is recomputed before later views are checked.
     */
    private Point correctMargin(int right, int bottom) {
        int default_margin = ResUtils.getDimenPixRes(R.dimen.brivarix_px_16_w750);
        int win_height = ResUtils.getDimenPixRes(R.dimen.brivarix_px_320_w750);
        int win_width = ResUtils.getDimenPixRes(R.dimen.brivarix_px_220_w750);

        Set<Map.Entry<String, IFloatingView>> entries = mFloatWindowMap.entrySet();
        List<IFloatingView> floatingViewList = new ArrayList<>();
        for (Map.Entry<String, IFloatingView> entry : entries) {
            floatingViewList.add(entry.getValue());
        }
        if (floatingViewList.size() == 0) {
            return new Point(right, bottom);
        }
        int viewX = widthPixels - right - win_width / 2;
        int viewY = heightPixels - bottom - win_height / 2;
        for (int i = 0; i < floatingViewList.size(); i++) {
            IFloatingView floatingView = floatingViewList.get(i);
            Rect hitRect = new Rect();
            floatingView.getView().getHitRect(hitRect);
            hitRect.inset((win_width - default_margin) / 2, (win_height - default_margin) / 2);
            if (hitRect.contains(viewX, viewY)) {
                right = widthPixels - floatingView.getView().getRight() + default_margin;
                bottom = heightPixels - floatingView.getView().getBottom() + default_margin;
                viewX = widthPixels - right - win_width / 2;
                viewY = heightPixels - bottom - win_height / 2;
            }
        }
        return new Point(right, bottom);
    }

    /**
     * Returns the right margin in x and the bottom margin in y. Windows are winSize tall with
     * itemHeightMargin gaps and stack upward from the button clearance, which is larger for a
     * non-host. With nothing registered, the first window sits portraitBottomMargin from the
     * right, right at that clearance.
     */
    private Point floatWindowBottomMargin() {
        int winSize = ResUtils.getDimenPixRes(R.dimen.brivarix_px_320_w750);
        int winSquareSize = ResUtils.getDimenPixRes(R.dimen.brivarix_px_220_w750);
        int itemHeightMargin = ResUtils.getDimenPixRes(R.dimen.brivarix_px_24_w750);
        int portraitBottomMargin = ResUtils.getDimenPixRes(R.dimen.brivarix_px_16_w750);
        int connMicButtonHeightMargin =
                ResUtils.getDimenPixRes(isHost
                        ? R.dimen.brivarix_px_126_w750
                        : R.dimen.brivarix_px_212_w750);
        if (mFloatWindowMap == null || mFloatWindowMap.size() == 0) {
            return new Point(portraitBottomMargin, connMicButtonHeightMargin);
        }
        int maxScreenWidth = ScreenUtils.getScreenWidth() - winSquareSize;
        float maxScreenHeight = heightPixels - stateBarPixels;
        int max_bottom = (int) (maxScreenHeight - winSize);
        int maxViewHeight = (int) (maxScreenHeight - connMicButtonHeightMargin);
        int numHeight = mFloatWindowMap.size();
        int bottom = numHeight * (winSize + itemHeightMargin) + connMicButtonHeightMargin;
        int inner_margin = winSize + itemHeightMargin;
        //获取当前屏幕可以放置多少个item
        int turnNums = (int) Math.floor(maxViewHeight / (inner_margin * 1.f));
        //上移列数
        int turnColumns = numHeight / turnNums;
        // turnColumns counts the full columns; each one moves the new window left by winSquareSize
        // + portraitBottomMargin, and its row is numHeight % turnNums. For example, with turnNums
        // 3 and four windows, it goes one column left and one pitch up; with two windows, it stays
        // in the first column two pitches up. If not even one item fits, turnNums is 0 and the
        // division throws ArithmeticException.
        Point point = correctMargin((winSquareSize + portraitBottomMargin) * turnColumns + portraitBottomMargin,
                turnColumns > 0
                        ? (winSize + itemHeightMargin) * (numHeight % turnNums) + connMicButtonHeightMargin
                        : bottom);
        // Caps the right margin at screen width minus one window width, and the bottom margin so
        // that a full window still ends below the status bar.
        return new Point(Math.min(maxScreenWidth, point.x), Math.min(max_bottom, point.y));
    }

    public Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Gives null before any build or for an unknown tag; otherwise casts the stored view to
     * DraggableConnMicView.
     */
    public DraggableConnMicView get(String tag) {
        return mFloatWindowMap == null ? null
                : mFloatWindowMap.get(tag) == null ? null
                : (DraggableConnMicView) mFloatWindowMap.get(tag).getView();
    }

    /**
     * The margins count only the windows registered when this is called, so params taken before
     * build place the new window after the existing ones.
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        Point point = floatWindowBottomMargin();
        params.setMargins(0, 0, point.x, point.y);
        return params;
    }

    public DraggableConnMicView get() {
        return get(mDefaultTag);
    }

    /**
     * Numeric tags match by their decimal string, so 42 and "42" name the same window.
     */
    public DraggableConnMicView get(long tag) {
        return get(String.valueOf(tag));
    }

    /**
     * Returned in registration order, skipping the null entries that updateTag can store.
     */
    public List<DraggableConnMicView> getViews() {
        List<DraggableConnMicView> views = new ArrayList<>();
        if (mFloatWindowMap == null) return views;
        for (IFloatingView floatingView : mFloatWindowMap.values()) {
            if (floatingView != null) {
                views.add((DraggableConnMicView) floatingView.getView());
            }
        }
        return views;
    }

    /**
     * Moves the entry under the view's current mTag to the new tag. This puts it last in iteration
     * order and replaces any entry already under that tag. The view's own mTag is not changed, and
     * if no entry matched, null is stored under the new tag.
     */
    public void updateTag(String tag, DraggableConnMicView floatingView) {
        if (mFloatWindowMap == null) return;
        IFloatingView floatingViewNew = mFloatWindowMap.remove(floatingView.mTag);
        mFloatWindowMap.put(tag, floatingViewNew);
    }

    /**
     * Detaches every window and then clears the map; the map object is kept for later builds.
     */
    public void destory() {
        if (mFloatWindowMap != null) {
            for (IFloatingView floatingView : mFloatWindowMap.values()) {
                if (floatingView != null) {
                    floatingView.detach();
                }
            }
            mFloatWindowMap.clear();
        }
    }

    public void destory(String tag) {
        if (mFloatWindowMap != null) {
            IFloatingView floatingView = mFloatWindowMap.get(tag);
            if (floatingView != null) {
                floatingView.detach();
            }
            mFloatWindowMap.remove(tag);
        }
    }

    /**
     * An inner class, so build registers straight into the enclosing manager's map. parentView,
     * mLayoutParams and mActivity are not read here and go along with the builder handed to
     * FloatingViewImpl.
     */
    public class Builder {
        DraggableConnMicView mView;
        FrameLayout parentView;
        /**
         * Defaults to the shared default tag, so a second build without tag() fails the duplicate
         * check.
         */
        String mTag = mDefaultTag;
        ViewGroup.LayoutParams mLayoutParams;
        DraggableConnMicView.OnViewClickListener mListener;
        Activity mActivity;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder view(DraggableConnMicView view) {
            mView = view;
            return this;
        }

        public Builder tag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder parentView(FrameLayout view) {
            parentView = view;
            return this;
        }

        public Builder layoutParams(ViewGroup.LayoutParams layoutParams) {
            mLayoutParams = layoutParams;
            return this;
        }

        public Builder listener(DraggableConnMicView.OnViewClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Both checks run before anything is stored, so a failed build leaves the map unchanged
         * apart from its lazy creation. The listener is set on the view even when it is null.
         */
        public void build() {
            if (mFloatWindowMap == null) {
                mFloatWindowMap = new LinkedHashMap<>();
            }
            if (mFloatWindowMap.containsKey(mTag)) {
                throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            }
            if (mView == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            mView.setOnViewClickListener(mListener);
            IFloatingView floatWindow = new FloatingViewImpl(this);
            mFloatWindowMap.put(mTag, floatWindow);
        }
    }
}
