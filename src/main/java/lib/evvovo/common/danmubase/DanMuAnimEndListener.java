/*
 * Passes the end of one danmu item's scroll animation to a DanMuRemoveTask, holding the channel
 * and view holder that the task needs to recycle that item.
 */
package lib.evvovo.common.danmubase;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * 监听动画的播放完成
 */
class DanMuAnimEndListener implements Animation.AnimationListener {

    final DanMuChannel.DanMuViewHolder viewHolder;
    final DanMuChannel channel;

    DanMuAnimEndListener(DanMuChannel channel, DanMuChannel.DanMuViewHolder viewHolder) {
        this.channel = channel;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Runnable runnable = new DanMuRemoveTask(this);
        // The recycle step is posted rather than run inline, so it runs after this callback
        // returns; new Handler() uses the current thread's Looper.
        new Handler().post(runnable);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
