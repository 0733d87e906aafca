/*
 * Sample Application in which attachBaseContext installs MultiDex. onCreate then sets the local
 * user's uid and token, turns on HttpConfig's dev mode and calls LiveCore.init with true.
 */
package cn.brivarix.live.test;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.sdk.core.LiveCore;

public class DemoApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLiveCore();
    }

    private void initLiveCore() {
        User user = User.getLocalUser();
        user.uid = 16136640L;
        User.getLocalUser().token = "YOUR_USER_TOKEN";
        HttpConfig.setDevModel(true);
        LiveCore.init(this, true);
    }

}
