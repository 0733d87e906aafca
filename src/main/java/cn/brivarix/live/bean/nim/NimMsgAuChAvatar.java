/*
 * A system message, built by passing 4 to the NimMsgSys constructor, that holds lists of audience
 * users and gift panels; hashCode combines both lists.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.GiftPanel;

import java.util.LinkedList;

public class NimMsgAuChAvatar extends NimMsgSys {
    /**
     * gift_panel 是 gift表里的name
     * 说明：可能会显示不全gift_panel的情况，现在提升不是以它的最高等级排序
     */
    public LinkedList<User> audience;
    public LinkedList<GiftPanel> gift_panel;

    public NimMsgAuChAvatar() {
        super(4);
    }

    public long seq; // 数据遗漏

    public int hashCode() {
        // Joins the decimal hashes of both lists into a string and hashes that string. A null list
        // is skipped, so when both are null the result is the hash of "".
        String hash = "";
        if (audience != null) {
            hash += String.valueOf(audience.hashCode());
        }
        if (gift_panel != null) {
            hash += String.valueOf(gift_panel.hashCode());
        }
        return hash.hashCode();
    }

}
