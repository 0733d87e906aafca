/*
 * Hosts a three-page pager of colored fragments and binds it to a RecordScreenLayer overlay.
 * onCreate sets the layout, adjusts the status bar flags, builds the pager, binds the layer, and
 * then sets the translucent status flag again. The switch handler toggles window full screen and
 * the layer's toolbar, then tries to show a thumbnail of a fixed video file from the camera
 * folder. On back, normal back handling runs first and then the layer is asked to stop screen
 * recording.
 */
package cn.brivarix.live.module.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.brivarix.live.module.record.widgets.RecordScreenLayer;
import cn.brivarix.live.module.upload.LocalVideoRetriever;
import cn.brivarix.live.record.R;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ViewUtils;

import java.io.File;

public class RecordScreenActivity extends FragmentActivity {

    private static final String TAG = "RecordScreen";

    private RecordScreenLayer mRecordScreenLayer;
    private AbsViewPager mViewPager;
    /**
     * Holds the current full-screen state. It starts false and is flipped on each onSwitchClick.
     */
    private boolean enableFullScreen;

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and leaves the other window flags alone, then
     * writes the attributes back so the window applies the change.
     */
    private void enableFullScreen(boolean status) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (status) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    private void enableStatusBar() {
        Window window = getWindow();
        // Clearing the translucent flag lets the transparent color below take effect; the layout
        // flags let content draw behind the status bar, and the stable flag keeps insets steady.
        window.clearFlags(WindowManager
                .LayoutParams
                .FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void initToolbar() {
        // onCreate calls this after enableStatusBar, so the translucent flag that enableStatusBar
        // cleared ends up set again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void initViews() {
        mViewPager = (AbsViewPager) findViewById(R.id.record_screen_view_pager);
        mRecordScreenLayer = (RecordScreenLayer) findViewById(R.id.record_screen_layer);

        // The pager has three pages, positions 0 to 2, one for each of the three colors in
        // MyFragment; a larger count would index past that array.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                return MyFragment.newInstance(position);
            }
        });

        // This runs after setAdapter, so the layer receives a pager that already has its adapter.
        mRecordScreenLayer.bindViewPager(mViewPager);
    }

    public static void intentStart(Context context) {
        Intent targetIntent = new Intent(context, RecordScreenActivity.class);
        AppUtils.launchApp(context, targetIntent);
    }

    public String getTargetDirectory() {
        // The target is the public DCIM/Camera folder on external storage; it and any missing
        // parent folders are created when absent.
        File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        return targetFile.getAbsolutePath();
    }

    @Override
    public void onBackPressed() {
        // super runs first, and the layer is then told to stop recording, but only if initViews
        // has assigned it.
        super.onBackPressed();
        if (mRecordScreenLayer != null) {
            mRecordScreenLayer.stopRecordScreen(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_record_activity);

        enableStatusBar();

        initViews();

        initToolbar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onSwitchClick(View view) {
        // The stored state is flipped first, then applied to both the window and the toolbar so
        // the two stay in step.
        enableFullScreen = !enableFullScreen;
        enableFullScreen(enableFullScreen);
        ViewUtils.showOrGoneView(mRecordScreenLayer.getToolBar(), enableFullScreen);
        // Reads a thumbnail from a fixed file in the target folder; when the result is null, the
        // display and save steps are skipped.
        Bitmap localVideoThumbnail = LocalVideoRetriever.getLocalVideoThumbnail(getTargetDirectory() + "/1525283033723.mp4");
        if (localVideoThumbnail != null) {
            ImageView imageView = (ImageView) findViewById(R.id.iv_image);
            imageView.setImageBitmap(localVideoThumbnail);
            // The bitmap is handed to LocalVideoRetriever.obtainLocalBitmap, and the path it
            // returns is printed.
            String imgPath = LocalVideoRetriever.obtainLocalBitmap(localVideoThumbnail);
            System.out.println(imgPath);
        }
    }
}
