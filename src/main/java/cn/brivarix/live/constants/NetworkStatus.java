/*
 * Enumerates five network states; ordinals follow declaration order, starting at init.
 */
package cn.brivarix.live.constants;

public enum NetworkStatus {
    init,
    none,
    mobile,
    wifi,
    NET_4G
}
