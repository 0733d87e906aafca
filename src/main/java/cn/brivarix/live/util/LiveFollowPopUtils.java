/*
 * Schedules a one-shot delay, whose length in seconds comes from server config, after which an
 * event carrying the room id is posted on the RxBus to request a follow prompt. The isFollowed
 * flag set by cancelTimerTask suppresses that post, so a pending timer still fires but does
 * nothing.
 */
package cn.brivarix.live.util;

import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.rx.ErrorHandlerObserver;

import com.hwangjr.rxbus.RxBus;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

public class LiveFollowPopUtils {
    private boolean isFollowed = false;
    private long mRoomId;

    public LiveFollowPopUtils(long roomId) {
        mRoomId = roomId;
    }

    private void notifyShowFollowDialog() {
        // 通知弹出关注窗, 需要先判断是否已关注
        if (isFollowed)
            return;
        RxBus.get().post("EVENT_POP_FOLLOW_DIALOG", mRoomId);
    }

    public void cancelTimerTask() {
        // Does not dispose the timer; it only sets the flag that notifyShowFollowDialog checks.
        // Nothing here clears the flag again.
        isFollowed = true;
    }

    public void startTimer() {
        // Each call starts an independent timer, so two calls before cancelTimerTask can post the
        // event twice; errors go to ErrorHandlerObserver.
        Observable.timer(ConfigFromServer.get().attentionRemindSencond, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        notifyShowFollowDialog();
                    }
                })
                .subscribe(new ErrorHandlerObserver<Long>());
    }
}
