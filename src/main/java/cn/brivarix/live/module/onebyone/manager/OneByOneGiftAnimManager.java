/*
 * Plays gift animations over a FrameLayout in two ways: queueGift feeds a FIFO queue that a
 * single, lazily created view plays one gift at a time, while multiSend and multiReceive play at
 * once on a pool of views that grows as needed. Each constructor registers the manager as a
 * lifecycle observer, so on destroy the animations of every pooled view and of the single view are
 * cancelled. A queued gift is shown as sent when its uid is the local user, and as received
 * otherwise.
 */
package cn.brivarix.live.module.onebyone.manager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.module.onebyone.bean.OneByOneAnimGift;
import cn.brivarix.live.module.onebyone.view.OneByOneGiftAnimView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class OneByOneGiftAnimManager implements LifecycleObserver {
    private Context mContext;

    public OneByOneGiftAnimManager(Context mContext, FrameLayout showView, Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        this.mContext = mContext;
        this.showView = showView;
    }

    public OneByOneGiftAnimManager(Activity mContext, Lifecycle lifecycle) {
        this.mContext = mContext;
        lifecycle.addObserver(this);
        // With no container from the caller, a full-window FrameLayout is created and added to the
        // activity's decor view, so animations draw above the activity's content.
        showView = new FrameLayout(this.mContext);
        showView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) (mContext).getWindow().getDecorView()).addView(showView);
    }


    private Queue<OneByOneAnimGift> mQueueGift = new LinkedList<>();
    private FrameLayout showView;
    private OneByOneGiftAnimView singleGiftAnimView;
    private ArrayList<OneByOneGiftAnimView> views = new ArrayList<>();

    // Lazily creates the view that plays queued gifts one after another
    private void createSingleView() {
        if (singleGiftAnimView == null) {
            singleGiftAnimView = new OneByOneGiftAnimView(mContext, showView);
            // Each time the single view finishes an animation it calls queueAnim again, and that
            // is how the queue drains one gift after another.
            singleGiftAnimView.setGiftAnimatorListener(this::queueAnim);
        }
    }

    private void queueAnim() {
        // While an animation runs this returns at once; the gift stays queued until the finish
        // callback picks it up.
        if (!singleGiftAnimView.isAnim()) {
            OneByOneAnimGift gift = mQueueGift.poll();
            if (gift != null) {
                if (showView != null) {
                    showView.bringToFront();
                }
                if (LocalUser.isMySelf(gift.uid)) {
                    singleGiftAnimView.send(gift.img, gift.count);
                } else {
                    singleGiftAnimView.receive(gift.img, gift.count);
                }
            }
        }
    }

    public void multiReceive(String img, int num) {
        // Reuses the first idle pooled view and creates a new one only when all are busy. For
        // example, with two views both animating, a third call adds a third view, and the pool
        // never shrinks before destroy.
        for (int i = 0; i < views.size(); i++) {
            if (!views.get(i).isAnim()) {
                views.get(i).receive(img, num);
                return;
            }
        }

        OneByOneGiftAnimView lGiftBorderView = new OneByOneGiftAnimView(mContext, showView);

        lGiftBorderView.receive(img, num);
        views.add(lGiftBorderView);
    }

    public void multiSend(String img, int num) {
        for (int i = 0; i < views.size(); i++) {
            if (!views.get(i).isAnim()) {
                views.get(i).send(img, num);
                return;
            }
        }

        OneByOneGiftAnimView lGiftBorderView = new OneByOneGiftAnimView(mContext, showView);

        lGiftBorderView.send(img, num);
        views.add(lGiftBorderView);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        for (OneByOneGiftAnimView view : views) {
            view.cancelAnim();
        }
        views.clear();
        if (singleGiftAnimView != null) {
            singleGiftAnimView.cancelAnim();
            // Detaching the listener stops the single view from driving queueAnim after destroy.
            singleGiftAnimView.setGiftAnimatorListener(null);
        }
    }

    public void queueGift(OneByOneAnimGift data) {
        // The view must exist before queueAnim runs, because queueAnim uses it without a null
        // check.
        createSingleView();
        mQueueGift.add(data);
        queueAnim();
    }
}
