/*
 * Holds the custom part of a chat text message. It can be built from a key map, from the locally
 * stored user, or from explicit values. Its type code is the ordinal of MsgCom.text, and the
 * string constants name keys such maps may hold.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.util.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 发言消息里面的自定义内容
 */
public class NimMsgText extends NimMsgCom {

    public static final String UID = "uid";
    public static final String HEAD = "head";
    public static final String LEVEL = "level";
    public static final String ATIDS = "atids";
    public static final String ID = "id";
    public static final String GIF = "gif";
    public static final String SUBTYPE = "subtype";
    public static final String MSG_CUSTOM_TYPE = "msg_custom_type";
    public static final String NICKNAME = "nickname";

    public String content;
    public String nickname;
    public long uid;

    public NimMsgText() {
        super(MsgCom.text.ordinal());
    }

    /**
     * Sets content first, then scans the map keys and reads only uid and nickname, ignoring every
     * other key. A null map leaves uid at 0 and nickname null.
     */
    public static NimMsgText getNimMsgText(Map<String, Object> map, String content) {
        NimMsgText nimMsgText = new NimMsgText();
        nimMsgText.content = content;
        if (map != null) {
            Set set = map.keySet();
            for (Iterator iter = set.iterator(); iter.hasNext(); ) {
                // Appending an empty string turns any key object into text, so a null key becomes
                // "null" and matches nothing.
                String key = iter.next() + "";
                if (StringUtils.equals(key, UID)) {
                    // Requires the uid value to be a Long. An Integer throws ClassCastException,
                    // and a null value throws NullPointerException when it is unboxed.
                    nimMsgText.uid = (Long) map.get(key);
                } else if (StringUtils.equals(key, NICKNAME)) {
                    nimMsgText.nickname = (String) map.get(key);
                }
            }
        }
        return nimMsgText;
    }

    /**
     * Takes nickname from User.getLocalUser() only when that returns a user. uid is left at 0
     * either way.
     */
    public static NimMsgText getNimMsgText(String content) {

        NimMsgText nimMsgText = new NimMsgText();
        User user = User.getLocalUser();
        if (user != null) {
            nimMsgText.nickname = user.nickname;
        }
        nimMsgText.content = content;
        return nimMsgText;
    }

    /**
     * Sets all three fields directly, with no lookup of the local user.
     */
    public static NimMsgText getNimMsgText(long uid, String nickname, String content) {
        NimMsgText nimMsgText = new NimMsgText();
        nimMsgText.uid = uid;
        nimMsgText.nickname = nickname;
        nimMsgText.content = content;
        return nimMsgText;
    }
}
