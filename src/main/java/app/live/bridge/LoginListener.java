/*
 * Implements the live module's login callbacks by opening or closing the app's login screens, and
 * the constructor registers the instance with LiveLogin. Opening always targets PreLoginActivity,
 * either with a plain intent or through its getStartActIntent helper. Some variants also add
 * FLAG_ACTIVITY_NEW_TASK and a tip extra. Closing finishes both login activities through
 * CacheActivityManager.
 */
package app.live.bridge;

import android.content.Context;
import android.content.Intent;

import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.api.OnLoginListener;
import cn.brivarix.live.manager.CacheActivityManager;

import com.evvovo.brivarix.activity.PhoneCodeLoginActivity;
import com.evvovo.brivarix.activity.PreLoginActivity;

public class LoginListener implements OnLoginListener {

    public LoginListener(){
        LiveLogin.setLoginListener(this);
    }


    @Override
    public void closeLoginPage() {
        CacheActivityManager.getAppManager().finishActivity(PreLoginActivity.class);
        CacheActivityManager.getAppManager().finishActivity(PhoneCodeLoginActivity.class);
    }

    @Override
    public void loginPage(Context context) {

        context.startActivity(new Intent(context, PreLoginActivity.class));
    }

    @Override
    public void loginPageClose(Context context) {
        Intent intent = PreLoginActivity.getStartActIntent(context);
        context.startActivity(intent);
    }

    @Override
    public void loginPageNewTask(Context context) {
        Intent intent = PreLoginActivity.getStartActIntent(context);
        // Android requires NEW_TASK when startActivity is called from a non-Activity context such
        // as the application, otherwise the call throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean phoneBinding(Context context, String phone, String code) {
        // Always answers false and ignores the phone and code.
        return false;
    }

    @Override
    public void loginPageNewTask(Context context, String tip) {
        Intent intent = PreLoginActivity.getStartActIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tip travels under the key "tip" for the login screen to read.
        intent.putExtra("tip",tip);
        context.startActivity(intent);
    }
}
