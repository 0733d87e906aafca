/*
 * Runs a banner that slides down from above the screen to show one message, stays for a set time,
 * then slides back up and hides its own fragment. Callers set the message with setMsg before the
 * view exists, or call update afterwards; update fills the text and starts the show animation.
 * When the show animation ends, an RxJava timer starts that later triggers the hide animation. If
 * the hide animation finishes without being cancelled, it hides the fragment and notifies the
 * OnHideListener. A touch stops both animations and the timer and lets the user drag the banner
 * vertically; on release the banner either slides away or slides back into place.
 */
package cn.brivarix.live.module.chat.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.chat.bean.MiniTipMsg;
import cn.brivarix.live.util.DensityUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;


import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * 消息小贴士
 */
public class ChatMsgMiniTipFragment extends Fragment {

    /**
     * Durations in milliseconds. ANIM_TIME is the length of a full slide; shorter remaining
     * distances get a proportional share of it.
     */
    public static int SHOW_TIME = 3000;
    public static int SHOW_TIME_SHORT = 1000;
    public static int ANIM_TIME = 1000;

    private TextView tv;
    private View msgView;

    private MiniTipMsg message;
    private ObjectAnimator animatorHide, animatorShow;

    private Disposable removeDisp;

    private GestureDetector mDetector;

    private OnHideListener mOnHideListener;

    private boolean isTouch = false;
    /**
     * The banner's resting translation when shown, taken from the activity's safe-area height; it
     * is also the lowest point a drag can reach.
     */
    private int marginTop;
    private int translationOutY = 1000;
    /**
     * Lets the very first show run for the full ANIM_TIME; later shows scale their duration by the
     * distance left.
     */
    private boolean isFirst = true;

    //展示时间
    private int showTime = SHOW_TIME;

