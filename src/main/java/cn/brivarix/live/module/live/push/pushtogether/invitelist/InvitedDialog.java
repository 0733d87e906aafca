/*
 * A dialog shown to an anchor who is invited to broadcast together. It shows the inviter's avatar
 * and nickname and a cancel button that counts down from 10 seconds. Refusing, the countdown
 * running out, or an RxBus event naming the inviter's uid all end in onDestroy. That method
 * unregisters from RxBus, dismisses and stops the countdown. Agreeing stops the countdown and
 * sends the agreement. The dialog registers with RxBus in its constructor, so events reach it from
 * then on, before it is shown. Back and outside touches are disabled, so it closes through its
 * buttons, the timer, these events or a direct dismiss.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.nim.NimPushTogetherEvent;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.live.push.pushtogether.connect.AgreeConnectControl;
import cn.brivarix.live.module.live.push.pushtogether.connect.RefuseConnectControl;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * 被邀请弹层
 */

public class InvitedDialog extends BaseDialog implements View.OnClickListener, ILifeCycle {

    private TextView tips;
    private TextView nickName;
    private TextView sure;
    private TextView cancel;
    private CircleImageView avatar;
    private InvitePushMessage mInvitePushMessage;
    private Disposable countDownDisposable;
    /**
     * Guards unregistering, because onDestroy can run twice in a row, for example when the timer
     * calls refuse and then onDestroy.
     */
    private boolean hasRegistered;

    public interface AgreeResultListener {
        public void success(InvitePushMessage bean);
    }

    private AgreeResultListener agreeResultListener;

    public InvitedDialog(Context context, InvitePushMessage pushMessage) {
        super(context);
        this.mInvitePushMessage = pushMessage;
        if (!hasRegistered){
            RxBus.get().register(this);
            hasRegistered = true;
        }
    }

    public void setAgreeResultListener(AgreeResultListener resultListener){
        this.agreeResultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_invite_push);
        // The invitee must answer with a button or let the countdown run out; back and outside
        // taps do nothing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        initParams();
    }

    @Override
    public void onDestroy() {
        if (hasRegistered){
            RxBus.get().unregister(this);
            hasRegistered = false;
        }
        dismiss();
        destroyDisposable(countDownDisposable);
    }

    private void initView(){
        avatar = (CircleImageView) findViewById(R.id.invite_avatar);
        nickName = (TextView) findViewById(R.id.invite_nickname);
        tips = (TextView) findViewById(R.id.invite_tips);
        sure = (TextView) findViewById(R.id.invite_sure);
        cancel = (TextView) findViewById(R.id.invite_cancel);
        tips.setText("想和你一起播");
        // The countdown starts in onCreate, so the 10 seconds are counted from the first show, not
        // from construction.
        startCountDown();
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initParams(){
        if (mInvitePushMessage == null){
            ToastUtils.showShort("数据异常");
            return;
        }
        ImageLoader.get().loadImage(avatar , mInvitePushMessage.head ,
                lib.evvovo.common.R.dimen.brivarix_px_160_w750 , lib.evvovo.common.R.dimen.brivarix_px_160_w750 ,
                lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        nickName.setText(mInvitePushMessage.nick);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // With no invite message, both buttons do nothing.
        if (mInvitePushMessage != null){
            if (viewId == R.id.invite_cancel){
                refuse();
                EventReport.onEvent(mContext, "screenconnect_invited", "拒绝");
            }else if (viewId == R.id.invite_sure){
                agree();
                EventReport.onEvent(mContext, "screenconnect_invited", "同意");
            }
        }
    }

    private void refuse(){
        RefuseConnectControl refuseConnectControl = new RefuseConnectControl();
        // Sends the refusal with the invite id and closes at once, without waiting for a reply.
        refuseConnectControl.refusePushTogether(mInvitePushMessage.id);
        onDestroy();
    }

    /**
     * The dialog stays open until the server confirms. It then closes only if a result listener is
     * set; otherwise it remains. The countdown stops as soon as agreement is sent.
     */
    private void agree(){
        destroyDisposable(countDownDisposable);
        AgreeConnectControl agreeConnectControl = new AgreeConnectControl();
        agreeConnectControl.setAgreeResultListener(new AgreeConnectControl.AgreeResultListener() {
            @Override
            public void success() {
                if (agreeResultListener != null){
                    agreeResultListener.success(mInvitePushMessage);
                    onDestroy();
                }
            }
        });
        agreeConnectControl.agreeConnect(mInvitePushMessage.id);
    }

    private void startCountDown(){
        final String format = mContext.getString(R.string.brivarix_invite_cancel_format);
        cancel.setText(String.format(format , "10s"));
        // interval emits 0, 1, 2 and so on, the first value one second after subscribing. Values
        // are observed on the main thread, where the label is updated.
        countDownDisposable = Observable.interval(1L , TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposeErrorHandlerSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        // Trace: tick 0 shows "9s", tick 9 shows "0s", and tick 10, about 11
                        // seconds after start, refuses and closes.
                        if (aLong >= 10L){
                            refuse();
                            // refuse has already called onDestroy, so this second call finds
                            // hasRegistered false and skips unregistering.
                            onDestroy();
                        }else {
                            cancel.setText(String.format(format , ((9L - aLong) + "s")));
                        }
                    }
                });
    }

    @Override
    public int windowHeight() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_528_w750);
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    @Subscribe(tags = { @Tag("EVENT_PK")})
    public void pKMessageEvent(NimPushTogetherEvent event){
        // Only subtype 93 about the inviter's uid closes the dialog here, and no refusal is sent.
        if (event.subtype == 93){
            if (mInvitePushMessage != null && (event.uid == mInvitePushMessage.uid)){
                onDestroy();
            }
        }
    }

    @Subscribe(tags = { @Tag("EVENT_PUSH_TOGETHER_PERSONAL")})
    public void pushTogetherMessageEvent(NimPushTogetherEvent pushTogetherEvent){
        // Same as the EVENT_PK handler, but for subtype 59 on the personal tag.
        if (pushTogetherEvent.subtype == 59){
            if (mInvitePushMessage != null && (pushTogetherEvent.uid == mInvitePushMessage.uid)){
                onDestroy();
            }
        }
    }

}
