// Stand-in for NewbieGuide (com.app.hubert.guide, not served): the overlay of one guide page. Dims the
// screen, cuts the highlights out, runs the page's background draw hook, places each highlight's hint
// layout, and routes taps: on a highlight to its listener, elsewhere (if allowed) to the next page.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;

@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {

    private static final int DEFAULT_BACKGROUND = 0xb2000000;

    final GuidePage page;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hintsAdded;

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.getLayoutResId() != 0) {
            View own = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
            addView(own);
            int[] ids = page.getClickToDismissIds();
            if (ids != null) {
                for (int id : ids) {
                    View button = own.findViewById(id);
                    if (button != null) {
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GuideLayout.this.controller.onPageDone();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (hintsAdded || w == 0) {
            return;
        }
        hintsAdded = true;
        post(new Runnable() {
            @Override
            public void run() {
                for (HighLight highLight : page.getHighLights()) {
                    HighlightOptions options = highLight.getOptions();
                    if (options != null && options.relativeGuide != null) {
                        addView(options.relativeGuide.getGuideLayout(GuideLayout.this, highLight.getRectF(GuideLayout.this), controller));
                    }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        int background = page.getBackgroundColor();
        canvas.drawColor(background == 0 ? DEFAULT_BACKGROUND : background);
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2f, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
                    break;
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
        }
        canvas.restoreToCount(saved);
        if (page.getOnGuideBgDrawListener() != null) {
            page.getOnGuideBgDrawListener().draw(canvas, getWidth(), getHeight());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        for (HighLight highLight : page.getHighLights()) {
            HighlightOptions options = highLight.getOptions();
            if (options != null && options.onClickListener != null
                    && highLight.getRectF(this).contains(event.getX(), event.getY())) {
                options.onClickListener.onClick(this);
                return true;
            }
        }
        if (page.isEverywhereCancelable()) {
            controller.onPageDone();
        }
        return true;
    }
}
