/*
 * Contract for a location source: start or stop a lookup, read coordinates and city, and register
 * a result callback.
 */
package cn.brivarix.live.location.api;

import cn.brivarix.live.location.callback.LocationCallback;
import cn.brivarix.live.module.base.ILifeCycle;

public interface ILocation extends ILifeCycle {
    double getLatitude();

    String getLocationCity();

    double getLongitude();

    void setLocationCallback(LocationCallback locationCallback);

    void start();

    void stop();
}
