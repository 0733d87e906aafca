/*
 * Holds the server's description of an official channel: the show list, the host and its stream
 * addresses, channel branding, a numeric status, a net room id and optional countdown tips. It
 * turns its raw codes into enums and a stream URL.
 */
package cn.brivarix.live.module.officialchannel;

import java.io.Serializable;
import java.util.List;

/**
 * 直播频道信息
 */

public class LiveChannelStatus implements Serializable {
    public List<Channel> show_list;
    public int    flag;
    public String show_head;
    public long   show_uid;
    public String update_id;
    public String show_rtmp;
    public String show_hls;
    public String show_flv;
    public String show_stream_id;
    public long   update_time;
    public long   uid;
    public String channel_head;
    public String channel_hlogo;
    public String channel_vlogo;
    public String channel_name;
    public int    status;
    public long   net_room;
    public ChannelTips channelTips;

    /**
     * Codes 0 and 1 both mean OFFLINE, 2 means ONLINE, 3 means WAIT and -1 means SWITCH; any other
     * code returns null, which fails the ONLINE and WAIT checks in the show methods.
     */
    public Status getStatus() {
        switch (status) {
            case 0:
            case 1:
                return Status.OFFLINE;
            case 2:
                return Status.ONLINE;
            case 3:
                return Status.WAIT;
            case -1:
                return Status.SWITCH;
        }
        return null;
    }
    /**
     * flag picks the protocol: 0 gives RTMP, 1 gives FLV and 2 gives HLS; any other flag gives an
     * empty string rather than null.
     */
    public String getStreamAddress() {
        switch (flag) {
            case 0:
                return show_rtmp;
            case 1:
                return show_flv;
            case 2:
                return show_hls;
        }
        return "";
    }
    public void setChannelTips(ChannelTips tips) {
        channelTips = tips;
    }
    /**
     * Serializable so it can be carried inside the status object and passed to the live fragment's
     * countdown.
     */
    public static class ChannelTips implements Serializable {
        public String time_tips;
        public String switch_tips;
        public String head;
        public int rest_seconds;
        public ChannelTips(String time_tips, String switch_tips, String head, int rest_seconds) {
            this.time_tips = time_tips;
            this.switch_tips = switch_tips;
            this.head = head;
            this.rest_seconds = rest_seconds;
        }

        @Override
        public String toString() {
            return "ChannelTips{" +
                    "time_tips='" + time_tips + '\'' +
                    ", switch_tips='" + switch_tips + '\'' +
                    ", head='" + head + '\'' +
                    ", rest_seconds=" + rest_seconds +
                    '}';
        }
    }
    public static enum Status {WAIT, OFFLINE, ONLINE, SWITCH}
}
