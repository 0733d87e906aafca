package cn.brivarix.live.location.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * One-shot location through the platform LocationManager: startLocation asks every enabled
 * provider (GPS, network) for updates and takes the first fix, stops listening, turns the fix into
 * a city with the platform Geocoder on a worker thread and reports it to the listener on the main
 * thread. Without a location permission or an enabled provider it reports a failure (null entry).
 */
public class AndroidLocationManager implements LocationListener {

    private static AndroidLocationManager sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnLocationListener mOnLocationListener;
    private boolean mListening;

    private AndroidLocationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AndroidLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AndroidLocationManager(context);
        }
        return sInstance;
    }

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        mOnLocationListener = onLocationListener;
    }

    private LocationManager locationManager() {
        return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocation() {
        boolean fine = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean permitted = fine
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        LocationManager locationManager = locationManager();
        if (!permitted || locationManager == null) {
            deliver(false, null);
            return;
        }
        stop();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Before Android 12 the GPS provider needs fine permission; from 12 on coarse is enough.
            if ((fine || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || !LocationManager.GPS_PROVIDER.equals(provider))
                    && locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 10000L, 0f, this, Looper.getMainLooper());
                mListening = true;
            }
        }
        if (!mListening) {
            deliver(false, null);
        }
    }

    public void stop() {
        LocationManager locationManager = locationManager();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        mListening = false;
    }

    @Override
    public void onLocationChanged(@NonNull final Location location) {
        if (!mListening) {
            return;
        }
        stop();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocationResultEntry entry = new LocationResultEntry(location.getLatitude(),
                        location.getLongitude(), cityOf(location));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(true, entry);
                    }
                });
            }
        }, "AndroidLocationManager").start();
    }

    /**
     * The fix's locality from the platform geocoder, or "" when there is none.
     */
    private String cityOf(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                String city = address.getLocality();
                if (city == null) {
                    city = address.getSubAdminArea();
                }
                return city == null ? "" : city;
            }
        } catch (IOException | IllegalArgumentException e) {
            // No network or a bad fix: the city stays unknown.
        }
        return "";
    }

    private void deliver(boolean success, LocationResultEntry entry) {
        if (mOnLocationListener != null) {
            mOnLocationListener.onResult(success, entry);
        }
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public interface OnLocationListener {
        /**
         * success is false, with a null entry, when no fix could be asked for.
         */
        void onResult(boolean success, LocationResultEntry locationResultEntry);
    }

    public static class LocationResultEntry {
        private final double mLatitude;
        private final double mLongitude;
        private final String mCity;

        LocationResultEntry(double latitude, double longitude, String city) {
            mLatitude = latitude;
            mLongitude = longitude;
            mCity = city;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        /**
         * "" when the geocoder knew no city for the fix.
         */
        public String getCity() {
            return mCity;
        }
    }
}
