/*
 * Drives the incoming-call screen: it shows the caller's avatar and name, offers accept and reject
 * buttons, and sends the accept or reject request to the server. create packs the call and
 * callType into arguments, and initExtras reads them back. initView finds the views, then calls
 * initData to fill them and start a 30-second answer timer. Accepting asks for permissions first
 * and then sends the accept request; rejecting, or a failed accept, ends in
 * OneByOneChatActivity.exit. Both timers are shared fields that onDestroy disposes.
 */
package cn.brivarix.live.module.onebyone.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;

import cn.brivarix.live.R;
import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.onebyone.bean.OneByOneIMCall;
import cn.brivarix.live.ui.widget.statebutton.StateImageView;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.xlog.XLogUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

public class OneByOneAnswerFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Seconds before the unanswered-call timer fires its timeout report.
     */
    private static final int ANSWER_OUT_TIME = 30;
    private ImageView ivVoiceHead;
    private TextView tvVoiceName;
    private TextView tvVoiceState;
    private StateImageView ivAsk;
    private ImageView ivHangUp;
    /**
     * Answer timer started in initData; disposed when answering starts or on destroy.
     */
    private Disposable answerDisp;
    /**
     * Delayed exit after a failed accept; a non-null, undisposed value means an exit is already
     * pending.
     */
    private Disposable hangUpSub;
    private TextView tvHangUp;

    private OneByOneIMCall mRequestCall;
    private int callType;
    /**
     * Set on the first hang-up tap, so later taps send no further reject requests.
     */
    private boolean isHandUp = false;

    private void answer() {
        // Stopping the answer timer first keeps the timeout from being reported once the user has
        // accepted.
        if (answerDisp != null)
            answerDisp.dispose();
        NetWorkWarpper.onebyoneAcceptCall(mRequestCall.callId, new HttpHandler() {
            @Override
            public void onFailure(ServerTip errorTip) {
                super.onFailure(errorTip);
                // Repeated failures while the 2-second exit is still pending schedule no second
                // exit.
                if (hangUpSub != null && !hangUpSub.isDisposed())
                    return;
                hangUpSub = Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            // The fragment may be detached by the time the 2 seconds pass, and
                            // without an activity the exit is skipped.
                            if (getActivity() == null) {
                                return;
                            }
                            ((OneByOneChatActivity) getActivity()).exit();
                        }, throwable -> {

                        });
            }

            @Override
            public void onSuccess(ServerTip errorTip, Object data) {

            }
        });
    }

    /**
     * The call and type travel in the arguments bundle under the keys initExtras reads, so they
     * survive a re-creation of the fragment.
     */
    public static OneByOneAnswerFragment create(OneByOneIMCall requestCall, int callType) {
        OneByOneAnswerFragment fragment = new OneByOneAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("callType", callType);
        bundle.putParcelable("requestCall", requestCall);
        fragment.setArguments(bundle);
        fragment.setForceLoad(true);
        return fragment;
    }

    /**
     * Adds the avatar, name, hang-up button and hang-up label as shared elements under their own
     * transition names. The views are found in initView, so this is only usable after initView has
     * run.
     */
    public FragmentTransaction addSharedElement(FragmentTransaction transaction) {
        transaction.addSharedElement(ivVoiceHead, ViewCompat.getTransitionName(ivVoiceHead));
        transaction.addSharedElement(tvVoiceName, ViewCompat.getTransitionName(tvVoiceName));
        transaction.addSharedElement(ivHangUp, ViewCompat.getTransitionName(ivHangUp));
        transaction.addSharedElement(tvHangUp, ViewCompat.getTransitionName(tvHangUp));
        return transaction;
    }

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_fragment_onebyone_ask;
    }

    @Override
    public void initView() {
        super.initView();
        Guideline gl = findViewById(R.id.gl_top);
        // Pushes the top guideline down by the status bar height so the content starts below the
        // status bar.
        gl.setGuidelineBegin(DensityUtil.getStatusBarHeight());
        ivAsk = findViewById(R.id.iv_ask);
        ivHangUp = findViewById(R.id.iv_hang_up);
        ivVoiceHead = findViewById(R.id.iv_voice_head);
        tvVoiceName = findViewById(R.id.tv_voice_name);
        tvVoiceState = findViewById(R.id.tv_voice_state);
        tvHangUp = findViewById(R.id.tv_hang_up);
        ivAsk.setOnClickListener(this);
        ivHangUp.setOnClickListener(this);
        initData();
    }

    @Override
    protected void initData() {
        // Without a call there is nothing to show, and the answer timer is not started either.
        if (mRequestCall == null) return;
        SupperImageLoader.with(this)
                .imageView(ivVoiceHead)
                .width(lib.evvovo.common.R.dimen.brivarix_px_256_w750)
                .url(mRequestCall.userInfo.head)
                .placeholder(lib.evvovo.common.R.drawable.brivarix_bg_default_avatar)
                .load();
        tvVoiceName.setText(mRequestCall.userInfo.name);
        // callType 0 also asks for the camera in onClick; every other value is handled as a voice
        // call both here and there.
        if (callType == 0) {// 视频
            tvVoiceState.setText("正在视频呼叫你…");
            ivAsk.setStateBackground(
                    ContextCompat.getDrawable(getContext(), R.drawable.brivarix_onebyone_video_ask_normal),
                    ContextCompat.getDrawable(getContext(), R.drawable.brivarix_onebyone_video_ask_press),
                    null,
                    null);
        } else {
            tvVoiceState.setText("正在呼叫你…");
            ivAsk.setStateBackground(
                    ContextCompat.getDrawable(getContext(), R.drawable.brivarix_onebyone_voice_ask_normal),
                    ContextCompat.getDrawable(getContext(), R.drawable.brivarix_onebyone_voice_ask_press),
                    null,
                    null);
        }

        // When it fires, it only reports and logs the timeout; answer() disposes it, so accepting
        // within 30 seconds prevents both.
        answerDisp = Observable.timer(ANSWER_OUT_TIME, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    ApmUtils.reportOboHangUp("接听超时");
                    XLogUtils.i("OneByOneChatActivity", "obo step: 接听超时");
                }, throwable -> {
                });


    }

    @Override
    protected void initExtras(Bundle bundle) {
        super.initExtras(bundle);
        mRequestCall = bundle.getParcelable("requestCall");
        callType = bundle.getInt("callType");
    }

    private void hangUp() {
        if (isHandUp)
            return;
        isHandUp = true;
        // Either server outcome closes the screen through the activity, so a failed reject still
        // exits.
        NetWorkWarpper.onebyoneRejectCall(mRequestCall.callId, new HttpHandler() {
            @Override
            public void onFailure(ServerTip errorTip) {
                super.onFailure(errorTip);
                if (getActivity() == null) {
                    return;
                }
                ((OneByOneChatActivity) getActivity()).exit();
            }

            @Override
            public void onSuccess(ServerTip errorTip, Object data) {
                if (getActivity() == null) {
                    return;
                }
                ((OneByOneChatActivity) getActivity()).exit();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Accepting needs the microphone, plus the camera when callType is 0. answer() runs only
        // after the permission grant succeeds, and a refusal does nothing here.
        if (R.id.iv_ask == v.getId()) {
            String[] permissions;
            if (callType == 0) {
                EventReport.onEvent(getContext(), "call_009");
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            } else {
                EventReport.onEvent(getContext(), "call_005");
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            }
            PermissionTipManager.applyPermissions(getActivity(),
                    permissions,
                    1001,
                    callType == 0?"视频通话":"语音通话",
                    new permission.PermissionCallback() {
                        @Override
                        public void onApplyPermissionSuccess(int requestCode) {
                            answer();
                        }

                        @Override
                        public void onApplyPermissionFailed(int requestCode, String[] failedPermissions) {

                        }
                    });
        } else if (R.id.iv_hang_up == v.getId()) {
            hangUp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnterTransition(new Fade());
        setExitTransition(new Fade());
    }

    /**
     * Disposing both timers stops an exit or a timeout report from firing after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hangUpSub != null)
            hangUpSub.dispose();
        if (answerDisp != null)
            answerDisp.dispose();
    }

}
