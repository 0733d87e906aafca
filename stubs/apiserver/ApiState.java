// Stand-in for the app's own API server (not available): the server's data, in memory. Users and
// their login tokens are here; each part keeps the rest of its data in this object's tables.
package apiserver;

import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ApiState {

    /** uid → the user as the app's User bean reads it (uid, nickname, head, …). */
    public final Map<Long, JSONObject> users = new LinkedHashMap<>();
    /** uid → login token. */
    public final Map<Long, String> tokens = new LinkedHashMap<>();
    /** Named tables that the parts' endpoints keep their data in (rooms, posts, gifts, …). */
    public final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    /** Named settings kept by the endpoints (key → value). */
    public final Map<String, Object> values = new LinkedHashMap<>();

    private long nextUid = 100001;

    /**
     * Creates a user with a fresh uid and login token, and its IM account (netid, nettoken) in the
     * IM cloud stand-in, as the server provisions it.
     */
    public JSONObject addUser(String nickname) {
        long uid = nextUid++;
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        user.put("nickname", nickname);
        String netid = "im" + uid;
        String nettoken = UUID.randomUUID().toString().replace("-", "");
        user.put("netid", netid);
        user.put("nettoken", nettoken);
        com.netease.nimlib.standin.NimCloud.get().registerAccount(netid, nettoken);
        users.put(uid, user);
        tokens.put(uid, UUID.randomUUID().toString().replace("-", ""));
        return user;
    }

    public String tokenOf(long uid) {
        return tokens.get(uid);
    }

    /** The user whose token this is, or null. */
    public JSONObject userByToken(long uid, String token) {
        String known = tokens.get(uid);
        return known != null && known.equals(token) ? users.get(uid) : null;
    }

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }
}
