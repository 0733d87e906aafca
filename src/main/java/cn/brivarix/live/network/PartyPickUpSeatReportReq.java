/*
 * Request parameters for the party seat report. The five numeric fields are set through one of two
 * factories and written into the parameter map on top of whatever the base class adds.
 */
package cn.brivarix.live.network;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class PartyPickUpSeatReportReq extends BaseRequestImpl {
    public long id;

    public long uid;

    public long rid;

    public int place;

    public int type;

    private PartyPickUpSeatReportReq(long id, long rid, long uid, int place, int type) {
        this.id = id;
        this.rid = rid;
        this.uid = uid;
        this.place = place;
        this.type = type;
    }

    /**
     * Shorter form for reports without a user or a type: uid and type are both sent as 0.
     */
    public static PartyPickUpSeatReportReq create(long id, long rid, int place) {
        return new PartyPickUpSeatReportReq(id, rid, 0, place, 0);
    }

    public static PartyPickUpSeatReportReq create(long id, long rid, long uid, int place, int type) {
        return new PartyPickUpSeatReportReq(id, rid, uid, place, type);
    }

    @Override
    protected void handleDefaultType(final HashMap<String, Object> paramMap) {
        super.handleDefaultType(paramMap);
        paramMap.put("id", id);
        paramMap.put("rid", rid);
        paramMap.put("uid", uid);
        paramMap.put("place", place);
        paramMap.put("type", type);
    }
}
