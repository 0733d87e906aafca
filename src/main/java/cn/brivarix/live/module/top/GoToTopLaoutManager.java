/*
 * Queues headline items and shows them one at a time in a child GotoTopLayout, driven by a
 * main-looper Handler that keeps rescheduling itself. onFinishInflate finds the child, creates the
 * handler and sends the first WHAT_01 tick. Each message schedules the next, so the loop runs
 * until destroy removes pending messages or the weakly held layout or queue is collected. A tick
 * shows the queue head through WHAT_02 when the layout is Init; otherwise it ends the current
 * animation. Clicks report an event and then jump to the shown item's target, which a listener can
 * gate.
 */
package cn.brivarix.live.module.top;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.JmpManager;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class GoToTopLaoutManager extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "GoToTopLaoutManager";
    /**
     * Message codes: WHAT_01 is the polling tick, and WHAT_02 shows the bean carried in msg.obj.
     */
    public static final int WHAT_01 = 1010101010;
    public static final int WHAT_02 = 1010101011;
    /**
     * Static, and replaced each time an instance finishes inflating. handleMessage posts its
     * follow-up messages to the handler that received them.
     */
    private static MyHandler mMainHander;
    /**
     * The handler for this instance; it is also published through the static field.
     */
    private MyHandler mHandler;
    private long rid;
    /**
     * Until onFinishInflate sets this, startGoToUp drops incoming items.
     */
    private boolean mInflateFinished = false;
    /**
     * Pending items in arrival order; the handler removes an item when it shows it.
     */
    private LinkedList<GoToTopBean> queue = new LinkedList<>();
    GotoTopLayout gotoTopLayout1;
    private OnCnaJumpListener canJumpListener;

    static MyHandler getMainHandler() {
        return mMainHander;
    }

    public GoToTopLaoutManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Holds only weak references, so a pending message does not keep the layout or the queue
     * alive; once either is cleared, handleMessage returns without rescheduling and the loop
     * stops.
     */
    static class MyHandler extends Handler {
        WeakReference<GotoTopLayout> gotoTopLayoutWeakReference1;
        WeakReference<LinkedList<GoToTopBean>> queueWeakReference;

        public MyHandler(WeakReference<GotoTopLayout> gotoTopLayoutWeakReference1, WeakReference<LinkedList<GoToTopBean>> queueWeakReference) {
            super(Looper.getMainLooper());
            this.gotoTopLayoutWeakReference1 = gotoTopLayoutWeakReference1;
            this.queueWeakReference = queueWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first makes the layout unclickable; only the WHAT_02 branch that shows
            // a bean turns clicks back on.
            if (gotoTopLayoutWeakReference1 == null || queueWeakReference == null) return;
            GotoTopLayout gotoTopLayout = gotoTopLayoutWeakReference1.get();
            LinkedList<GoToTopBean> queue = queueWeakReference.get();
            if (gotoTopLayout != null) {
                gotoTopLayout.setClickable(false);
            }
            if (gotoTopLayout == null || queue == null) return;
            int what = msg.what;
            GoToTopBean localBean = (GoToTopBean) msg.obj;
            if (what == WHAT_02) {
                // The bean is shown only if it is still in the queue; the 500 ms tick is scheduled
                // either way.
                if (queue.contains(localBean)) {
                    gotoTopLayout.setClickable(true);
                    gotoTopLayout.setImage(localBean);
                    gotoTopLayout.setTag(localBean);
                    queue.remove(localBean);
                    gotoTopLayout.goToTopAnim();
                }
                // Both codes are cleared before each send, so at most one message stays pending on
                // this handler.
                removeMessages(WHAT_01);
                removeMessages(WHAT_02);
                sendEmptyMessageDelayed(WHAT_01, 500);
                return;
            }
            if (what != WHAT_01) return;
            GotoTopLayout.Status status = gotoTopLayout.getStatus();
            if (queue.size() > 0) {
                GoToTopBean head = queue.getFirst();
                // Example: with queue [A] and status Init, A is sent at once as WHAT_02; if an
                // earlier item is still Starting or Status_HeadLine, endAnim runs and the check
                // repeats after 1000 ms.
                if (status == GotoTopLayout.Status.Init) {
                    Message msgTmp = Message.obtain();
                    msgTmp.obj = head;
                    msgTmp.what = WHAT_02;
                    removeMessages(WHAT_01);
                    removeMessages(WHAT_02);
                    sendMessage(msgTmp);
                } else {
                    gotoTopLayout.endAnim();
                    removeMessages(WHAT_01);
                    removeMessages(WHAT_02);
                    sendEmptyMessageDelayed(WHAT_01, 1000);
                    return;
                }
            } else {
                // With an empty queue, polling continues every 500 ms so that items added later by
                // startGoToUp are picked up.
                removeMessages(WHAT_01);
                removeMessages(WHAT_02);
                sendEmptyMessageDelayed(WHAT_01, 500);
            }
        }
    }


    /**
     * This only appends; the handler decides when to show the item. Null beans are dropped, and so
     * are beans added before inflation finishes.
     */
    public synchronized void startGoToUp(GoToTopBean bean) {
        if (mInflateFinished) {
            if (bean == null) return;
            queue.addLast(bean);
        }
    }

    public void stop() {
        // Plays the layout's ending segment; once the status returns to Init, the handler can show
        // the next queued item.
        gotoTopLayout1.endAnim();
    }

    private void jump() {
        // The tag is the bean the handler last showed; its target is parsed as a URI and passed to
        // JmpManager.
        GoToTopBean tag = (GoToTopBean) gotoTopLayout1.getTag();
        if (tag != null) {
            JmpManager.dispatchEvent(getContext(), Uri.parse(tag.target));
        }
    }

    public void destroy() {
        // Resets the layout and clears both message codes; since each message schedules the next,
        // this ends polling.
        if (gotoTopLayout1 != null) {
            gotoTopLayout1.stop();
        }
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_01);
            mHandler.removeMessages(WHAT_02);
        }
    }

    @Override
    public void onClick(View v) {
        // The event is reported on every click, even when no jump follows.
        EventReport.onEvent(getContext(), "liveroom_headline");
        // With a listener, a jump needs a shown item and the listener's approval; without one,
        // jump() itself skips a missing tag.
        if (canJumpListener != null) {
            GoToTopBean tag = (GoToTopBean) gotoTopLayout1.getTag();
            if (tag != null && canJumpListener.canJump(tag)) {
                jump();
            }
        } else {
            jump();
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Order matters here: the child must exist before the handler wraps it, and the first tick
        // is sent only after the handler is stored.
        gotoTopLayout1 = (GotoTopLayout) findViewById(R.id.go_to_top_view01);
        mInflateFinished = true;
        mHandler = new MyHandler(new WeakReference<>(gotoTopLayout1), new WeakReference<>(queue));
        mMainHander = mHandler;
        mHandler.sendEmptyMessage(WHAT_01);
    }

    public void setOnCanJumpListener(OnCnaJumpListener onCnaJumpListener) {
        this.canJumpListener = onCnaJumpListener;
    }

    /**
     * Lets the owner refuse the jump for a given item.
     */
    public interface OnCnaJumpListener {
        boolean canJump(GoToTopBean bean);
    }

    public void setRid(long rid) {
        this.rid = rid;
    }
}
