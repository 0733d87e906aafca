package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class UnderLineTextView extends AppCompatTextView {
	public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public UnderLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UnderLineTextView(Context context) {
		super(context);
		init();
	}

	private void init(){
		// setFlags replaces the paint's whole flag set, so only the underline flag stays set.
		getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
}
