package cn.brivarix.live.module.live.voice;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the dictation (iat) results of the speech recognizer.
 */
public class JsonParser {

    /**
     * A result is {"ws":[{"cw":[{"w":"word"},...]},...],...}: one entry of ws per word slot, each
     * with its candidates in cw. The text is the first candidate of every slot, in order. Bad or
     * empty JSON gives what was read so far.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        if (json == null) return ret.toString();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.optJSONArray("ws");
            if (words == null) return ret.toString();
            for (int i = 0; i < words.length(); i++) {
                JSONObject slot = words.optJSONObject(i);
                if (slot == null) continue;
                JSONArray items = slot.optJSONArray("cw");
                if (items == null || items.length() == 0) continue;
                JSONObject obj = items.optJSONObject(0);
                if (obj != null) ret.append(obj.optString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
