/*
 * Request carrying a room id and a seat place, sent as rid and place together with a fixed type of
 * 1.
 */
package cn.brivarix.live.module.party.dialog.userTakeSeat.bean.req;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class PartyUserSeatRequestReq extends BaseRequestImpl {
    private long rid;
    private int place;

    private PartyUserSeatRequestReq(long rid, int place) {
        this.rid = rid;
        this.place = place;
    }

    public static PartyUserSeatRequestReq create(long pRid, int pPlace) {
        return new PartyUserSeatRequestReq(pRid, pPlace);
    }

    public int getPlace() {
        return place;
    }

    public long getRid() {
        return rid;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> params) {
        // type is always 1 whatever the setters change; only rid and place vary per request.
        super.handleDefaultType(params);
        params.put("rid", rid);
        params.put("place", place);
        params.put("type", 1);
    }

    /**
     * Takes effect on the next call to handleDefaultType, since the parameters are read from the
     * fields at that point.
     */
    public void setPlace(int place) {
        this.place = place;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }
}
