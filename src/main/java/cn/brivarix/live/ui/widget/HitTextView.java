/*
 * Paints text with a white outline by keeping a second TextView built from the same attributes,
 * drawing its text in stroke style first and the normal text over it. Layout, measure and layout
 * params are passed to the copy so both texts line up.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 带边框的 Textview
 * 
 */
public class HitTextView extends TextView {

	private TextView borderText = null;

	public HitTextView(Context context) {
		this(context, null);
	}

	public HitTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderText = new TextView(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		TextPaint tp = borderText.getPaint(); 
        // Sets a 4-pixel stroke around each glyph. The part outside the glyph stays visible once
        // the main text is drawn on top.
        tp.setStrokeWidth(4); 
        tp.setStyle(Paint.Style.STROKE);
  		borderText.setTextColor(Color.WHITE);
		borderText.setGravity(getGravity());
 	}
 	
 	@Override
 	protected void onDraw(Canvas canvas) {
    	// The outline goes first so the fill text covers its inner half.
    	borderText.draw(canvas); 
 		super.onDraw(canvas);
 	}
 	
 	@Override
 	protected void onLayout(boolean changed, int left, int top, int right,
 			int bottom) {
 		super.onLayout(changed, left, top, right, bottom);
  		borderText.layout(left, top, right, bottom);
 	}

 	@Override
 	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  		// Text changes reach the copy only here, when the view is measured again.
  		CharSequence txt = borderText.getText();
 		if (!(txt != null && txt.equals(getText()))) {
 			borderText.setText(getText());
 			postInvalidate();
 		}
 		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
 		borderText.measure(widthMeasureSpec, heightMeasureSpec);
 	}

 	@Override
 	public void setLayoutParams(ViewGroup.LayoutParams params) {
  		super.setLayoutParams(params);
 		borderText.setLayoutParams(params);
 	}
}
