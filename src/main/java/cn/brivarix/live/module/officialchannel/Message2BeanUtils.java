/*
 * Builds beans from a message's remote-extension map by reading fixed keys and casting each value
 * to the field's type. A null map gives null, and a missing key gives a null field.
 */
package cn.brivarix.live.module.officialchannel;

import java.util.Map;

public class Message2BeanUtils {

    public static HostOfficialInfo getHostOfficialInfo(Map<String, Object> remoteExt) {
        if (remoteExt == null) {
            return null;
        }
        // Each value is cast to String, so a key holding any other type throws ClassCastException.
        // The head key feeds both this bean and ChannelTips.
        return new HostOfficialInfo((String) remoteExt.get("channel_head"), (String) remoteExt.get("head"),
                (String) remoteExt.get("status_tips"), (String) remoteExt.get("channel_name"),
                (String) remoteExt.get("nickname"),
                (String) remoteExt.get("channel_vlogo"), (String) remoteExt.get("channel_hlogo"));
    }

    /**
     * A null map gives null. rest_seconds must be an Integer or absent (0), otherwise the cast throws.
     */
    public static LiveChannelStatus.ChannelTips getChannelTips(Map<String, Object> remoteExt) {
        if (remoteExt == null) {
            return null;
        }
        return new LiveChannelStatus.ChannelTips((String) remoteExt.get("time_tips"),
                (String) remoteExt.get("switch_tips"), (String) remoteExt.get("head"),
                remoteExt.get("rest_seconds") == null ? 0 : (Integer) remoteExt.get("rest_seconds"));
    }
}
