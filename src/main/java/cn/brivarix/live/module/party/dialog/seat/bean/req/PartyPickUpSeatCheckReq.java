/*
 * Request holding a room id and an item id, sent as the map parameters rid and id.
 */
package cn.brivarix.live.module.party.dialog.seat.bean.req;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class PartyPickUpSeatCheckReq extends BaseRequestImpl {

    private long id;
    private long rid;

    private PartyPickUpSeatCheckReq(long rid, long id) {
        this.rid = rid;
        this.id = id;
    }

    public static PartyPickUpSeatCheckReq create(long rid,long id) {
        return new PartyPickUpSeatCheckReq(rid,id);
    }

    public long getId() {
        return id;
    }

    public long getRid() {
        return rid;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> params) {
        super.handleDefaultType(params);
        // The superclass fills its defaults first, so putting rid and id afterwards means these
        // values win if it used the same keys.
        params.put("rid", rid);
        params.put("id", id);

    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }
}
