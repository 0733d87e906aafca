package cn.brivarix.live.testing;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device that has Google Play services (the JVM host has none): their availability check
 * answers SUCCESS. Play's billing service is still absent, so no purchase is made by it; only a
 * test's own call can hand the app a purchase. Used with @Config(shadows = ...) where a test needs it.
 */
@Implements(value = GooglePlayServicesUtil.class, isInAndroidSdk = false)
public class ShadowPlayServicesPresent {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
