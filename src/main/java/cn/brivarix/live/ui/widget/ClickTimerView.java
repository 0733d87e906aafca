/*
 * Circular countdown button: a ring shrinks from a full circle while a number counts down from 30,
 * and a callback fires when the ring empties. A 25 ms interval started in init drives ObserverT,
 * which lowers progress and count on the main thread and posts a redraw. onDraw then paints the
 * ring from progress and writes count into the inflated text view. A press shrinks the view with a
 * spring and fires its click listener; the release springs it back and restarts the countdown.
 */
package cn.brivarix.live.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import cn.brivarix.live.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ClickTimerView extends FrameLayout implements Animator.AnimatorListener {
    private static final float ALL_ANGLE = 360f;
    /**
     * Starting number for the countdown; it drops toward 0 and never below.
     */
    private static final int ALL_CONNTE = 30;
    private static final String TAG = "App/" + ClickTimerView.class.getSimpleName();

    private Paint paint1;
    private Paint paint2;
    private RectF mRectF;
    private Paint paintCircle;
    private float circleX, circleY;

    /**
     * Sweep of the ring in degrees, from 360 down to 0. Each tick takes 3, so a full ring empties
     * in 120 ticks, about 3 seconds at 25 ms.
     */
    private float progress = ALL_ANGLE;

    private Disposable disposable;
    private long singleTime = 25;
    private ObserverT observerT;
    private float mRadius;
    /**
     * Half the ring's stroke width; also the inset of the arc and the radius of its end caps.
     */
    private float rangeWidth = 6f;
    private TextView mTextViewCount;
    private SpringAnimation animX, animY;
    private TimerCallback callback;

    public ClickTimerView(Context context) {
        this(context, null);
    }

    public ClickTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Static, so every instance shows and resets the same count.
     */
    private static int count = 30;
    private static boolean flag = true;
    private float temp = rangeWidth;

    private void clickUp() {
        if (disposable == null) {
            // Ticks start at once, from the constructor, timed off the main thread and handled on
            // it, where the callback runs. The null check keeps a single subscription, and
            // release() stops it for good.
            disposable = Observable.interval(0, singleTime, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(observerT);
        }
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.time_text_layout, this);
        mTextViewCount = (TextView) rootView.findViewById(R.id.time_text_count);
        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL);

        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        // The stroke is twice rangeWidth around an arc inset by rangeWidth. The ring therefore
        // reaches out to mRadius and overlaps the outer rangeWidth of the filled circle, whose
        // radius is mRadius - rangeWidth.
        paint2.setStrokeWidth(rangeWidth * 2);
        paint2.setColor(getResources().getColor(R.color.brivarix_time_view));

        paintCircle = new Paint();
        paintCircle.setAntiAlias(true);
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setColor(getResources().getColor(R.color.brivarix_time_view));

        observerT = new ObserverT();
        clickUp();
        setWillNotDraw(false);
    }

    private void initValue() {
        count = ALL_CONNTE;
        progress = ALL_ANGLE;
    }

    private void scaleBack(float scale) {
        // Release spring: from the pressed scale back to 1 with damping 0.5, so it overshoots and
        // settles. The 1.1 cap bounds the overshoot.
        SpringForce spring = new SpringForce(1f)
                .setDampingRatio(0.5f)
                .setStiffness(200f);
        animY = new SpringAnimation(this, DynamicAnimation.SCALE_Y).setSpring(spring).setMaxValue(1.1f).setStartValue(scale);
        animX = new SpringAnimation(this, DynamicAnimation.SCALE_X).setSpring(spring).setMaxValue(1.1f).setStartValue(scale);
        animX.start();
        animY.start();
    }

    private void scaleView(float scale) {
        // Press spring: from 1 to the given scale with damping 1, so it settles without bouncing.
        SpringForce spring = new SpringForce(scale)
                .setDampingRatio(1f)
                .setStiffness(200f);
        SpringAnimation animY = new SpringAnimation(this, DynamicAnimation.SCALE_Y).setSpring(spring).setStartValue(1);
        SpringAnimation animX = new SpringAnimation(this, DynamicAnimation.SCALE_X).setSpring(spring).setStartValue(1);
        animX.start();
        animY.start();
    }

    private void setContent() {
        if (mTextViewCount != null) {
            // This is called from onDraw, so the number changes only when a tick posts a redraw.
            mTextViewCount.setText(count + "");
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Refills the ring when an animator this view listens to ends.
        progress = ALL_ANGLE;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(circleX, circleY, mRadius - rangeWidth, paint1);
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise by progress.
        canvas.drawArc(mRectF, -90, progress, false, paint2);
        temp = rangeWidth;
        // Once the ring is empty, the end caps shrink to nothing.
        if (progress <= 0) {
            temp = 0;
        }
        // A round cap sits at the top of the ring, and a second one, rotated by progress around
        // the centre, sits at the arc's moving end. Both line up with the arc on a square view,
        // where circleY equals circleX.
        canvas.drawCircle(circleX, temp, temp, paintCircle);
        canvas.save();
        canvas.rotate(progress, circleX, circleY);
        canvas.drawCircle(circleX, temp, temp, paintCircle);
        canvas.restore();
        setContent();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Integer division happens before the value is stored as a float: a width of 101 gives 50.
        circleX = getMeasuredWidth() / 2;
        circleY = getMeasuredHeight() / 2;
        LinearGradient lg = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                getResources().getColor(R.color.brivarix_origin),
                getResources().getColor(R.color.brivarix_text_selected_color),
                Shader.TileMode.CLAMP);
        paint1.setShader(lg);
        mRadius = circleX;
        mRectF = new RectF(circleX - mRadius + rangeWidth, circleY - mRadius + rangeWidth, circleX + mRadius - rangeWidth, circleY + mRadius - rangeWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Shrinks the view to 70% and fires the click listener on the press, not on the
                // release.
                scaleView(0.7f);
                callOnClick();
                break;
            case MotionEvent.ACTION_UP:
                scaleBack(0.7f);
                // Restarts the countdown from 30 with a full ring.
                initValue();
                break;
        }
        // Claiming every event keeps the rest of the gesture, including the release, coming to
        // this view.
        return true;
    }

    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        count = ALL_CONNTE;
        progress = ALL_ANGLE;
    }

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible restarts the countdown and redraws at once.
        if (visibility == VISIBLE) {
            count = ALL_CONNTE;
            progress = ALL_ANGLE;
            invalidate();
        }
    }

    public class ObserverT extends DisposableObserver<Long> {

        @Override
        public void onNext(Long aLong) {
            // Once empty, ticks change nothing until progress is reset.
            if (progress <= 0) {
                progress = 0;
                return;
            }
            // The tick index counts from subscription and never resets, so count drops on every
            // fourth tick (every 100 ms), whenever progress was refilled. Thirty drops take 3
            // seconds, the same time the ring takes to empty.
            if (aLong > 0 && aLong % 4 == 0) {
                if (count > 0) {
                    count--;
                }
            }
            progress -= 3;
            // countDown runs once, on the tick that empties the ring while it is visible.
            if (progress <= 0 && getVisibility() == VISIBLE && callback != null) {
                callback.countDown();
            }
            ClickTimerView.this.postInvalidate();
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * 计时器计时完成的事件
     */
    public interface TimerCallback {
        void countDown();
    }
}
