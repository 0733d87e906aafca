/*
 * A centered horizontal RadioGroup that acts as a page indicator for a ViewPager.
 * setupWithViewPager adds one RadioButton per page of the pager's current adapter and registers
 * this as its page listener. Each selected page's button is widened and checked while the previous
 * one is narrowed and unchecked. Buttons are created only once at setup, from the page count at
 * that time.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.util.ResUtils;

public class AutoTabLayout extends RadioGroup implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;

	/**
	 * Indicator buttons keyed by page index.
	 */
	private SparseArray<RadioButton> mIndicators = new SparseArray<>();

	/**
	 * The checked button, so a new selection resets only that one.
	 */
	private RadioButton mSelectButton;

	/**
	 * Width of the checked indicator; mDimen_10 is every button's height and the width of any
	 * button after it is unchecked.
	 */
	private int mCheckedWidth = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_25_w750);

	private int mDimen_10 = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_11_w750);

	public AutoTabLayout(Context context) {
		this(context, null);
	}

	public AutoTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
	}

	private RadioButton createRadioButton() {
		RadioButton button = new RadioButton(getContext());
		button.setBackground(null);
		button.setButtonDrawable(R.drawable.brivarix_icon_tab_selector);

		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mDimen_10);
		layoutParams.setMargins(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_8_w750), 0, 0, 0);
		button.setLayoutParams(layoutParams);
		return button;
	}

	private void setItemChecked(int postion) {
		if (mSelectButton != null) {
			LayoutParams lp = (LayoutParams) mSelectButton.getLayoutParams();
			lp.width = mDimen_10;
			mSelectButton.setLayoutParams(lp);
			mSelectButton.setChecked(false);
		}

		// A position with no button leaves the old one unchecked while mSelectButton still points
		// at it.
		RadioButton button = mIndicators.get(postion);

		if (button != null) {
			LayoutParams lp = (LayoutParams) button.getLayoutParams();
			lp.width = mCheckedWidth;
			button.setLayoutParams(lp);
			button.setChecked(true);

			mSelectButton = button;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setItemChecked(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * The pager needs its adapter before this call; with none, only the listener is registered.
	 * Calling again appends another set of buttons and registers the listener again.
	 */
	public void setupWithViewPager(ViewPager viewPager) {

		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);

		PagerAdapter adapter = viewPager.getAdapter();

		if (adapter != null) {
			int count = adapter.getCount();

			for (int i = 0; i < count; i++) {
				RadioButton button = createRadioButton();
				mIndicators.put(i, button);
				addView(button);
			}

			// The first page is marked right away, without waiting for a page event.
			if (mIndicators.size() > 0) {
				setItemChecked(0);
			}
		}
	}

}
