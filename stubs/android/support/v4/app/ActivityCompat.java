// Stand-in for the Android support library's ActivityCompat (android.support.v4.app), which the served
// arouter-api 1.5.2 was built against: an AndroidX app gets it through Jetifier, which rewrites the
// reference to androidx.core.app.ActivityCompat. This build does not jetify, so the two calls ARouter
// makes to start a routed activity are handed to the AndroidX class here.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
