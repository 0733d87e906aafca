/*
 * Custom View that hands lyric drawing to a LyricDrawer and keeps the drawer informed of the
 * view's size. init creates the drawer and registers a global layout listener; once the view has a
 * non-zero width, onGlobalLayoutCalled passes the bounds to the drawer and the listener removes
 * itself. onMeasure also pushes the size whenever a width is already known. reset swaps in a fresh
 * drawer and pushes the size directly, since the one-shot listener may already be gone.
 */
package cn.brivarix.live.ktv.score;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.brivarix.live.util.LogUtils;

import java.util.List;

public class LyricView extends View {

	protected LyricDrawer mLyricDrawer = null;

	public LyricDrawer getDrawer() {
		return mLyricDrawer;
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LyricView(Context context) {
		super(context);
		init(context);

	}

	public void init(Context context) {
		mLyricDrawer = new LyricDrawer(context);
        mLyricDrawer.setWordSize();

		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Layout passes before the view has a width are ignored, and the listener
						// stays registered until one arrives.
						if (getWidth() == 0)
							return;
						// The listener is removed only after the drawer has actually received the
						// size.
						if (onGlobalLayoutCalled()) {
							getViewTreeObserver().removeGlobalOnLayoutListener(
									this);
						}
					}
				});
	}

	/**
	 * With null lyrics nothing is passed on, not even the callback.
	 */
	public void initDrawer(List<LyricObject> lyrics,LyricDrawer.IPlayerCallback callBack) {
		if (lyrics != null) {
			getDrawer().initLyric(lyrics);
			getDrawer().setPlayerCallback(callBack);
		}
	}

	public void onDestroy() {
	    if (mLyricDrawer != null) {
	        mLyricDrawer.onDestroy();
	    }
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mLyricDrawer != null)
			mLyricDrawer.draw(canvas);
	}

	/**
	 * Gives the drawer a background rect covering the whole view plus the width and height;
	 * returns false only when there is no drawer.
	 */
	protected boolean onGlobalLayoutCalled() {
		if (mLyricDrawer != null) {
			int measuredWidth = getWidth();
			int measuredHeight = getHeight();
			LogUtils.d("onGlobalLayoutCalled", measuredWidth + "," + measuredHeight);
			mLyricDrawer.setBgRect(new Rect(0, 0, measuredWidth, measuredHeight));
			mLyricDrawer.setMeasuredWidth(measuredWidth);
			mLyricDrawer.setMeasuredHeight(measuredHeight);
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Keeps the drawer's size current on later measures, after the layout listener has removed
		// itself.
		if (getWidth() != 0)
			onGlobalLayoutCalled();
	}

	/**
	 * 歌词重新初始化
	 */
	public void reset(List<LyricObject> lyrics,LyricDrawer.IPlayerCallback callBack) {
		// A fresh drawer is built only when one already exists, which is always so after
		// construction since init runs in both constructors.
		if (mLyricDrawer != null) {
			mLyricDrawer = new LyricDrawer(getContext());
            mLyricDrawer.setWordSize();
			initDrawer(lyrics,callBack);
			// The new drawer never saw a layout pass, so the current size is pushed to it directly
			// before the redraw.
			onGlobalLayoutCalled();
			invalidate();
		}
	}

	/*
	 * 设置显示歌词行数
	 */
	public void setShowLines(int lineCount) {
		mLyricDrawer.setLines(lineCount);
	}
	
	public void setShowLines(int line, int before) {
		mLyricDrawer.setLines(line, before);
	}
}
