/*
 * Response shape for the red packet configuration request: two lists of RedPacketBean options,
 * luck_redpack_items and share_redpack. The fields keep their snake_case names while the accessors
 * use camelCase.
 */
package cn.brivarix.live.module.redpacket.bean;

import java.util.ArrayList;

public class RedPacketConfig {

    public ArrayList<RedPacketBean> luck_redpack_items;
    public ArrayList<RedPacketBean> share_redpack;

    public ArrayList<RedPacketBean> getLuckRedPackItems() {
        return luck_redpack_items;
    }

    public void setLuckRedPackItems(ArrayList<RedPacketBean> luck_redpack_items) {
        this.luck_redpack_items = luck_redpack_items;
    }

    public ArrayList<RedPacketBean> getShareRedpack() {
        return share_redpack;
    }

    public void setShareRedpack(ArrayList<RedPacketBean> share_redpack) {
        this.share_redpack = share_redpack;
    }
}
