/*
 * Receives a location result as longitude, latitude and city name.
 */
package cn.brivarix.live.location.callback;

public interface LocationCallback {
    void onGetLocation(double longitude, double latitude, String city);
}
