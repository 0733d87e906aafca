/*
 * Shows a gift tip card that runs a looping chain of property animations. On the first pass the
 * card fades in and the gift slides back; on every pass the gift then wobbles, two stars spin and
 * fade, and a light sweep crosses the card. startAnim assembles the create* factories into
 * animatorSet, and that set's end listener calls startAnim again, so the loop runs from attach
 * until isDismiss is set by dismiss or detach. The end of star2 starts an endless gift pulse. A
 * separate animated "xiaoai" image, loaded through Fresco without autoplay, is started by
 * showXiaoAiAnim and, while loopXiaoAnim is set, replays 3000 ms after each stop.
 */
package cn.brivarix.live.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import lib.evvovo.common.R.dimen;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;

public class GiftTipCardView extends FrameLayout {

    private TextView tv;
    private ImageView iv;
    private SimpleDraweeView ivWebp;
    private ImageView ivAnim;

    private ImageView ivStar1;
    private ImageView ivStar2;
    private View cvCard;
    private View flGift;
    private View flTip;

    /**
     * Each factory keeps its animator in a field so that the next call can cancel a still-running
     * copy through checkToReplayAnim before replacing it.
     */
    private ValueAnimator cardVisibleAnimator;
    private ValueAnimator lightAnimator;
    private ValueAnimator giftSwapAnimator;
    private ValueAnimator giftScaleAnimator;
    private ValueAnimator delayAnimator;

    private AnimatorSet star1Animator;
    private AnimatorSet star2Animator;
    private AnimatorSet giftRotateAnimator;
    private AnimatorSet animatorSet;

    /**
     * Multiplies every duration and start delay; at 1 the durations read exactly as written, in
     * milliseconds.
     */
    private int RARIO = 1;
    /**
     * Set when showXiaoAiAnim is called before the animated image is ready; the end of the next
     * animatorSet pass consumes it and retries.
     */
    private boolean showXiaoaiAnim = false;
    /**
     * Once set to true it is never reset in this class, so a card that was dismissed or detached
     * does not restart its animations when reattached.
     */
    private boolean isDismiss = false;

    /**
     * While true, each stop of the xiaoai animation schedules webpAnimRunable to replay it.
     */
    private boolean loopXiaoAnim = false;
    private Runnable webpAnimRunable;


    public GiftTipCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public GiftTipCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftTipCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 检查是否需要重播动画
     */
    private boolean checkToReplayAnim(Animator animator) {
        if (animator == null) return false;
        // Cancelling also fires the animator's onAnimationEnd listeners, so replacing a running
        // star2Animator still triggers its end callback.
        if (animator.isRunning()) {
            animator.cancel();
        }
        return true;
    }

    /**
     * 动画 C 露出
     */
    private Animator createCardVisibleAnim() {
        // 取消正在运行的动画
        checkToReplayAnim(cardVisibleAnimator);
        cardVisibleAnimator = ObjectAnimator.ofFloat(cvCard, View.ALPHA,
                0.0f, 1.0f);
        cardVisibleAnimator.setDuration(200 * RARIO);
        cardVisibleAnimator.setInterpolator(new LinearInterpolator());
        return cardVisibleAnimator;
    }


    /**
     * 延迟动画
     */
    private ValueAnimator createDelayAnim(int s) {
        checkToReplayAnim(delayAnimator);
        // Animates 0 to 1 with no target and no listener, so it only takes up time in the
        // sequence.
        delayAnimator = ValueAnimator.ofInt(0, 1);
        //动画执行时间
        delayAnimator.setDuration(s);
        return delayAnimator;
    }