    /**
     * Cleared at the start of animShow and set again in hide, so outside code can check whether
     * the banner is out.
     */
    public boolean isHide = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        marginTop = DensityUtil.getSafeHeight(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            private int startTranslationY;

            @Override
            public boolean onDown(MotionEvent e) {
                isTouch = true;
                cancelAnim();
                // The timer is disposed after cancelAnim because cancelling the show animator
                // still runs its end callback, which arms a new timer. Disposing afterwards drops
                // that timer too.
                if (removeDisp != null) removeDisp.dispose();
                // Records the position at the press so scroll offsets are added to where the drag
                // began.
                startTranslationY = (int) getView().getTranslationY();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // An upward fling, where velocity is negative, faster than 100 pixels per second
                // dismisses the banner straight away.
                if (velocityY < -100) {
                    animHide();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getView() == null) return false;
                // The new position is the start plus the total finger travel since the press,
                // clamped at marginTop. For example, start 80, finger moved down 50 and marginTop
                // 100 give 100, not 130. Upward drags are not limited.
                int translationY = startTranslationY + (int) (e2.getRawY() - e1.getRawY());
                if (translationY > marginTop) {
                    translationY = marginTop;
                }
                getView().setTranslationY(translationY);
                return true;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_activity_tip, container, false);
        // Starts the view above its slot by a fixed dimension so it is out of sight until the show
        // animation runs.
        view.setTranslationY(-getResources().getDimensionPixelOffset(R.dimen.brivarix_px_136_w750));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending timer so animHide is not triggered after the fragment is destroyed.
        if (removeDisp != null) removeDisp.dispose();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv = view.findViewById(R.id.tv);
        msgView = view.findViewById(R.id.cl);

        // On release, a banner whose absolute translation exceeds a tenth of its height slides
        // away; otherwise it slides to marginTop. With a height of 200 the limit is 20. The event
        // is then passed to the detector, and returning true keeps every touch on the banner.
        getView().setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    if (getView() == null) return false;

                    if (Math.abs(getView().getTranslationY()) > view.getHeight() / 10) {
                        animHide();
                    } else {
                        animShow();
                    }
                    break;
            }
            mDetector.onTouchEvent(event);
            return true;
        });

        // A message set earlier through setMsg is shown as soon as the view exists.
        update();
    }


    /**
     * Only stores the message; update must be called to display it once the view exists.
     */
    public void setMsg(MiniTipMsg message) {
        this.message = message;
    }

    public void update() {
        if (message == null) return;
        tv.setText(message.toMiniString());

        animShow();
    }

    private void animHide() {
        if (getView() == null)
            return;

        // The animator is built once and reused; every call cancels it and restarts it from the
        // current position.
        if (animatorHide == null) {
            animatorHide = ObjectAnimator.ofFloat(getView(), "translationY", 0, -getView().getHeight());
            animatorHide.addListener(new Animator.AnimatorListener() {
                // Cancelling an animator also runs onAnimationEnd, so this flag keeps a cancel
                // from hiding the fragment; only a real finish does.
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    cancelled = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) hide();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        animatorHide.cancel();

        // The duration is proportional to the distance still to travel. With height 200 and
        // translation -50, 150 remains, which gives 150 * 1000 / 200 = 750 ms, capped at
        // ANIM_TIME.
        float currentDistance = getView().getHeight() - Math.abs(getView().getTranslationY());
        //视图高度对应动画总时间 算出当前移动距离对应动画时间
        int time = (int) (currentDistance * ANIM_TIME / getView().getHeight());

        animatorHide.setDuration(Math.min(Math.abs(time), ANIM_TIME));
        animatorHide.setFloatValues(getView().getTranslationY(), -getView().getHeight());
        animatorHide.start();
    }

    private void animShow() {
        // Cleared before the view check, so the flag turns false even when there is no view to
        // animate.
        isHide = false;
        if (getView() == null)
            return;

        if (mOnHideListener != null) mOnHideListener.view(false);

        if (animatorShow == null) {
            animatorShow = ObjectAnimator.ofFloat(getView(), "translationY", -getView().getHeight(), marginTop);
            animatorShow.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each time the show animation ends, including after a cancel, the auto-hide
                    // timer is armed again.
                    delayHide();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }

        // Reads the safe height again if it was still 0 when the activity was created.
        if (marginTop == 0) {
            marginTop = DensityUtil.getSafeHeight(getActivity());
        }

        if (animatorHide != null)
            animatorHide.cancel();
        animatorShow.cancel();
        // Always animates from the view's current position to marginTop, whatever values the
        // animator was first built with.
        animatorShow.setFloatValues(getView().getTranslationY(), marginTop);
        float currentDistance = getView().getTranslationY();
        // For example, translation -100, height 200 and marginTop 50 give -100 * 1000 / 250 =
        // -400. That is used as 400 ms after the absolute value and the ANIM_TIME cap.
        int time = (int) (currentDistance * ANIM_TIME / (getView().getHeight() + marginTop));

        if (isFirst) {
            animatorShow.setDuration(ANIM_TIME);
        } else {
            animatorShow.setDuration(Math.min(Math.abs(time), ANIM_TIME));
        }

        isFirst = false;

        animatorShow.start();
    }

    private void cancelAnim() {
        if (animatorHide != null)
            animatorHide.cancel();
        if (animatorShow != null)
            animatorShow.cancel();
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    private void delayHide() {
        // Disposing the earlier timer keeps at most one auto-hide pending.
        if (removeDisp != null) removeDisp.dispose();
        // The timer emits off the main thread; observeOn moves animHide back to the main thread,
        // where views may be changed.
        removeDisp = Observable.timer(showTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    animHide();
                }, (er) -> {

                });
    }

    public void hide() {
        isHide = true;
        // isHide is already true when these guards return early, even though the fragment stays as
        // it is.
        if (getContext() == null) return;
        if (getFragmentManager() == null) return;
        if (!this.isAdded()) return;

        // Resets only the inner message view; the root keeps the translation the hide animation
        // left it at.
        msgView.setTranslationY(0);

        // commitAllowingStateLoss lets the hide go through after state has been saved, where a
        // plain commit would throw.
        getFragmentManager()
                .beginTransaction()
                .hide(this)
                .commitAllowingStateLoss();

        if (mOnHideListener != null) mOnHideListener.view(true);
    }

    public void setOnHideListener(OnHideListener mOnHideListener) {
        this.mOnHideListener = mOnHideListener;
    }

    public interface OnHideListener {
        public void view(boolean isHide);
    }

    private void jumpMsg() {
        // Opens the peer-to-peer message detail screen for the message's netid, and does nothing
        // without a context or a message.
        if (getContext() == null || message == null) return;

        JmpManager.gotoP2PMsgDetail(getContext(), message.netid, 0);

    }
}
