/*
 * A RecyclerView that wraps whatever adapter it is given inside a RecyclerAdapterWithHF holding a
 * pull-to-refresh header and a load-more footer, and drives both from touch and scroll events.
 * dispatchTouchEvent records the down point when position 0 is first visible, whenMove turns the
 * drag distance into header top padding and moves state between NONE, PULL and RELEASE, and
 * lifting in RELEASE enters REFRESHING and calls the refresh listener. onScrollStateChanged calls
 * the load listener once scrolling rests at the bottom, and isLoading stays true until
 * onLoadComplete, onLoadMoreComplete or preRefresh clears it. onRefreshComplete animates the
 * header back out of view.
 */
package cn.brivarix.live.ui.widget;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.brivarix.live.ui.widget.divider.BaseItemDecoration;
import cn.brivarix.live.ui.widget.divider.ShowRange;
import cn.brivarix.live.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lib.evvovo.common.R;

@Deprecated
public class AutoRecyclerView extends RecyclerView implements IPullRefershBase{

	private static final String TAG = "App/" + AutoRecyclerView.class.getSimpleName();

	/**
	 * Pull-to-refresh states held in state: NONE hides the header, PULL shows the pull hint,
	 * RELEASE means lifting now starts a refresh, and REFRESHING shows progress and stops
	 * dispatchTouchEvent from tracking pulls.
	 */
	private static final int RELEASE = 2;
	private static final int PULL = 1;
	private static final int NONE = 0;
	private static final int REFRESHING = 3;

	public static final int PULL_SCROLL_LIMIT = 300;

	/**
	 * Extra pixels past the full header height that the half-drag must exceed before PULL becomes
	 * RELEASE.
	 */
	private static final int SPACE = 35;

	/**
	 * The caller's adapter, kept so onReloadWithAnim can check for items; the adapter actually
	 * installed on the view is always mAdapter.
	 */
	private RecyclerView.Adapter adapter;

	private View footer;

	/**
	 * Wrapper installed in initView around the caller's adapter; its head and foot sizes drive the
	 * grid span lookup and the decoration ranges.
	 */
	private RecyclerAdapterWithHF mAdapter;

	//下拉刷新
	private View header;
	private TextView mTvTip;
	private ImageView mIvRefresh;
	private ProgressBar mProRefreshing;
	/**
	 * Header top padding as inflated; REFRESHING animates back to this value so the header is
	 * fully shown.
	 */
	private int headerContentInitialHeight;

	/**
	 * Measured header height; a top padding of minus this value pushes the header out of view.
	 */
	private int headerContentHeight;

	private TextView loadFull;
	private TextView more;
	private TextView noData;

	private ProgressBar loading;

	private int firstVisibleItem;

	/**
	 * Set when load-more fires so later idle-at-bottom events skip onLoad until a completion
	 * method or preRefresh clears it.
	 */
	private boolean isLoading;

	//下拉刷新回调
	private OnRefreshListener onRefreshListener;
	//上拉加载更多回调
	private OnLoadListener onLoadListener;

	private IPullRefershBase.onRefreshFinishListener onRefreshFinishListener;

	//是否已全部加载
	private boolean isLoadFull;
	//下拉刷新状态
	private int state;
	//是否已记录按下位置
	private boolean isRecorded;

	/**
	 * Y of the down event that began a pull; only read by whenMove while isRecorded is true.
	 */
	private int startY;

	/**
	 * Last scroll state; whenMove lets PULL become RELEASE only while this is
	 * SCROLL_STATE_DRAGGING.
	 */
	private int scrollState;

	private LayoutInflater inflater;

	/**
	 * Decorations added through this view, given a new show range each time the wrapper reports a
	 * full data change.
	 */
	private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();

	private OnScrollListener mExtraOnScrollListener;

	private RecyclerAdapterWithHF.OnItemClickListener mOnItemClickListener;



	private RecyclerAdapterWithHF.OnItemClickListener mOnItemNoneClickListener;



	public boolean handToPullRefresh = true;
	private boolean refreshEnable = true;
	private boolean loadEnable = true;
	/**
	 * Page length that setResultSize compares against to decide whether another page may exist.
	 */
	private int pageSize = 10;
	/**
	 * Read when a load ends with no next page: if true, onLoadComplete keeps the footer with only
	 * loadFull shown; if false it hides the whole footer, and only then does onLoadMoreComplete
	 * adjust the footer children.
	 */
	public boolean isLoadFullVisiable = false;

