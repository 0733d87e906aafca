/*
 * Request carrying room id rid and emoji id id; handleDefaultType adds both after the base class
 * fills the map, so they replace any base entries with the same keys.
 */
package cn.brivarix.live.module.party.dialog.seatEmoji.bean.req;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class PartySeatEmojiReq extends BaseRequestImpl {
    private long id;
    private long rid;

    private PartySeatEmojiReq(long rid, long id) {
        this.rid = rid;
        this.id = id;
    }

    /**
     * Argument order is rid then id, the reverse of the field order.
     */
    public static PartySeatEmojiReq create(long rid, long id) {
        return new PartySeatEmojiReq(rid, id);
    }

    public long getId() {
        return id;
    }

    public long getRid() {
        return rid;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> map) {
        super.handleDefaultType(map);
        map.put("rid", rid);
        map.put("id", id);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }
}
