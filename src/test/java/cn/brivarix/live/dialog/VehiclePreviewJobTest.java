/*
 * Drives a viewer from the main screen into a live room and on to the server's dress-up page, then
 * checks the vehicle previews that page's JS bridge opens. A one-time setup seeds the shared API
 * state with the global config pointing at the dress-up URL, a zipped entrance animation, and a
 * come-in table row linking style 2 to that zip. Each test calls openDressUpPage, which enters a
 * fresh room and waits until the download service has stored the style-2 animation. It then walks
 * more → 装扮 to the WebActivity and returns the bridge object. The tests call
 * showDressVehiclePreview on that bridge and inspect the dialog it shows.
 */
package cn.brivarix.live.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.GiftEndpoints;
import apiserver.LiveRoomEndpoints;
import apiserver.StartEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.database.ComeInAnimHelper;
import cn.brivarix.live.database.ComeInAnimMessage;
import cn.brivarix.live.service.ResourceDownloadJobTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.util.JSInterface;

/**
 * A vehicle of the dress-up page: the room's "more" panel → 装扮 opens the server's dress-up page
 * (dressUpModuleUrl), whose script asks the app (JS bridge "brivarix") to preview a vehicle; the
 * preview plays the vehicle's entrance animation that the main screen downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class VehiclePreviewJobTest {

    /**
     * Rule whose enterRoom opens the room activity used by openDressUpPage.
     */
    @Rule
    public final InApp app = new InApp();

    /**
     * Room activity last entered by openDressUpPage; the dress-up WebActivity is looked up as the
     * next activity started from it.
     */
    private Activity play;

    /**
     * Runs once for the class, so the main screen's download can find the car animation and the
     * global config already carries the dress-up URL.
     */
    @BeforeClass
    public static void api() throws IOException {
        ApiServer server = AppStart.server();
        ApiState state = server.state;
        // Seeded under the state's lock, the same lock taken wherever these tests touch the server
        // state.
        synchronized (state) {
            state.values.put(StartEndpoints.GLOBAL_CONF, JSONObject.of("dressUpModuleUrl", server.baseUrl() + "h5/dress"));
            // the sports car: entrance animation of style 2, a webp main picture and its timing
            state.values.put("res/car.zip", zip("car.json", "{\"main\":\"car\",\"starttime\":0.5,\"pausetime\":1,\"endtime\":0.5}",
                    "car.webp", "RIFF-webp"));
            // Links style 2 to car.zip under cid 31; no row is added for style 3, which the second
            // test relies on to get a vehicle with no animation.
            state.table(GiftEndpoints.COME_FILES).add(JSONObject.of("cid", 31L, "style", 2L, "file", "car.zip"));
        }
    }

    @After
    public void closeRoom() {
        // Runs after every test; the first test pauses the Choreographer so the endless preview
        // advances only when the clock moves, and this puts frames back to normal for the tests
        // that follow.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theDressUpPagePreviewsAVehicleWithItsEntranceAnimation() {
        JSInterface page = openDressUpPage();

        // a vehicle id the page gets wrong (0) is not previewed
        page.showDressVehiclePreview(0, "跑车");
        // Lets the work posted by the bridge call run before the shown dialog is read.
        AppStart.idle();
        // Id 0 must leave no VehiclePreviewDialog on top; whatever dialog is shown is printed as
        // the failure message.
        assertTrue(String.valueOf(AppStart.shownDialog()), !(AppStart.shownDialog() instanceof VehiclePreviewDialog));

        // the preview plays without end: frames come only when the test moves the clock
        ShadowChoreographer.setPaused(true);
        // Style 2 is the id seeded with car.zip, so this preview has a downloaded animation to
        // play.
        page.showDressVehiclePreview(2, "跑车");
        AppStart.idle();
        Dialog preview = AppStart.shownDialog();
        assertTrue(String.valueOf(preview), preview instanceof VehiclePreviewDialog);
        assertTrue(AppStart.visibleTexts(preview.getWindow().getDecorView()).contains("跑车"));
        // the downloaded animation's main picture (a webp) is the layer that shows
        assertEquals(View.VISIBLE, preview.findViewById(R.id.gift_come_in_webp).getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.gift_come_in_gif).getVisibility());
    }

    @Test
    public void aVehicleWithoutAnEntranceAnimationShowsNoEmptyBanner() {
        JSInterface page = openDressUpPage();

        // the motorbike (style 3) has no entrance animation: the preview shows no empty banner
        page.showDressVehiclePreview(3, "摩托");
        AppStart.idle();
        Dialog preview = AppStart.shownDialog();
        assertTrue(String.valueOf(preview), preview instanceof VehiclePreviewDialog);
        // isShown is false when the banner or any ancestor is not visible, so the check passes
        // however the dialog hides it.
        assertFalse("the empty banner shows", preview.findViewById(R.id.view_bg_id).isShown());
    }

    /** Main screen (which downloads the entrance animations) → a live room → more → 装扮 → the page's bridge. */
    private JSInterface openDressUpPage() {
        // Each call adds its own anchor and room, so the two tests never share a room.
        long rid;
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            long anchor = state.addUser("Anchor").getLongValue("uid");
            rid = LiveRoomEndpoints.addRoom(state, anchor, "Car room").getLongValue("rid");
        }
        ResourceDownloadJobTest.bindDownloadService();
        Activity main = AppStart.launchToMain();
        // Polls until the style-2 record written by the download names the unpacked car.json, so
        // the room is entered only once the animation's record exists.
        assertTrue(ResourceDownloadJobTest.whileMoving(() -> {
            ComeInAnimMessage car = new ComeInAnimHelper().queryFromStyle(2);
            return car != null && car.getFileName() != null && car.getFileName().endsWith("car.json");
        }));
        play = app.enterRoom(main, rid, "Anchor");

        play.findViewById(R.id.fl_more).performClick();
        // Waits for the more panel, recognised by its rv_interaction list.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null && AppStart.shownDialog().findViewById(R.id.rv_interaction) != null));
        // record, share, dress-up, sign-in, task
        ((androidx.recyclerview.widget.RecyclerView) AppStart.shownDialog().findViewById(R.id.rv_interaction)).getChildAt(2).performClick();
        // Tapping the dress-up entry starts a WebActivity from the room; next returns the activity
        // started after play.
        Activity web = AppStart.next(play);
        assertTrue(String.valueOf(web), web instanceof WebActivity);
        WebView view = webView(web.getWindow().getDecorView());
        // The loaded URL must begin with the dressUpModuleUrl seeded in api, that is, the base URL
        // plus h5/dress.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(ApiServer.get().baseUrl() + "h5/dress"));
        // The object the page's script reaches as brivarix, returned so the tests can call it the
        // way the page would.
        return (JSInterface) shadowOf(view).getJavascriptInterface("brivarix");
    }

    /**
     * Depth-first search for the first WebView under view, or null if there is none; the loop
     * condition ends at once for a leaf that is not a ViewGroup.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds an in-memory zip from arguments taken in name/text pairs, each text stored as UTF-8;
     * for example, the car call yields the two entries car.json and car.webp.
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream, which writes the archive's end records, before
        // toByteArray reads the bytes.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
