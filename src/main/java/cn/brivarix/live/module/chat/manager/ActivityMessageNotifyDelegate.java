/*
 * Shows incoming chat messages as a small tip fragment over the current activity while it is
 * visible, taking them from the shared stack held by ActivityMessageNotifyManager. It follows the
 * activity lifecycle: it registers on RxBus at create, tracks resume and pause to allow or hide
 * tips, and unregisters at destroy. New messages arrive through the EVENT_IM_MIN_TIP event. When
 * the tip fragment reports all tips hidden, the next stacked message is shown with the shorter
 * display time, so cached tips play one after another.
 */
package cn.brivarix.live.module.chat.manager;

import android.app.Service;
import android.os.Vibrator;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.brivarix.live.module.chat.bean.MiniTipMsg;
import cn.brivarix.live.module.chat.fragment.ChatMsgMiniTipFragment;
import cn.brivarix.live.sdk.core.LiveCore;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ActivityMessageNotifyDelegate implements LifecycleObserver {

    /**
     * Public flag the owner can set false to block tips even while the activity is resumed.
     */
    public boolean pagerShow = true;

    private boolean isResume = true;

    public boolean isFragmentAdd = true;

    private final ChatMsgMiniTipFragment tipFragment;
    private final FragmentManager fragmentManager;

    public ActivityMessageNotifyDelegate(FragmentManager manager, Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        fragmentManager = manager;
        tipFragment = new ChatMsgMiniTipFragment();
        // Chains cached tips: each time everything is hidden, the front of the stack is shown
        // next.
        tipFragment.setOnHideListener(allHide -> {
            if (allHide) {
                showCacheMsg();
            }
        });
    }


    private void showCacheMsg() {
        if (ActivityMessageNotifyManager.getInstance().getMsgStack().isEmpty()) {
            return;
        }
        showMsgTip(ActivityMessageNotifyManager.getInstance().getMsgStack().get(0), true);
    }

    /**
     * Vibration pattern of a 0 ms wait then 200 ms of vibration; the -1 repeat index below plays
     * it once.
     */
    private static final long[] patter = new long[]{0, 200};

    private void vibration() {
        Vibrator vibrator = (Vibrator) LiveCore.getContext().getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        vibrator.vibrate(patter, -1);
    }

    /**
     * Checks in order that the page is shown and resumed, that notifications are enabled and that
     * no tip is showing. A message that arrives while a tip is up stays in the manager's stack
     * until a later cache event or resume picks it up.
     */
    private void showMsgTip(MiniTipMsg miniTipMsg, boolean checkCacheOnHide) {
        //页面可见
        if (!pagerShow || !isResume) {
            return;
        }

        if (!ActivityMessageNotifyManager.getInstance().enableNotify) {
            return;
        }

        if (!tipFragment.isHide) {
            return;
        }

        // Cached tips get the short display time and never vibrate; live messages get the normal
        // time and may vibrate.
        if (checkCacheOnHide) {
            tipFragment.setShowTime(ChatMsgMiniTipFragment.SHOW_TIME_SHORT);
        } else {
            tipFragment.setShowTime(ChatMsgMiniTipFragment.SHOW_TIME);
        }
        tipFragment.setMsg(miniTipMsg);
        // Removing the message before showing it stops the same message from being picked again
        // from the stack head.
        ActivityMessageNotifyManager.getInstance().removeCache(miniTipMsg);
        // A fragment that is already added is refreshed and shown; otherwise it is added over
        // android.R.id.content. Commits allowing state loss let this run even after the activity
        // state has been saved.
        if (tipFragment.isAdded()) {
            tipFragment.isHide = false;
            tipFragment.update();
            fragmentManager.beginTransaction()
                    .show(tipFragment)
                    .commitAllowingStateLoss();
        } else {
            tipFragment.isHide = false;
            fragmentManager.beginTransaction()
                    .add(android.R.id.content, tipFragment)
                    .commitAllowingStateLoss();
        }
        //是否可以震动
        if (ActivityMessageNotifyManager.getInstance().enableVibration) {
            if (!checkCacheOnHide) {
                vibration();
            }
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("EVENT_IM_MIN_TIP")})
    public void getMessage(MiniTipMsg ms) {
        showMsgTip(ms, false);
    }


    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("EVENT_IM_MIN_TIP_CACHE")})
    public void getMessageCache(Integer cache) {
        showCacheMsg();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        RxBus.get().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isFragmentAdd = false;
        RxBus.get().unregister(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // isResume false blocks new tips until the next resume, and any visible tip is hidden.
        isResume = false;
        tipFragment.hide();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        isResume = true;
        // One second after resume, the newest stacked message (index 0) is shown as a live tip on
        // the main thread; errors are dropped.
        Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (ActivityMessageNotifyManager.getInstance().getMsgStack().isEmpty()) {
                        return;
                    }
                    showMsgTip(ActivityMessageNotifyManager.getInstance().getMsgStack().get(0), false);
                }, throwable -> {

                });
    }
}
