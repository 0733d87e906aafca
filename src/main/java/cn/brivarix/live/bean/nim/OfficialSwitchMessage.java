/*
 * Carries a channel stream switch, with one address per protocol and the type field choosing which
 * one getStreamAddress returns.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.module.officialchannel.LiveChannelStatus;

/* 频道切换流消息 */
public class OfficialSwitchMessage extends OfficialChannelMessage {
    public long rid;
    public int type;//0 = rtmp，1 = flv， 2= m3u8
    public String show_rtmp;
    public String show_flv;
    public String show_hls;
    public long show_rid;
    public LiveChannelStatus live_channel_status = null;

    /**
     * Type 0 gives show_rtmp, 1 gives show_flv and 2 gives show_hls. Type 3 or any other value
     * returns an empty string, and a chosen address field that is null comes back as null.
     */
    public String getStreamAddress() {
        String address = "";
        switch (type) {
            case 0:
                address = show_rtmp;
                break;
            case 1:
                address = show_flv;
                break;
            case 2:
                address = show_hls;
                break;
            case 3:
                break;
        }
        return address;
    }
}
