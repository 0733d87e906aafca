/*
 * Passes WX account binding to a listener set by the host app and shows a failure toast when none
 * is set. The host then hands the resulting code back through onBindWXAccountResult, which passes
 * it with the caller's handler to NetWorkWarpper.bindWXAccount.
 */
package cn.brivarix.live.api;

import android.content.Context;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class LiveBindWXAccount {

    private static OnBindWXAccountListener onBindWXAccountListener;


    public static void setOnBindWXAccountListener(OnBindWXAccountListener onBindWXAccountListener) {
        LiveBindWXAccount.onBindWXAccountListener = onBindWXAccountListener;
    }

    public static void bindWeixinPlatform(Context context) {
        if (null != onBindWXAccountListener) {
            onBindWXAccountListener.bindWXAccount(context);
        } else {
            ToastUtils.showShort(R.string.brivarix_user_start_bind_wx_fail);
        }
    }

    public static void onBindWXAccountResult(String code,HttpHandler httpHandler){
        NetWorkWarpper.bindWXAccount(code,httpHandler);
    }



}