	public AutoRecyclerView(Context context) {
		super(context);
		initView(context);
	}

	public AutoRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AutoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Formats the current time with the given pattern in the default locale, using a new formatter
	 * on each call.
	 */
	public static String getCurrentTime(String format) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		return sdf.format(date);
	}
	/**
	 * For staggered grids uses the first span's first completely visible position; otherwise the
	 * wrapper position of the first attached child, so 0 means the header row is at the top.
	 */
	private int getFirstVisiblePosition(){
		if(getLayoutManager() instanceof StaggeredGridLayoutManager){
			int[] posi = ((StaggeredGridLayoutManager)(getLayoutManager())).findFirstCompletelyVisibleItemPositions(null);
			int firstPos = posi[0];
			if(firstPos == 2){
				firstPos = 0;
			}
			return firstPos;
		}
		else
			return getChildAdapterPosition(getChildAt(0));
	}
	private  int getLastVisiblePosition() {
		int position;
		position = getChildAdapterPosition(getChildAt(getChildCount() - 1));
		return position;
	}

	/**
	 * The wrapper is installed before any caller adapter arrives, so later setAdapter calls only
	 * feed it.
	 */
	private void initView(Context context) {
		mAdapter = new RecyclerAdapterWithHF();
		mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
			@Override
			public void onChanged() {
				for (ItemDecoration itemDecoration : mItemDecorations) {
					refreshDecoration(itemDecoration);
				}
			}
		});

		super.setAdapter(mAdapter);

		inflater = LayoutInflater.from(context);
		footer = inflater.inflate(R.layout.brivarix_pull_to_refresh_footer, null);

		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (ProgressBar) footer.findViewById(R.id.loading);
		//下拉刷新初始化
		header = inflater.inflate(R.layout.brivarix_pull_to_refresh_header_new, null);
		mIvRefresh = (ImageView) header.findViewById(R.id.iv_refesh);
		mProRefreshing = (ProgressBar) header.findViewById(R.id.refreshing);
		mTvTip = (TextView) header.findViewById(R.id.tv_tip);

		// The header is measured by hand because it is not laid out yet; its height decides how
		// far up it must be pushed to hide.
		headerContentInitialHeight = header.getPaddingTop();
		measureView(header);
		headerContentHeight = header.getMeasuredHeight();
		topPadding(-headerContentHeight);

		mAdapter.addHeader(header);
		mAdapter.addFooter(footer);

		// Starts the footer in the has-next-page state: loading and more visible, isLoadFull
		// false.
		onLoadComplete(true);
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		super.setLayoutManager(layout);

		if(layout != null) {

			if (layout instanceof GridLayoutManager) {

				final GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;

				// Header and footer rows take the whole row, other rows one span; e.g. one header,
				// ten items and a footer give count 12, so positions 0 and 11 span the full width.
				gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						if (position < mAdapter.getHeadSize() || position >= mAdapter.getItemCount() - mAdapter.getFootSize()) {
							return gridLayoutManager.getSpanCount();
						}
						return 1;
					}
				});
			} else if (layout instanceof StaggeredGridLayoutManager) {


				mAdapter.setManagertype(3);
			}
		}

	}

	/**
	 * True while the list can still scroll downward; isScollBottom is its negation.
	 */
	private boolean isCanScollVertically(RecyclerView view) {
		return ViewCompat.canScrollVertically(view, 1);
	}

	private boolean isScollBottom(RecyclerView view) {
		return !isCanScollVertically(view);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		scrollState = state;
		// Load-more fires only when scrolling has come to rest at the bottom with loading enabled,
		// no load running and pages left; isLoading is set before onLoad so a repeat event inside
		// the callback is ignored.
		if (loadEnable && !isLoading && !isLoadFull && state == SCROLL_STATE_IDLE && isScollBottom(this)) {
			isLoading = true;

			onLoad();
		}
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
	}

	/**
	 * Measures a view with no parent: width comes from its layout params against a zero-size
	 * unspecified parent, height is exact when a positive value is given, else unspecified so
	 * wrap_content reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
			);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public boolean isNoneRefreshState() {
		return state == NONE;
	}

	/**
	 * Pulls are tracked only while refresh is enabled and not already refreshing; every event
	 * still reaches RecyclerView except the one move that claims the gesture.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (refreshEnable && state != REFRESHING) {

			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Only a down while position 0 is first visible can start a pull.
					if (getFirstVisiblePosition() == 0) {
						isRecorded = true;
						startY = (int) ev.getY();
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// On lift, PULL springs back to NONE while RELEASE starts a refresh; clearing
					// isRecorded makes later moves do nothing until the next qualifying down.
					requestDisallowInterceptTouchEvent = false;
					getParent().requestDisallowInterceptTouchEvent(true); //请求父布局不拦截
					if (state == PULL) {
						state = NONE;
						refreshHeaderViewByState();
					} else if (state == RELEASE) {
						state = REFRESHING;
						refreshHeaderViewByState();
						onRefresh();
					}
					isRecorded = false;

					break;

				case MotionEvent.ACTION_MOVE:
					whenMove(ev);
					// Once the finger is more than 100 px below the down point, the parent is
					// asked once not to intercept and that move is consumed, e.g. down at y=200
					// and move to y=301.
					if (!requestDisallowInterceptTouchEvent && ev.getY() - startY > 100) {
						requestDisallowInterceptTouchEvent = true;
						getParent().requestDisallowInterceptTouchEvent(true); //请求父布局不拦截
						return true;
					}
					break;
			}
			return super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	boolean requestDisallowInterceptTouchEvent = false;

	/**
	 * Header padding tracks half the drag distance minus the header height, so a drag of twice the
	 * header height shows it fully; e.g. height 120 and drag 300 give topPadding 150 and edge 30.
	 */
	private void whenMove(MotionEvent ev) {
		if (!isRecorded) {
			return;
		}
		int y = (int) ev.getY();
		int space = y - startY;

		int topPadding = (int) (space / 2.0f);
		int edge = topPadding - headerContentHeight;
		LogUtils.i(TAG, "scrollState:" + scrollState + "  state:" + state + "    space:" + space);
		// With height 120 and SPACE 35, PULL turns into RELEASE past a half-drag of 155 (drag over
		// 310) while dragging; RELEASE drops back to PULL for 1..154 and to NONE at 0 or below.
		// NONE only changes state here and leaves the padding alone.
		switch (state) {
			case RELEASE:
				topPadding(edge);
				if (topPadding > 0 && topPadding < headerContentHeight + SPACE) {
					state = PULL;
					refreshHeaderViewByState();
				} else if (topPadding <= 0) {
					state = NONE;
					refreshHeaderViewByState();
				}
				break;
			case PULL:
				topPadding(edge);
				if (scrollState == SCROLL_STATE_DRAGGING && topPadding > headerContentHeight + SPACE) {
					state = RELEASE;
					refreshHeaderViewByState();
				}
				break;
			case NONE:
				if (topPadding > 0) {
					state = PULL;
					refreshHeaderViewByState();
				}
				break;
		}
	}

	/**
	 * Starts a refresh with no gesture: scrolls to the top if the caller's adapter has items, then
	 * REFRESHING animates the header in and calls the refresh listener.
	 */
	public void onReloadWithAnim() {
		handToPullRefresh = false;

		if(adapter != null && adapter.getItemCount() > 0){
			scrollToPosition(0);
		}
		state = REFRESHING;
		refreshHeaderViewByState();
		onRefresh();
	}

	@Override
	public void addItemDecoration(ItemDecoration decor) {
		addItemDecoration(decor, -1);
	}

	@Override
	public void addItemDecoration(ItemDecoration decor, int index) {
		super.addItemDecoration(decor, index);

		mItemDecorations.add(decor);

		refreshDecoration(decor);
	}

	@Override
	public void removeItemDecoration(ItemDecoration decor) {
		super.removeItemDecoration(decor);

		mItemDecorations.remove(decor);
	}

	/**
	 * The range spans wrapper positions of the caller's rows only, from headSize to headSize +
	 * getItemCountHF - 1; e.g. one header and ten items give 1..10. Other decoration types are
	 * left untouched.
	 */
	private void refreshDecoration(ItemDecoration decor) {
		if (decor instanceof BaseItemDecoration) {
			int headSize = mAdapter.getHeadSize();
			int endPosition = mAdapter.getHeadSize() + mAdapter.getItemCountHF() - 1;

			((BaseItemDecoration) decor).setShowRange(ShowRange.get(headSize, endPosition));
			LogUtils.i(TAG, "refreshDecoration start:" + headSize + "  end:" + endPosition);
		}
	}

	/**
	 * The view's adapter is never replaced: the given one goes into the wrapper, and null is
	 * ignored so the previous one stays.
	 */
	@Override
	public void setAdapter(Adapter adapter) {
		if (adapter != null) {
			this.adapter = adapter;
			mAdapter.setAdapter(adapter);
		}
	}

	public void setFooterVisible(boolean visiable) {
		if (null != footer) {
			footer.setVisibility(visiable ? VISIBLE : GONE);
		}
	}

	/**
	 * Returns the child at index only when the wrapper maps it to 0..getItemCountHF-1, so header
	 * and footer children yield null, as does any adapter that is not the wrapper.
	 */
	public View getTrueChildAt(int index) {
		if (getAdapter() != null) {
			Adapter adapter2 = getAdapter();
			if (adapter2 instanceof RecyclerAdapterWithHF) {
				RecyclerAdapterWithHF adp = (RecyclerAdapterWithHF) adapter2;
				int count = adp.getItemCountHF();
				int realIndex = adp.getRealPosition(index);
				if (realIndex >= 0 && realIndex < count) {
					return getChildAt(index);
				}
			}
		}
		return null;
	}

	/**
	 * Maps the index through the wrapper's getRealPosition; -1 when the adapter is not the
	 * wrapper.
	 */
	public int getTruePosition(int index) {
		int count = -1;
		if (getAdapter() != null) {
			Adapter adapter2 = getAdapter();
			if (adapter2 instanceof RecyclerAdapterWithHF) {
				RecyclerAdapterWithHF adp = (RecyclerAdapterWithHF) adapter2;

				return adp.getRealPosition(index);
			}
		}
		return count;
	}

	/**
	 * getItemCountHF of the wrapper, or -1 when the adapter is not the wrapper.
	 */
	public int getTrueChildCount() {
		int count = -1;
		if (getAdapter() != null) {
			Adapter adapter2 = getAdapter();
			if (adapter2 instanceof RecyclerAdapterWithHF) {
				RecyclerAdapterWithHF adp = (RecyclerAdapterWithHF) adapter2;
				count = adp.getItemCountHF();
				return count;
			}
		}
		return count;
	}

	public void setOnItemClickListener(RecyclerAdapterWithHF.OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.mExtraOnScrollListener = l;
		super.setOnScrollListener(l);
	}

	/**
	 * 滑动到底部加载更多数据回调
	 *
	 * @see OnLoadListener
	 */
	@Override
	public void setOnLoadListener(OnLoadListener onLoadListener) {
		// Setting a listener turns load-more back on but does not re-add the footer the way
		// setLoadEnable(true) does.
		if (!loadEnable) {
			loadEnable = true;
		}
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 下拉刷新回调
	 *
	 * @see OnRefreshListener
	 */
	@Override
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		// Setting a listener turns refresh back on but does not re-add the header the way
		// setRefreshEnable(true) does.
		if (!refreshEnable) {
			refreshEnable = true;
		}
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * 下拉刷新完成时
	 *
	 * @param listener
	 * @see IPullRefershBase.onRefreshFinishListener
	 */
	@Override
	public void setOnRefreshFinishListener(IPullRefershBase.onRefreshFinishListener listener) {
		onRefreshFinishListener = listener;
	}

	public void setRefreshEnable(boolean enable) {

		// The header is added or removed only on an actual change, so repeated calls do not add it
		// twice.
		if (refreshEnable != enable) {
			refreshEnable = enable;
			if (enable) {
				mAdapter.addHeader(header);
			} else {
				mAdapter.removeHeader(header);
			}
		}
	}

	@Override
	public void setLoadEnable(boolean enable) {
		// Unlike setRefreshEnable, the footer is added or removed on every call, even when the
		// flag is unchanged.
		loadEnable = enable;
		if (loadEnable) {
			mAdapter.addFooter(footer);
		} else {
			mAdapter.removeFooter(footer);
		}
	}


	public boolean isLoadEnable() {
		return loadEnable;
	}

	private void topPadding(int topPadding) {
		topPadding(header, topPadding);
	}

	/**
	 * The header is hidden and revealed through padding, not translation: a negative top padding
	 * moves its content up out of view.
	 */
	private void topPadding(View view, int topPadding) {
		view.setPadding(view.getPaddingLeft(),
						topPadding,
						view.getPaddingRight(),
						view.getPaddingBottom());
		view.invalidate();
	}

	/**
	 * 执行增加动画
	 *
	 * @param topPadding
	 * @param listener
	 */
	private void topPaddingAnim(int topPadding, Animator.AnimatorListener listener) {
		// Runs 350 ms from the current padding to the target; the evaluator applies each value to
		// the header itself, e.g. -120 to 0 at fraction 0.5 sets -60.
		final ValueAnimator valueAnimator = ValueAnimator.ofInt(header.getPaddingTop(), topPadding);
		valueAnimator.setDuration(350);
		valueAnimator.addListener(listener);
		valueAnimator.setTarget(header);
		valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {
			@Override
			public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
				int interValue = (int) (startValue + fraction * (endValue - startValue));
				topPadding(interValue);
				return interValue;
			}
		});
		valueAnimator.start();
		LogUtils.i(TAG, "valueAnimator start");
	}

	/**
	 * 根据当前状态，改变界面显示
	 */
	private void refreshHeaderViewByState() {
		try {
			throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "scrollState:" + scrollState + "  state:" + state);
		// Nothing changes if any header view was not found in the layout.
		if (mTvTip == null || mProRefreshing == null || mIvRefresh == null) {
			return;
		}
		// PULL and RELEASE only swap text and icon; REFRESHING and NONE animate the padding first
		// and change the views when it ends, so the finish listener fires after the header is
		// hidden.
		switch (state) {
			case RELEASE:

				mProRefreshing.setVisibility(GONE);
				mIvRefresh.setVisibility(VISIBLE);
				mTvTip.setText(R.string.brivarix_release_to_refresh);
				break;
			case PULL:

				mProRefreshing.setVisibility(GONE);
				mIvRefresh.setVisibility(VISIBLE);
				mTvTip.setText(R.string.brivarix_pull_to_refresh);

				break;
			case REFRESHING:
				topPaddingAnim(headerContentInitialHeight, new SimpleAnimationListener() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mProRefreshing.setVisibility(VISIBLE);
						mIvRefresh.setVisibility(GONE);
						mTvTip.setText(R.string.brivarix_refreshing);
					}
				});

				break;
			case NONE:
				topPaddingAnim(-headerContentHeight, new SimpleAnimationListener() {
					@Override
					public void onAnimationEnd(Animator animation) {

						mTvTip.setText(R.string.brivarix_pull_to_refresh);

						mProRefreshing.setVisibility(GONE);
						mIvRefresh.setVisibility(VISIBLE);
						if (onRefreshFinishListener != null) {
							onRefreshFinishListener.onRefreshFinish();
						}
					}
				});

				break;
		}
	}

	@Override
	public void onLoad() {
		if (onLoadListener != null) {
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onRefresh() {
		// With no refresh listener nothing runs and isLoading is left as it is; otherwise
		// isLoading is cleared first so load-more can fire again.
		if (onRefreshListener != null) {
			preRefresh();
			onRefreshListener.onRefresh();
		}
	}

	@Override
	public void onRefreshComplete() {
		onRefreshComplete(getCurrentTime());
	}

	public void onRefreshComplete(String date) {

		// Returns to NONE 400 ms later, which animates the header out and then calls the finish
		// listener.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				state = NONE;
				refreshHeaderViewByState();
			}
		}, 400);
	}

	public void preRefresh() {
		isLoading = false;
	}

	@Deprecated
	public void setResultSize(int size) {
		if (size == 0) {
			isLoadFull = true;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else if (size > 0 && size < pageSize) {
			isLoadFull = true;

			loadFull.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
		} else if (size == pageSize) {
			isLoadFull = false;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			more.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears isLoading and sets isLoadFull from hasNextPage. With a next page the footer shows
	 * loading and more; without one and isLoadFullVisiable false, only loadFull can stay, shown
	 * unless isScrollToBottom.
	 */
	public void onLoadMoreComplete(boolean hasNextPage, boolean isScrollToBottom) {

		isLoading = false;
		this.isLoadFull = !hasNextPage;
		loadFull.setVisibility(View.VISIBLE);
		if (hasNextPage) {
			footer.setVisibility(View.VISIBLE);
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			more.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);

		} else {
			if (!isLoadFullVisiable) {
				loading.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
				noData.setVisibility(View.GONE);
				if (isScrollToBottom) {
					loadFull.setVisibility(View.GONE);
				} else {
					loadFull.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void onLoadComplete() {
		onLoadComplete(true);
	}

	@Override
	public void onLoadComplete(boolean hasNextPage) {
		isLoading = false;
		this.isLoadFull = !hasNextPage;
		loadFull.setVisibility(View.VISIBLE);
		if (hasNextPage) {
			footer.setVisibility(View.VISIBLE);
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			more.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);

		} else {
			if (isLoadFullVisiable) {
				loading.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
				noData.setVisibility(View.GONE);
			} else {
				footer.setVisibility(View.GONE);
			}
		}
	}

	public static String getCurrentTime() {
		return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
