/*
 * Starts a captcha check and reports its outcome to a caller's VerifyCallback. With verifyType 0,
 * startVerify stores the callback in a static field, dismisses any earlier dialog and shows a
 * Tencent TCaptchaDialog, whose result listener and cancel listener both report through that
 * stored callback. With verifyType 1 an AliCaptchaDialog receives the listener directly, and any
 * other type does nothing. Because the dialog and callback are static, a new type-0 call replaces
 * the callback of a check that is still open.
 */
package cn.brivarix.live.util.network.verify;

import android.content.Context;
import android.content.DialogInterface;

import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;

import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import org.json.JSONObject;

public class VerifyUtils {

    private static final String TAG = VerifyUtils.class.getSimpleName();
    private static TCaptchaDialog mDialog;
    /**
     * Set only by type-0 calls and read by both Tencent listeners, which skip the call when it is
     * null.
     */
    private static VerifyCallback mVerifyCallback;

    static VerifyCallback getVerifyCallback() {
        return VerifyUtils.mVerifyCallback;
    }

    /**
     * A cancel, such as the back key, is treated as a failed check.
     */
    private static DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            ToastUtils.showDebug("用戶可能按了返回键，关闭验证码未验证成功");
            if (getVerifyCallback()!=null) {
                getVerifyCallback().verifyErr();
            }
        }
    };

    static void dispatchCallback(JSONObject jsonObject) {
        handleCallback(jsonObject);
    }

    /**
     * Branches on "ret": 0 calls verifySuccess with "ticket" and "randstr" (empty strings when
     * absent, via optString), while -1001 (load error) and every other value call verifyErr and
     * differ only in the log text. A missing or non-integer "ret" throws inside the try, so no
     * callback runs.
     */
    private static void handleCallback(JSONObject jsonObject) {
        try {
            String msg;
            int ret = jsonObject.getInt("ret");

            if (ret == 0) {
                msg = String.format("验证成功:%s", jsonObject.toString());
                if (mVerifyCallback!=null){
                    String ticket = jsonObject.optString("ticket");
                    String randStr = jsonObject.optString("randstr");
                    mVerifyCallback.verifySuccess(ticket,randStr);
                }
            } else if (ret ==-1001){
                msg = String.format("验证码加载错误:%s", jsonObject.toString());
                if (mVerifyCallback != null) {
                    mVerifyCallback.verifyErr();
                }
            } else {
                msg = String.format("用戶(可能)关闭验证码未验证成功:%s", jsonObject.toString());
                if (mVerifyCallback != null) {
                    mVerifyCallback.verifyErr();
                }
            }
            LogUtils.e(TAG, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static TCaptchaVerifyListener captchaVerifyListener = new TCaptchaVerifyListener(){

        @Override
        public void onVerifyCallback(JSONObject jsonObject) {
            dispatchCallback(jsonObject);
        }
    };


    /**
     * 开启验证码验证，结果返回在listener里面
     */
    public static void startVerify (Context context,int verifyType, String sceneId, String appKey, String userId, VerifyCallback listener) {
        if (verifyType == 0){
            try {
                LogUtils.e(TAG,"startVerify");
                mVerifyCallback = listener;
                // Closes the previous dialog so only one is on screen.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new TCaptchaDialog(context, true, cancelListener, VerifyInfo.APP_ID, captchaVerifyListener, null);
                LogUtils.e(TAG,"mDialog == null " + (mDialog==null));
                mDialog.show();
            } catch (Exception e) {
                // A failure while building or showing the dialog is logged and reported to the
                // listener as verifyErr.
                e.printStackTrace();
                if (listener != null) {
                    listener.verifyErr();
                }
            }
        } else if (verifyType == 1){

            // This path leaves mVerifyCallback and mDialog untouched.
            new AliCaptchaDialog(context,sceneId,appKey,userId,listener).show();
        }


    }




}
