/*
 * Shows room-join messages one at a time as a banner that slides in from the right, lingers, then
 * slides off to the left. addJoinUser queues messages in arrival order, skipping repeated uids and
 * stopping at a server-configured limit. pollShowItem takes the head, and showItem lets the
 * subclass fill its views before starting the slide together with any subclass animators. When the
 * set ends, the shared listener clears the showing flag and posts the next poll until the queue is
 * empty.
 */
package cn.brivarix.live.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ListUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import lib.evvovo.common.R;

/**
 * user join room anim base view
 * <p>
 * subclasses should:
 * 1:override init() need init all childs
 * 2:override updateUI(NimMsgJoinRoom nimMsgJoinRoom) when data changed update UI
 * 3:override getChildAnimator(NimMsgJoinRoom) for custom childView anim and return them;
 */
public abstract class JoinAnimBaseView extends FrameLayout{

    protected final int ANIM_DURATION = 3500;               // 进房动画时长
    private Queue<NimMsgJoinRoom> joinMsgs = new LinkedList<>();      // 入场消息队列 这里用队列的目的是保证入场是先进先出 不会导致很后面的入场消息先进入
    private boolean isShowing = false;                      // 是否正在展示入场动画
    private boolean isPaused = false;                       // 暂停时入场不再展示
    private AnimatorSet set = null;                         // anim

    public JoinAnimBaseView(Context context) {
        this(context, null);
    }

    public JoinAnimBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public JoinAnimBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected abstract void init();

    protected abstract void updateUI(NimMsgJoinRoom nimMsgJoinRoom);

    /**
     * The banner travels screenWidth plus widthMax, the smaller of the screen width and the
     * brivarix_px_750_w750 size, so it ends fully past the left edge.
     */
    private ValueAnimator getValueAnimator(NimMsgJoinRoom nimMsgJoinRoom) {
        int screenWidth = DensityUtil.width();
        int itemMaxWith = DensityUtil.getSize(R.dimen.brivarix_px_750_w750);
        int widthMax = screenWidth >= itemMaxWith ? itemMaxWith : screenWidth;
        float toValue = screenWidth + widthMax;
        ValueAnimator translateAnim = ValueAnimator.ofFloat(0, toValue);
        translateAnim.setDuration(ANIM_DURATION);
        translateAnim.setEvaluator(new TypeEvaluator<Float>() {
            private float firstPer = 0.07f;
            private float secondPer = 0.86f;

            @Override
            public Float evaluate(float fraction, Float startValue, Float endValue) {
                // This is piecewise linear over the interpolated fraction. Up to 0.07 the value
                // rises from 0 to firstX, taking translationX from screenWidth to the
                // brivarix_px_64_w750 size. Up to 0.86 it moves only brivarix_px_48_w750 further.
                // The last 0.14 reaches endValue, leaving translationX at -widthMax. For example,
                // fraction 0.465, halfway through the middle stage, gives firstX plus half the 48
                // size.
                float returnValue = 0;
                int firstX = screenWidth - DensityUtil.getSize(R.dimen.brivarix_px_64_w750);
                int firstToSecondOffsetX = DensityUtil.getSize(R.dimen.brivarix_px_48_w750);
                // 快速移入 -> 缓慢移动 -> 快速移出
                if (fraction <= firstPer) {
                    returnValue = (fraction / firstPer) * firstX;
                } else if (fraction > firstPer && fraction <= secondPer) {
                    returnValue = firstX + (fraction - firstPer) / (secondPer - firstPer) * firstToSecondOffsetX;
                } else {
                    returnValue = (firstX + firstToSecondOffsetX) + ((fraction - secondPer) / (1 - secondPer)) * (endValue - firstX - firstToSecondOffsetX);
                }

                // The evaluator moves the view itself. If setting the translation directly throws,
                // the same value is applied through the view's message queue.
                try {
                    setTranslationX(screenWidth - returnValue);
                } catch (Exception e) {
                    float tempReturn = returnValue;
                    post(() -> setTranslationX(screenWidth - tempReturn));
                }

                return returnValue;
            }
        });
        return translateAnim;
    }

