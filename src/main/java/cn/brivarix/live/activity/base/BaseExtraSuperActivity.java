/*
 * Hides the soft keyboard when a touch starts outside the focused EditText, and always passes the
 * event on to normal dispatch.
 */
package cn.brivarix.live.activity.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.brivarix.live.util.SoftInputUtils;

/**
 * 点击输入框以外区域时隐藏软键盘的Activity基类
 * 
 */
public abstract  class BaseExtraSuperActivity extends SuperActivity {
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideSoftKeyBoard(v, ev)) {
				SoftInputUtils.hideSoftInput(this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isShouldHideSoftKeyBoard(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			// Bounds are exclusive, so a touch exactly on an edge counts as outside. With left 10
			// and width 100, a touch at x 110 hides the keyboard.
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				return false;
			}
			return true;
		}
		return false;
	}

}
