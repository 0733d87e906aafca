/*
 * Text label that shows a verification status as one of three texts, each with its own background
 * color, chosen from the verifyState attribute or from setVerifyState.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.util.LogUtils;

public class VerifyStateTextView extends TextView {
	private static final String TAG = "App/" + VerifyStateTextView.class.getSimpleName();

	/**
	 * 0 is pending, 1 succeeded, 2 failed.
	 */
	private int mVerityState;

	public VerifyStateTextView(Context context) {
		this(context, null);
	}

	public VerifyStateTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerifyStateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
		setTextAndBg();
	}

	private void init(Context context, AttributeSet attrs) {
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.brivarix_VerifyStateTextView, 0, 0);
		// A missing attribute gives 0, the pending state.
		mVerityState = ta.getInt(R.styleable.brivarix_VerifyStateTextView_verifyState, 0);

		ta.recycle();
	}

	private void setTextAndBg() {

		switch (mVerityState) {
		case 1: // STATE_SUCCEED
			setText(R.string.brivarix_act_verify_succeed);
			setBackgroundDrawable(getResources().getDrawable(R.color.brivarix_text_selected_color));
			break;
		case 2: // STATE_FAIL
			setText(R.string.brivarix_act_verify_fail);
			setBackgroundDrawable(getResources().getDrawable(R.color.brivarix_ff0000_70));
			break;
		// default sits just before case 0, so any other value falls through to the pending text
		// and color.
		default:
		case 0: // STATE_PENDING
			setText(R.string.brivarix_act_verify_pending);
			setBackgroundDrawable(getResources().getDrawable(R.color.brivarix_text_normal_color));
			break;

		}

	}

	public void setVerifyState(int state) {
		// Out-of-range states are logged and reset to pending, so setVerifyState(5) shows the
		// pending text.
		if (0 == state || 1 == state || 2 == state) {
			mVerityState = state;
		} else {
			LogUtils.e(TAG, "非法的审核状态, 审核状态必须是 STATE_PENDING, 或 STATE_SUCCEED, 或 STATE_FAIL");
			mVerityState = 0;
		}

		setTextAndBg();
	}
}