    /**
     * 动画 C 礼物 旋转
     */
    private Animator createGiftRotateAnim() {
        checkToReplayAnim(giftRotateAnimator);
        giftRotateAnimator = new AnimatorSet();
        // CycleInterpolator(1) swings each rotation out and back through the negative side: 0 → 25
        // → 0 → -25 → 0 over 520 ms, then 0 → 5 → 0 → -5 → 0 over 260 ms. With the 200 ms delay
        // this step lasts 980 ms.
        giftRotateAnimator.setStartDelay(200 * RARIO);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv,
                View.ROTATION, 0f, 25f);
        animator1.setDuration(520 * RARIO);
        animator1.setInterpolator(new CycleInterpolator(1));

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv,
                View.ROTATION, 0f, 5f);
        animator2.setDuration(260 * RARIO);
        animator2.setInterpolator(new CycleInterpolator(1));
        giftRotateAnimator.playSequentially(animator1, animator2);
        return giftRotateAnimator;
    }

    /**
     * 动画 C 礼物 回退
     */
    private Animator createGiftSwapAnim() {
        checkToReplayAnim(giftSwapAnimator);
        int distance = (getResources().getDimensionPixelOffset(dimen.brivarix_px_88_w750));
        giftSwapAnimator = ObjectAnimator.ofFloat(flGift,
                View.TRANSLATION_X, distance, 0);
        giftSwapAnimator.setDuration(330 * RARIO);
        giftSwapAnimator.setInterpolator(new LinearInterpolator());
        return giftSwapAnimator;
    }

    /**
     * 动画 C 光效
     */
    private Animator createLightAnim() {
        checkToReplayAnim(lightAnimator);
        int r = getResources().getDimensionPixelOffset(dimen.brivarix_px_82_w750);
        int s1 = getResources().getDimensionPixelOffset(dimen.brivarix_px_210_w750);
        int s2 = -r;
        // The light starts r pixels left of its resting spot and ends s1 pixels to the right of
        // it.
        lightAnimator = ObjectAnimator.ofFloat(ivAnim,
                View.TRANSLATION_X, s2, s1);
        lightAnimator.setDuration(1000 * RARIO);
        lightAnimator.setInterpolator(new LinearInterpolator());
        return lightAnimator;
    }

    /**
     * 动画 C 星星1
     */
    private Animator createStar1Anim() {
        checkToReplayAnim(star1Animator);
        star1Animator = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivStar1,
                View.ROTATION, 0f, 90f);
        animator1.setDuration(670 * RARIO);
        animator1.setInterpolator(new LinearInterpolator());


        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivStar1,
                View.ALPHA, 0f, 1f, 1f, 0f);
        animator2.setDuration(690 * RARIO);
        animator2.setInterpolator(new LinearInterpolator());
        star1Animator.setStartDelay(330 * RARIO);
        // The 670 ms rotation and the 690 ms fade run together, so the set takes 690 ms after its
        // 330 ms delay.
        star1Animator.playTogether(animator1, animator2);
        return star1Animator;
    }

    /**
     * 动画 C 星星2
     */
    private Animator createStar2Anim() {
        checkToReplayAnim(star2Animator);
        star2Animator = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivStar2,
                View.ROTATION, 0f, 90f);
        animator1.setDuration(670 * RARIO);
        animator1.setInterpolator(new LinearInterpolator());


        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivStar2,
                View.ALPHA, 0f, 1f, 1f, 0f);
        animator2.setDuration(690 * RARIO);
        animator2.setInterpolator(new LinearInterpolator());

        star2Animator.setStartDelay(330 * RARIO);
        star2Animator.playTogether(animator1, animator2);
        star2Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts the endless gift pulse. startGiftScaleAnim returns early while the pulse
                // is running, so later passes do not stack pulses.
                startGiftScaleAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return star2Animator;
    }

    private void init() {
        inflate(getContext(), R.layout.brivarix_view_gift_tip_card, this);
        tv = findViewById(R.id.tv_gift_tip);
        iv = findViewById(R.id.iv_gift_tip);
        ivAnim = findViewById(R.id.iv_gift_tip_anim);
        ivWebp = findViewById(R.id.iv_webp);

        ivStar1 = findViewById(R.id.iv_star1);
        ivStar2 = findViewById(R.id.iv_star2);

        cvCard = findViewById(R.id.cv_card);
        flGift = findViewById(R.id.fl_gift);
        flTip = findViewById(R.id.fl_tip);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(SupperImageLoader.imageTranslateUri(R.drawable.brivarix_gift_tip_xiaoai))
                .setAutoPlayAnimations(false)//不自动播放
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (animatable instanceof AnimatedDrawable2) {
                            ((AnimatedDrawable2) animatable).setAnimationListener(new BaseAnimationListener() {
                                @Override
                                public void onAnimationStop(@Nullable Drawable drawable) {
                                    super.onAnimationStop(drawable);
                                    if (loopXiaoAnim) {
                                        // Replays the animation 3000 ms after each stop.
                                        // hideXiaoAiAnim and dismiss clear the flag and remove any
                                        // pending post.
                                        postDelayed(webpAnimRunable, 3000);
                                    }
                                }
                            });
                        }
                    }
                })
                .build();
        ivWebp.setController(controller);
        webpAnimRunable = () -> {
            startXiaoAinm();
        };
    }

    private void startAnim() {
        if (ivAnim == null) return;
        if (isDismiss) return;
        List<Animator> animators = new ArrayList<>();
        // The first pass finds the card hidden and adds fade plus slide: 200 + 330 + 980 + 1020 +
        // 1020 + 1000 = 4550 ms. Later passes find it visible and start with a 4000 ms pause
        // instead: 4000 + 980 + 1020 + 1020 + 1000 = 8020 ms.
        if (cvCard.getVisibility() != VISIBLE) {
            cvCard.setVisibility(VISIBLE);
            animators.add(createCardVisibleAnim());
            animators.add(createGiftSwapAnim());
        } else {
            animators.add(createDelayAnim(4000));
        }

        animators.add(createGiftRotateAnim());
        animators.add(createStar1Anim());
        animators.add(createStar2Anim());
        animators.add(createLightAnim());

        // A new set is built on each pass, and its end listener chains the next pass.
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel also fires this end callback. stopAnim and dismiss set isDismiss before
                // cancelling, which keeps the loop from restarting here.
                if (isDismiss) return;
                if (showXiaoaiAnim) {
                    showXiaoaiAnim = false;
                    startXiaoAinm();
                }
                startAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playSequentially(animators);
        animatorSet.start();
    }

    /**
     * 不断放大缩小
     */
    private void startGiftScaleAnim() {
        if (giftScaleAnimator != null) {
            if (giftScaleAnimator.isRunning()) {
                return;
            } else {
                giftScaleAnimator.start();
            }
        }

        // Pulses the gift scale 1 → 1.1 → 1 on both axes over 2000 ms; a repeat count of -1
        // repeats forever.
        giftScaleAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f);
        giftScaleAnimator.setRepeatCount(-1);
        giftScaleAnimator.setDuration(2000 * RARIO);
        giftScaleAnimator.setInterpolator(new LinearInterpolator());
        giftScaleAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            iv.setScaleX(value);
            iv.setScaleY(value);
        });
        giftScaleAnimator.start();
    }


    private void startXiaoAinm() {
        // Before Fresco has decoded the image there is no animatable, so this returns without
        // showing the view.
        if (ivWebp.getController() == null) {
            return;
        }
        if (ivWebp.getController().getAnimatable() == null) {
            return;
        }
        if (isDismiss) return;
        ivWebp.setVisibility(VISIBLE);
        ivWebp.getController().getAnimatable().start();
    }

    private void stopAnim() {
        // Set before the set is cancelled, so the end listener that fires on cancel does not start
        // another pass.
        isDismiss = true;
        if (giftScaleAnimator != null) {
            giftScaleAnimator.cancel();
        }
        // The scale pulse is cancelled before these guards, so it stops even when the early
        // returns are taken.
        if (ivAnim == null) return;
        if (animatorSet == null) return;
        animatorSet.cancel();
    }

    /**
     * When the view is attached, removing it from its parent triggers onDetachedFromWindow and
     * stopAnim, which also cancels the scale pulse.
     */
    public void dismiss() {
        isDismiss = true;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        showXiaoaiAnim = false;
        loopXiaoAnim = false;
        removeCallbacks(webpAnimRunable);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Stops only future replays; an animation that is already playing runs to its end, and ivWebp
     * stays visible.
     */
    public void hideXiaoAiAnim() {
        showXiaoaiAnim = false;
        loopXiaoAnim = false;
        removeCallbacks(webpAnimRunable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the animation loop on attach, unless the card has already been dismissed or
        // detached.
        startAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    public void showXiaoAiAnim() {
        loopXiaoAnim = true;
        // If the image is not ready yet, the request is remembered in showXiaoaiAnim and retried
        // when the current animatorSet pass ends.
        if (ivWebp.getController() == null || ivWebp.getController().getAnimatable() == null) {
            showXiaoaiAnim = true;
            return;
        }
        startXiaoAinm();
    }

    public void update(String url, String txt) {
        if (tv == null) return;
        if (iv == null) return;
        // The width is passed as a dimension resource id, not as pixels.
        SupperImageLoader.with(getContext()).url(url).imageView(iv).width(dimen.brivarix_px_60_w750).load();
        tv.setText(txt);
    }

    public void updateText(String txt) {
        if (tv == null) return;
        tv.setText(txt);
    }
}
