/*
 * Test Application that, on creation, initializes LiveCore, then IMessageManager, then NIMClient,
 * the last with both further arguments null.
 */
package cn.brivarix.live.test;

import android.app.Application;

import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.sdk.core.LiveCore;

import com.netease.nimlib.sdk.NIMClient;

public class TestNimApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LiveCore.init(this, true);
        IMessageManager.getInstance().init(this);
        NIMClient.init(this,null,null);
    }
}
