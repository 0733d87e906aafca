/*
 * Shows the invited host's avatar and nick with a countdown while the invitation waits for an
 * answer. Showing the dialog starts a one-second ticker and tells the request listener that the
 * request succeeded. The cancel button, or the ticker reaching zero, sends a close for the invite
 * id and tears the dialog down. A matching bus event on either subscribed tag tears it down
 * without sending a close. Every exit goes through onDestroy, which unregisters from the bus,
 * dismisses the dialog and stops the ticker.
 */
package cn.brivarix.live.module.live.push.pushtogether.connect;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.nim.NimPushTogetherEvent;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InviteListItemBean;
import cn.brivarix.live.module.officialchannel.OnPushtotherRequestListener;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 邀请已发出、等待对方主播应答的弹层：倒计时结束或点取消即撤回邀请；对方同意、拒绝或取消时关闭
 */
public class ConnectingDialog extends BaseDialog implements View.OnClickListener, ILifeCycle {

    private static final long WAIT_SECONDS = 10L;

    /**
     * May be null; then no avatar or name is shown and no bus event can match, so only the
     * countdown or the cancel button ends the wait.
     */
    private final InviteListItemBean mHost;
    /** 邀请 id（ask_line 的结果） */
    private final String mInviteId;
    private OnPushtotherRequestListener mOnPushtotherRequestListener;
    private TextView mCountDown;
    private Disposable countDownDisposable;
    private boolean hasRegistered;

    public ConnectingDialog(Context context, InviteListItemBean host, String inviteId) {
        super(context);
        this.mHost = host;
        this.mInviteId = inviteId;
        // Registered at construction, so the subscribed methods can fire even before the dialog is
        // shown; onDestroy undoes this.
        RxBus.get().register(this);
        hasRegistered = true;
    }

    public void setOnPushtotherRequestListener(OnPushtotherRequestListener listener) {
        this.mOnPushtotherRequestListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_push_together_connecting);
        // Neither back nor a touch outside closes the dialog, so the wait ends only through
        // onDestroy.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView host = (ImageView) findViewById(R.id.connecting_host);
        TextView tips = (TextView) findViewById(R.id.connecting_tips);
        mCountDown = (TextView) findViewById(R.id.connecting_count_down);
        findViewById(R.id.connecting_cancel).setOnClickListener(this);
        if (mHost != null) {
            ImageLoader.get().loadImage(host, mHost.head,
                    lib.evvovo.common.R.dimen.brivarix_px_160_w750, lib.evvovo.common.R.dimen.brivarix_px_160_w750,
                    lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            tips.setText(getContext().getString(R.string.brivarix_push_together_connecting) + " " + mHost.nick);
        }
    }

    @Override
    public void show() {
        // Dialog runs onCreate during its first show, so mCountDown exists only after this call
        // returns, and startCountDown must come after it.
        super.show();
        startCountDown();
        if (mOnPushtotherRequestListener != null) {
            mOnPushtotherRequestListener.onPushtogetherRequestSuccess();
        }
    }

    private void startCountDown() {
        mCountDown.setText(WAIT_SECONDS + "s");
        countDownDisposable = Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposeErrorHandlerSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        // interval emits 0 after the first second, so the label reads 9s, 8s … 1s.
                        // On the tenth tick (aLong 9) left is 0 and the invite is withdrawn, about
                        // ten seconds after show.
                        long left = WAIT_SECONDS - 1 - aLong;
                        if (left <= 0) {
                            cancelInvite();
                        } else {
                            mCountDown.setText(left + "s");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.connecting_cancel) {
            cancelInvite();
        }
    }

    /** 撤回邀请（即结束这条连线） */
    private void cancelInvite() {
        // A new control is made for each withdrawal, and its reply is not waited for: teardown
        // follows at once.
        new CloseConnectControl().closePushTogether(mInviteId);
        onDestroy();
    }

    @Override
    public void onDestroy() {
        // The flag lets onDestroy run again from another exit path while unregistering only once.
        if (hasRegistered) {
            RxBus.get().unregister(this);
            hasRegistered = false;
        }
        dismiss();
        destroyDisposable(countDownDisposable);
    }

    @Override
    public int windowHeight() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_528_w750);
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    /** 对方同意（55）、拒绝（56）或取消（59）：等待结束 */
    @Subscribe(tags = {@Tag("EVENT_PUSH_TOGETHER_PERSONAL")})
    public void pushTogetherMessageEvent(NimPushTogetherEvent event) {
        // Events about any other host are ignored, so answers to other invitations leave this wait
        // running.
        if ((event.subtype == 55 || event.subtype == 56 || event.subtype == 59)
                && mHost != null && event.uid == mHost.uid) {
            onDestroy();
        }
    }

    /** 好友PK的邀请（PushTogetherInviteControl 新PK）：对方同意（3091）或拒绝（3092）时同样结束等待 */
    @Subscribe(tags = {@Tag("EVENT_NEW_PK")})
    public void pkMessageEvent(NimPushTogetherEvent event) {
        if ((event.subtype == 3091 || event.subtype == 3092) && mHost != null && event.uid == mHost.uid) {
            onDestroy();
        }
    }
}
