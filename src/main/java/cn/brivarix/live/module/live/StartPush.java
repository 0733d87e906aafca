/*
 * Runs the steps before starting a broadcast. startPushActivity() rejects a missing login in
 * library mode, finds a FragmentActivity and asks for a media permission. livePreCheck() then
 * checks the network, calls the server precheck, and on success stores the config, probes the
 * camera, initialises the Zego SDK and opens LivePushActivity. Each stage reports to
 * PushActivityCallBack.code() with a START_PUSH_* value; server errors also go to apiCode().
 */
package cn.brivarix.live.module.live;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.brivarix.live.R;
import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.bean.LivePrecheck;
import cn.brivarix.live.bean.LiveTagReq;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.PublishConfig;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.NetworkStatus;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.util.NetworkUtil;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

import java.util.List;

import permission.PermissionCallback;

public class StartPush {
    public static final int START_PUSH_SYS_LOW = 0;
    public static final int START_PUSH_NO_PERMISSION = 1;
    public static final int START_PUSH_NO_LOGIN = 2;
    public static final int START_PUSH_NO_NETWORK = 3;
    public static final int START_PUSH_FETCH_START = 4;
    public static final int START_PUSH_FETCH_END = 5;
    public static final int START_PUSH_NO_CAMARE = 6;
    public static final int START_PUSH_PUSH_SUCCESS = 7;
    public static final int START_PUSH_PUSH_FAIL = 8;


    private void livePreCheck(Context activity, PushActivityCallBack callBack) {
        NetworkStatus ns = NetworkUtil.getNetworkState(activity);
        if (ns == NetworkStatus.none) {
            callBack.code(START_PUSH_NO_NETWORK);
            ToastUtils.showShort(activity, R.string.brivarix_network_error);
            return;
        }
        // The precheck sends 0 for Wi-Fi and 1 for any other connection.
        NetWorkWarpper.livePrecheck(ns == NetworkStatus.wifi ? 0 : 1, new HttpHandler<LivePrecheck>() {

            @Override
            public void onSuccess(ServerTip serverTip, LivePrecheck livePrecheck) {
                // The config is stored before the camera probe, so it is set even when the camera
                // check fails.
                PublishConfig.set(livePrecheck);
                if(!isCameraCanUse()){
                    callBack.code(START_PUSH_NO_CAMARE);
                }else{
                    if(!TextUtils.isEmpty(livePrecheck.toast)){
                        ToastUtils.showShort(activity, livePrecheck.toast);
                    }

                    //初始化Zego SDK
                    ZegoApiManager.getInstance().initSDK(activity);
                    // Success is reported before LivePushActivity is launched.
                    callBack.code(START_PUSH_PUSH_SUCCESS);

                    // tags stays null and the agreement strings stay empty unless the matching
                    // liveTags switch is enabled.
                    List<String> tags = null;
                    String agreementText = "",agreementTip = "";
                    if(livePrecheck.liveTags != null){
                        if(livePrecheck.liveTags.isEnable()){
                            tags = livePrecheck.liveTags.tags;
                        }
                        if(livePrecheck.liveTags.isAgreementEnable()){
                            agreementText = livePrecheck.liveTags.agreementText;
                            agreementTip = livePrecheck.liveTags.agreementTip;
                        }
                    }
                    LivePushActivity.intentStart(activity,tags,agreementText,agreementTip);

                }
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                // The raw server code and message go out first, then the generic failure code.
                callBack.apiCode(serverTip.errno,serverTip.desc);
                callBack.code(START_PUSH_PUSH_FAIL);
                ToastUtils.showShort(activity, serverTip.desc);
                // Server error 109 also opens a dialog whose positive button offers a photo
                // upload.
                if(serverTip.errno == 109){
                    needPhoto(activity,serverTip.desc);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // FETCH_START and FETCH_END bracket the request, so a caller can show and hide a
                // loading state.
                callBack.code(START_PUSH_FETCH_END);
            }

            @Override
            public void onStart() {
                super.onStart();
                callBack.code(START_PUSH_FETCH_START);
            }

        });
    }


    private void needPhoto(Context context,String desc){
        MAlertDialog dialog = new MAlertDialog(context);
        dialog.setMessage(desc);
        dialog.setPositiveButton(R.string.brivarix_live_error_upload_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishes the EVENT_USERPAGE_PHOTO tag on RxBus with this click listener as the
                // payload.
                RxBus.get().post("EVENT_USERPAGE_PHOTO", this);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Probes the camera by opening it: an exception or a null camera gives false. Otherwise the
     * camera is released at once so the push screen can open it.
     */
    public boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera == null) {
            return false;
        }
        mCamera.release();
        return canUse;
    }

    public void startPushActivity(final Context context, final PushActivityCallBack callBack) {
        if (LiveConfig.getInstance().isLibrary() && !LocalUser.isYuntuLogin()) {
            callBack.code(START_PUSH_NO_LOGIN);
            return;
        }
        // activity stays null when neither the context nor the current activity is a
        // FragmentActivity.
        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            if (LiveCore.getCurrentActivity().get() instanceof FragmentActivity){
                activity =  (FragmentActivity) LiveCore.getCurrentActivity().get();
            }
        }
        // Asks for READ_MEDIA_IMAGES under request code 1006. Granting it logs the
        // start_broadcasting event and runs the precheck; refusing it reports NO_PERMISSION and
        // shows a toast.
        PermissionTipManager.applyPermissions(activity, new String[]{"android.permission.READ_MEDIA_IMAGES"},
                1006,
                "上传头像", new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {
                        /**
                         * 开始直播
                         */
                        EventReport.onEvent(context, "start_broadcasting");
                        livePreCheck(context,  callBack);
                    }

                    @Override
                    public void onApplyPermissionFailed(int requestCode, String[] permissions) {
                        callBack.code(START_PUSH_NO_PERMISSION);
                        ToastUtils.showShort("没有相机权限");
                    }
                });
    }

    public interface PushActivityCallBack {
        void code(int code);
        void apiCode(int code, String message);
    }
}
