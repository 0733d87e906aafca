/*
 * Finds the device position with the Android LocationManager, turns it into a city name with an
 * HTTP reverse-geocoding request, caches both in SPConfigUtil preferences and reports them once to
 * the callback. When fine or coarse permission is held, start either reuses a GPS fix under two
 * hours old or registers for GPS and network updates. The first onLocationChanged unregisters the
 * listener. requestLocationToCity geocodes on a new thread and passes the city to
 * onReceiveLocation, which posts the callback to the main thread.
 */
package cn.brivarix.live.location.impl;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.location.api.ILocation;
import cn.brivarix.live.location.callback.LocationCallback;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SPConfigUtil;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LocationImpl implements ILocation, LocationListener {
    private static final String TAG = "Location";
    /**
     * Set by start only when a location permission is granted and null otherwise, which is why
     * stop and onLocationChanged check it.
     */
    private LocationManager locationManager;
    /**
     * Cleared after the first delivered result and by onDestroy, so it must be set again before
     * each start that should report.
     */
    private LocationCallback mLocationCallback;
    /**
     * Sent as the tk query parameter of every geocoder request.
     */
    private String locTKKey = "YOUR_TIANDITU_TOKEN";
    /**
     * Serializes calls to start; no other method takes this lock.
     */
    private Object objLock = new Object();

    /**
     * Runs on the geocoding worker thread. Preferences are written there directly, but the
     * callback is posted to the main looper so that listeners run on the UI thread.
     */
    private void onReceiveLocation(final Location location, final String city) {
        if (!TextUtils.isEmpty(city)) {
            SPConfigUtil.save("SP_LOCATION", city);
            SPConfigUtil.save("SP_LOCATION_LONGITUDE", (float) location.getLongitude());
            SPConfigUtil.save("SP_LOCATION_LATITUDE", (float) location.getLatitude());
        }
        if (this.mLocationCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Read again inside the runnable because onDestroy may have cleared it after
                    // the post. It is then nulled, so any later result only updates the cache.
                    LocationCallback callback = LocationImpl.this.mLocationCallback;
                    if (callback != null) {
                        callback.onGetLocation(location.getLongitude(), location.getLatitude(), city);
                    }
                    LocationImpl.this.mLocationCallback = null;
                }
            });
        }
    }

    /**
     * Network I/O cannot run on the main thread, so each call starts its own thread. A non-200
     * status, an I/O error or a runtime error while parsing ends the thread silently, leaving the
     * cache unchanged and the callback uncalled.
     */
    private void requestLocationToCity(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // %s prints the doubles with Double.toString, so lon 116.4 and lat 39.9 give
                // postStr={"lon":116.4,"lat":39.9,"ver":1}.
                String url = HttpConfig.route(String.format("https://api.tianditu.gov.cn/geocoder?postStr={\"lon\":%s,\"lat\":%s,\"ver\":1}&type=geocode&tk=%s", Double.valueOf(location.getLongitude()), Double.valueOf(location.getLatitude()), LocationImpl.this.locTKKey));
                HttpURLConnection httpURLConnection = null;
                BufferedReader bufferedReader = null;
                try {
                    httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
                    httpURLConnection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
                    httpURLConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                    // getResponseCode sends the request and waits for the status. Only 200 is
                    // read; any other status falls through to finally.
                    int responseCode = httpURLConnection.getResponseCode();
                    PrintStream statusOut = System.out;
                    statusOut.println("geocoder responseCode:" + responseCode);
                    if (responseCode == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line != null) {
                                sb.append(line);
                            } else {
                                bufferedReader.close();
                                inputStream.close();
                                httpURLConnection.disconnect();
                                String response = sb.toString();
                                PrintStream responseOut = System.out;
                                responseOut.println("geocoder:" + response);
                                // The city is read at result.addressComponent.city. A runtime
                                // exception thrown along that path is caught below, and then
                                // nothing is reported.
                                LocationImpl.this.onReceiveLocation(location, JsonUtils.parseObject(response).getJSONObject("result").getJSONObject("addressComponent").getString("city"));
                                return;
                            }
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // Geocoding failures are ignored; no city is reported.
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException closeError) {
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    @Override
    public double getLatitude() {
        // The switch defaults to true when it was never saved; when it is off, 0.0 is returned
        // without reading the cache. Values come back with float precision.
        float loadFloat = SPConfigUtil.loadBoolean("SP_SETTING_LOCATION_SWITCH", true) ? SPConfigUtil.loadFloat("SP_LOCATION_LATITUDE") : 0.0f;
        Log.e("Location", "latitude: " + loadFloat);
        return loadFloat;
    }

    @Override
    public String getLocationCity() {
        String load = SPConfigUtil.loadBoolean("SP_SETTING_LOCATION_SWITCH", true) ? SPConfigUtil.load("SP_LOCATION") : "";
        Log.e("Location", "location city: " + load);
        return load;
    }

    @Override
    public double getLongitude() {
        float loadFloat = SPConfigUtil.loadBoolean("SP_SETTING_LOCATION_SWITCH", true) ? SPConfigUtil.loadFloat("SP_LOCATION_LONGITUDE") : 0.0f;
        Log.e("Location", "longitude: " + loadFloat);
        return loadFloat;
    }

    @Override
    public void onDestroy() {
        // Only drops the callback; location updates stay registered until the first fix arrives or
        // stop is called.
        this.mLocationCallback = null;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // The first fix from any provider ends the request: geocoding starts and this listener is
        // removed from both GPS and network updates.
        requestLocationToCity(location);
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {
    }

    @Override
    public void setLocationCallback(LocationCallback locationCallback) {
        this.mLocationCallback = locationCallback;
    }

    @Override
    public void start() {
        synchronized (this.objLock) {
            // 0 is PackageManager.PERMISSION_GRANTED. With neither permission, start does nothing
            // and the callback never fires.
            if (ContextCompat.checkSelfPermission(LiveCore.getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(LiveCore.getContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                LocationManager locationManager = (LocationManager) LiveCore.getContext().getSystemService("location");
                this.locationManager = locationManager;
                // From Android 12 (S) on, GPS is used once either permission has passed; below
                // that it needs fine permission. For example, on API 30 with only coarse
                // permission granted, the cached GPS fix is skipped and only network updates are
                // requested.
                boolean gpsAllowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(LiveCore.getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0;
                Location lastKnownLocation = gpsAllowed ? locationManager.getLastKnownLocation("gps") : null;
                // Reuse a GPS fix younger than two hours instead of requesting updates
                if (lastKnownLocation != null && System.currentTimeMillis() - lastKnownLocation.getTime() < 7200000) {
                    // 7200000 ms is two hours. A fix taken 90 minutes earlier (5400000 ms) is
                    // reused, while one taken three hours earlier leads to fresh updates.
                    requestLocationToCity(lastKnownLocation);
                } else {
                    if (gpsAllowed) {
                        // Updates come at most every 10000 ms with no minimum distance. These
                        // overloads deliver on the calling thread's Looper, so start must run on a
                        // thread that has one.
                        this.locationManager.requestLocationUpdates("gps", 10000L, 0.0f, this);
                    }
                    this.locationManager.requestLocationUpdates("network", 10000L, 0.0f, this);
                }
            }
        }
    }

    /**
     * Removes any location updates still registered, for example when no fix has arrived.
     */
    @Override
    public void stop() {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }
}
