/*
 * Makes the CheckBox children of a LinearLayout act as a single choice that can also be cleared:
 * clicking one unchecks the others.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

public class CheckBoxGroup extends LinearLayout {
	public CheckBoxGroup(Context context) {
		this(context, null);

	}

	public CheckBoxGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckBoxGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public int getCheckedIndex() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every child is cast to CheckBox, so any other child type throws here; only children
		// present after inflation get listeners.
		int num = getChildCount();
		for (int i = 0; i < num; i++) {
			CheckBox checkbox = (CheckBox) getChildAt(i);
			checkbox.setOnClickListener(new GroupCheckChangeListener(i));
		}
	}

	public void setCheckedIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			CheckBox child = (CheckBox) getChildAt(i);
			child.setChecked(index == i);
		}
	}

	private class GroupCheckChangeListener implements OnClickListener {
		private int index;

		public GroupCheckChangeListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			int length = getChildCount();
			for (int i = 0; i < length; i++) {
				CheckBox checkbox = (CheckBox) getChildAt(i);
				if (this.index != i) {
					checkbox.setChecked(false);
				}
			}
		}

	}
}
