/*
 * A gift-message subclass for gift broadcasts that adds room, time, image, target nickname and
 * head, plus KTV and party flags. Its toString prints the object as JSON.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.util.JsonUtils;

public class NimMsgGiftSpeaker extends NimMsgGift {
    //  "rid":1000,
    // "btime":1546592527927,
    // "btype":100,
    // "duration":5900,
    // "content":"主播小号喇叭，请大家留意",
    public long rid;
    public long btime;
    public String bimage;
    public boolean isKtv;//主持人语音房间
    public String tnick;
    public String thead;
    public boolean isParty;

    @Override
    public String toString() {
        return JsonUtils.toJSONString(this);
    }
}
