// Stand-in for the app's own API server (not available): the official channel. A room of the one
// room list with a "channel" object ({name, hlogo, vlogo}) is an official channel: hosts take turns on it
// by its schedule (table channel_shows). Joining it (LiveRoomEndpoints' join_room) answers the channel's
// state as the app reads it (LiveChannelStatus): on air (2) while the show of the hour has its host
// live, the room's anchor and stream then being that host's; waiting (3) while a show is still to come;
// off (1) once the schedule is over. The channel's chat room hears the countdown to a show's end (1206)
// and each change: another host on air (1201, its viewers join the channel again), waiting (1202), over (1203).
// A host whose show goes on air (live, in the show's time) is told so by IM (1204, the channel's name and
// logos), then the countdown to the show's end (1207, its last 10 s) and, once off air, that it left (1205).
// A channel with a presenter (its "channel" object has preside 1): its owner goes live as the presenter
// (start_live answers enable_channel 2) and lists the schedule's hosts to connect with
// (v1/preside/preside_program_list: live 1, connected with the presenter 4, not live 2); its viewers
// join it with enable_channel 2 and read the same list (v1/preside/user_program_list).
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

public final class ChannelEndpoints {

    /** Table of the channels' shows: channel (the channel room's rid), uid (the host), show_time (text), start, end (ms). */
    public static final String SHOWS = "channel_shows";

    private ChannelEndpoints() {
    }

