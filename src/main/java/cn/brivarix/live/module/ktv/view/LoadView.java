/*
 * Draws a circular progress ring and can animate it on a timer. Each draw fills a grey disc, then
 * a pink wedge swept clockwise from 12 o'clock by 3.6 degrees per unit of load, and then covers
 * the centre with a white disc so only a band `border` wide remains. Small circles round off the
 * two ends of the band. The load is set either directly by update() or by the background loop in
 * startMoc(), which redraws through postInvalidate() and reports completion on the UI thread.
 */
package cn.brivarix.live.module.ktv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SchedulerUtils;

/**
 * 横线间距对应角度: 3.6
 */

public class LoadView extends View {

    /**
     * load is a percentage: 0 draws no arc and 100 draws a full circle, since the sweep is 3.6 *
     * load degrees.
     */
    float load = 0;
    int radius, radiusIn, border;
    /**
     * volatile because startMoc() sets it on the caller's thread while the worker thread reads it
     * as its loop condition.
     */
    volatile boolean isLoad = false;

    public interface OnStatusListener
    {
        void onFinish();
    }

    public LoadView(Context context)
    {
        super(context);
        initView();
    }

    public LoadView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        // Every constructor sets the sizes from dimension resources.
        initView();
    }

    public LoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
        // All drawing is placed from the view's top-left corner, so the ring occupies a square of
        // 2 * radius.
        radius = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_60_w750) / 2;
        border = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_6_w750);
        radiusIn = radius - border;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // A new anti-aliased Paint is made on every draw and only its colour changes between the
        // shapes.
        Paint mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //灰色背景
        mPaint.setColor(ResUtils.getColorRes(R.color.color_d8d8d8));

        // The grey disc is the unfilled track; everything drawn afterwards paints over it.
        canvas.drawCircle(radius, radius,radius, mPaint);

        //百分比图形
        mPaint.setColor(ResUtils.getColorRes(lib.evvovo.common.R.color.color_FF3366));
        // The angle starts at -π/2 (the top) and advances 2π per 100 units. For example, load 25
        // gives angle 0, so cos is 1 and sin is 0, and the end point lies at 3 o'clock.
        double cosValue = Math.cos(-Math.PI / 2 + Math.PI * 2 * load / 100);
        double sinValue = Math.sin(-Math.PI / 2 + Math.PI * 2 * load / 100);
        int startX = radius;
        int startY = radius;
        // This is the point where the leading edge of the arc meets the outer circle.
        int endOutX = startX + (int)(radius*cosValue);
        int endOutY = startY + (int)(radius*sinValue);

        // This is the matching point on the inner circle; halfway between the two points lies the
        // middle of the band.
        int endInX = startX + (int)((radius-border) * cosValue);
        int endInY = startY + (int)((radius-border) *sinValue);

        //上底半圆
        canvas.drawCircle((endInX + endOutX)/2,(endInY + endOutY)/2, border/2, mPaint);

        //patch 腰像素级别对应不上,简单处理下
        canvas.drawCircle(radius, border/2, border/2, mPaint);
        //内填充
        canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), -90, (float) (3.6 * load), true,
                mPaint); // 绘制扇形

        //中间镶空
        mPaint.setColor(Color.WHITE);
        // Drawn last so that it cuts the wedge and grey disc down to a ring of width border.
        canvas.drawCircle(radius,radius,radiusIn,mPaint);
    }

    //模拟加载
    public void startMoc(final OnStatusListener listener)
    {
        // Load is reset here. From 0 the loop ends after 101 ticks of 100 ms (about 10.1 s).
        // A call made while a run is still active is ignored.
        if (isLoad)
            return;
        // The flag is set before the thread starts, so a second call that arrives right away
        // already sees it and returns.
        load = 0;
        isLoad = true;
        new Thread()
        {
            @Override
            public void run()
            {
                while (isLoad)
                {
                    // Each tick sleeps first, then increments, then posts a redraw that is valid
                    // from this non-UI thread.
                    SystemClock.sleep(100);
                    load++;
                    postInvalidate();
                    // At load 101 the flag is cleared, which ends the loop after this pass; the
                    // listener is posted to the UI thread, and a null listener is skipped.
                    if(load > 100)
                    {
                        isLoad = false;
                        SchedulerUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null)
                                    listener.onFinish();
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * invalidate() must run on the UI thread. This method leaves isLoad untouched, so a running
     * simulation keeps overwriting the value set here.
     */
    public void update(int progess)
    {
        load = progess;
        invalidate();
    }
}
