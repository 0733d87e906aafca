/*
 * Runs lookups through the shared AndroidLocationManager and caches each result in SPConfigUtil
 * preferences. start registers a listener on the manager and then starts it. The listener saves
 * city and coordinates when the city is non-empty, hands the result to the callback and then drops
 * that callback through onDestroy. The getters only read the cache, so they return the last saved
 * values rather than a fresh fix.
 */
package cn.brivarix.live.location.impl;

import android.text.TextUtils;

import cn.brivarix.live.location.api.ILocation;
import cn.brivarix.live.location.callback.LocationCallback;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;

public class AndroidLocationImpl implements ILocation {
    private static final String TAG = "AndroidLocationImpl";
    /**
     * Gets at most one result per setLocationCallback, because the listener clears it after the
     * first delivery.
     */
    private LocationCallback mLocationCallback;

    @Override
    public double getLatitude() {
        // The switch defaults to true when it was never saved; when it is off, 0.0 is returned
        // without reading the cache. Coordinates are stored as floats, so a latitude near 40 comes
        // back within about 0.000002 of the fix.
        float latitude = SPConfigUtil.loadBoolean("SP_SETTING_LOCATION_SWITCH", true) ? SPConfigUtil.loadFloat("SP_LOCATION_LATITUDE") : 0.0f;
        LogUtils.d("AndroidLocationImpl", "latitude: " + latitude);
        return latitude;
    }

    @Override
    public String getLocationCity() {
        String load = SPConfigUtil.loadBoolean("SP_SETTING_LOCATION_SWITCH", true) ? SPConfigUtil.load("SP_LOCATION") : "";
        LogUtils.d("AndroidLocationImpl", "location city: " + load);
        return load;
    }

    @Override
    public double getLongitude() {
        float loadFloat = SPConfigUtil.loadBoolean("SP_SETTING_LOCATION_SWITCH", true) ? SPConfigUtil.loadFloat("SP_LOCATION_LONGITUDE") : 0.0f;
        LogUtils.d("AndroidLocationImpl", "longitude: " + loadFloat);
        return loadFloat;
    }

    @Override
    public void onDestroy() {
        this.mLocationCallback = null;
        LogUtils.d("AndroidLocationImpl", "location destroy");
    }

    @Override
    public void setLocationCallback(LocationCallback locationCallback) {
        this.mLocationCallback = locationCallback;
    }

    @Override
    public void start() {
        LogUtils.d("AndroidLocationImpl", "start location");
        AndroidLocationManager.getInstance(LiveCore.getContext()).setOnLocationListener(new AndroidLocationManager.OnLocationListener() {
            @Override
            public void onResult(boolean success, AndroidLocationManager.LocationResultEntry locationResultEntry) {
                // A null entry ends here without saving, notifying or clearing the callback, so a
                // later result can still reach it.
                if (locationResultEntry == null) {
                    ToastUtils.showDebug("获取位置失败");
                    LogUtils.e(AndroidLocationImpl.TAG, "获取位置失败");
                    return;
                }
                String city = locationResultEntry.getCity();
                LogUtils.i(AndroidLocationImpl.TAG, "city:" + city);
                LogUtils.i(AndroidLocationImpl.TAG, "longitude:" + locationResultEntry.getLongitude());
                LogUtils.i(AndroidLocationImpl.TAG, "latitude:" + locationResultEntry.getLatitude());
                // The cache changes only when a city name came back, so the stored city and
                // coordinates come from the same fix. The callback below still gets the new
                // coordinates when the city is empty.
                if (!TextUtils.isEmpty(city)) {
                    SPConfigUtil.save("SP_LOCATION", city);
                    SPConfigUtil.save("SP_LOCATION_LONGITUDE", (float) locationResultEntry.getLongitude());
                    SPConfigUtil.save("SP_LOCATION_LATITUDE", (float) locationResultEntry.getLatitude());
                }
                if (AndroidLocationImpl.this.mLocationCallback != null) {
                    AndroidLocationImpl.this.mLocationCallback.onGetLocation(locationResultEntry.getLongitude(), locationResultEntry.getLatitude(), city);
                }
                // Clearing the callback after delivery makes each setLocationCallback good for one
                // result.
                AndroidLocationImpl.this.onDestroy();
            }
        });
        AndroidLocationManager.getInstance(LiveCore.getContext()).startLocation();
    }

    @Override
    public void stop() {
        LogUtils.d("AndroidLocationImpl", "stop location");
        AndroidLocationManager.getInstance(LiveCore.getContext()).stop();
    }
}
