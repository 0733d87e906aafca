/*
 * Pull-to-refresh container for a detail page whose content holds an AppBarLayout. Pull-down is
 * allowed only while that app bar is fully expanded, and pull-up is never offered.
 * createRefreshableView inflates the content and registers this view as the app bar's offset
 * listener, which keeps canRefresh in step with scrolling.
 */
package cn.brivarix.live.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.refresh.PullToRefreshBase;

import com.google.android.material.appbar.AppBarLayout;

public class UserDynamicDetailV17RootLayout extends PullToRefreshBase<FrameLayout> implements AppBarLayout.OnOffsetChangedListener{

    private boolean canRefresh = true;
	public UserDynamicDetailV17RootLayout(Context context) {
		this(context, null);
	}

	public UserDynamicDetailV17RootLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserDynamicDetailV17RootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressLint("InflateParams")
	@Override
	protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
		FrameLayout container = new FrameLayout(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.brivarix_dynamic_detail_v17_layout_content, null);
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
		// The content layout must contain an AppBarLayout with id appbar_layout, or registering
		// the listener fails.
		AppBarLayout appBarLayout = (AppBarLayout) contentView.findViewById(R.id.appbar_layout);
		appBarLayout.addOnOffsetChangedListener(this);
		container.addView(contentView);
		return container;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return canRefresh;
	}

	@Override
	protected boolean isReadyForPullUp() {
		return false;
	}


	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// An offset of 0 means fully expanded. Any collapse, such as -120 px, gives a negative
		// offset and blocks pull-down until the bar is back at 0.
		canRefresh = verticalOffset == 0;
	}
}
