// Stand-in for the app's own API server (not available): the market: the kinds of goods with
// their first pieces and the user's level, a kind's goods page by page, the user's own goods (valid
// or expired), wearing one of them and the room chat's text effects (the text goods, type 0, as
// get_my_char_effects lists them). Computed from the goods, kinds and ownerships ApiState holds.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MarketEndpoints {

    /** Kinds of goods: type, name. */
    public static final String KINDS = "store_kinds";
    /** The kind of the text goods (CommoditiesActivity.COMMODITY_TYPE_TEXT): the room chat's text effects. */
    static final int TEXT_TYPE = 0;
    /** Goods: gid, type, name, png, items (a text effect's pictures {id, png, desc, gif}), price (a list of {month, price}), selectbale (1 can be worn), online (0 off the shelf). */
    public static final String GOODS = "store_goods";
    /** What users own: uid, gid, etime (ms it ends), selected (1 worn). */
    public static final String OWNED = "store_owned";

    /** Pieces a kind shows on the market page. */
    static final int SHOWN = 4;
    static final int PAGE_SIZE = 20;

    private MarketEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("cgi-bin/love_store", r -> market(st, r));
        s.on("cgi-bin/get_love_store", r -> kind(st, r));
        s.on("v1/store/my_love_store", r -> mine(st, r));
        s.on("v1/user/setting/effect", r -> wear(st, r));
        s.on("cgi-bin/get_my_char_effects", r -> charEffects(st, r));
    }

    /** The text goods on the shelf as the chat's effect groups, each with whether the caller owns it unexpired. */
    private static Object charEffects(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        JSONArray effects = new JSONArray();
        for (JSONObject g : onShelf(st, TEXT_TYPE, 0)) {
            JSONObject owned = owned(st, uid, g.getIntValue("gid"));
            effects.add(JSONObject.of("gid", g.getIntValue("gid"), "png", g.getString("png"), "items", g.containsKey("items") ? g.getJSONArray("items") : new JSONArray(),
                    "purchased", owned != null && owned.getLongValue("etime") > System.currentTimeMillis() ? 1 : 0));
        }
        JSONObject answer = JSONObject.of("type", TEXT_TYPE, "effects", effects);
        for (JSONObject kind : st.table(KINDS)) {
            if (kind.getIntValue("type") == TEXT_TYPE) {
                answer.put("name", kind.getString("name"));
            }
        }
        return answer;
    }

    /** The user's level and, per kind, its first pieces on the shelf. */
    private static Object market(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject me = r.user(st);
        JSONArray store = new JSONArray();
        for (JSONObject kind : st.table(KINDS)) {
            List<JSONObject> goods = onShelf(st, kind.getIntValue("type"), 0);
            JSONArray shown = new JSONArray();
            for (int i = 0; i < Math.min(SHOWN, goods.size()); i++) {
                shown.add(piece(st, goods.get(i), me.getLongValue("uid")));
            }
            store.add(JSONObject.of("type", kind.getIntValue("type"), "name", kind.getString("name"), "goods", shown,
                    "hasmore", goods.size() > SHOWN ? 1 : 0));
        }
        JSONObject answer = new JSONObject();
        for (String k : new String[] {"level", "nextlevel", "sendexp", "nextexp"}) {
            answer.put(k, me.getIntValue(k));
        }
        answer.put("store", store);
        return answer;
    }

    private static List<JSONObject> onShelf(ApiState st, int type, int afterGid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : st.table(GOODS)) {
            if (g.getIntValue("type") == type && g.getIntValue("online", 1) == 1 && g.getIntValue("gid") > afterGid) {
                list.add(g);
            }
        }
        list.sort((a, b) -> Integer.compare(a.getIntValue("gid"), b.getIntValue("gid")));
        return list;
    }

    /** A piece as the app shows it, with the caller's ownership (status 1 owned, 2 expired) and whether it is worn. */
    private static JSONObject piece(ApiState st, JSONObject g, long uid) {
        JSONObject p = new JSONObject(g);
        p.putIfAbsent("online", 1);
        JSONObject owned = owned(st, uid, g.getIntValue("gid"));
        // not owned: the end a month bought now would have
        long end = owned != null ? owned.getLongValue("etime") : System.currentTimeMillis() + 30 * 86_400_000L;
        p.put("etime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(end)));
        if (owned != null) {
            p.put("status", end > System.currentTimeMillis() ? 1 : 2);
            p.put("selected", owned.getIntValue("selected"));
        }
        return p;
    }

    private static JSONObject owned(ApiState st, long uid, int gid) {
        for (JSONObject o : st.table(OWNED)) {
            if (o.getLongValue("uid") == uid && o.getIntValue("gid") == gid) {
                return o;
            }
        }
        return null;
    }

    /** A kind's pieces on the shelf after the gid sent, 20 a page. */
    private static Object kind(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        List<JSONObject> goods = onShelf(st, r.data().getIntValue("type"), r.data().getIntValue("gid"));
        JSONArray page = new JSONArray();
        for (int i = 0; i < Math.min(PAGE_SIZE, goods.size()); i++) {
            page.add(piece(st, goods.get(i), uid));
        }
        return JSONObject.of("store", page, "hasmore", goods.size() > PAGE_SIZE ? 1 : 0);
    }

    /** The caller's own pieces after the gid sent (off the shelf too), 20 a page. */
    private static Object mine(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        int after = r.data().getIntValue("gid");
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : st.table(GOODS)) {
            if (g.getIntValue("gid") > after && owned(st, uid, g.getIntValue("gid")) != null) {
                goods.add(g);
            }
        }
        goods.sort((a, b) -> Integer.compare(a.getIntValue("gid"), b.getIntValue("gid")));
        JSONArray page = new JSONArray();
        for (int i = 0; i < Math.min(PAGE_SIZE, goods.size()); i++) {
            page.add(piece(st, goods.get(i), uid));
        }
        return JSONObject.of("store", page, "hasmore", goods.size() > PAGE_SIZE ? 1 : 0);
    }

    /** Wears an owned, unexpired piece (the kind's others are taken off), or takes the kind's off (gid 0). */
    private static Object wear(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        int type = r.data().getIntValue("type");
        int gid = r.data().getIntValue("gid");
        if (gid != 0) {
            JSONObject owned = owned(st, uid, gid);
            if (owned == null) {
                throw new ApiServer.ApiError(1, "未拥有该物品");
            }
            if (owned.getLongValue("etime") <= System.currentTimeMillis()) {
                throw new ApiServer.ApiError(2, "物品已过期");
            }
        }
        for (JSONObject o : st.table(OWNED)) {
            if (o.getLongValue("uid") == uid) {
                for (JSONObject g : st.table(GOODS)) {
                    if (g.getIntValue("gid") == o.getIntValue("gid") && g.getIntValue("type") == type) {
                        o.put("selected", o.getIntValue("gid") == gid ? 1 : 0);
                    }
                }
            }
        }
        return null;
    }
}
