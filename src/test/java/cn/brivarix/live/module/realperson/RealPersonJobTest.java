/*
 * Tests the real-person check against a Robolectric camera whose shadow hands the JPEG callback a
 * small generated image, or one empty byte array after emptyOnce is set. cameraFor registers a
 * front camera, grants the camera permission and calls the page script's setRealPersonAuth through
 * NicknameEditJobTest's bridge. It then starts the requested screen itself and fires its preview's
 * surface callback, so each test calls it after openProfileEditor. Each test then presses take or
 * cancel and checks the camera screen's result and what the web view loads once that result
 * reaches the page. emptyOnce is static, so it is shared by all tests, and it clears itself after
 * one picture.
 */
package cn.brivarix.live.module.realperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.usercenter.NicknameEditJobTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The real-person check a page asks for (profile editor page → its script's setRealPersonAuth):
 * RealPersonActivity shows the front camera, takes the photo, uploads it (apply_image_upload, then
 * the object storage) and hands the page the picture's address; cancel hands it nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class, shadows = RealPersonJobTest.CameraWithPicture.class)
public class RealPersonJobTest {

    /** The JVM device's camera: Robolectric's, whose picture is empty, taking a small JPEG instead. */
    @Implements(Camera.class)
    public static class CameraWithPicture extends ShadowCamera {
        /** The next picture comes out empty, as the device's camera may give it. */
        static boolean emptyOnce;

        /**
         * Only the jpeg callback is ever called, and it is called before takePicture returns;
         * shutter and raw are ignored.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The flag is cleared before the empty bytes are handed over, so the call after this
            // one produces a real image again.
            if (emptyOnce) {
                emptyOnce = false;
                jpeg.onPictureTaken(new byte[0], null);
                return;
            }
            // A new 64 by 48 RGB image is all zero pixels, but its JPEG encoding is still a
            // non-empty byte array, which the upload needs.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
            } catch (IOException e) {
                // takePicture cannot declare IOException, so a failed in-memory encoding is
                // rethrown unchecked and fails the test.
                throw new IllegalStateException(e);
            }
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @BeforeClass
    public static void api() throws IOException {
        // The profile editor page and its script bridge come from NicknameEditJobTest, so its
        // server setup is reused here.
        NicknameEditJobTest.api();
    }

    /** The page asks for the check; the camera screen opens with its preview's surface ready. */
    private static Activity cameraFor(Activity web, ShadowActivity.IntentForResult[] started) {
        // The front camera is registered under the index CAMERA_FACING_FRONT, so a screen that
        // looks for a front-facing camera finds one.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA);
        NicknameEditJobTest.bridge(web).setRealPersonAuth();
        AppStart.idle();
        // The started intent is taken off the queue and kept in started[0], so the test can later
        // hand the result back to web under the same intent.
        started[0] = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebActivity.REQUEST_REAL_PERSON, started[0].requestCode);
        // Robolectric does not launch activities that were started for a result, so the camera
        // screen is started by hand.
        Activity camera = AppStart.start(started[0].intent);
        TextureView preview = camera.findViewById(lib.evvovo.common.R.id.camera);
        // Robolectric never makes a surface for a TextureView, so the listener is called directly
        // with a 1080 by 1920 size; whatever the screen does on surface availability runs before
        // the take button is pressed.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        return camera;
    }

    @Test
    public void thePhotoIsUploadedAndThePageGetsItsAddress() throws IOException {
        Activity web = NicknameEditJobTest.openProfileEditor();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Activity camera = cameraFor(web, started);
        camera.findViewById(R.id.iv_take).performClick();
        // The upload runs asynchronously, so the test polls until the screen finishes.
        assertTrue(AppStart.waitFor(camera::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        String url = result.getStringExtra(RealPersonActivity.DATA_URL);
        // Reading the returned address proves the photo was stored where it points.
        try (InputStream photo = new URL(url).openStream()) {
            assertTrue(photo.readAllBytes().length > 0);
        }
        // The result is fed back to the page's activity, as the system would do when the camera
        // screen finishes.
        shadowOf(web).receiveResult(started[0].intent, Activity.RESULT_OK, result);
        assertEquals("javascript:setRealPersonAuthCallback(('" + url + "'))",
                shadowOf(NicknameEditJobTest.webView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void afterAnEmptyPictureTheUserTakesThePhotoAgain() {
        Activity web = NicknameEditJobTest.openProfileEditor();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Activity camera = cameraFor(web, started);
        // The flag is set after cameraFor, so only the first press gets the empty picture.
        CameraWithPicture.emptyOnce = true;
        camera.findViewById(R.id.iv_take).performClick();
        AppStart.idle();
        // After an empty picture the screen neither finishes nor sends a result.
        assertFalse(camera.isFinishing());
        // the screen stays for another photo, which is taken and uploaded
        camera.findViewById(R.id.iv_take).performClick();
        assertTrue(AppStart.waitFor(camera::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void cancelHandsThePageNothing() {
        Activity web = NicknameEditJobTest.openProfileEditor();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Activity camera = cameraFor(web, started);
        String before = shadowOf(NicknameEditJobTest.webView(web.getWindow().getDecorView())).getLastLoadedUrl();
        camera.findViewById(R.id.bt_cacel).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        // The page gets the cancel with no data, and the assertion below shows that no script URL
        // was loaded for it.
        shadowOf(web).receiveResult(started[0].intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, shadowOf(NicknameEditJobTest.webView(web.getWindow().getDecorView())).getLastLoadedUrl());
        assertFalse(web.isFinishing());
    }
}
