/*
 * Shows an incoming PK invitation with the inviter, duration, rules and an optional penalty row,
 * and lets the host accept or refuse before a countdown runs out. onCreate inflates the layout and
 * binds the views. setPKInvitedInfo then fills the views and starts the countdown, so the info
 * must be set after the dialog is created or it is dropped. A click goes either to the friend-PK
 * accept or refuse call or to the line-PK control classes. Every click that passes the info check,
 * and every expired countdown, ends in onDestroy, which dismisses the dialog and stops the timer.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.invited;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.ui.dialog.PkSelectDialog;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.fastjson2.JSONObject;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

public class PKInvitedDialog extends BaseDialog implements ILifeCycle, View.OnClickListener {


    private OnPkListener onPkListener;
    /**
     * Becomes true only at the end of initView; setPKInvitedInfo checks it so the views are bound
     * before it writes to them.
     */
    private boolean mInitView = false;
    private PkInviteBean pkInvitedInfo;

    private TextView pkTitle;
    private View mLlPkPunish;
    private TextView pkTime;
    private TextView pkRules;
    private TextView pkPunishedResult;
    private AppCompatButton refuse;
    private Disposable countDownDisposable;
    /**
     * Not set within this class; when agreeing, it chooses the friend-PK accept call over the
     * line-PK control.
     */
    public boolean isNewPk;

    public PKInvitedDialog(Context context) {
        super(context);
    }

    private void initListener() {
        findViewById(R.id.agree).setOnClickListener(this);
        refuse.setOnClickListener(this);
    }

    private void initView() {
        mInitView = false;
        pkTitle = findViewById(R.id.pk_title);
        mLlPkPunish = findViewById(R.id.ll_pk_punish);
        pkTime = findViewById(R.id.pk_time);
        pkRules = findViewById(R.id.pk_rules);
        pkPunishedResult = findViewById(R.id.pk_punished_result);
        refuse = findViewById(R.id.refuse);
        mInitView = true;
    }

    /**
     * Puts the full count on the refuse button at once, then ticks once per second on a new thread
     * and handles each tick on the main thread. For totalTime 10 the button reads 10, then counts
     * 9 down to 0 at tick index 9. At index 10, eleven seconds in, aLong+1 exceeds 10, so an
     * auto-refuse event is reported and the dialog closes.
     */
    private void startCountDown(final int totalTime) {
        final String format = mContext.getString(R.string.brivarix_pk_invited_refuse);
        refuse.setText(String.format(format, totalTime));
        // Disposes any earlier timer so a second setPKInvitedInfo call does not leave two
        // countdowns updating the same button.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposeErrorHandlerSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        if (aLong + 1 > totalTime) {
                            EventReport.onEvent(mContext, "screenconnect_receivepk", "自动拒绝");
                            onDestroy();
                        } else {
                            refuse.setText(String.format(format, totalTime - 1 - aLong));
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Without legal invitation info the click is ignored entirely and the dialog stays open.
        if (pkInvitedInfo == null || !pkInvitedInfo.legal()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.refuse) {
            if (PkSelectDialog.isNewPk()) {
                NetWorkWarpper.pKFriendRefuse(pkInvitedInfo.id, new HttpHandler<String>() {
                    @Override
                    public void onSuccess(ServerTip serverTip, String s) {

                    }
                });
            } else {
                EventReport.onEvent(mContext, "screenconnect_receivepk", "拒绝");
                new RefusePKInviteControl().refusePk(pkInvitedInfo.lineId);
            }
        } else if (i == R.id.agree) {
            if (isNewPk) {
                NetWorkWarpper.pKFriendAccept(pkInvitedInfo.id, new HttpHandler<JSONObject>() {
                    @Override
                    public void onSuccess(ServerTip serverTip, JSONObject object) {
                        if (onPkListener != null) {
                            onPkListener.onAgree();
                        }
                    }
                });
            } else {
                EventReport.onEvent(mContext, "screenconnect_receivepk", "同意");
                new AgreePKInviteControl().agreePk(pkInvitedInfo.lineId);
            }

        }
        // Any click that passes the check dismisses the dialog right away, without waiting for the
        // network result.
        onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_pk_invited);
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        dismiss();
        if (null != countDownDisposable && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    public void setOnPkListener(OnPkListener onPkListener) {
        this.onPkListener = onPkListener;
    }

    /**
     * Rejects null or nick-less info and applies it only after the views are bound; showPunish
     * toggles the penalty row.
     */
    public void setPKInvitedInfo(PkInviteBean pkInvitedInfo, boolean showPunish) {
        if (pkInvitedInfo == null || !pkInvitedInfo.legal()) {
            return;
        }
        if (mInitView) {
            this.pkInvitedInfo = pkInvitedInfo;
            pkTitle.setText(String.format(mContext.getString(R.string.brivarix_pk_invited_title_format), pkInvitedInfo.nick));
            pkTime.setText(String.format(mContext.getString(R.string.brivarix_pk_invited_time_format), pkInvitedInfo.time));
            pkRules.setText(pkInvitedInfo.rule);
            pkPunishedResult.setText(pkInvitedInfo.penalty);
            mLlPkPunish.setVisibility(showPunish ? View.VISIBLE : View.GONE);
            // countDown is counted in seconds, because the timer ticks once per second.
            startCountDown(pkInvitedInfo.countDown);
        }
    }

    public interface OnPkListener {
        void onAgree();
    }

    @Override
    public int windowWidth() {
        // The width is read from a dimension resource through DensityUtil.
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }
}
