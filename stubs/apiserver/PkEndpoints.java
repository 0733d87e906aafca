// Stand-in for the app's own API server (not available): the endpoints of PK and co-host (P15):
// the list of hosts live now that a host can invite (v1/line/anchor_list), computed from the
// rooms (HomeEndpoints.ROOMS) and users ApiState holds and from the invitations already sent.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class PkEndpoints {

    /** Table of line (co-host/PK) invitations: uid (who asks), tuid (the host asked). */
    public static final String LINE_INVITES = "line_invites";
    /** Table of lines in progress: uid, tuid (the two hosts); a host in one can't be invited. */
    public static final String LINES = "lines";

    private PkEndpoints() {
    }

    public static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/line/anchor_list", r -> anchorList(st, r.user(st).getLongValue("uid"), r.data()));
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
            row.put("could_line", inLine(st, uid) ? 0 : 1);
            row.put("hadInvited", invited(st, me, uid) ? 1 : 0);
            anchors.add(row);
        }
        JSONObject out = new JSONObject();
        out.put("anchors", anchors);
        out.put("total", live.size());
        out.put("has_more", from + HomeEndpoints.PAGE_SIZE < live.size() ? 1 : 0);
        return out;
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
}
