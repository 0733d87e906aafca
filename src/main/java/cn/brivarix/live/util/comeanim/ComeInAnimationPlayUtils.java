/*
 * Queues entrance animations and plays them one at a time. Each item goes either to a local
 * default player or to a configured-resource player, chosen by animType, and both players get this
 * object as their callback. The isPlaying flag is the single gate: pollItem starts an item only
 * while it is false, so an item added during playback just waits in the queue. When an animation
 * ends or fails, the flag clears and the next queued item starts, unless the finished item has
 * isUserRead set and nothing is waiting, in which case it replays. cleanGift and onPause clear the
 * flag and pause both players.
 */
package cn.brivarix.live.util.comeanim;

import android.widget.FrameLayout;

import cn.brivarix.live.specialgift.ConfigAnimationPlayUtils;
import cn.brivarix.live.specialgift.IAnimPlayCallBack;
import cn.brivarix.live.specialgift.pag.bean.PAGReplaceEntity;
import cn.brivarix.live.util.anim.GiftAnimItem;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 入房配置动画和入房默认动画的统一播放控制类
 */
public class ComeInAnimationPlayUtils implements IAnimPlayCallBack {
    /**
     * Pending items in arrival order; poll() takes the oldest first.
     */
    Queue<GiftAnimItem> queue = new LinkedList<>();
    /**
     * Set in playAnim and cleared only by the end or failure callbacks, onPause or cleanGift.
     */
    private boolean isPlaying = false;
    private ComeInAnimUtils mLocalAnimPlayer;
    private ConfigAnimationPlayUtils mConfigAnimPlayer;

    /**
     * Kept so that onAnimPlayEnd can replay the same item.
     */
    private GiftAnimItem mCurItem;

    public ComeInAnimationPlayUtils(FrameLayout flLayoutContainer, int mode) {
        mLocalAnimPlayer = new ComeInAnimUtils();
        mConfigAnimPlayer = new ConfigAnimationPlayUtils(flLayoutContainer, mode);
        mLocalAnimPlayer.setAnimPlayCallBack(this);
        mConfigAnimPlayer.setAnimPlayCallBack(this);
    }

    private void playAnim(GiftAnimItem item) {
        // Marked busy before dispatch, so that no other path through pollItem starts a second item
        // while this one runs.
        isPlaying = true;
        // 0：默认动画  1：配置动画
        switch (item.animType) {
            case 0:
                mLocalAnimPlayer.startGiftAnim(item);
                break;
            case 1:
                mConfigAnimPlayer.loadAnim(item);
                break;
        }
    }

    /**
     * A null element in the queue is skipped by recursing. For example, with the queue [null, A],
     * null is polled, the method recurses and A plays.
     */
    private void pollItem() {
        if (!isPlaying) {
            if (queue == null || queue.size() == 0) {
                return;
            }
            GiftAnimItem giftAnimItem = queue.poll();
            mCurItem = giftAnimItem;
            if (giftAnimItem == null) {
                pollItem();
            } else {
                playAnim(giftAnimItem);
            }
        }
    }

    public void addSpeicalGift(GiftAnimItem item) {
        if (queue == null) {
            queue = new LinkedList<>();
        }
        // Enqueued first and then possibly started at once; if an item is playing, this one waits
        // for the end callback.
        queue.add(item);
        pollItem();
    }

    public void cleanGift() {
        isPlaying = false;
        // Pending items are dropped by swapping in a new list.
        queue = new LinkedList<>();
        mLocalAnimPlayer.onPause();
        mConfigAnimPlayer.onPause();
    }

    @Override
    public void onPlayStarted(long totalDuration) {

    }

    @Override
    public void onPlayFailed() {
        // A failed item is never replayed, even with isUserRead set; playback moves straight to
        // the next queued item.
        mCurItem = null;
        isPlaying = false;
        if (queue != null && queue.size() > 0) {
            pollItem();
        }
    }

    @Override
    public void onAnimPlayEnd() {
        // An item with isUserRead set is played again while no other item waits in the queue.
        if (mCurItem != null && mCurItem.isUserRead && (queue == null || queue.size() == 0)) {
            playAnim(mCurItem);
            return;
        }
        // Otherwise the finished item is released and the queue advances.
        mCurItem = null;
        isPlaying = false;
        if (queue != null && queue.size() > 0) {
            pollItem();
        }
    }

    public void onPause() {
        // The queue is kept, but nothing restarts until the next addSpeicalGift or player
        // callback.
        isPlaying = false;
        mLocalAnimPlayer.onPause();
        mConfigAnimPlayer.onPause();
    }

    public void updateGiftContainer(FrameLayout flLayoutContainer) {
        if (mConfigAnimPlayer != null) {
            mConfigAnimPlayer.updateAnimContainer(flLayoutContainer);
        }
    }

    @Override
    public Object onPAGReplace(String s, PAGReplaceEntity entity) {
        // Supplies no replacement content for PAG placeholders.
        return null;
    }
}
