// Stand-in for the app's own API server (not available): the endpoints of PK and co-host:
// the list of hosts live now that a host can invite (v1/line/anchor_list), computed from the
// rooms (HomeEndpoints.ROOMS) and users ApiState holds and from the invitations already sent;
// a host's PK preferences (random PK switch, accepting invitations, a penalty still running); the PK
// options; a friend PK from invitation (v1/line_pk/ask_pk) to accept, refusal or cancel, each told to
// the other host as the server does, by an IM message (type 1, subtypes 3090-3093) from its notice account;
// a line (co-host, v1/line/ask_line): the asked host is told (54) and the asking host waits for the answer;
// a random PK (v1/line_pk/ask_rand_pk): hosts waiting are paired each second, each told its opponent (3100);
// connect mic (v1/joinMic/*): a viewer asks to join a live host's mic, the host lists, accepts or
// refuses the viewers asking, and either side closes the mic. A PK's scores are the value of the gifts
// each host gets while it runs (GiftEndpoints tells it each gift): both rooms hear the scores (3066) when
// the PK starts (with the two hosts' streams mixed into one picture, 58; 57 at its end) and at each gift,
// and once its time is up its result (3066, status 3 with the winner, or 4
// when the loser of a PK with a penalty serves it for penaltyTime seconds, the loser told by IM 142 when it
// begins and ends), the winner counting one more PK won; its end (3067) follows when that time is over.
// A multi-host PK (v1/multi_line_pk/*): a live host opens a line for 3 or 4, invites live hosts to its
// seats (each told by IM 5010, the inviter told a refusal 5030 or a timeout 5050, the invitee a cancel
// 5020); the members' rooms hear the line's state (5110) at each change, and it is ready when full; its PK
// starts MULTI_READY_SECONDS later (5130), each member scoring the gifts it gets, and ends after its time
// (5150, the members ranked by score, rankNo, equal scores sharing a rank).
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PkEndpoints {

    /** Table of line (co-host/PK) invitations: uid (who asks), tuid (the host asked). */
    public static final String LINE_INVITES = "line_invites";
    /** Table of lines in progress: uid, tuid (the two hosts); a host in one can't be invited. */
    public static final String LINES = "lines";

    /**
     * Table of friend PK invitations: id, uid (who invites), tuid, time (minutes), penalty,
     * status (0 waiting, 1 accepted, 2 refused, 3 cancelled).
     */
    public static final String PK_INVITES = "pk_invites";
    /**
     * Table of PKs: id (the invitation's), uid (initiator), tuid, time, penalty, peak, start (ms),
     * iexp/pexp (the gift value each side got), iguard/pguard ({sender uid: value}), ended, winner.
     */
    public static final String PKS = "pks";
    /** Table of each host's preferences: uid, rand_pk (0/1), line_mode (1 accepts invitations). */
    public static final String PREFS = "pk_prefs";
    /** Table of penalties a host still serves: uid, until (ms), tips. */
    public static final String PUNISH = "pk_punish";
    /** ApiState.values: the PK options hosts choose from (PKConfigBean's fields). */
    public static final String CONFIG = "pk_config";
    /** Seconds an invited host has to answer. */
    static final int ANSWER_SECONDS = 10;

    private PkEndpoints() {
    }

    public static void register(ApiServer s) {
        ApiState st = s.state;
        synchronized (st) {
            st.values.putIfAbsent(CONFIG, new JSONObject()
                    .fluentPut("pkTime", new JSONArray().fluentAdd(5).fluentAdd(10).fluentAdd(15))
                    .fluentPut("pkPenalty", new JSONArray().fluentAdd("唱一首歌").fluentAdd("学猫叫"))
                    .fluentPut("pkRule", "PK时间内收到礼物价值多者获胜")
                    .fluentPut("penaltyTime", 60).fluentPut("rejectCountDown", 10)
                    .fluentPut("pkDelayStartTime", 3).fluentPut("pkDefineLength", 10));
        }
        s.on("v1/line/anchor_list", r -> anchorList(st, r.user(st).getLongValue("uid"), r.data()));
        s.on("v1/line/get_setting", r -> setting(st, r));
        s.on("v1/line/set_line_response", r -> setLineResponse(st, r));
        s.on("v1/line/pk/config", r -> config(st, r));
        s.on("v1/line/ask_line", r -> askLine(st, r));
        s.on("v1/setting/get_live_preference", r -> preference(st, r));
        s.on("v1/line_pk/switch_rand_pk", r -> switchRandPk(st, r));
        s.on("v1/line_pk/ask_pk", r -> askPk(st, r));
        s.on("v1/line_pk/ask_rand_pk", r -> askRandPk(st, r));
        s.on("v1/line_pk/cancel_rand_pk", r -> cancelRandPk(st, r));
        s.on("v1/line_pk/accept_pk", r -> answerPk(st, r, 1));
        s.on("v1/line_pk/refuse_pk", r -> answerPk(st, r, 2));
        s.on("v1/line_pk/cancel_pk", r -> answerPk(st, r, 3));
        s.on("v1/joinMic/applyMic", r -> applyMic(st, r));
        s.on("v1/joinMic/applyList", r -> micApplyList(st, r));
        s.on("v1/joinMic/acceptMic", r -> acceptMic(st, r));
        s.on("v1/joinMic/closeMic", r -> closeMic(st, r));
        s.on("v1/multi_line_pk/config", r -> multiConfig(st));
        s.on("v1/multi_line_pk/create", r -> multiCreate(st, r));
        s.on("v1/multi_line_pk/anchor_list", r -> multiAnchorList(st, r));
        s.on("v1/multi_line_pk/invite", r -> multiInvite(st, r));
        s.on("v1/multi_line_pk/respond_invite", r -> multiRespond(st, r));
        s.on("v1/multi_line_pk/cancel_invite", r -> multiCancelInvite(st, r));
        s.on("v1/multi_line_pk/close_line", r -> multiClose(st, r));
        s.on("v1/liveroom/get_state", r -> roomState(st, r));
        ENDS.scheduleWithFixedDelay(() -> {
            matchRandPks(st);
            expireMultiInvites(st);
            runMultiLines(st);
            endDuePks(st);
        }, 1, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Ends the PKs whose time is up. */
    private static final java.util.concurrent.ScheduledExecutorService ENDS =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "pk-ends");
                t.setDaemon(true);
                return t;
            });

    /**
     * Table of connect-mic requests: id, rid, host (uid), uid (the viewer), micType, status
     * (0 asking, 1 on the mic, 2 refused or closed).
     */
    public static final String MICS = "mics";

    private static JSONObject mic(ApiState st, long id) {
        for (JSONObject m : st.table(MICS)) {
            if (m.getLongValue("id") == id) {
                return m;
            }
        }
        return null;
    }

    /** A viewer asks to join the mic of live room micRid: a bound phone first (1201), once (waiting or on). */
    private static Object applyMic(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject d = r.data();
        synchronized (st) {
            JSONObject me = r.user(st);
            long uid = me.getLongValue("uid");
            JSONObject room = null;
            for (JSONObject rm : st.table(HomeEndpoints.ROOMS)) {
                if (rm.getLongValue("rid") == d.getLongValue("micRid") && rm.getIntValue("isliving") == 1) {
                    room = rm;
                }
            }
            if (room == null) {
                throw new ApiServer.ApiError(4, "主播不在直播中");
            }
            if (room.getLongValue("uid") == uid) {
                throw new ApiServer.ApiError(1, "不能和自己连麦");
            }
            String phone = me.getString("phone");
            if (phone == null || phone.isEmpty()) {
                throw new ApiServer.ApiError(1201, "连麦前请先绑定手机");
            }
            for (JSONObject m : st.table(MICS)) {
                if (m.getLongValue("uid") == uid && m.getIntValue("status") < 2) {
                    throw new ApiServer.ApiError(5, "你已申请过连麦");
                }
            }
            long id = st.table(MICS).size() + 1;
            st.table(MICS).add(new JSONObject().fluentPut("id", id).fluentPut("rid", room.getLongValue("rid"))
                    .fluentPut("host", room.getLongValue("uid")).fluentPut("uid", uid)
                    .fluentPut("micType", d.getIntValue("micType")).fluentPut("status", 0));
            ConnectMicEndpoints.changed(st, mic(st, id), 0, uid);
            return new JSONObject().fluentPut("id", id);
        }
    }

    /** The viewers asking to join the caller's mic, first asked first, and how many are on it. */
    private static Object micApplyList(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            JSONArray list = new JSONArray();
            int on = 0;
            for (JSONObject m : st.table(MICS)) {
                if (m.getLongValue("host") != uid) {
                    continue;
                }
                if (m.getIntValue("status") == 1) {
                    on++;
                } else if (m.getIntValue("status") == 0 && m.getIntValue("invited") == 0) {
                    JSONObject viewer = st.users.get(m.getLongValue("uid"));
                    list.add(new JSONObject().fluentPut("id", m.getLongValue("id")).fluentPut("uid", m.getLongValue("uid"))
                            .fluentPut("nickname", viewer.getString("nickname")).fluentPut("head", viewer.getString("head"))
                            .fluentPut("micType", m.getIntValue("micType")).fluentPut("version", 2));
                }
            }
            return new JSONObject().fluentPut("list", list).fluentPut("rankUserText", "本场在连麦用户 " + on + " 人");
        }
    }

    /** The host takes a waiting viewer onto the mic. */
    private static Object acceptMic(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            JSONObject m = mic(st, r.data().getLongValue("id"));
            if (m == null || m.getLongValue(m.getIntValue("invited") == 1 ? "uid" : "host") != uid) {
                throw new ApiServer.ApiError(4, "连麦申请不存在");
            }
            if (m.getIntValue("status") != 0) {
                throw new ApiServer.ApiError(7, "连麦申请已失效");
            }
            m.put("status", 1);
            ConnectMicEndpoints.changed(st, m, 0, uid);
            return new JSONObject();
        }
    }

    /** The viewer cancels or leaves, or the host refuses or ends, a request or a mic. */
    private static Object closeMic(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            JSONObject m = mic(st, r.data().getLongValue("id"));
            if (m == null || (m.getLongValue("host") != uid && m.getLongValue("uid") != uid)) {
                throw new ApiServer.ApiError(4, "连麦申请不存在");
            }
            int before = m.getIntValue("status");
            m.put("status", 2);
            m.put("action", r.data().getIntValue("action"));
            ConnectMicEndpoints.changed(st, m, before, uid);
            return new JSONObject();
        }
    }

    static JSONObject prefs(ApiState st, long uid) {
        for (JSONObject p : st.table(PREFS)) {
            if (p.getLongValue("uid") == uid) {
                return p;
            }
        }
        JSONObject p = new JSONObject().fluentPut("uid", uid).fluentPut("rand_pk", 0).fluentPut("line_mode", 1);
        st.table(PREFS).add(p);
        return p;
    }

    /** Whether the caller accepts invitations (mode 1, the default) or not (0). */
    private static Object setting(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            JSONObject p = prefs(st, r.user(st).getLongValue("uid"));
            return new JSONObject().fluentPut("response", new JSONObject().fluentPut("mode", p.getIntValue("line_mode")));
        }
    }

    private static Object setLineResponse(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        int mode = r.data().getIntValue("mode");
        if (mode != 0 && mode != 1) {
            throw new ApiServer.ApiError(1, "参数错误");
        }
        synchronized (st) {
            prefs(st, r.user(st).getLongValue("uid")).put("line_mode", mode);
            return new JSONObject();
        }
    }

    /** The PK options; peakStatus 1 (no penalty) once the host won 20 PKs. */
    private static Object config(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            JSONObject user = r.user(st);
            JSONObject answer = new JSONObject();
            answer.put("config", ((JSONObject) st.values.get(CONFIG)).clone());
            answer.put("peakStatus", user.getIntValue("pk_wins") >= 20 ? 1 : 0);
            return answer;
        }
    }

    /** The random PK switch and a penalty the host still serves (restTime: ms left). */
    private static Object preference(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            JSONObject answer = new JSONObject();
            answer.put("randPkSwitch", prefs(st, uid).getIntValue("rand_pk"));
            long now = System.currentTimeMillis();
            for (JSONObject p : st.table(PUNISH)) {
                if (p.getLongValue("uid") == uid && p.getLongValue("until") > now) {
                    answer.put("pkPunish", new JSONObject().fluentPut("status", 1).fluentPut("peakStatus", 0)
                            .fluentPut("restTime", p.getLongValue("until") - now).fluentPut("wipeTips", p.getString("tips")));
                }
            }
            return answer;
        }
    }

    private static Object switchRandPk(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            prefs(st, r.user(st).getLongValue("uid")).put("rand_pk", r.data().getIntValue("status") == 1 ? 1 : 0);
            return new JSONObject();
        }
    }

    /** Table of hosts waiting for a random PK: uid, since (ms). */
    public static final String RAND_WAITS = "rand_pk_waits";
    /** Seconds a round of random matching lasts (the app tries twice). */
    static final int RAND_WAIT_SECONDS = 10;

    /** A live host, not in a line or PK, waits to be matched with another (matchRandPks). */
    private static Object askRandPk(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            if (liveRoom(st, uid) == null) {
                throw new ApiServer.ApiError(4, "你还没有开播");
            }
            if (inLine(st, uid) || inPk(st, uid)) {
                throw new ApiServer.ApiError(5, "你正在连线中");
            }
            st.table(RAND_WAITS).removeIf(w -> w.getLongValue("uid") == uid);
            st.table(RAND_WAITS).add(new JSONObject().fluentPut("uid", uid).fluentPut("since", System.currentTimeMillis()));
            return new JSONObject().fluentPut("waitSeconds", RAND_WAIT_SECONDS);
        }
    }

    private static Object cancelRandPk(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            st.table(RAND_WAITS).removeIf(w -> w.getLongValue("uid") == uid);
            return new JSONObject();
        }
    }

    /**
     * Pairs the hosts waiting for a random PK, first come first: each pair starts a PK of the shortest
     * duration offered and no penalty, each host told its opponent (3100) and both rooms the PK (3066).
     */
    private static void matchRandPks(ApiState st) {
        synchronized (st) {
            List<JSONObject> waits = st.table(RAND_WAITS);
            waits.removeIf(w -> liveRoom(st, w.getLongValue("uid")) == null || inPk(st, w.getLongValue("uid")));
            while (waits.size() >= 2) {
                JSONObject a = st.users.get(waits.remove(0).getLongValue("uid"));
                JSONObject b = st.users.get(waits.remove(0).getLongValue("uid"));
                String id = "rand" + (st.table(PKS).size() + 1) + "-" + a.getLongValue("uid");
                JSONArray times = ((JSONObject) st.values.get(CONFIG)).getJSONArray("pkTime");
                JSONObject pk = new JSONObject().fluentPut("id", id).fluentPut("uid", a.getLongValue("uid"))
                        .fluentPut("tuid", b.getLongValue("uid")).fluentPut("time", times.getIntValue(0))
                        .fluentPut("penalty", "").fluentPut("peak", 0).fluentPut("start", System.currentTimeMillis())
                        .fluentPut("iguard", new JSONObject()).fluentPut("pguard", new JSONObject());
                st.table(PKS).add(pk);
                tell(a, "随机PK", pkMessage(3100, id, b, liveRoom(st, b.getLongValue("uid"))));
                tell(b, "随机PK", pkMessage(3100, id, a, liveRoom(st, a.getLongValue("uid"))));
                tellRooms(st, pk, 3066);
                tellRooms(st, pk, 58);
            }
        }
    }

    private static JSONObject liveRoom(ApiState st, long uid) {
        for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
            if (room.getLongValue("uid") == uid && room.getIntValue("isliving") == 1) {
                return room;
            }
        }
        return null;
    }

    /**
     * A host invites another to a friend PK: both live, the other not the caller, not in a line or
     * PK and accepting invitations; the invited host is told (3090) with the PK's terms.
     */
    private static Object askPk(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject d = r.data();
        synchronized (st) {
            JSONObject me = r.user(st);
            long uid = me.getLongValue("uid");
            long tuid = d.getLongValue("tuid");
            JSONObject other = st.users.get(tuid);
            JSONObject myRoom = liveRoom(st, uid);
            JSONObject room = liveRoom(st, tuid);
            if (myRoom == null) {
                throw new ApiServer.ApiError(4, "你还没有开播");
            }
            if (tuid == uid || other == null || room == null) {
                throw new ApiServer.ApiError(4, "对方不在直播中");
            }
            if (inLine(st, tuid) || inPk(st, tuid)) {
                throw new ApiServer.ApiError(5, "对方正在连线中，请稍后再试");
            }
            if (prefs(st, tuid).getIntValue("line_mode") != 1) {
                throw new ApiServer.ApiError(6, "对方暂不接受PK邀请");
            }
            JSONObject config = (JSONObject) st.values.get(CONFIG);
            int time = d.getIntValue("time");
            if (!config.getJSONArray("pkTime").contains(time)) {
                throw new ApiServer.ApiError(1, "PK时长不合法");
            }
            String id = "pk" + (st.table(PK_INVITES).size() + 1) + "-" + uid;
            JSONObject invite = new JSONObject().fluentPut("id", id).fluentPut("uid", uid).fluentPut("tuid", tuid)
                    .fluentPut("time", time).fluentPut("penalty", d.getString("penalty")).fluentPut("status", 0);
            st.table(PK_INVITES).add(invite);
            Map<String, Object> ext = pkMessage(3090, id, me, myRoom);
            Map<String, Object> info = new HashMap<>();
            info.put("nick", me.getString("nickname"));
            info.put("rule", config.getString("pkRule"));
            info.put("penalty", d.getString("penalty"));
            info.put("time", time);
            info.put("countDown", ANSWER_SECONDS);
            ext.put("pk_info", info);
            ext.put("peakStatus", other.getIntValue("pk_wins") >= 20 ? 1 : 0);
            invite.put("peak", ext.get("peakStatus"));
            tell(other, "PK邀请", ext);
            return new JSONObject().fluentPut("id", id);
        }
    }

    /**
     * The invited host accepts (1) or refuses (2), or the inviter cancels (3), a waiting invitation;
     * the other host is told (3091, 3092, 3093). Accepting starts the PK.
     */
    private static Object answerPk(ApiState st, ApiServer.Request r, int status) throws ApiServer.ApiError {
        String id = r.data().getString("id");
        synchronized (st) {
            JSONObject me = r.user(st);
            long uid = me.getLongValue("uid");
            JSONObject invite = null;
            for (JSONObject i : st.table(PK_INVITES)) {
                if (i.getString("id").equals(id)) {
                    invite = i;
                }
            }
            long answerer = invite == null ? 0 : status == 3 ? invite.getLongValue("uid") : invite.getLongValue("tuid");
            if (invite == null || answerer != uid) {
                throw new ApiServer.ApiError(4, "邀请不存在");
            }
            if (invite.getIntValue("status") != 0) {
                throw new ApiServer.ApiError(7, "邀请已失效");
            }
            JSONObject other = st.users.get(status == 3 ? invite.getLongValue("tuid") : invite.getLongValue("uid"));
            if (status == 1 && liveRoom(st, other.getLongValue("uid")) == null) {
                invite.put("status", 3);
                throw new ApiServer.ApiError(7, "邀请已失效");
            }
            invite.put("status", status);
            if (status == 1) {
                st.table(PKS).add(new JSONObject().fluentPut("id", id).fluentPut("uid", invite.getLongValue("uid"))
                        .fluentPut("tuid", uid).fluentPut("time", invite.getIntValue("time"))
                        .fluentPut("penalty", invite.getString("penalty")).fluentPut("peak", invite.getIntValue("peak"))
                        .fluentPut("start", System.currentTimeMillis()).fluentPut("iguard", new JSONObject())
                        .fluentPut("pguard", new JSONObject()));
            }
            tell(other, "PK", pkMessage(3090 + status, id, me, liveRoom(st, uid)));
            if (status == 1) {
                JSONObject pk = st.table(PKS).get(st.table(PKS).size() - 1);
                tellRooms(st, pk, 3066);
                tellRooms(st, pk, 58);
            }
            return new JSONObject();
        }
    }

    /** The server's IM notice about a PK: type 1, the subtype, the sending host and their stream. */
    private static Map<String, Object> pkMessage(int subtype, String id, JSONObject host, JSONObject room) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("type", 1);
        ext.put("subtype", subtype);
        ext.put("id", id);
        ext.put("uid", host.getLongValue("uid"));
        ext.put("nick", host.getString("nickname"));
        ext.put("head", host.getString("head"));
        if (room != null) {
            ext.put("rid", room.getLongValue("rid"));
            ext.put("stream_id", "live-" + room.getLongValue("rid"));
        }
        return ext;
    }

    /** The server's notices come from its own IM account, not from either host's. */
    static final String NOTICE_ACCOUNT = "server_notice";

    private static void tell(JSONObject to, String text, Map<String, Object> ext) {
        NimCloud.get().sendP2PMessage(NOTICE_ACCOUNT, to.getString("netid"), MsgTypeEnum.text, text, ext);
    }

    private static boolean inPk(ApiState st, long uid) {
        return runningPk(st, uid) != null;
    }

    private static JSONObject runningPk(ApiState st, long uid) {
        for (JSONObject p : st.table(PKS)) {
            if ((p.getLongValue("uid") == uid || p.getLongValue("tuid") == uid) && p.getIntValue("ended") == 0
                    && p.getLongValue("start") + p.getLongValue("time") * 60_000L > System.currentTimeMillis()) {
                return p;
            }
        }
        return null;
    }

    /** A gift of this value from sender reached tuid: a host in a running PK scores it and both rooms hear it. */
    static void giftScored(ApiState st, JSONObject sender, long tuid, int value) {
        synchronized (st) {
            JSONObject line = openLine(st, tuid);
            if (line != null && line.getIntValue("state") == 3) {
                JSONObject scores = line.getJSONObject("scores") == null ? new JSONObject() : line.getJSONObject("scores");
                scores.put(String.valueOf(tuid), scores.getIntValue(String.valueOf(tuid)) + value);
                line.put("scores", scores);
                tellLine(st, line);
            }
            JSONObject pk = runningPk(st, tuid);
            if (pk == null) {
                return;
            }
            String side = pk.getLongValue("uid") == tuid ? "i" : "p";
            pk.put(side + "exp", pk.getIntValue(side + "exp") + value);
            JSONObject guard = pk.getJSONObject(side + "guard");
            String from = String.valueOf(sender.getLongValue("uid"));
            guard.put(from, guard.getIntValue(from) + value);
            tellRooms(st, pk, 3066);
        }
    }

    private static void endDuePks(ApiState st) {
        synchronized (st) {
            long now = System.currentTimeMillis();
            for (JSONObject pk : st.table(PKS)) {
                long end = pk.getLongValue("start") + pk.getLongValue("time") * 60_000L;
                if (pk.getIntValue("ended") == 1 && end + penaltyTime(st) * 1000L <= now) {
                    pk.put("ended", 2);
                    if (pk.getIntValue("status") == 4) {
                        tellPunish(st, pk, 0, 0);
                    }
                    tellRooms(st, pk, 3067);
                    tellRooms(st, pk, 57);
                }
                if (pk.getIntValue("ended") == 0 && end <= now) {
                    pk.put("ended", 1);
                    pk.put("status", 3);
                    int i = pk.getIntValue("iexp");
                    int p = pk.getIntValue("pexp");
                    long winner = i == p ? 0 : i > p ? pk.getLongValue("uid") : pk.getLongValue("tuid");
                    pk.put("winner", winner);
                    if (winner != 0) {
                        JSONObject won = st.users.get(winner);
                        won.put("pk_wins", won.getIntValue("pk_wins") + 1);
                        String penalty = pk.getString("penalty");
                        if (pk.getIntValue("peak") == 0 && penalty != null && !penalty.isEmpty() && !"无".equals(penalty)) {
                            long loser = winner == pk.getLongValue("uid") ? pk.getLongValue("tuid") : pk.getLongValue("uid");
                            st.table(PUNISH).add(new JSONObject().fluentPut("uid", loser).fluentPut("tips", penalty).fluentPut("until",
                                    now + penaltyTime(st) * 1000L));
                            pk.put("status", 4);
                            tellPunish(st, pk, 1, now + penaltyTime(st) * 1000L);
                        }
                    }
                    tellRooms(st, pk, 3066);
                }
            }
        }
    }

    /** The loser of a PK with a penalty is told (142) that it begins (status 1, until etime ms) or is over (status 0). */
    private static void tellPunish(ApiState st, JSONObject pk, int status, long etime) {
        long loser = pk.getLongValue("winner") == pk.getLongValue("uid") ? pk.getLongValue("tuid") : pk.getLongValue("uid");
        Map<String, Object> ext = new HashMap<>();
        ext.put("type", 1);
        ext.put("subtype", 142);
        ext.put("status", status);
        ext.put("etime", etime);
        tell(st.users.get(loser), "PK惩罚", ext);
    }

    private static int penaltyTime(ApiState st) {
        return ((JSONObject) st.values.get(CONFIG)).getIntValue("penaltyTime");
    }

    /**
     * The PK's state (PKInfoMessage) to both hosts' rooms, each told whether it is the initiator's; also that the
     * server mixes the two hosts' streams into one picture (58, InvitePushMessage: the other host and its stream, the
     * room's own host on the left) or no longer (57).
     */
    private static void tellRooms(ApiState st, JSONObject pk, int subtype) {
        long start = pk.getLongValue("start");
        long end = start + pk.getLongValue("time") * 60_000L;
        JSONObject info = new JSONObject().fluentPut("id", pk.getString("id")).fluentPut("lineId", pk.getString("id"))
                .fluentPut("winner", pk.getLongValue("winner")).fluentPut("startTime", start).fluentPut("endTime", end)
                .fluentPut("status", pk.getIntValue("ended") == 0 ? 2 : pk.getIntValue("status")).fluentPut("penalty", pk.getString("penalty"))
                .fluentPut("penaltyStart", end)
                .fluentPut("penaltyEnd", end + penaltyTime(st) * 1000L)
                .fluentPut("peakStatus", pk.getIntValue("peak"))
                .fluentPut("initiator", side(st, pk.getLongValue("uid"), pk.getIntValue("iexp")))
                .fluentPut("participant", side(st, pk.getLongValue("tuid"), pk.getIntValue("pexp")))
                .fluentPut("initiatorGuarders", guarders(st, pk.getJSONObject("iguard")))
                .fluentPut("participantGuarders", guarders(st, pk.getJSONObject("pguard")));
        for (int initiator = 1; initiator >= 0; initiator--) {
            JSONObject room = liveRoom(st, pk.getLongValue(initiator == 1 ? "uid" : "tuid"));
            if (room != null) {
                Map<String, Object> msg = new HashMap<>();
                if (subtype == 58) {
                    long other = pk.getLongValue(initiator == 1 ? "tuid" : "uid");
                    msg = pkMessage(subtype, pk.getString("id"), st.users.get(other), liveRoom(st, other));
                    msg.put("other_stream_id", msg.get("stream_id"));
                    msg.put("leftUid", room.getLongValue("uid"));
                }
                msg.put("type", 1);
                msg.put("subtype", subtype);
                msg.put("current", System.currentTimeMillis());
                msg.put("isInitiator", initiator);
                msg.put("pk_info", info);
                NimCloud.get().sendChatRoomMessage(NOTICE_ACCOUNT, String.valueOf(LiveRoomEndpoints.netroom(room)),
                        MsgTypeEnum.custom, null, msg);
            }
        }
    }

    private static JSONObject side(ApiState st, long uid, int exp) {
        JSONObject user = st.users.get(uid);
        JSONObject room = liveRoom(st, uid);
        return new JSONObject().fluentPut("uid", uid).fluentPut("rid", room == null ? 0 : room.getLongValue("rid"))
                .fluentPut("nick", user.getString("nickname")).fluentPut("head", user.getString("head")).fluentPut("idexp", exp);
    }

    /** The three who gave a side most, most first. */
    private static JSONArray guarders(ApiState st, JSONObject given) {
        List<String> uids = new ArrayList<>(given.keySet());
        uids.sort((a, b) -> given.getIntValue(b) - given.getIntValue(a));
        JSONArray out = new JSONArray();
        for (String uid : uids.subList(0, Math.min(3, uids.size()))) {
            JSONObject user = st.users.get(Long.parseLong(uid));
            out.add(new JSONObject().fluentPut("uid", Long.parseLong(uid)).fluentPut("nick", user.getString("nickname"))
                    .fluentPut("headurl", user.getString("head")));
        }
        return out;
    }

    static JSONObject anchorList(ApiState st, long me, JSONObject data) {
        int page = Math.max(1, data.getIntValue("page_num"));
        List<JSONObject> live = new ArrayList<>();
        synchronized (st) {
            for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
                long uid = room.getLongValue("uid");
                if (room.getIntValue("isliving") == 1 && uid != me && st.users.containsKey(uid)) {
                    live.add(room);
                }
            }
        }
        int from = (page - 1) * HomeEndpoints.PAGE_SIZE;
        JSONArray anchors = new JSONArray();
        for (int i = from; i < Math.min(live.size(), from + HomeEndpoints.PAGE_SIZE); i++) {
            JSONObject room = live.get(i);
            long uid = room.getLongValue("uid");
            JSONObject user = st.users.get(uid);
            JSONObject row = new JSONObject();
            row.put("uid", uid);
            row.put("rid", room.getLongValue("rid"));
            row.put("nick", user.getString("nickname"));
            row.put("head", user.getString("head"));
            row.put("level", user.getIntValue("level"));
            row.put("sex", user.getIntValue("sex"));
            row.put("could_line", inLine(st, uid) || inPk(st, uid) ? 0 : 1);
            row.put("hadInvited", invited(st, me, uid) ? 1 : 0);
            anchors.add(row);
        }
        JSONObject out = new JSONObject();
        out.put("anchors", anchors);
        out.put("total", live.size());
        out.put("has_more", from + HomeEndpoints.PAGE_SIZE < live.size() ? 1 : 0);
        return out;
    }

    /** A live host asks another, live, free and taking invitations, to a line (co-host); the other is told (54). */
    private static Object askLine(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            JSONObject me = r.user(st);
            long uid = me.getLongValue("uid");
            long tuid = r.data().getLongValue("tuid");
            if (liveRoom(st, uid) == null) {
                throw new ApiServer.ApiError(4, "你还没有开播");
            }
            if (tuid == uid || !st.users.containsKey(tuid) || liveRoom(st, tuid) == null) {
                throw new ApiServer.ApiError(4, "对方不在直播中");
            }
            if (inLine(st, tuid) || inPk(st, tuid)) {
                throw new ApiServer.ApiError(5, "对方正在连线中，请稍后再试");
            }
            if (prefs(st, tuid).getIntValue("line_mode") != 1) {
                throw new ApiServer.ApiError(6, "对方暂不接受连线邀请");
            }
            String id = "line" + (st.table(LINE_INVITES).size() + 1) + "-" + uid;
            st.table(LINE_INVITES).add(new JSONObject().fluentPut("id", id).fluentPut("uid", uid).fluentPut("tuid", tuid).fluentPut("status", 0));
            tell(st.users.get(tuid), "连线邀请", pkMessage(54, id, me, liveRoom(st, uid)));
            return new JSONObject().fluentPut("id", id);
        }
    }

    /** Whether hosts a and b are in a line together. */
    static boolean lined(ApiState st, long a, long b) {
        for (JSONObject l : st.table(LINES)) {
            if (l.getLongValue("uid") == a && l.getLongValue("tuid") == b || l.getLongValue("uid") == b && l.getLongValue("tuid") == a) {
                return true;
            }
        }
        return false;
    }

    private static boolean inLine(ApiState st, long uid) {
        for (JSONObject l : st.table(LINES)) {
            if (l.getLongValue("uid") == uid || l.getLongValue("tuid") == uid) {
                return true;
            }
        }
        return false;
    }

    private static boolean invited(ApiState st, long me, long uid) {
        for (JSONObject i : st.table(LINE_INVITES)) {
            if (i.getLongValue("uid") == me && i.getLongValue("tuid") == uid) {
                return true;
            }
        }
        return false;
    }

    /** Table of multi-host PK lines: lineId, creator, expected (3/4), time (s), penalty, state (1 inviting, 2 ready, 8 closed), members [uid], invites. */
    public static final String MULTI_LINES = "multi_pk_lines";
    /** Seconds an invited host has to answer a multi-host PK invitation; seconds from full to the start. */
    static final int MULTI_ANSWER_SECONDS = 30, MULTI_READY_SECONDS = 5;

    private static Object multiConfig(ApiState st) {
        synchronized (st) {
            JSONObject c = (JSONObject) st.values.get(CONFIG);
            JSONArray seconds = new JSONArray();
            for (Object m : c.getJSONArray("pkTime")) {
                seconds.add(((Number) m).intValue() * 60);
            }
            return new JSONObject().fluentPut("timeOptions", seconds).fluentPut("penaltyTemplates", c.getJSONArray("pkPenalty"))
                    .fluentPut("pkRule", c.getString("pkRule"));
        }
    }

    /** The open (not closed) multi-host line uid is a member of, or null. */
    private static JSONObject openLine(ApiState st, long uid) {
        for (JSONObject l : st.table(MULTI_LINES)) {
            if (l.getIntValue("state") != 8 && l.getJSONArray("members").contains(uid)) {
                return l;
            }
        }
        return null;
    }

    private static boolean busy(ApiState st, long uid) {
        return inLine(st, uid) || inPk(st, uid) || openLine(st, uid) != null;
    }

    private static JSONObject multiLine(ApiState st, String lineId) throws ApiServer.ApiError {
        for (JSONObject l : st.table(MULTI_LINES)) {
            if (l.getString("lineId").equals(lineId) && l.getIntValue("state") != 8) {
                return l;
            }
        }
        throw new ApiServer.ApiError(4, "PK已结束");
    }

    /** A live host, free, opens a line for pkUserCount (3 or 4) hosts of one of the offered durations. */
    private static Object multiCreate(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject d = r.data();
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            int count = d.getIntValue("pkUserCount");
            if ((count != 3 && count != 4) || !((JSONObject) multiConfig(st)).getJSONArray("timeOptions").contains(d.getIntValue("time"))) {
                throw new ApiServer.ApiError(1, "参数错误");
            }
            if (liveRoom(st, uid) == null) {
                throw new ApiServer.ApiError(4, "你还没有开播");
            }
            if (busy(st, uid)) {
                throw new ApiServer.ApiError(5, "你正在连线中");
            }
            JSONObject line = new JSONObject().fluentPut("lineId", "mpk" + (st.table(MULTI_LINES).size() + 1) + "-" + uid)
                    .fluentPut("creator", uid).fluentPut("expected", count).fluentPut("time", d.getIntValue("time"))
                    .fluentPut("penalty", d.getString("penalty")).fluentPut("state", 1)
                    .fluentPut("members", new JSONArray().fluentAdd(uid)).fluentPut("invites", new JSONArray());
            st.table(MULTI_LINES).add(line);
            return new JSONObject().fluentPut("lineInfo", lineInfo(st, line));
        }
    }

    /** A room's state as a viewer reads it on joining: the open multi-host line its host is in, if any. */
    private static Object roomState(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        r.user(st);
        long rid = r.data().getLongValue("rid");
        JSONObject state = new JSONObject();
        for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
            JSONObject line = room.getLongValue("rid") == rid ? openLine(st, room.getLongValue("uid")) : null;
            if (line != null) {
                state.put("multiLineInfo", lineInfo(st, line));
            }
        }
        return JSONObject.of("state", state);
    }

    /** The line as the app reads it (DynamicPkLineInfo). */
    private static JSONObject lineInfo(ApiState st, JSONObject line) {
        JSONArray members = new JSONArray();
        for (Object m : line.getJSONArray("members")) {
            JSONObject u = st.users.get(((Number) m).longValue());
            JSONObject room = liveRoom(st, u.getLongValue("uid"));
            members.add(new JSONObject().fluentPut("uid", u.getLongValue("uid")).fluentPut("head", u.getString("head"))
                    .fluentPut("score", line.getJSONObject("scores") == null ? 0 : line.getJSONObject("scores").getIntValue(String.valueOf(m)))
                    .fluentPut("nickname", u.getString("nickname")).fluentPut("rid", room == null ? 0 : room.getLongValue("rid"))
                    .fluentPut("streamId", room == null ? "" : "live-" + room.getLongValue("rid")));
        }
        JSONArray invites = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = 0; i < line.getJSONArray("invites").size(); i++) {
            JSONObject inv = line.getJSONArray("invites").getJSONObject(i);
            JSONObject u = st.users.get(inv.getLongValue("invitee"));
            invites.add(new JSONObject().fluentPut("inviteId", inv.getString("inviteId")).fluentPut("inviteStatus", inv.getIntValue("status"))
                    .fluentPut("inviteeUid", u.getLongValue("uid")).fluentPut("inviteeHead", u.getString("head"))
                    .fluentPut("inviteeNickname", u.getString("nickname")).fluentPut("inviterUid", inv.getLongValue("inviter"))
                    .fluentPut("leftSeconds", inv.getIntValue("status") == 0 ? Math.max(0, (inv.getLongValue("until") - now) / 1000) : 0));
        }
        JSONArray rank = new JSONArray();
        rank.addAll(members);
        rank.sort((a, b) -> ((JSONObject) b).getIntValue("score") - ((JSONObject) a).getIntValue("score"));
        for (int i = 0; i < rank.size(); i++) {
            JSONObject m = rank.getJSONObject(i);
            m.put("rankNo", i > 0 && m.getIntValue("score") == rank.getJSONObject(i - 1).getIntValue("score")
                    ? rank.getJSONObject(i - 1).getIntValue("rankNo") : i + 1);
        }
        return new JSONObject().fluentPut("lineId", line.getString("lineId")).fluentPut("creatorUid", line.getLongValue("creator"))
                .fluentPut("rankList", rank).fluentPut("pkLeftSeconds", line.getIntValue("state") != 3 ? 0
                        : Math.max(0, (line.getLongValue("start") + line.getIntValue("time") * 1000L - now) / 1000))
                .fluentPut("expectedUserCount", line.getIntValue("expected")).fluentPut("lineState", line.getIntValue("state"))
                .fluentPut("countdownSeconds", line.getIntValue("state") == 2 ? MULTI_READY_SECONDS : 0)
                .fluentPut("penaltyText", line.getString("penalty")).fluentPut("members", members).fluentPut("inviteList", invites);
    }

    /** The hosts live now, with whether each can be invited (free), is in this line, or is waiting for its answer. */
    private static Object multiAnchorList(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject d = r.data();
        synchronized (st) {
            long me = r.user(st).getLongValue("uid");
            JSONObject line = multiLine(st, d.getString("lineId"));
            List<JSONObject> live = new ArrayList<>();
            for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
                if (room.getIntValue("isliving") == 1 && room.getLongValue("uid") != me && st.users.containsKey(room.getLongValue("uid"))) {
                    live.add(room);
                }
            }
            int from = (Math.max(1, d.getIntValue("pageNum")) - 1) * HomeEndpoints.PAGE_SIZE;
            JSONArray list = new JSONArray();
            for (JSONObject room : live.subList(Math.min(from, live.size()), Math.min(live.size(), from + HomeEndpoints.PAGE_SIZE))) {
                long uid = room.getLongValue("uid");
                JSONObject u = st.users.get(uid);
                boolean member = line.getJSONArray("members").contains(uid);
                list.add(new JSONObject().fluentPut("uid", uid).fluentPut("rid", room.getLongValue("rid")).fluentPut("living", 1)
                        .fluentPut("nickname", u.getString("nickname")).fluentPut("headurl", u.getString("head"))
                        .fluentPut("couldLine", member || !busy(st, uid) ? 1 : 0).fluentPut("currentLineTag", member ? 1 : 0)
                        .fluentPut("inviteBtnState", member ? 2 : pendingInvite(line, uid) != null ? 1 : 0));
            }
            return new JSONObject().fluentPut("hasMore", from + HomeEndpoints.PAGE_SIZE < live.size() ? 1 : 0).fluentPut("list", list);
        }
    }

    private static JSONObject pendingInvite(JSONObject line, long invitee) {
        for (int i = 0; i < line.getJSONArray("invites").size(); i++) {
            JSONObject inv = line.getJSONArray("invites").getJSONObject(i);
            if (inv.getLongValue("invitee") == invitee && inv.getIntValue("status") == 0) {
                return inv;
            }
        }
        return null;
    }

    /** A member invites a live, free host accepting invitations to a free seat; the host is told (5010). */
    private static Object multiInvite(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject d = r.data();
        synchronized (st) {
            JSONObject me = r.user(st);
            JSONObject line = multiLine(st, d.getString("lineId"));
            if (!line.getJSONArray("members").contains(me.getLongValue("uid")) || line.getIntValue("state") != 1) {
                throw new ApiServer.ApiError(4, "PK已结束");
            }
            for (Object o : d.getJSONArray("inviteUids")) {
                long tuid = ((Number) o).longValue();
                JSONObject other = st.users.get(tuid);
                if (other == null || liveRoom(st, tuid) == null) {
                    throw new ApiServer.ApiError(4, "对方不在直播中");
                }
                if (pendingInvite(line, tuid) != null || line.getJSONArray("members").contains(tuid)) {
                    throw new ApiServer.ApiError(7, "已邀请过对方");
                }
                if (busy(st, tuid)) {
                    throw new ApiServer.ApiError(5, "对方正在连线中，请稍后再试");
                }
                if (prefs(st, tuid).getIntValue("line_mode") != 1) {
                    throw new ApiServer.ApiError(6, "对方暂不接受PK邀请");
                }
                int pending = 0;
                for (int i = 0; i < line.getJSONArray("invites").size(); i++) {
                    pending += line.getJSONArray("invites").getJSONObject(i).getIntValue("status") == 0 ? 1 : 0;
                }
                if (line.getJSONArray("members").size() + pending >= line.getIntValue("expected")) {
                    throw new ApiServer.ApiError(8, "座位已满");
                }
                String id = line.getString("lineId") + "-i" + (line.getJSONArray("invites").size() + 1);
                line.getJSONArray("invites").add(new JSONObject().fluentPut("inviteId", id).fluentPut("inviter", me.getLongValue("uid"))
                        .fluentPut("invitee", tuid).fluentPut("status", 0).fluentPut("until", System.currentTimeMillis() + MULTI_ANSWER_SECONDS * 1000L));
                Map<String, Object> ext = multiMessage(5010, line);
                ext.put("invite_id", id);
                ext.put("inviter_uid", (int) me.getLongValue("uid"));
                ext.put("inviter_nickname", me.getString("nickname"));
                ext.put("time", line.getIntValue("time"));
                ext.put("left_seconds", MULTI_ANSWER_SECONDS);
                ext.put("pk_user_count", line.getIntValue("expected"));
                ext.put("penalty", line.getString("penalty"));
                ext.put("rule", ((JSONObject) st.values.get(CONFIG)).getString("pkRule"));
                ext.put("toast", me.getString("nickname") + "邀请你进行" + line.getIntValue("expected") + "人PK");
                tell(other, "多人PK邀请", ext);
            }
            tellLine(st, line);
            return new JSONObject().fluentPut("lineInfo", lineInfo(st, line));
        }
    }

    private static Map<String, Object> multiMessage(int subtype, JSONObject line) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("type", 1);
        ext.put("subtype", subtype);
        ext.put("line_id", line.getString("lineId"));
        return ext;
    }

    /** The invitee of a waiting invitation with inviteId, or the inviter (byInviter); 4 when there is none. */
    private static JSONObject[] invite(ApiState st, String inviteId, long uid, boolean byInviter) throws ApiServer.ApiError {
        for (JSONObject l : st.table(MULTI_LINES)) {
            for (int i = 0; l.getIntValue("state") != 8 && i < l.getJSONArray("invites").size(); i++) {
                JSONObject inv = l.getJSONArray("invites").getJSONObject(i);
                if (inv.getString("inviteId").equals(inviteId) && inv.getLongValue(byInviter ? "inviter" : "invitee") == uid) {
                    if (inv.getIntValue("status") != 0) {
                        throw new ApiServer.ApiError(7, "邀请已失效");
                    }
                    return new JSONObject[]{l, inv};
                }
            }
        }
        throw new ApiServer.ApiError(4, "邀请不存在");
    }

    /** The invited host accepts (takes the seat; a full line is ready) or refuses (the inviter is told 5030). */
    private static Object multiRespond(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            JSONObject[] li = invite(st, r.data().getString("inviteId"), uid, false);
            boolean accept = "accept".equals(r.data().getString("action"));
            if (accept && busy(st, uid)) {
                throw new ApiServer.ApiError(5, "你正在连线中");
            }
            li[1].put("status", accept ? 1 : 2);
            if (accept) {
                li[0].getJSONArray("members").add(uid);
                if (li[0].getJSONArray("members").size() == li[0].getIntValue("expected")) {
                    li[0].put("state", 2);
                    li[0].put("ready_at", System.currentTimeMillis());
                }
            } else {
                tell(st.users.get(li[1].getLongValue("inviter")), "多人PK", multiMessage(5030, li[0]));
            }
            tellLine(st, li[0]);
            return new JSONObject();
        }
    }

    /** The inviter withdraws a waiting invitation; the invited host is told (5020). */
    private static Object multiCancelInvite(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            JSONObject[] li = invite(st, r.data().getString("inviteId"), r.user(st).getLongValue("uid"), true);
            li[1].put("status", 3);
            tell(st.users.get(li[1].getLongValue("invitee")), "多人PK", multiMessage(5020, li[0]));
            tellLine(st, li[0]);
            return new JSONObject().fluentPut("lineInfo", lineInfo(st, li[0]));
        }
    }

    /** The creator closes the line (waiting invitees told 5020), or another member leaves it. */
    private static Object multiClose(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            JSONObject line = multiLine(st, r.data().getString("lineId"));
            if (!line.getJSONArray("members").contains(uid)) {
                throw new ApiServer.ApiError(4, "PK已结束");
            }
            if (line.getLongValue("creator") == uid) {
                line.put("state", 8);
                for (int i = 0; i < line.getJSONArray("invites").size(); i++) {
                    JSONObject inv = line.getJSONArray("invites").getJSONObject(i);
                    if (inv.getIntValue("status") == 0) {
                        inv.put("status", 3);
                        tell(st.users.get(inv.getLongValue("invitee")), "多人PK", multiMessage(5020, line));
                    }
                }
            } else {
                line.getJSONArray("members").remove(uid);
                line.put("state", 1);
            }
            tellLine(st, line);
            return "";
        }
    }

    /** Waiting invitations whose time is up: the inviter is told (5050), the line's rooms the new state. */
    private static void expireMultiInvites(ApiState st) {
        synchronized (st) {
            long now = System.currentTimeMillis();
            for (JSONObject l : st.table(MULTI_LINES)) {
                for (int i = 0; l.getIntValue("state") != 8 && i < l.getJSONArray("invites").size(); i++) {
                    JSONObject inv = l.getJSONArray("invites").getJSONObject(i);
                    if (inv.getIntValue("status") == 0 && inv.getLongValue("until") <= now) {
                        inv.put("status", 4);
                        tell(st.users.get(inv.getLongValue("inviter")), "多人PK", multiMessage(5050, l));
                        tellLine(st, l);
                    }
                }
            }
        }
    }

    /** Ready lines start their PK once the countdown is over (5130); PKs whose time is up end (5150). */
    private static void runMultiLines(ApiState st) {
        synchronized (st) {
            long now = System.currentTimeMillis();
            for (JSONObject l : st.table(MULTI_LINES)) {
                if (l.getIntValue("state") == 2 && now >= l.getLongValue("ready_at") + MULTI_READY_SECONDS * 1000L) {
                    l.put("state", 3);
                    l.put("start", now);
                    tellLine(st, l, 5130);
                } else if (l.getIntValue("state") == 3 && now >= l.getLongValue("start") + l.getIntValue("time") * 1000L) {
                    l.put("state", 8);
                    tellLine(st, l, 5150);
                }
            }
        }
    }

    private static void tellLine(ApiState st, JSONObject line) {
        tellLine(st, line, 5110);
    }

    /** The line's state (the subtype, the line as ext, the room's own member marked) to each member's room. */
    private static void tellLine(ApiState st, JSONObject line, int subtype) {
        for (Object m : line.getJSONArray("members")) {
            JSONObject room = liveRoom(st, ((Number) m).longValue());
            if (room != null) {
                JSONObject info = lineInfo(st, line);
                for (int i = 0; i < info.getJSONArray("members").size(); i++) {
                    JSONObject member = info.getJSONArray("members").getJSONObject(i);
                    member.put("isCurrentRoom", member.getLongValue("uid") == ((Number) m).longValue());
                }
                Map<String, Object> msg = new HashMap<>();
                msg.put("type", 1);
                msg.put("subtype", subtype);
                msg.put("ext", info);
                NimCloud.get().sendChatRoomMessage(NOTICE_ACCOUNT, String.valueOf(LiveRoomEndpoints.netroom(room)),
                        MsgTypeEnum.custom, null, msg);
            }
        }
    }
}
