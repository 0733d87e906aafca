/*
 * Lays out a header above the content, the content filling this view, and a footer below it. It
 * then moves the whole view's scroll position, so a negative scrollY reveals the header and a
 * positive one reveals the footer. onInterceptTouchEvent claims a vertical drag once it passes the
 * touch slop in a direction the subclass allows. onTouchEvent then scrolls with resistance and
 * tracks that side's state. On release it either parks the header or footer at full height and
 * calls the listener, or scrolls back to 0. Each side keeps its own state, and touch cannot start
 * one side while the other is refreshing. OverScroller animations run from computeScroll.
 */
package cn.brivarix.live.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh container. The subclass builds the content view (createRefreshableView) and says
 * when a pull may start (isReadyForPullDown / isReadyForPullUp). A header above and a footer below
 * the content are pulled into view; releasing past their height starts a refresh (pull down) or a
 * load (pull up), reported to the OnRefreshListener, and the matching *RefreshComplete call slides
 * them away again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Events passed to OnEventListener. */
    public static final int EVENT_PULL_DOWN_START = 1;
    public static final int EVENT_PULL_UP_START = 2;
    public static final int EVENT_REFRESHING = 3;
    public static final int EVENT_LOADING = 4;
    public static final int EVENT_RESET = 5;

    /**
     * Finger travel is divided by this, so a 100 px drag moves the header 40 px.
     */
    private static final float OFFSET_RADIO = 2.5f;
    private static final int SCROLL_DURATION = 250;

    /**
     * Also passed to LoadingView.setState, which picks its text and spinner from these values.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshFinishListener {
        void onRefreshCompleted();
    }

    public interface OnEventListener {
        void onEvent(int event);
    }

    private final T mRefreshableView;
    private final LoadingView mHeader;
    private final LoadingView mFooter;
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    private OnRefreshFinishListener mRefreshFinishListener;
    private OnEventListener mEventListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = true;
    private int mPullDownState = STATE_RESET;
    private int mPullUpState = STATE_RESET;
    private float mDownY;
    private float mLastY;
    /**
     * Set by onInterceptTouchEvent once a pull is recognised and cleared on release. onTouchEvent
     * ignores moves while it is false.
     */
    private boolean mDragging;
    /**
     * The direction is fixed when the drag starts. Reversing mid-drag only scrolls back towards 0;
     * it never switches to the other side.
     */
    private boolean mDraggingDown;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Each LoadingView gets three labels, for the pull, release and refreshing states.
        mHeader = new LoadingView(context, "下拉刷新", "释放立即刷新", "正在刷新…");
        mFooter = new LoadingView(context, "上拉加载更多", "释放立即加载", "正在加载…");
        // Called from the base constructor before subclass field initialisers run, so
        // implementations can rely only on the arguments.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    /** Called when a pull-up load ends; subclasses reset what let it start. */
    protected void changeReadyForPullUp() {
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the content fills this view; header and footer sit outside it, above and below
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Header and footer are measured at full width with unrestricted height, so each takes its
        // natural height.
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mHeader.measure(exactWidth, wrap);
        mFooter.measure(exactWidth, wrap);
        // With unrestricted height, as inside a scroll container, this view takes the content's
        // own height. Otherwise the content gets exactly this view's height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            mRefreshableView.measure(exactWidth, wrap);
            height = mRefreshableView.getMeasuredHeight();
        } else {
            mRefreshableView.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int headerHeight = mHeader.getMeasuredHeight();
        // The header lies at negative coordinates and the footer below the bottom, both off screen
        // until scrollY moves them in. For example, a 120 px header is fully shown at scrollY
        // -120.
        mHeader.layout(0, -headerHeight, width, 0);
        mRefreshableView.layout(0, 0, width, height);
        mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
    }

    // ---- settings ----

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setOnRefreshFinishListener(OnRefreshFinishListener listener) {
        mRefreshFinishListener = listener;
    }

    public void setOnEventListener(OnEventListener listener) {
        mEventListener = listener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return mPullDownState == STATE_REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == STATE_REFRESHING;
    }

    // ---- refresh control ----

    /** Shows the header as refreshing and calls the listener, after {@code delayMillis}. */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delay ends, so a refresh or load already running by then
                // cancels this request.
                if (isPullRefreshing() || isPullLoading()) {
                    return;
                }
                // The header's measured height is read when the runnable runs, not when it is
                // posted.
                int target = -mHeader.getMeasuredHeight();
                if (smoothScroll) {
                    smoothScrollTo(target);
                } else {
                    scrollTo(0, target);
                }
                startPullDownRefresh();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // Ignored unless a pull-down refresh is running, so repeated calls do nothing.
        if (mPullDownState != STATE_REFRESHING) {
            return;
        }
        mPullDownState = STATE_RESET;
        mHeader.setState(STATE_RESET);
        smoothScrollTo(0);
        event(EVENT_RESET);
        if (mRefreshFinishListener != null) {
            // Only the pull-down side notifies the finish listener. onPullUpRefreshComplete does
            // not.
            mRefreshFinishListener.onRefreshCompleted();
        }
    }

    public void onPullUpRefreshComplete() {
        if (mPullUpState != STATE_REFRESHING) {
            return;
        }
        mPullUpState = STATE_RESET;
        mFooter.setState(STATE_RESET);
        smoothScrollTo(0);
        // Runs after the footer is reset and scrolling back, and before EVENT_RESET is sent.
        changeReadyForPullUp();
        event(EVENT_RESET);
    }

    private void startPullDownRefresh() {
        mPullDownState = STATE_REFRESHING;
        mHeader.setState(STATE_REFRESHING);
        event(EVENT_REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startPullUpRefresh() {
        mPullUpState = STATE_REFRESHING;
        mFooter.setState(STATE_REFRESHING);
        event(EVENT_LOADING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void event(int event) {
        if (mEventListener != null) {
            mEventListener.onEvent(event);
        }
    }

    // ---- touch ----

    private boolean canPullDown() {
        // A pull down cannot start while a load runs, and a pull up cannot start while a refresh
        // runs.
        return mPullRefreshEnabled && !isPullLoading() && isReadyForPullDown();
    }

    private boolean canPullUp() {
        return mPullLoadEnabled && !isPullRefreshing() && isReadyForPullUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With both sides disabled, touches pass straight to the content.
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Measured from the down point, not the last point, until the drag is claimed.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    // Besides a fresh pull, a drag is claimed whenever the header is already
                    // showing (scrollY below 0), for example during a refresh, so it can be pushed
                    // or pulled further.
                    if (dy > 0 && (canPullDown() || getScrollY() < 0)) {
                        mDragging = true;
                        mDraggingDown = true;
                        // Restarting from the current y stops the slop distance from making the
                        // header jump.
                        mLastY = ev.getY();
                        event(EVENT_PULL_DOWN_START);
                    } else if (dy < 0 && (canPullUp() || getScrollY() > 0)) {
                        mDragging = true;
                        mDraggingDown = false;
                        mLastY = ev.getY();
                        event(EVENT_PULL_UP_START);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent instead of the
        // content.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // Returning false on down leaves the gesture to the content unless interception
                // claims it.
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging) {
                    return false;
                }
                float delta = (ev.getY() - mLastY) / OFFSET_RADIO;
                mLastY = ev.getY();
                // Example: scrollY -40 and a 50 px downward move give delta 20 and scroll -60.
                int scroll = (int) (getScrollY() - delta);
                if (mDraggingDown) {
                    // Clamped so a downward drag never shows the footer. The pull-up branch clamps
                    // at 0 from the other side.
                    scroll = Math.min(0, scroll);
                    scrollTo(0, scroll);
                    if (!isPullRefreshing()) {
                        // During a drag over a running refresh the state stays REFRESHING.
                        // Otherwise it becomes release-to-refresh once the pull passes the header
                        // height, for example beyond 120 px for a 120 px header.
                        mPullDownState = -scroll > mHeader.getMeasuredHeight() ? STATE_RELEASE_TO_REFRESH : STATE_PULL;
                        mHeader.setState(mPullDownState);
                    }
                } else {
                    scroll = Math.max(0, scroll);
                    scrollTo(0, scroll);
                    if (!isPullLoading()) {
                        mPullUpState = scroll > mFooter.getMeasuredHeight() ? STATE_RELEASE_TO_REFRESH : STATE_PULL;
                        mFooter.setState(mPullUpState);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                if (mDraggingDown) {
                    // A release past the header starts the refresh and parks the header fully
                    // shown. A drag over a running refresh returns it there. Anything else slides
                    // back to 0.
                    if (mPullDownState == STATE_RELEASE_TO_REFRESH) {
                        smoothScrollTo(-mHeader.getMeasuredHeight());
                        startPullDownRefresh();
                    } else if (isPullRefreshing()) {
                        smoothScrollTo(-mHeader.getMeasuredHeight());
                    } else {
                        mPullDownState = STATE_RESET;
                        mHeader.setState(STATE_RESET);
                        smoothScrollTo(0);
                    }
                } else {
                    // The footer follows the same three outcomes, parking at its own height below
                    // the content.
                    if (mPullUpState == STATE_RELEASE_TO_REFRESH) {
                        smoothScrollTo(mFooter.getMeasuredHeight());
                        startPullUpRefresh();
                    } else if (isPullLoading()) {
                        smoothScrollTo(mFooter.getMeasuredHeight());
                    } else {
                        mPullUpState = STATE_RESET;
                        mFooter.setState(STATE_RESET);
                        smoothScrollTo(0);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void smoothScrollTo(int y) {
        // Cancels any running animation and starts from the current scrollY, so a new target
        // replaces the old one.
        mScroller.forceFinished(true);
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Applies the animated position each frame until the scroller ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** Header / footer: a spinner and a line of text that follows the pull state. */
    private static final class LoadingView extends LinearLayout {
        private final ProgressBar mProgress;
        private final TextView mText;
        private final String mPullText;
        private final String mReleaseText;
        private final String mRefreshingText;

        LoadingView(Context context, String pullText, String releaseText, String refreshingText) {
            super(context);
            mPullText = pullText;
            mReleaseText = releaseText;
            mRefreshingText = refreshingText;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(GONE);
            addView(mProgress);
            mText = new TextView(context);
            mText.setPadding(pad / 2, 0, 0, 0);
            mText.setText(pullText);
            addView(mText);
        }

        void setState(int state) {
            // RESET and PULL both fall to the pull text. Only REFRESHING shows the spinner.
            mProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    mText.setText(mReleaseText);
                    break;
                case STATE_REFRESHING:
                    mText.setText(mRefreshingText);
                    break;
                default:
                    mText.setText(mPullText);
                    break;
            }
        }
    }
}
