package cn.brivarix.live.testing;

import cn.brivarix.live.sdk.core.LiveCore;

import com.evvovo.brivarix.BrivarixApplication;

/**
 * The manifest's Application (BrivarixApplication) in a new process (see NewProcessApplication)
 * on a device where an earlier session left a logged-in user and the privacy consent: the storage
 * is put in place first, then the real
 * onCreate runs whole (so it initializes the IM service, push and the rest as it does for a
 * returning user). Use with {@code @Config(application = StoredUserApplication.class)} and start
 * the API stand-in in a {@code @BeforeClass} ({@link AppStart#server()}); the stored user is
 * {@link AppStart#storedUser()}, named {@link AppStart#storedUserName}.
 */
public class StoredUserApplication extends BrivarixApplication {

    @Override
    public void onCreate() {
        // what BrivarixApplication.onCreate does first, so the app's storage is reachable
        LiveCore.setContext(this);
        AppStart.newProcess();
        AppStart.storeUser(AppStart.storedUserName);
        super.onCreate();
    }
}
