/*
 * A gift-message subclass for loudspeaker broadcasts that adds room, start time, type, duration,
 * text, target, background and a KTV flag.
 */
package cn.brivarix.live.bean.nim;

public class NimMsgCommonSpeaker extends NimMsgGift{
    //  "rid":1000,
    // "btime":1546592527927,
    // "btype":100,
    // "duration":5900,
    // "content":"主播小号喇叭，请大家留意",
    public long rid;
    public long btime;
    public int btype;
    public int duration;
    public String content;
    public String target;
    public String background;
    public boolean isKtv;
}
