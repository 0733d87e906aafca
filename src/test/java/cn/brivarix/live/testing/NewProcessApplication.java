package cn.brivarix.live.testing;

import cn.brivarix.live.sdk.core.LiveCore;

import com.evvovo.brivarix.BrivarixApplication;

/**
 * The manifest's Application (BrivarixApplication) as the first thing of a new process: Robolectric
 * runs every test in one JVM, where the app's singletons keep what an earlier test's app left
 * (a cached user, the activities it showed, the configuration, the backup domains already asked
 * for); they are put back as a new process has them, then the real onCreate runs whole. Use with
 * {@code @Config(application = NewProcessApplication.class)}; nothing is stored (a first run).
 */
public class NewProcessApplication extends BrivarixApplication {

    @Override
    public void onCreate() {
        LiveCore.setContext(this);
        AppStart.newProcess();
        super.onCreate();
    }
}
