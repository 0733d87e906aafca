/*
 * Text view that always draws its text underlined: every constructor adds the paint's underline
 * flag, so views created in XML and in code both get it.
 */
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
		// Adds the underline flag to the paint's existing flag set.
		getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}
}
