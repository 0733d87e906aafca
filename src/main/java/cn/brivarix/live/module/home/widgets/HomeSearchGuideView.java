/*
 * A TextView shows a one-time search hint. When attached, it plays the brivarix_shake animation
 * and schedules a task five seconds later on the UI thread. That task saves SP_GUIDE_SEARCH as
 * true and removes the view. Detaching stops the animation and disposes the pending task, so a
 * view detached early neither saves the flag nor removes itself.
 */
package cn.brivarix.live.module.home.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ViewUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

@SuppressLint("AppCompatCustomView")
public class HomeSearchGuideView extends TextView {

    /**
     * Handle to the pending five-second task; it is replaced on each attach and disposed on each
     * detach.
     */
    private Disposable mDisposable;

    public HomeSearchGuideView(Context context) {
        this(context, null);
    }

    public HomeSearchGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSearchGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        guideStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        SchedulerUtils.dispose(mDisposable);
    }

    private void guideStart() {
        // A missing animation resource only skips the shake; the timed save and removal are still
        // scheduled.
        try {
            Animation nativeShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.brivarix_shake);
            startAnimation(nativeShakeAnimation);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        mDisposable = SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is saved before the view is removed, so it is stored even though the
                // view is gone afterwards.
                SPConfigUtil.save("SP_GUIDE_SEARCH", true);
                ViewUtils.removeView(HomeSearchGuideView.this);
            }
        }, 5, TimeUnit.SECONDS);
    }
}
