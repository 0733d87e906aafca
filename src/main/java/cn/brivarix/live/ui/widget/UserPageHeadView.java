/*
 * Header FrameLayout that, when it holds a background ImageView, lays that image out over the
 * header's bounds and keeps the image's height parameter equal to the header's height.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class UserPageHeadView extends FrameLayout{

	private ImageView mIvBackGround;
	
	public UserPageHeadView(Context context) {
		this(context, null);
	}

	public UserPageHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserPageHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int height = bottom - top;
		
		if (height > 0 && mIvBackGround != null) {
			final ImageView ivBG = mIvBackGround;
			ivBG.layout(left, top, right, bottom);
		}
		
		if (mIvBackGround == null) {
			return;
		}
		
		LayoutParams layoutParams = (LayoutParams) mIvBackGround.getLayoutParams();
		// Updating only on a change keeps requestLayout from firing on every pass; a header laid
		// out 300 px tall sets the image height to 300 once.
		if(layoutParams.height != height){
			layoutParams.height = height;
			mIvBackGround.setLayoutParams(layoutParams);
			mIvBackGround.requestLayout();
		}
	}
}
