/*
 * Forwards auth requests to a listener set by the host app and shows a toast when none is set.
 * Auth results are broadcast as JSON on RxBus under the "EVENT_AUTH_RESULT" tag.
 */
package cn.brivarix.live.api;

import android.app.Activity;

import cn.brivarix.live.R;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.auth.AuthResult;

import com.hwangjr.rxbus.RxBus;

import java.util.Map;

public class LiveAuth {

    private static OnAuthListener onAuthListener;


    public static void setOnAuthListener(OnAuthListener onAuthListener) {
        LiveAuth.onAuthListener = onAuthListener;
    }

    public static void onAuth(Activity activity, String info) {
        if (null != onAuthListener) {
            onAuthListener.onAuth(activity, info);
        } else {
            ToastUtils.showShort(R.string.brivarix_auth_desc);
        }
    }

    /**
     * The map is wrapped in an AuthResult and serialised to a JSON string before posting, so
     * subscribers receive a string rather than the object.
     */
    public static void onAuthResult(Map<String, String> result){
       AuthResult authResult= new AuthResult(result,true);
       RxBus.get().post("EVENT_AUTH_RESULT", JsonUtils.toJSONString(authResult));
    }


}
