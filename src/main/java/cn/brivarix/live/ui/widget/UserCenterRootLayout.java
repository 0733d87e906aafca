/*
 * Pull-to-refresh container for a user-center page. It gives the base class a FrameLayout wrapping
 * the inflated content as its refreshable view, offers only pull-down, and lets callers switch
 * pull-down off with setCanRefresh.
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

public class UserCenterRootLayout extends PullToRefreshBase<FrameLayout>{

    /**
     * Starts true and is returned as-is by isReadyForPullDown.
     */
    private boolean canRefresh = true;
	public UserCenterRootLayout(Context context) {
		this(context, null);
	}

	public UserCenterRootLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserCenterRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressLint("InflateParams")
	@Override
	protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
		FrameLayout container = new FrameLayout(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the FrameLayout gives it default MATCH_PARENT params when
		// it is added.
		View contentView = inflater.inflate(R.layout.brivarix_userpage_layout_new_content, null);
		// Measures the content once with zero-size AT_MOST specs before it is added to the
		// container.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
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
    public void setCanRefresh(boolean can){
        canRefresh = can;
    }
}
