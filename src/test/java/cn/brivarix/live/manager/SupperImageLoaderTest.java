/*
 * Checks that the picture named by the server's theme reaches the status strip of the home tab's
 * title bar. Each test writes a theme into the server state, launches the main screen, finds the
 * strip view inside HomeFragment and waits for its drawable. hostImage builds a solid PNG and
 * registers it as an object row and as raw bytes, so the server can serve it at its base URL plus
 * key. The @After hook removes the theme, so later tests in the JVM start without one.
 */
package cn.brivarix.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import apiserver.ApiServer;
import apiserver.StartEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.fragment.HomeFragment;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * Image loading as the main screen uses it: the theme the server sets names a picture on its image
 * host for the status strip of the home tab's title bar (BaseTitleBarLazyFragment →
 * SupperImageLoader → Glide), which downloads, decodes and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class SupperImageLoaderTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the server once for the class, and its state persists between tests.
        AppStart.server();
    }

    @After
    public void noTheme() {
        synchronized (ApiServer.get().state) {
            // Removing the theme keeps one test's picture from showing in the next test.
            ApiServer.get().state.values.remove(StartEndpoints.APP_THEME);
        }
    }

    @Test
    public void theHomeTabsStatusStripShowsTheThemesPictureFromTheImageHost() throws IOException {
        // A 75 by 10 picture: its proportions are what the test checks after the view scales it.
        String url = hostImage("img/theme/status_red.png", 75, 10, 0xFFCC2233);
        theme(url);

        ImageView strip = homeStatusStrip(AppStart.launchToMain());

        assertTrue(AppStart.waitFor(() -> strip.getDrawable() != null));
        Drawable shown = strip.getDrawable();
        // Glide may return a drawable that is not a BitmapDrawable. draw() renders any such
        // drawable into a bitmap, so its size can be checked the same way.
        Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : draw(shown);
        // the served picture (75×10), scaled to the strip with its proportions
        assertTrue(bitmap.getWidth() > 0);
        // The ratio is cross-multiplied to avoid integer division. A 150 by 20 bitmap gives 75 ×
        // 20 = 10 × 150 = 1500, which passes.
        assertEquals(75 * bitmap.getHeight(), 10 * bitmap.getWidth());
        // The host must have received the picture's path, which shows the image was fetched from
        // it.
        assertFalse(ApiServer.get().received("img/theme/status_red.png").isEmpty());
    }

    @Test
    public void aPictureTheHostDoesNotHaveLeavesTheStripEmpty() {
        theme(ApiServer.get().baseUrl() + "img/theme/gone.png");

        ImageView strip = homeStatusStrip(AppStart.launchToMain());

        // Waiting for the request first means the load has actually been attempted before the
        // strip is checked.
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("img/theme/gone.png").isEmpty()));
        // This wait's result is ignored: it gives a drawable time to appear, and the next line
        // asserts that none did.
        AppStart.waitFor(() -> strip.getDrawable() != null);
        assertNull(strip.getDrawable());
    }

    /** A theme whose status strip, shown from a minute ago for an hour, is the given picture. */
    private static void theme(String picture) {
        // The theme's window runs from one minute ago to one hour ahead, so the current time
        // always falls inside it.
        long now = System.currentTimeMillis();
        JSONObject bar = new JSONObject().fluentPut("bgImage", picture)
                .fluentPut("start", now - 60_000).fluentPut("end", now + 3_600_000);
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.values.put(StartEndpoints.APP_THEME, new JSONObject().fluentPut("statusBar", bar));
        }
    }

    /** A one-colour PNG the image host serves under key (as an object of its bucket); its URL. */
    public static String hostImage(String key, int width, int height, int argb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Every pixel gets the same ARGB value, giving a one-colour image.
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ApiServer server = ApiServer.get();
        synchronized (server.state) {
            // The etag is the key's hash in hex, so each key gets its own value.
            server.state.table("oss_objects").add(new JSONObject().fluentPut("bucket", "brivarix-img")
                    .fluentPut("key", key).fluentPut("size", png.size()).fluentPut("contentType", "image/png")
                    .fluentPut("etag", Integer.toHexString(key.hashCode())));
            server.state.values.put("brivarix-img/" + key, png.toByteArray());
        }
        // The URL path equals the key, which is what the tests pass to received().
        return server.baseUrl() + key;
    }

    private static ImageView homeStatusStrip(Activity main) {
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView().findViewById(R.id.iv_statusbar);
            }
        }
        throw new AssertionError("no home tab");
    }

    private static Bitmap draw(Drawable d) {
        // Math.max(1, …) keeps the bitmap at least 1×1. getIntrinsicWidth and getIntrinsicHeight
        // return -1 for drawables without a size, and createBitmap rejects sizes below 1.
        Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas c = new android.graphics.Canvas(b);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(c);
        return b;
    }
}
