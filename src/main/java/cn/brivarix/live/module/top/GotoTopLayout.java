/*
 * Wraps a Lottie animation that presents one headline item in three progress segments: an intro
 * from 0 to 0.95, a loop over 0.20 to 0.95, and an ending from 0.95 to 1. goToTopAnim plays the
 * intro with the start listener, which sets status to Starting and, when the intro ends, moves
 * into the loop as Status_HeadLine. endAnim swaps in the end listener, which sets Ending while the
 * last segment plays and Init when it ends or is cancelled. The manager polls getStatus and shows
 * a new item only at Init.
 */
package cn.brivarix.live.module.top;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.util.LogUtils;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;

import java.io.IOException;
import java.io.InputStream;

public class GotoTopLayout extends FrameLayout {
    /**
     * The manager reads this through getStatus; Init means the layout is free for a new item.
     */
    private Status mStatus = Status.Init;
    private LottieAnimationView mLottie = null;
    /**
     * Set by setImage; goToTopAnim uses its bitmap as the animation image.
     */
    GoToTopBean goToTopBean;
    private String resId;

    public enum Status {
        Init,
        Starting,
        Ending,
        Status_HeadLine
    }


    public synchronized void goToTopAnim() {
        // Removing both listeners before adding one keeps only the start listener attached, so
        // status changes come from it alone.
        mLottie.removeAnimatorListener(mStartAnimListener);
        mLottie.removeAnimatorListener(mEndAnimListener);
        mLottie.addAnimatorListener(mStartAnimListener);
        mLottie.setMinAndMaxProgress(0.f, .95f);
        mLottie.playAnimation();
        // The animation still plays when there is no bean, or when the bitmap is null or recycled;
        // in that case the image is not replaced.
        if (goToTopBean == null) return;
        Bitmap bitmap = goToTopBean.bitmap;
        if (bitmap == null || bitmap.isRecycled()) return;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix m = new Matrix();
        // Each axis is scaled separately to 57 by 57 pixels; for example, a 114 by 228 bitmap gets
        // factors 0.5 and 0.25.
        m.postScale(57.f / width, 57.f / height);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);

        // The scaled bitmap replaces the animation's image asset named image_0.
        mLottie.updateBitmap("image_0", bitmap);
    }

    public synchronized void endAnim() {
        // The end listener is attached before cancelAnimation, so the cancel reaches it and sets
        // Init, while the start listener no longer hears it.
        mLottie.removeAnimatorListener(mStartAnimListener);
        mLottie.removeAnimatorListener(mEndAnimListener);
        mLottie.addAnimatorListener(mEndAnimListener);
        mLottie.cancelAnimation();

        // Plays only the final segment; the end listener turns looping off when this starts, so it
        // runs once.
        mLottie.setMinAndMaxProgress(.95f, 1f);
        mLottie.playAnimation();
    }

    public void stop() {
        // Both listeners are removed before the cancel so no callback changes the status; the
        // status is then set to Init directly.
        mLottie.removeAnimatorListener(mStartAnimListener);
        mLottie.removeAnimatorListener(mEndAnimListener);
        mLottie.cancelAnimation();
        mStatus = Status.Init;
    }

    private Animator.AnimatorListener mStartAnimListener = new Animator.AnimatorListener() {
        // Set at the first end after a start, so that end switches into the loop; it is cleared
        // when an animation starts.
        private boolean hasAnimEnd = false;

        @Override
        public void onAnimationStart(Animator animation) {
            hasAnimEnd = false;
            mStatus = Status.Starting;
            LogUtils.e("TAG", "mStartAnimListener  onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mStatus = Status.Status_HeadLine;
            // 前一个动画播完时，End开始循环
            if(!hasAnimEnd) {
                hasAnimEnd = true;
                LogUtils.e("TAG", "mStartAnimListener 开始重复");
                // Loops from 0.20 to 0.95, which skips the opening part of the intro and stops
                // before the ending segment that endAnim plays.
                mLottie.loop(true);
                mLottie.setMinAndMaxProgress(.20f, .95f);
                mLottie.playAnimation();
                mStatus = Status.Status_HeadLine;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mStatus = Status.Init;
            LogUtils.e("TAG", "mStartAnimListener onAnimationCancel");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            LogUtils.e("TAG", "mStartAnimListener onAnimationRepeat");
        }
    };

    private Animator.AnimatorListener mEndAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Turns off the looping that the start listener left on, so the ending plays once.
            mLottie.loop(false);
            mStatus = Status.Ending;
            LogUtils.e("TAG", "mEndAnimListener onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mStatus = Status.Init;
            LogUtils.e("TAG", "mEndAnimListener onAnimationEnd");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mStatus = Status.Init;
            LogUtils.e("TAG", "mEndAnimListener onAnimationCancel");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            LogUtils.e("TAG", "mEndAnimListener onAnimationRepeat");
        }
    };


    public synchronized Status getStatus() {
        return mStatus;
    }

    public GotoTopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Adds the go_to_top_layout children to this view; onFinishInflate then looks up the
        // Lottie view among them.
        inflate(context, R.layout.go_to_top_layout, this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLottie = (LottieAnimationView) findViewById(R.id.lottie);
        mLottie.setImageAssetsFolder("/images/top/");
        mLottie.setAnimation("data.json");
        // The delegate loads each image asset from assets/images/top by file name. If the open
        // fails it prints the trace and returns null, and the stream is closed after decoding in
        // every case.
        mLottie.setImageAssetDelegate(new ImageAssetDelegate() {
            @Nullable
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {

                InputStream is = null;
                try {
                    is = getResources().getAssets().open("images/top/" + asset.getFileName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (is == null) return null;
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void setImage(GoToTopBean bean) {
        // Only stores the bean; the image is applied on the next goToTopAnim.
        goToTopBean = bean;
    }
}
