/*
 * ViewPager whose swipe interception can be switched off and which treats a nested ViewPager
 * sitting on its last page as unable to scroll further forward, so this pager takes the swipe
 * instead.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MViewPager extends ViewPager {
	private static final boolean CAN_SCROLL = false;
	public static final String TAG = "MViewPager";
	private boolean isCanScroll =true;
	
	public MViewPager(Context context) {
		super(context);
	}
	
	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	} 
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// For a nested pager on its last item, a non-negative dx reports it scrollable while a
		// negative dx reports not, letting this pager intercept that forward swipe; any other view
		// uses the default check.
		if (v != this && v instanceof ViewPager) {
			ViewPager vp = (ViewPager) v;
			if (vp.getCurrentItem() == vp.getAdapter().getCount() - 1) {
				return dx >= 0;
			}
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

	/**
	 * Only turns interception off; this class offers no way to turn it back on.
	 */
	public void disableScroll(){
		this.isCanScroll = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled this never intercepts, so touches reach the children.
		if (isCanScroll) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

    
}
