// Stand-in for the app's own API server (not available): the official channel (P15). A room of the one
// room list with a "channel" object ({name, hlogo, vlogo}) is an official channel: hosts take turns on it
// by its schedule (table channel_shows). Joining it (LiveRoomEndpoints' join_room) answers the channel's
// state as the app reads it (LiveChannelStatus): on air (2) while the show of the hour has its host
// live, the room's anchor and stream then being that host's; waiting (3) while a show is still to come;
// off (1) once the schedule is over.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

public final class ChannelEndpoints {

    /** Table of the channels' shows: channel (the channel room's rid), uid (the host), show_time (text), start, end (ms). */
    public static final String SHOWS = "channel_shows";

    private ChannelEndpoints() {
    }

    /** Adds the channel's state to the join answer of room, when room is an official channel. */
    static void joined(ApiState st, JSONObject room, long viewer, JSONObject resp) {
        JSONObject channel = room.getJSONObject("channel");
        if (channel == null) {
            return;
        }
        long rid = room.getLongValue("rid");
        long now = System.currentTimeMillis();
        JSONObject onAir = null;
        JSONObject onAirRoom = null;
        boolean toCome = false;
        JSONArray list = new JSONArray();
        for (JSONObject show : st.table(SHOWS)) {
            if (show.getLongValue("channel") != rid) {
                continue;
            }
            JSONObject hostRoom = living(st, show.getLongValue("uid"));
            if (show.getLongValue("start") <= now && now < show.getLongValue("end") && hostRoom != null) {
                onAir = show;
                onAirRoom = hostRoom;
            }
            toCome |= show.getLongValue("end") > now;
        }
        for (JSONObject show : st.table(SHOWS)) {
            if (show.getLongValue("channel") == rid) {
                long uid = show.getLongValue("uid");
                JSONObject host = st.users.get(uid);
                JSONObject hostRoom = living(st, uid);
                list.add(new JSONObject().fluentPut("uid", uid).fluentPut("rid", hostRoom == null ? 0 : hostRoom.getLongValue("rid"))
                        .fluentPut("nick", host.getString("nickname")).fluentPut("head", host.getString("head"))
                        .fluentPut("show_time", show.getString("show_time"))
                        .fluentPut("follow", LiveRoomEndpoints.follows(st, viewer, uid) ? 1 : 0)
                        .fluentPut("living", hostRoom == null ? 0 : 1).fluentPut("hasHost", show == onAir ? 0 : 1));
            }
        }
        int status = onAir != null ? 2 : toCome ? 3 : 1;
        JSONObject state = new JSONObject().fluentPut("status", status).fluentPut("show_list", list)
                .fluentPut("channel_name", channel.getString("name")).fluentPut("channel_head", channel.getString("hlogo"))
                .fluentPut("channel_hlogo", channel.getString("hlogo")).fluentPut("channel_vlogo", channel.getString("vlogo"))
                .fluentPut("net_room", LiveRoomEndpoints.netroom(room)).fluentPut("flag", 1)
                .fluentPut("update_id", rid + "-" + status + "-" + (onAir == null ? 0 : onAir.getLongValue("uid")))
                .fluentPut("update_time", now / 1000);
        if (onAir != null) {
            long uid = onAir.getLongValue("uid");
            String stream = onAirRoom.containsKey("stream_id") ? onAirRoom.getString("stream_id") : "live-" + onAirRoom.getLongValue("rid");
            state.fluentPut("uid", uid).fluentPut("show_uid", uid).fluentPut("show_head", st.users.get(uid).getString("head"))
                    .fluentPut("show_stream_id", stream).fluentPut("show_flv", "");
            resp.put("channel", onAirRoom.getLongValue("rid"));
            resp.put("anchor", LiveRoomEndpoints.userCard(st, uid, viewer).fluentPut("rid", onAirRoom.getLongValue("rid")));
            resp.put("stream_id", stream);
        }
        resp.put("live_channel_status", state);
    }

    private static JSONObject living(ApiState st, long uid) {
        for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
            if (room.getLongValue("uid") == uid && room.getIntValue("isliving") == 1 && !room.containsKey("channel")) {
                return room;
            }
        }
        return null;
    }
}
