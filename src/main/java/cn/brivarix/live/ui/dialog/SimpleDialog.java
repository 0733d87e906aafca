/*
 * Confirmation dialog with a message and two buttons whose text and listeners are stored before it
 * is shown. onCreate inflates the layout and then applies the stored values, and a handled button
 * click runs its listener and dismisses the dialog.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.StringUtils;

import lib.evvovo.common.R;

/**
 * 自定义简单对话框
 */
public class SimpleDialog extends BaseDialog implements View.OnClickListener {

	private String mMessage;
	private String mPositiveText;
	private String mNegativeText;
	private View.OnClickListener mPositiveListener;
	private View.OnClickListener mNegativeListener;
	private TextView mTvMessage;
	private TextView mTvPositive;
	private TextView mTvNegative;

	/**
	 * Time of the last handled click; starting at 0 lets the first click through.
	 */
	private long clickTime;
	private final int CLICK_TIME_GAP=2000;

	public SimpleDialog(Context context) {
		super(context);
	}

	/**
	 * Keeps the layout's default button text when none was set; the message is applied as stored,
	 * without toDBC.
	 */
	private void initData() {
		mTvMessage.setText(mMessage);

		if (StringUtils.isNotEmpty(mPositiveText)){
			mTvPositive.setText(mPositiveText);
		}
		if (StringUtils.isNotEmpty(mNegativeText)){
			mTvNegative.setText(mNegativeText);
		}
		mTvPositive.setOnClickListener(this);
		mTvNegative.setOnClickListener(this);
	}

	private void initView() {
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		mTvPositive = (TextView) findViewById(R.id.tv_positive);
		mTvNegative = (TextView) findViewById(R.id.tv_negative);
	}

	@Override
	public int windowWidth() {
		return DensityUtil.getSize(R.dimen.brivarix_px_580_w750);
	}

	@Override
	public int landWindowWidth() {
		return DensityUtil.getSize(R.dimen.brivarix_px_580_w750);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_simple);
		initView();
		initData();
	}

	/**
	 * Stores the message and, once the view exists, shows it after toDBC; a null message makes
	 * toDBC throw, and the catch prints the exception instead of propagating it.
	 */
	public void setMessage(String message) {
		mMessage = message;
		try{
			if(mTvMessage != null){
				mTvMessage.setText(toDBC(mMessage));
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Replaces the full-width space (12288) with an ASCII space and shifts full-width characters
	 * 65281 to 65374 down by 65248 to their ASCII forms; for example 65281 becomes 33, the
	 * exclamation mark. All other characters stay unchanged.
	 */
	private String toDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	public void setMessage(@StringRes int resId) {
		setMessage(mContext.getString(resId));
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		mPositiveListener = listener;
		this.mPositiveText=text;
	}

	public void setPositiveButton(@StringRes int textId, View.OnClickListener listener) {
		this.setPositiveButton( mContext.getResources().getString(textId), listener);
	}

	public void setPositiveButton(View.OnClickListener listener) {
		this.setPositiveButton( R.string.lib_common_confirm_text, listener);
	}


	public void setNegativeButton(String text, View.OnClickListener listener) {
		this.mNegativeListener = listener;
		this.mNegativeText=text;
	}

	public void setNegativeButton(@StringRes int textId, View.OnClickListener listener) {
		this.setNegativeButton(mContext.getString(textId), listener);

	}
	public void setNegativeButton(View.OnClickListener listener) {
		this.setNegativeButton(R.string.lib_common_cancel_text, listener);
	}

	/**
	 * Clicks within 2000 ms of the last handled click are ignored entirely, including the dismiss;
	 * otherwise the matching listener runs before the dialog closes, and any other view id only
	 * dismisses.
	 */
	@Override
	public void onClick(View v) {
		if (System.currentTimeMillis()-clickTime<CLICK_TIME_GAP)return;
		clickTime=System.currentTimeMillis();

		int i = v.getId();
		if (i == R.id.tv_positive) {
			if (mPositiveListener != null) {
				mPositiveListener.onClick(v);
			}
		} else if (i == R.id.tv_negative) {
			if (mNegativeListener != null) {
				mNegativeListener.onClick(v);
			}
		}
		dismiss();
	}
}
