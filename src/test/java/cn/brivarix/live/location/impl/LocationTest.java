/*
 * Drives location through the app under Robolectric: the shadowed LocationManager delivers fixes
 * built by fix(), DeviceGeocoder answers the app's Geocoder calls from a shared static list, and
 * the API server's geo_places table answers the geocoding requests that LocationImpl sends. Each
 * test grants a location permission or withholds it, starts location through the launch or through
 * a service directly, and then reads the city from a callback or from the SP_LOCATION preference.
 * device() clears the manager singleton and the places table before each test, so neither fixes
 * nor places carry over between tests.
 */
package cn.brivarix.live.location.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import apiserver.ApiServer;
import cn.brivarix.live.location.api.ILocation;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.SPConfigUtil;

/**
 * Location as the start asks for it (SplashActivity → ILocation → AndroidLocationImpl): the
 * device's fix, its city from the device's geocoder, kept for the pages that show it; and
 * LocationImpl, which asks the reverse-geocoding service (the API stand-in's geocoder).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.DeviceGeocoder.class)
public class LocationTest {

    /**
     * The LocationManager of the current test's Application; its shadow enables GPS and simulates
     * the fixes.
     */
    private LocationManager locationManager;

    @BeforeClass
    public static void api() throws Exception {
        // Starts the API server once for the class, so its tables and the requests it records
        // persist from one test to the next.
        AppStart.server();
    }

    @Before
    public void device() {
        // The manager is a process singleton that keeps the first Application it saw; each test
        // here runs in a new Application, as a new process would.
        ReflectionHelpers.setStaticField(AndroidLocationManager.class, "sInstance", null);
        // This is fetched after the singleton is cleared, so it belongs to this test's
        // Application.
        locationManager = (LocationManager) AppStart.app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled in every test, so only the permission granted or withheld decides whether
        // fixes are requested.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The places table is cleared under the state's lock, the same lock that place() takes to
        // add rows.
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table("geo_places").clear();
        }
    }

    @Test
    public void theStartKeepsTheCityOfTheFirstFix() {
        AppStart.storeUser("Alice");
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix below lies 0.02 degrees from this place in each axis, inside DeviceGeocoder's
        // half-degree box, so the geocoder returns this city.
        DeviceGeocoder.knows("杭州市", 30.27, 120.15);

        AppStart.launch();
        // The fix is simulated after the launch, so it reaches the listener that the launch
        // registered.
        shadowOf(locationManager).simulateLocation(fix(30.25, 120.17));

        // The city is stored asynchronously, so the test waits for it before comparing.
        assertTrue(AppStart.waitFor(() -> !TextUtils.isEmpty(SPConfigUtil.load("SP_LOCATION"))));
        assertEquals("杭州市", SPConfigUtil.load("SP_LOCATION"));
        // The coordinates are stored as floats, so 30.25 and 120.17 are compared within 1e-4.
        assertEquals(30.25, SPConfigUtil.loadFloat("SP_LOCATION_LATITUDE"), 1e-4);
        assertEquals(120.17, SPConfigUtil.loadFloat("SP_LOCATION_LONGITUDE"), 1e-4);
        ILocation location = LivePluginProxy.getService(ILocation.class);
        assertEquals("杭州市", location.getLocationCity());

        // Turning the location switch off in the settings hides the kept place.
        SPConfigUtil.saveCommit("SP_SETTING_LOCATION_SWITCH", false);
        assertEquals("", location.getLocationCity());
        assertEquals(0.0, location.getLatitude(), 0);
    }

    @Test
    public void withoutPermissionNoFixIsAskedFor() {
        AppStart.storeUser("Bob");
        DeviceGeocoder.knows("杭州市", 30.27, 120.15);

        AppStart.launch();

        // Without a granted permission, the launch registers no location listener.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        shadowOf(locationManager).simulateLocation(fix(30.25, 120.17));
        // idle() drains the main looper, so the empty preference means nothing was stored, not
        // that nothing was stored yet.
        AppStart.idle();
        assertEquals("", SPConfigUtil.load("SP_LOCATION"));
    }

    @Test
    public void aFixWithoutACityIsReportedButNotKept() {
        AppStart.storeUser("Carol");
        // Only the coarse permission is granted, and it is enough to get fixes.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> reported = new ArrayList<>();
        ILocation location = LivePluginProxy.getService(ILocation.class);
        // The callback's arguments are ordered longitude, latitude, city; only the city is
        // recorded.
        location.setLocationCallback((longitude, latitude, city) -> reported.add(city));

        location.start();
        // No place is registered in this test, so the geocoder returns an empty list for this fix
        // whatever its coordinates.
        shadowOf(locationManager).simulateLocation(fix(-45.0, 170.0));

        assertTrue(AppStart.waitFor(() -> !reported.isEmpty()));
        // The callback still fires, with an empty city, but nothing is stored.
        assertEquals("", reported.get(0));
        assertEquals("", SPConfigUtil.load("SP_LOCATION"));
    }

    @Test
    public void locationImplTakesTheCityFromTheGeocodingService() {
        AppStart.storeUser("Dave");
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        place("北京市", 39.90, 116.40);
        place("上海市", 31.23, 121.47);
        // The fix is simulated before start(), so it is already known when LocationImpl starts.
        shadowOf(locationManager).simulateLocation(fix(39.95, 116.35));
        List<String> reported = new ArrayList<>();
        LocationImpl location = new LocationImpl();
        location.setLocationCallback((longitude, latitude, city) -> reported.add(city));

        location.start();

        assertTrue(AppStart.waitFor(() -> !reported.isEmpty()));
        assertEquals("北京市", reported.get(0));
        assertEquals("北京市", SPConfigUtil.load("SP_LOCATION"));
        // This is the first request recorded for the geocoder path; its query is passed as the
        // assertion message, so a failure shows it.
        ApiServer.Request asked = ApiServer.get().received("geocoder").get(0);
        assertTrue(asked.query, asked.query.contains("type=geocode"));
    }

    @Test
    public void locationImplKeepsNothingWhereTheServiceKnowsNoCity() {
        AppStart.storeUser("Erin");
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        place("北京市", 39.90, 116.40);
        // This fix lies far more than half a degree from the only place, so the service finds no
        // city.
        shadowOf(locationManager).simulateLocation(fix(22.54, 114.06));
        List<String> reported = new ArrayList<>();
        LocationImpl location = new LocationImpl();
        location.setLocationCallback((longitude, latitude, city) -> reported.add(city));

        location.start();

        assertTrue(AppStart.waitFor(() -> !reported.isEmpty()));
        assertEquals("", reported.get(0));
        assertEquals("", SPConfigUtil.load("SP_LOCATION"));
    }

    /**
     * Builds a fix on the GPS provider that device() enables, stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /**
     * Adds a row to the server's geo_places table, with the city as both name and province.
     */
    private static void place(String city, double latitude, double longitude) {
        JSONObject place = new JSONObject();
        place.put("name", city);
        place.put("province", city);
        place.put("lat", latitude);
        place.put("lon", longitude);
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table("geo_places").add(place);
        }
    }

    /**
     * The device's geocoder: the places it knows answer for every Geocoder the app makes (the
     * nearest within half a degree); Robolectric's own keeps its answers per instance.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The list is static, so every Geocoder instance the app creates sees the same places.
         */
        private static final List<Address> PLACES = new ArrayList<>();

        /**
         * Each call appends; registering the same place twice returns it twice.
         */
        public static void knows(String city, double latitude, double longitude) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            PLACES.add(address);
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> out = new ArrayList<>();
            for (Address a : PLACES) {
                if (Math.abs(a.getLatitude() - latitude) <= 0.5 && Math.abs(a.getLongitude() - longitude) <= 0.5
                        && out.size() < maxResults) {
                    out.add(a);
                }
            }
            return out;
        }

        @Resetter
        public static void reset() {
            PLACES.clear();
        }
    }
}
