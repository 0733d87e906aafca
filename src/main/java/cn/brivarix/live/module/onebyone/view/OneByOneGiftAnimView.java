/*
 * Shows a gift icon and count that fly across the screen. The main constructor sizes the view,
 * attaches it to the given parent and builds two AnimatorSets, and send or receive loads the icon
 * and count and then starts one of them. The isAnim flag is set on start and cleared in resetView
 * once a run ends, so calls made during a run are dropped, not queued. The listener is told when
 * each run finishes.
 */
package cn.brivarix.live.module.onebyone.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;

/**
 * @description 1V1礼物动画
 */
public class OneByOneGiftAnimView extends LinearLayout {
    /**
     * Length of a whole run in milliseconds. Each animator has five keyframes, so each of the four
     * segments lasts 1000 ms.
     */
    private static final int ANIM_TIME = 4000;
    /**
     * Pixel sizes read once in initView. The constructor must call initView before building the
     * animations, because the keyframes are computed from these values, which are still 0 before
     * initView runs, and they are never recomputed.
     */
    private int viewHeight;
    private int screenHeight;
    private ImageView ivGift;
    private TextView tvNum;
    private AnimatorSet sendAnim, receiveAnim;
    private boolean isAnim;
    private GiftAnimatorListener mGiftAnimatorListener;
    private ViewGroup parentView;

    public OneByOneGiftAnimView(Context context, ViewGroup parentView) {
        super(context);
        this.parentView = parentView;
        initView();
        initSendAnim();
        initReceiveAnim();
    }

    public OneByOneGiftAnimView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OneByOneGiftAnimView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    private void initReceiveAnim() {
        // Keyframe offsets in px. For example, screenHeight 1600 and viewHeight 534 give -293.7,
        // then 533 held for two segments (integer division, 1066 / 2), then 1359.7. The view
        // starts with 55% of it above its laid-out top and rests at the middle value.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", -viewHeight * 0.55f,
                (screenHeight - viewHeight) / 2, (screenHeight - viewHeight) / 2, (screenHeight - viewHeight) / 2, screenHeight - viewHeight * 0.45f);
        // Scale reaches full size at the 2000 ms midpoint, while the view rests, and is 0.1 at
        // both ends.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.1f, 0.5f, 1, 0.5f, 0.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.1f, 0.5f, 1, 0.5f, 0.1f);

        receiveAnim = new AnimatorSet();
        receiveAnim.play(translationY).with(scaleY).with(scaleX);
        receiveAnim.setDuration(ANIM_TIME);
        receiveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
                bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A cancel is always followed by end, so the cleanup runs here once either way and
                // the listener hears onAnimationEnd once.
                resetView();
                if (mGiftAnimatorListener != null) {
                    mGiftAnimatorListener.onAnimationEnd();
                }
            }
        });
    }

    private void initSendAnim() {
        // Mirror of the receive path: it starts at the bottom value and ends above the top. Unlike
        // receiveAnim it sets a linear interpolator, so every segment moves at constant speed.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", screenHeight - viewHeight * 0.45f,
                (screenHeight - viewHeight) / 2, (screenHeight - viewHeight) / 2, (screenHeight - viewHeight) / 2, -viewHeight * 0.55f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.1f, 0.5f, 1, 0.5f, 0.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.1f, 0.5f, 1, 0.5f, 0.1f);
        sendAnim = new AnimatorSet();
        sendAnim.play(translationY).with(scaleY).with(scaleX);
        sendAnim.setDuration(ANIM_TIME);
        sendAnim.setInterpolator(new LinearInterpolator());
        sendAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
                bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetView();
                if (mGiftAnimatorListener != null) {
                    mGiftAnimatorListener.onAnimationEnd();
                }
            }
        });
    }

    private void initView() {
        viewHeight = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_534_w750);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        inflate(getContext(), R.layout.view_onebyone_gift_anim, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        // Only horizontal centering is set, so translationY alone decides the vertical place.
        // Without a parent the view gets no layout params, and send and receive then do nothing.
        if (parentView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            parentView.addView(this, params);
        }
        ivGift = findViewById(R.id.iv_gift);
        tvNum = findViewById(R.id.tv_num);
    }

    private void resetView() {
        // Restores translation and scale and hides the view, so the next run starts cleanly from
        // its first keyframe.
        isAnim = false;
        clearAnimation();
        setVisibility(GONE);
        setTranslationY(0f);
        setScaleY(1);
        setScaleX(1);
    }

    public void cancelAnim(){
        // Stops whichever set is running. Its end callback then resets the view and clears isAnim,
        // so a new run can start.
        receiveAnim.cancel();
        sendAnim.cancel();
    }

    public boolean isAnim() {
        return isAnim;
    }

    public void receive(String giftIcon, int count) {
        // A missing parent or a run in progress drops the request. For example, a second gift
        // within 4 seconds of the first is not shown.
        if (getLayoutParams() == null || isAnim) {
            return;
        }
        isAnim = true;
        SupperImageLoader.with(getContext()).url(giftIcon).requestViewSize(false).imageView(ivGift).load();
        tvNum.setText("x" + count);
        // The start is posted to the view's message queue instead of running inline, after the
        // icon load is requested and text such as "x3" is set.
        post(() -> receiveAnim.start());
    }

    public void send(String giftIcon, int count) {
        if (getLayoutParams() == null || isAnim) {
            return;
        }
        isAnim = true;
        SupperImageLoader.with(getContext()).url(giftIcon).requestViewSize(false).imageView(ivGift).load();
        tvNum.setText("x" + count);
        post(() -> sendAnim.start());
    }

    public void setGiftAnimatorListener(GiftAnimatorListener listener) {
        this.mGiftAnimatorListener = listener;
    }

    public interface GiftAnimatorListener {
        void onAnimationEnd();
    }
}
