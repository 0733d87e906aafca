/*
 * Links the live module's auth callback to the Alipay SDK. Construction registers the instance
 * with LiveAuth. onAuth runs the Alipay authorization and then posts the result map back to
 * LiveAuth on the UI thread.
 */
package app.live.bridge;

import android.app.Activity;

import cn.brivarix.live.api.LiveAuth;
import cn.brivarix.live.api.OnAuthListener;
import cn.brivarix.live.util.SchedulerUtils;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

public class AuthListener implements OnAuthListener {


    public AuthListener() {
        LiveAuth.setOnAuthListener(this);
    }

    @Override
    public void onAuth(Activity activity, String info) {
        AuthTask task = new AuthTask(activity);
        // authV2 returns its result map synchronously, so the hand-off below moves only the
        // reporting step onto the UI thread.
        Map<String, String> result = task.authV2(info, true);
        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveAuth.onAuthResult(result);
            }
        });

    }
}
