package cn.brivarix.live.testing;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric's Application shadow with one addition: Application.onCreate, which every
 * Application's onCreate calls first (the manifest's and the test Applications alike), gives the
 * app the host's parts (AppStart.host). Registered for every test in robolectric.properties.
 */
@Implements(Application.class)
public class ShadowHostApplication extends ShadowApplication {

    @Implementation
    protected void onCreate() {
        AppStart.host();
    }
}
