/*
 * Integer platform identifiers as fixed constants; the values are not contiguous.
 */
package cn.brivarix.live.sdk.core;

public interface PlatformType {
    int TYPE_HANJU = 7;
    int TYPE_YUNTU = 4;
    int TYPE_A8 = 9;
    int TYPE_PANDORA = 10;
}