    // 展示一项
    private void showItem(NimMsgJoinRoom nimMsgJoinRoom) {
        setVisibility(VISIBLE);
        isShowing = true;
        updateUI(nimMsgJoinRoom);
        showJoinAnim(nimMsgJoinRoom);
    }

    // 展示入场动画
    private void showJoinAnim(NimMsgJoinRoom nimMsgJoinRoom) {
        set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();

        ValueAnimator translateAnim = getValueAnimator(nimMsgJoinRoom);
        List<Animator> childAnims = getChildAnimator(nimMsgJoinRoom);

        if (translateAnim != null) {
            animators.add(translateAnim);
        }
        if (!ListUtils.isEmpty(childAnims)) {
            animators.addAll(childAnims);
        }

        // Each animator is played with no ordering, so all start together and the set ends after
        // the longest.
        for (Animator animator : animators) {
            set.play(animator);
        }
        // One listener is shared across sets. It learns the current message just before being
        // attached to the new set, and onAnimationEnd hands that message to the subclass.
        mListener.setNimMsgJoinRoom(nimMsgJoinRoom);
        set.addListener(mListener);
        set.start();
    }

    /**
     * <p>
     * item展示完毕之后的回调 主要让子类可做一些比如item数据的清空等操作
     */
    protected void onAnimationEndCallback(NimMsgJoinRoom nimMsgJoinRoom) {
    }


    /**
     * @return 其他子类添加的入场动画 由父类统一管理
     */
    protected List<Animator> getChildAnimator(NimMsgJoinRoom nimMsgJoinRoom) {
        return null;
    }


    // 从窗口移除时取消正在进行的动画
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling an AnimatorSet also calls onAnimationEnd, so the listener resets the showing
        // state and may post the next poll.
        if (set != null && isShowing) {
            set.cancel();
        }
    }


    // =============== 对外可供调用的函数 ===============

    // 暂停展示入场
    public void onPause() {
        // Only pending messages are dropped. A banner already animating runs to its end, and
        // addJoinUser ignores new messages until onResume.
        isPaused = true;
        // 队列中 清空数据
        if (joinMsgs != null && joinMsgs.size() > 0) {
            joinMsgs.clear();
        }
    }

    public void onResume() {
        isPaused = false;
        pollShowItem();
    }

    // 添加要展示的入场消息
    public void addJoinUser(NimMsgJoinRoom nimMsgJoinRoom) {
        if (isPaused || nimMsgJoinRoom == null) {
            return;
        }

        if (joinMsgs == null) {
            joinMsgs = new LinkedList<>();
        }

        // 入场特效只要一个相同的就好
        for (NimMsgJoinRoom item : joinMsgs) {
            if (item.uid == nimMsgJoinRoom.uid) {
                return;
            }
        }

        // 当入场动画数据超过一定数量的时候不再缓存
        if (joinMsgs.size() >= ConfigFromServer.get().live_enter_effect_max_count) {
            return;
        }

        joinMsgs.add(nimMsgJoinRoom);
        if (!isShowing) {
            pollShowItem();
        }
    }

    // 遍历消息队列展示所有要展示的特效消息
    public void pollShowItem() {
        // Keeps a single banner at a time: isShowing is set in showItem and cleared in
        // onAnimationEnd.
        if (isShowing || joinMsgs == null || joinMsgs.size() == 0) {
            return;
        }
        NimMsgJoinRoom item = joinMsgs.poll();
        // A null element is skipped by polling again, and the size check above ends the recursion
        // once the queue is empty.
        if (item == null) {
            pollShowItem();
            return;
        }
        showItem(item);
    }

    InnerAnimator mListener = new InnerAnimator();

    private class InnerAnimator implements Animator.AnimatorListener {

        private NimMsgJoinRoom mNimMsgJoinRoom;

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The flag is cleared before the posted poll so the next message can start. Posting
            // runs it after this callback returns, not inside the ending animator.
            set = null;
            isShowing = false;
            onAnimationEndCallback(mNimMsgJoinRoom);
            if (joinMsgs != null && joinMsgs.size() > 0) {
                post(() -> pollShowItem());
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        public void setNimMsgJoinRoom(NimMsgJoinRoom msgJoinRoom) {
            this.mNimMsgJoinRoom = msgJoinRoom;
        }
    }

}
