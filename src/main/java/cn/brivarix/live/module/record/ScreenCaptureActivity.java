/*
 * Shows the system screen capture consent screen and hands its outcome to ScreenCaptureManager.
 * intentStart launches the activity, onPostCreate sends the consent intent, and onActivityResult
 * forwards the result code and data before the activity finishes. If no activity can handle the
 * consent intent, an error with code -1 is reported and the activity closes.
 */
package cn.brivarix.live.module.record;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import cn.brivarix.live.sdk.core.LiveCore;

import com.gyf.immersionbar.ImmersionBar;

public class ScreenCaptureActivity extends ComponentActivity {

    private static final int RECORD_SCREEN_CODE = 1001;

    private void createScreenCapture() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) LiveCore.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = mediaProjectionManager.createScreenCaptureIntent();
        try {
            startActivityForResult(intent, RECORD_SCREEN_CODE);
        } catch (ActivityNotFoundException e) {
            ScreenCaptureManager.getInstance().onCaptureError(-1, "暂不支持录屏!");
            finish();
        }
    }

    public static void intentStart(Context context) {
        Intent intent = new Intent(context, ScreenCaptureActivity.class);
        // NEW_TASK lets callers pass a non-activity context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //捕获屏回调
        switch (requestCode) {
            case RECORD_SCREEN_CODE:
                // The raw resultCode is passed on, so a refusal is forwarded here as well as a
                // grant.
                ScreenCaptureManager.getInstance().onCaptureResult(resultCode, data);
                break;
        }

        // Finishes after any result, whether or not the request code matches.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(false)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after the bar setup in onCreate. A recreated activity waits for the pending result.
        if (savedInstanceState == null) {
            createScreenCapture();
        }
    }
}
