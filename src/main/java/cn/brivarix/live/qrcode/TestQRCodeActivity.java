/*
 * Test screen with two click handlers: one snapshots the main frame into an image view, the other
 * fills the clicked image with a 480 by 480 QRCodeUtils bitmap of a fixed URL.
 */
package cn.brivarix.live.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.brivarix.live.utils.QRCodeUtils;

public class TestQRCodeActivity extends AppCompatActivity {
    private FrameLayout mMainFrame;

    public void onConfigClick(View view) {
        mMainFrame = (FrameLayout) findViewById(R.id.main_frame);
        // Dropping the old cache first makes buildDrawingCache capture the frame as it is now, not
        // an earlier snapshot.
        mMainFrame.destroyDrawingCache();
        mMainFrame.buildDrawingCache();
        Bitmap bitmap = mMainFrame.getDrawingCache();
        ImageView imageView = (ImageView) findViewById(R.id.iv_show);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_qrcode);
    }

    public void onSwitchClick(View view) {
        // Assumes the handler sits on an ImageView; any other view throws ClassCastException.
        ImageView imageView = (ImageView) view;
        imageView.setImageBitmap(QRCodeUtils.makeBitmap("https://www.baidu.com", 480, 480));
    }
}
