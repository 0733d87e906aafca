/*
 * Holds a mystery-user message with id, timestamp, gif, nickname and skin fields.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.bean.Message;

public class NimMystery extends NimMsg {
    public String id;
    public long timestamp;
    public int gifid;
    public String gif;
    public String nickname;
    public int msgCustomType;
    public int speakSkinId;

    /**
     * Returns a new empty Message; none of this object's fields are copied.
     */
    public Message toMysteryMsg() {
        return new Message();
    }
}