    /** Watches the channels' schedules (every second) once one has been joined. */
    private static final java.util.concurrent.ScheduledExecutorService SWITCHES =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "channel-switches");
                t.setDaemon(true);
                return t;
            });
    private static final java.util.Set<ApiState> WATCHED = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** The host on air now on the channel room (0 for none) and their live room. */
    private static JSONObject[] onAir(ApiState st, long rid, long now) {
        for (JSONObject show : st.table(SHOWS)) {
            JSONObject hostRoom = show.getLongValue("channel") == rid ? living(st, show.getLongValue("uid")) : null;
            if (hostRoom != null && show.getLongValue("start") <= now && now < show.getLongValue("end")) {
                return new JSONObject[]{show, hostRoom};
            }
        }
        return new JSONObject[]{null, null};
    }

    /** How long before a show's end its channel hears the countdown to the next host (1206). */
    static final long COUNTDOWN_MS = 10_000;

    /** The channel's state: 2 on air, 3 waiting for a show still to come, 1 over. */
    private static int status(ApiState st, long rid, JSONObject onAir, long now) {
        boolean toCome = false;
        for (JSONObject show : st.table(SHOWS)) {
            toCome |= show.getLongValue("channel") == rid && show.getLongValue("end") > now;
        }
        return onAir != null ? 2 : toCome ? 3 : 1;
    }

    /**
     * Tells each watched channel's room what changed since it was last seen: the countdown while its
     * show on air ends within COUNTDOWN_MS (1206, once a show), another host on air (1201), no host on
     * air with a show still to come (1202), the schedule over (1203, for the room of the host last on air).
     */
    private static void switches(ApiState st) {
        synchronized (st) {
            long now = System.currentTimeMillis();
            for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
                JSONObject channel = room.getJSONObject("channel");
                if (channel == null || !channel.containsKey("on_air")) {
                    continue;
                }
                long rid = room.getLongValue("rid");
                JSONObject[] on = onAir(st, rid, now);
                long uid = on[0] == null ? 0 : on[0].getLongValue("uid");
                int status = status(st, rid, on[0], now);
                if (on[0] != null && on[0].getLongValue("end") - now <= COUNTDOWN_MS && !on[0].getBooleanValue("counted")) {
                    on[0].put("counted", true);
                    JSONObject next = null;
                    for (JSONObject show : st.table(SHOWS)) {
                        if (show.getLongValue("channel") == rid && show.getLongValue("start") >= on[0].getLongValue("end")
                                && (next == null || show.getLongValue("start") < next.getLongValue("start"))) {
                            next = show;
                        }
                    }
                    JSONObject nextHost = next == null ? null : st.users.get(next.getLongValue("uid"));
                    tell(room, new JSONObject().fluentPut("subtype", 1206)
                            .fluentPut("head", nextHost == null ? "" : nextHost.getString("head"))
                            .fluentPut("time_tips", on[0].getString("show_time"))
                            .fluentPut("switch_tips", nextHost == null ? "" : nextHost.getString("nickname"))
                            .fluentPut("rest_seconds", (int) ((on[0].getLongValue("end") - now + 999) / 1000)));
                }
                if (uid != channel.getLongValue("on_air") || status != channel.getIntValue("status")) {
                    long lastRoom = channel.getLongValue("on_air_rid");
                    channel.put("on_air", uid);
                    channel.put("status", status);
                    channel.put("on_air_rid", on[1] == null ? 0 : on[1].getLongValue("rid"));
                    int subtype = status == 2 ? 1201 : status == 3 ? 1202 : 1203;
                    JSONObject msg = new JSONObject().fluentPut("subtype", subtype)
                            .fluentPut("update_id", rid + "-" + subtype + "-" + uid + "-" + now)
                            .fluentPut("update_time", now / 1000);
                    if (subtype == 1201) {
                        msg.fluentPut("rid", rid).fluentPut("show_rid", on[1].getLongValue("rid"));
                    } else if (subtype == 1203) {
                        msg.fluentPut("rid", lastRoom).fluentPut("msg", "官方频道今日节目已结束");
                    }
                    tell(room, msg);
                }
            }
        }
    }

    /** Starts watching the schedules when the server starts, so hosts hear their shows without a viewer. */
    public static void register(ApiServer s) {
        watch(s.state);
        s.on("v1/preside/preside_program_list", r -> programs(s.state, r.user(s.state).getLongValue("uid")));
        s.on("v1/preside/user_program_list", r -> programs(s.state, r.data().getLongValue("tuid")));
    }

    /** Whether room is a channel its owner presides (a host going live in it is its presenter). */
    static boolean presided(JSONObject room) {
        JSONObject channel = room.getJSONObject("channel");
        return channel != null && channel.getIntValue("preside") == 1;
    }

    /** The hosts of the schedule of the channel uid presides, in time order; 4 when it presides none. */
    private static Object programs(ApiState st, long uid) throws ApiServer.ApiError {
        synchronized (st) {
            JSONObject channel = null;
            for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
                channel = room.getLongValue("uid") == uid && presided(room) ? room : channel;
            }
            if (channel == null) {
                throw new ApiServer.ApiError(4, "你不是频道主持人");
            }
            java.util.List<JSONObject> shows = new java.util.ArrayList<>();
            for (JSONObject show : st.table(SHOWS)) {
                if (show.getLongValue("channel") == channel.getLongValue("rid")) {
                    shows.add(show);
                }
            }
            shows.sort(java.util.Comparator.comparingLong(show -> show.getLongValue("start")));
            JSONArray list = new JSONArray();
            for (JSONObject show : shows) {
                long host = show.getLongValue("uid");
                JSONObject user = st.users.get(host);
                JSONObject room = living(st, host);
                list.add(new JSONObject().fluentPut("uid", host).fluentPut("rid", room == null ? 0 : room.getLongValue("rid"))
                        .fluentPut("nick", user.getString("nickname")).fluentPut("head", user.getString("head"))
                        .fluentPut("show_time", show.getString("show_time"))
                        .fluentPut("follow", LiveRoomEndpoints.follows(st, uid, host) ? 1 : 0).fluentPut("hasHost", 1)
                        .fluentPut("living", room == null ? 2 : PkEndpoints.lined(st, uid, host) ? 4 : 1));
            }
            return new JSONObject().fluentPut("list", list);
        }
    }

    private static void watch(ApiState st) {
        if (WATCHED.add(st)) {
            SWITCHES.scheduleWithFixedDelay(() -> {
                switches(st);
                hosts(st);
            }, 1, 1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    /** Tells each show's host by IM when the show goes on air (1204), ends within COUNTDOWN_MS (1207) and is off air (1205). */
    private static void hosts(ApiState st) {
        synchronized (st) {
            long now = System.currentTimeMillis();
            for (JSONObject show : st.table(SHOWS)) {
                JSONObject host = st.users.get(show.getLongValue("uid"));
                JSONObject channelRoom = null;
                for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
                    channelRoom = room.getLongValue("rid") == show.getLongValue("channel") ? room : channelRoom;
                }
                boolean on = living(st, host.getLongValue("uid")) != null && show.getLongValue("start") <= now && now < show.getLongValue("end");
                java.util.Map<String, Object> ext = new java.util.HashMap<>();
                ext.put("type", 1);
                if (on && !show.getBooleanValue("host_on")) {
                    show.put("host_on", true);
                    JSONObject channel = channelRoom.getJSONObject("channel");
                    ext.put("subtype", 1204);
                    ext.put("channel_name", channel.getString("name"));
                    ext.put("channel_head", channel.getString("hlogo"));
                    ext.put("channel_hlogo", channel.getString("hlogo"));
                    ext.put("channel_vlogo", channel.getString("vlogo"));
                    ext.put("status_tips", "正在直播");
                    ext.put("nickname", host.getString("nickname"));
                    ext.put("head", host.getString("head"));
                } else if (on && show.getLongValue("end") - now <= COUNTDOWN_MS && !show.getBooleanValue("host_counted")) {
                    show.put("host_counted", true);
                    ext.put("subtype", 1207);
                    ext.put("time_tips", show.getString("show_time"));
                    ext.put("switch_tips", "");
                    ext.put("head", host.getString("head"));
                    ext.put("rest_seconds", (int) ((show.getLongValue("end") - now + 999) / 1000));
                } else if (!on && show.getBooleanValue("host_on") && !show.getBooleanValue("host_left")) {
                    show.put("host_left", true);
                    ext.put("subtype", 1205);
                    ext.put("channel_name", channelRoom.getJSONObject("channel").getString("name"));
                    ext.put("nickname", host.getString("nickname"));
                } else {
                    continue;
                }
                NimCloud.get().sendP2PMessage(NOTICE, host.getString("netid"), MsgTypeEnum.text, "官方频道", ext);
            }
        }
    }

    /** A system message (type 1) from the server's account to the channel room's chat room. */
    private static void tell(JSONObject room, JSONObject msg) {
        NimCloud.get().sendChatRoomMessage(NOTICE, String.valueOf(LiveRoomEndpoints.netroom(room)),
                MsgTypeEnum.custom, null, msg.fluentPut("type", 1));
    }

    private static final String NOTICE = "server_notice";

    /** Adds the channel's state to the join answer of room, when room is an official channel. */
    static void joined(ApiState st, JSONObject room, long viewer, JSONObject resp) {
        JSONObject channel = room.getJSONObject("channel");
        if (channel == null) {
            return;
        }
        if (presided(room)) {
            resp.put("enable_channel", 2);
            return;
        }
        long rid = room.getLongValue("rid");
        long now = System.currentTimeMillis();
        JSONObject[] on = onAir(st, rid, now);
        JSONObject onAir = on[0];
        JSONObject onAirRoom = on[1];
        JSONArray list = new JSONArray();
        int status = status(st, rid, onAir, now);
        channel.put("on_air", onAir == null ? 0 : onAir.getLongValue("uid"));
        channel.put("status", status);
        channel.put("on_air_rid", onAirRoom == null ? 0 : onAirRoom.getLongValue("rid"));
        watch(st);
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
