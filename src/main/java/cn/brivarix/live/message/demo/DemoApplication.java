/*
 * Initializes the shared IM manager singleton when the app process creates its Application.
 */
package cn.brivarix.live.message.demo;

import android.app.Application;

import cn.brivarix.live.message.core.IMessageManager;

public class DemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        IMessageManager.getInstance().init(this);
    }
}
