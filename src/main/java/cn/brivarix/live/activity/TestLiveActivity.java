/*
 * Shows a local stream preview from ZegoPushStreamImpl in a TextureView. The preview is bound and
 * started in onCreate, then stopped and released in onDestroy.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.TextureView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.brivarix.live.R;
import cn.brivarix.live.impl.zego.ZegoPushStreamImpl;
import cn.brivarix.live.stream.ILiveMixStream;
import cn.brivarix.live.util.AppUtils;

public class TestLiveActivity extends FragmentActivity {
    private TextureView mView;
    private ILiveMixStream mixStream;

    public static void intentStart(Context context) {
        Intent i = new Intent(context, TestLiveActivity.class);
        AppUtils.launchApp(context, i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_live_room_layout);

        mView = (TextureView) findViewById(R.id.texture_view);

        // The view is bound before preview is enabled, so frames have a target as soon as preview
        // starts.
        mixStream = new ZegoPushStreamImpl();
        mixStream.bindPreviewView(mView);
        mixStream.enablePreview(true);
    }

    @Override
    protected void onDestroy() {
        // Preview is turned off before the stream is destroyed, and super.onDestroy runs last.
        mixStream.enablePreview(false);
        mixStream.onDestroy();
        super.onDestroy();
    }
}
