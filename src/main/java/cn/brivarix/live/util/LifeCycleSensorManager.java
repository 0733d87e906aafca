/*
 * Ties accelerometer readings to a Lifecycle: the constructor subscribes to the lifecycle, resume
 * and pause register and unregister with the system sensor service, and each reading reaches the
 * one listener set as three floats. The listener can be set or replaced at any time; readings that
 * arrive while no listener is set are dropped.
 */
package cn.brivarix.live.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Reports the accelerometer while its lifecycle is resumed; stops listening on pause and lets go
 * of everything when the lifecycle is destroyed.
 */
public class LifeCycleSensorManager implements DefaultLifecycleObserver, SensorEventListener {

    public interface OnAccelerometerChangedListener {
        void onAccelerometerChanged(float x, float y, float z);
    }

    private final SensorManager mSensorManager;
    private final Sensor mAccelerometer;
    private OnAccelerometerChangedListener mListener;

    public LifeCycleSensorManager(Context context, Lifecycle lifecycle) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // On a device without an accelerometer, or without the sensor service, this is null and
        // onResume registers nothing.
        mAccelerometer = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // addObserver brings a new observer up to the lifecycle's current state, so an instance
        // created after resume still starts listening.
        lifecycle.addObserver(this);
    }

    public void setOnAccelerometerChangedListener(OnAccelerometerChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (mAccelerometer != null) {
            // Registered again on every resume; the matching unregister in onPause keeps
            // registrations from piling up.
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (mSensorManager != null) {
            // unregisterListener(this) drops every sensor this listener holds, so only the manager
            // needs checking.
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // After destroy no more lifecycle events reach this object, and dropping the listener
        // releases whatever it refers to.
        owner.getLifecycle().removeObserver(this);
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The type check ignores events from any other sensor; values 0 to 2 are acceleration
        // along x, y and z.
        if (mListener != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mListener.onAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
