/*
 * Draws a pill-shaped task button whose background and label depend on a status code and a
 * progress count. setCurStatus stores the status and progress and derives the label through
 * getCurrentText. It then requests a redraw. onDraw draws nothing while the status is still -1;
 * otherwise it paints the background and then the centred label. Statuses 0 and 2, and the
 * recharge label, get a horizontal gradient, while 3 and 9999 get a flat fill. Status 1 shows a
 * progress fill. The label text mCurText is shared state: it selects both the recharge background
 * and the text colour.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.util.DensityUtil;

import com.hwangjr.rxbus.RxBus;

public class TaskStatusView extends View {

    /**
     * Colours are read from the application's resources once, when each instance is created.
     */
    private final int Color_BG = MainApplication.get().getResources().getColor(R.color.brivarix_task_bg);
    private final int Color_PROGRESS = MainApplication.get().getResources().getColor(R.color.brivarix_task_progress);
    private final int Color_DONE = MainApplication.get().getResources().getColor(R.color.brivarix_task_done);
    private final int Color_TEXT_WHITE = MainApplication.get().getResources().getColor(R.color.brivarix_white);
    private final int Color_TEXT_MORMAL = MainApplication.get().getResources().getColor(R.color.brivarix_text_normal_color);
    private final int Color_TEXT_GRAY = MainApplication.get().getResources().getColor(R.color.brivarix_text_second);


    private Context mContext;

    private String mCurText;  //当前状态文本
    private String mTaskTitle;  //任务
    private int mCurStatus = -1;
    private int mCurProgress = 0;
    private int mMaxProgress = 0;

    private Paint mPaintBg, mPaintDone;
    private Paint mTextPaint;
    private LinearGradient redGradient;
    private String rechargeText = "去充值";
    private int mTextSize = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_26_w750);

    public TaskStatusView(Context context) {
        this(context, null);
    }

    public TaskStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TaskStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Puts drawing, including the clipPath used for the progress fill, on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.brivarix_task);
        // Only a resource reference is picked up here; when the attribute is absent, the default
        // size from the field stays.
        int textSizeRes = typedArray.getResourceId(R.styleable.brivarix_task_android_textSize, -1);
        if (textSizeRes != -1) {
            mTextSize = DensityUtil.getSize(textSizeRes);
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurStatus == -1) {
            return;
        }
        drawBg(canvas);
        drawText(canvas);
    }

    public void setCurStatus(int curStatus, int curProgress, int maxProgress) {
        mCurStatus = curStatus;
        mCurProgress = curProgress;
        mMaxProgress = maxProgress;

        // The label must be derived before redrawing, because drawBg and drawText both read
        // mCurText.
        mCurText = getCurrentText(mCurStatus);
        postInvalidate();
    }

    public void setCurStatus(int curStatus, int curProgress, int maxProgress, String taskTitle) {
        // The title is set before delegating because getCurrentText checks it when choosing the
        // status 1 label.
        mTaskTitle = taskTitle;
        setCurStatus(curStatus, curProgress, maxProgress);
    }

    /**
     * 文案显示
     */
    public String getCurrentText(int status) {
        switch (status) {
            case 0:
                return "开始任务";
            case 1:
                if ("首次充值".equals(mTaskTitle)) {
                    return rechargeText;
                } else {
                    return "进行中";
                }
            case 2:
                // reward can be claimed: notify the live room
                RxBus.get().post("EVENT_LIVEROOM_TASK_REMIND", Boolean.TRUE);
                return "领取";
            case 3:
                return "已领取";
            case 9999:
                return "等待中";

        }
        // Unknown statuses get an empty label, which drawText skips; drawBg paints nothing for
        // them either.
        return "";
    }

    /**
     * 背景色绘制
     */
    private void drawBg(Canvas canvas) {
        // Status 1 with the recharge label is caught here first, so it gets the gradient instead
        // of a progress bar.
        if (mCurStatus == 2 ||
                mCurStatus == 0 ||
                rechargeWorkStaue()) { //背景色为red
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // The paint and gradient are built once, on the first gradient draw. The gradient
            // keeps the width measured then, even if the view is later resized.
            if (mPaintDone == null) {
                mPaintDone = new Paint();
                mPaintDone.setAntiAlias(true);
                mPaintDone.setStyle(Paint.Style.FILL);
                redGradient = new LinearGradient(0, 0, width, 0, new int[]{Color.argb(0xff, 0xff, 0x75, 0x63), Color.argb(0xff, 0xff, 0x33, 0x66)}, null, Shader.TileMode.CLAMP);
                mPaintDone.setShader(redGradient);
            }

            if (width > 0 && height > 0) {
                RectF rectF = new RectF(0, 0, width, height);
                // A radius of half the height turns the short ends into semicircles.
                float radius = height / 2f;
                canvas.drawRoundRect(rectF, radius, radius, mPaintDone);
            }
            return;
        }

        if (mCurStatus == 3 || mCurStatus == 9999) { //已领取
            if (mPaintBg == null) {
                mPaintBg = new Paint();
                mPaintBg.setAntiAlias(true);
                mPaintBg.setStyle(Paint.Style.FILL);
            }
            mPaintBg.setColor(Color_BG);
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (width > 0 && height > 0) {
                RectF rectF = new RectF(0, 0, width, height);
                float radius = height / 2f;
                canvas.drawRoundRect(rectF, radius, radius, mPaintBg);

            }
            return;
        }

        if (mCurStatus == 1) { //进行中
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            if (mPaintBg == null) {
                mPaintBg = new Paint();
                mPaintBg.setAntiAlias(true);
                mPaintBg.setStyle(Paint.Style.FILL);
            }
            // Integer arithmetic: progress 3 of 10 on a 200 px view fills 60 px. A zero or
            // negative maximum leaves the fill at 0.
            int progress = mMaxProgress > 0 ? mCurProgress * width / mMaxProgress : 0;
            // When the fill rounds down to 0 px, for example 1 of 10 on a 5 px view, the else
            // branch draws the plain background.
            if (progress != 0 && mCurProgress != 0) {
                RectF rectF = new RectF(0, 0, width, height);
                Path path = new Path();
                float radius = height / 2f;
                path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
                // Clipping to the rounded outline gives the two square rectangles below the pill's
                // rounded ends.
                canvas.clipPath(path);

                mPaintBg.setColor(Color_PROGRESS);
                canvas.drawRect(0, 0, progress, height, mPaintBg);

                mPaintBg.setColor(Color_BG);
                canvas.drawRect(progress, 0, width, height, mPaintBg);

            } else {
                mPaintBg.setColor(Color_BG);
                RectF rectF = new RectF(0, 0, width, height);
                float radius = height / 2f;
                canvas.drawRoundRect(rectF, radius, radius, mPaintBg);
            }

        }

    }

    private boolean rechargeWorkStaue(){
        return TextUtils.equals(rechargeText,mCurText);
    }

    /**
     * 绘製文字
     */
    private void drawText(Canvas canvas) {
        if (TextUtils.isEmpty(mCurText)) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (width <= 0 || height <= 0) {
            return;
        }

        if (mTextPaint == null) {
            mTextPaint = new Paint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setStyle(Paint.Style.FILL);
            // The text size is applied only when the paint is created, so it is fixed after the
            // first text draw.
            mTextPaint.setTextSize(mTextSize);
        }

        // Grey marks finished or waiting states. Status 1 without the recharge label uses the
        // normal colour on the flat background. Everything else is white on the gradient.
        if (mCurStatus == 3 || mCurStatus == 9999) {
            mTextPaint.setColor(Color_TEXT_GRAY);
        }  else if(mCurStatus == 1 && !rechargeWorkStaue()){
            mTextPaint.setColor(Color_TEXT_MORMAL);
        }else {
            mTextPaint.setColor(Color_TEXT_WHITE);
        }

        Rect bounds = new Rect();
        mTextPaint.getTextBounds(mCurText, 0, mCurText.length(), bounds);

        Paint.FontMetricsInt metrics = mTextPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box vertically and returns its baseline: height 60, top
        // -30 and bottom 8 give (60 - 8 - 30) / 2 + 30 = 41.
        int y = (height - metrics.bottom + metrics.top) / 2 - metrics.top;

        int x = (width - bounds.width()) / 2;

        canvas.drawText(mCurText, x, y, mTextPaint);
    }
}
