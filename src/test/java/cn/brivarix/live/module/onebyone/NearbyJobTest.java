/*
 * Checks the square's nearby tab from no location permission to a list ordered by distance. Three
 * anchors are seeded, two with coordinates written into their ANCHORS rows, the shadow geocoder is
 * told a city for a point near the fix, and GPS is enabled. The test taps the prompt, reads the
 * permission request Robolectric recorded, grants it and delivers the result by hand, then
 * simulates a GPS fix. It then checks the visible order, that the anchor without coordinates is
 * absent, and the latitude the app sent with its last list request.
 */
package cn.brivarix.live.module.onebyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson2.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import apiserver.ApiServer;
import apiserver.OneByOneEndpoints;
import cn.brivarix.live.location.impl.LocationTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** The square's nearby tab: without a place it asks for location; once the device has a fix, the anchors nearest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class, shadows = LocationTest.DeviceGeocoder.class)
public class NearbyJobTest extends CallTestBase {

    @Test
    public void theNearbyTabAsksForLocationThenListsTheNearestFirst() {
        // located writes lat and lng into the anchor's row after anchor has added it without any.
        located(SquareJobTest.anchor("Lily", 2, 1, "北京见"), 39.90, 116.40);
        located(SquareJobTest.anchor("Mia", 2, 0, "西湖边"), 30.26, 120.16);
        // Ann gets no coordinates, so she must not be listed.
        SquareJobTest.anchor("Ann", 2, 1, "没有位置");
        // The geocoder set in @Config can resolve points near the fix to this city name.
        LocationTest.DeviceGeocoder.knows("杭州市", 30.27, 120.15);
        LocationManager device = (LocationManager) AppStart.app().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled so the fix simulated below is delivered through it.
        shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity main = SquareJobTest.launchToSquare();

        AppStart.tap(main.getWindow().getDecorView(), "附近");
        String ask = "开启定位权限，查看附近的主播";
        assertTrue(AppStart.waitFor(() -> AppStart.textView(main.getWindow().getDecorView(), ask) != null));
        AppStart.tap(main.getWindow().getDecorView(), ask);
        // Robolectric records the request instead of showing the system dialog, so the test grants
        // the recorded permissions and calls onRequestPermissionsResult itself, with grant results
        // for two permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(AppStart.app()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The app's reaction to the granted result runs before the fix is sent.
        AppStart.idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        fix.setTime(System.currentTimeMillis());
        shadowOf(device).simulateLocation(fix);

        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).containsAll(List.of("Mia", "Lily"))));
        List<String> texts = AppStart.visibleTexts(main);
        // Mia at 30.26, 120.16 is about 1.5 km from the fix at 30.25, 120.17 and Lily in Beijing
        // over 1000 km away, so Mia's signature must come first.
        assertTrue(texts.toString(), texts.indexOf("西湖边") < texts.indexOf("北京见"));
        assertFalse(texts.contains("没有位置"));
        List<ApiServer.Request> lists = ApiServer.get().received("v1/one2one/getHomePage");
        // The last list request carries the fix's latitude, to within 0.001.
        assertEquals(30.25, lists.get(lists.size() - 1).data().getDoubleValue("latitude"), 1e-3);
    }

    /**
     * Sets the coordinates on each ANCHORS row of that uid, under the state's lock like the other
     * table edits here.
     */
    private static void located(long uid, double lat, double lng) {
        synchronized (ApiServer.get().state) {
            for (JSONObject a : ApiServer.get().state.table(OneByOneEndpoints.ANCHORS)) {
                if (a.getLongValue("uid") == uid) {
                    a.put("lat", lat);
                    a.put("lng", lng);
                }
            }
        }
    }
}
