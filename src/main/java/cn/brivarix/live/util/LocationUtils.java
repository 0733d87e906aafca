/*
 * Reads the cached location from SPConfigUtil, gating each getter on SP_SETTING_LOCATION_SWITCH,
 * which defaults to true. When the switch is off, callers see an empty city and 0 coordinates. The
 * status and emptiness checks depend only on the city string.
 */
package cn.brivarix.live.util;

import android.text.TextUtils;

/**
 * 当前位置信息
 */
public class LocationUtils {

	private final static String TAG = "App/"
			+ LocationUtils.class.getSimpleName();

	/**
	 * 定位状态参数 0:未定位 1:已定位
	 */
	public static int getLoactionStatus() {
		// Any stored city name gives status 1, whatever the stored coordinates are.
		if (TextUtils.isEmpty(getLocationCity())) {
			return 0;
		} else {
			return 1;
		}

	}
	
	/**
	 * 当前所处的位置名
	 */
	public static String getLocationCity() {
		//判断定位开关
		boolean flag=SPConfigUtil.loadBoolean("SP_SETTING_LOCATION_SWITCH", true);
		if(flag)
			return SPConfigUtil.load("SP_LOCATION");
		else
			return "";
	}
	
	
	/**
	 * 获取纬度，定位开关关闭时返回0f
	 */
	public static double getLocationLatitude() {
		//判断定位开关
		boolean flag=SPConfigUtil.loadBoolean("SP_SETTING_LOCATION_SWITCH", true);
		// The stored value is a float and is widened to double, so it keeps float precision.
		if(flag)
            return SPConfigUtil.loadFloat("SP_LOCATION_LATITUDE");
		else 
			return 0.0f;
	}
	
	/**
	 * 获取经度，定位开关关闭时返回0f
	 */
	public static double getLocationLongitude() {
		//判断定位开关
		boolean flag=SPConfigUtil.loadBoolean("SP_SETTING_LOCATION_SWITCH", true);
		if(flag)
            return SPConfigUtil.loadFloat("SP_LOCATION_LONGITUDE");
		else 
			return 0f;
	}

	/**
	 * 当前位置名是否为空
	 */
	public static boolean locationIsEmpty() {
		return TextUtils.isEmpty(getLocationCity());
	}
}
