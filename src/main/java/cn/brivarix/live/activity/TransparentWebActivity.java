package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;

/**
 * A WebActivity whose only addition is a launcher that sets the URL along with hide-navigation,
 * full-screen and transparent flags in the intent extras.
 */
public class TransparentWebActivity extends WebActivity {


    public static void startTransparentActivity(Context context, String url) {
        Intent intent = new Intent(context, TransparentWebActivity.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("HIDE_NAVIGATION", true);
        intent.putExtra("FULL_SCREEN", true);
        intent.putExtra("Transparent", true);
        context.startActivity(intent);
    }
}
