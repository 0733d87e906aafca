/*
 * Shows a one-to-one call screen whose layout depends on the call type given to create: type 0
 * shows the video widgets and camera toggle, any other value shows the voice widgets. initExtras
 * reads the call request and type from the arguments, then initView binds the views, shows the set
 * for the type and calls initData to fill in the avatar, name and profile line. The camera button
 * toggles the preview in OneByOneChatActivity. Hang-up sends a cancel request and exits the
 * activity once it succeeds. addSharedElement lets a hosting transaction carry the avatar, name
 * and hang-up views into the next screen.
 */
package cn.brivarix.live.module.onebyone.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.onebyone.bean.OneByOneRequestCall;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class OneByOneCallFragment extends BaseLazyFragment implements View.OnClickListener {

    private OneByOneRequestCall mRequestCall;
    private int callType;
    private ImageView ivCamera;
    private ImageView ivHangUp;
    private TextView tvCamera;
    private ImageView ivVoiceHead;
    private TextView tvVoiceName;
    private TextView tvVoiceState;
    private ImageView ivVideoHead;
    private TextView tvVideoName;
    private TextView tvVideoState;
    private TextView tvVideoInfo;
    private TextView tvHangUp;
    /**
     * Starts true to match ivCamera.setSelected(true) in initData; onClick flips both together so
     * the button state and this flag stay in step.
     */
    private boolean isCameraOpen = true;

    private void cancel() {
        NetWorkWarpper.onebyoneCancelCall(mRequestCall.callId, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip serverTip, Object result) {
                // The callback can arrive after the fragment has left its activity; getActivity()
                // is then null, and exit is skipped.
                if (getActivity() == null) return;
                ((OneByOneChatActivity) getActivity()).exit();
            }
        });
    }

    /**
     * Arguments go through the Bundle under "callType" and "requestCall", the same keys initExtras
     * reads back.
     */
    public static OneByOneCallFragment create(OneByOneRequestCall request, int callType) {
        OneByOneCallFragment fragment = new OneByOneCallFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("callType", callType);
        bundle.putParcelable("requestCall", request);
        fragment.setArguments(bundle);
        fragment.setForceLoad(true);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        Guideline top = (Guideline) findViewById(R.id.gl_top);
        // Pushes the top guideline down by the status bar height so the content starts below it.
        top.setGuidelineBegin(DensityUtil.getStatusBarHeight());
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        ivHangUp = (ImageView) findViewById(R.id.iv_hang_up);
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        ivVoiceHead = (ImageView) findViewById(R.id.iv_voice_head);
        tvVoiceName = (TextView) findViewById(R.id.tv_voice_name);
        tvVoiceState = (TextView) findViewById(R.id.tv_voice_state);
        ivVideoHead = (ImageView) findViewById(R.id.iv_video_head);
        tvVideoName = (TextView) findViewById(R.id.tv_video_name);
        tvVideoState = (TextView) findViewById(R.id.tv_video_state);
        tvVideoInfo = (TextView) findViewById(R.id.tv_video_info);
        tvHangUp = (TextView) findViewById(R.id.tv_hang_up);
        // Type 0 shows the camera toggle and video views, for example; type 1 or any other value
        // shows only the voice views. The hang-up button is shown in both cases.
        if (this.callType == 0) {
            ViewUtils.showViews(this.ivHangUp, this.ivCamera, this.ivVideoHead, this.tvVideoName, this.tvVideoState, this.tvVideoInfo);
        } else {
            ViewUtils.showViews(this.ivHangUp, this.ivVoiceHead, this.tvVoiceName, this.tvVoiceState);
        }
        this.ivCamera.setOnClickListener(this);
        this.ivHangUp.setOnClickListener(this);
        // Runs after binding because initData writes into the views found above.
        initData();
    }

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_fragment_onebyone_call;
    }

    @Override
    protected void initData() {
        this.ivCamera.setSelected(true);
        if (this.callType == 0) {
            SupperImageLoader.with(this).imageView(ivVideoHead).width(lib.evvovo.common.R.dimen.brivarix_px_256_w750).url(this.mRequestCall.userInfo.head).placeholder(lib.evvovo.common.R.drawable.brivarix_bg_default_avatar).load();
        } else {
            SupperImageLoader.with(this).imageView(ivVoiceHead).width(lib.evvovo.common.R.dimen.brivarix_px_256_w750).url(this.mRequestCall.userInfo.head).placeholder(lib.evvovo.common.R.drawable.brivarix_bg_default_avatar).load();
        }
        // Both name views are filled whatever the type; only the set shown in initView is visible.
        this.tvVideoName.setText(this.mRequestCall.userInfo.name);
        this.tvVoiceName.setText(this.mRequestCall.userInfo.name);
        // sex 1 gives the male label and any other value the female one, so sex 1 with age 24
        // yields "男丨24岁".
        this.tvVideoInfo.setText((this.mRequestCall.userInfo.sex == 1 ? "男" : "女") + "丨" + this.mRequestCall.userInfo.age + "岁");

    }

    /**
     * Uses the bound views, so it only works after initView. Each view is paired with its own
     * transition name. The same transaction is returned for chaining.
     */
    public FragmentTransaction addSharedElement(FragmentTransaction ft) {
        if (this.callType == 0) {
            ft.addSharedElement(ivVideoHead, ViewCompat.getTransitionName(ivVideoHead))
                    .addSharedElement(tvVideoName, ViewCompat.getTransitionName(tvVideoName));
        } else {
            ft.addSharedElement(ivVoiceHead, ViewCompat.getTransitionName(ivVoiceHead))
                    .addSharedElement(tvVoiceName, ViewCompat.getTransitionName(tvVoiceName));
        }
        ft.addSharedElement(ivHangUp, ViewCompat.getTransitionName(ivHangUp))
                .addSharedElement(tvHangUp, ViewCompat.getTransitionName(tvHangUp));
        return ft;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnterTransition(new Fade());
        setExitTransition(new Fade());
    }

    @Override
    protected void initExtras(Bundle args) {
        super.initExtras(args);
        // initData reads mRequestCall.userInfo, so the arguments must carry a request with user
        // info.
        this.mRequestCall = args.getParcelable("requestCall");
        this.callType = args.getInt("callType");
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_camera == v.getId()) {
            this.isCameraOpen = !this.isCameraOpen;
            // The selected state mirrors isCameraOpen, and the event is reported only when the
            // camera is turned off.
            v.setSelected(isCameraOpen);
            if (!this.isCameraOpen) {
                EventReport.onEvent(getContext(), "call_008");
            }
            this.tvCamera.setText(this.isCameraOpen ? "关闭摄像头" : "打开摄像头");
            ((OneByOneChatActivity) getActivity()).openCameraPreview(this.isCameraOpen);
        } else if (R.id.iv_hang_up == v.getId()) {
            // Hang-up does not leave the screen at once; the activity exits only after the cancel
            // request succeeds.
            cancel();
        }
    }
}
