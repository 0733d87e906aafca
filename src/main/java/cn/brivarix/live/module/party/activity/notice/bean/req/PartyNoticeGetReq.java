/*
 * Builds the request for one party room's notice details; the room id is its only own parameter
 * and is written into the map after the base class adds its defaults.
 */
package cn.brivarix.live.module.party.activity.notice.bean.req;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

/**
 * 公告详情
 */
public class PartyNoticeGetReq extends BaseRequestImpl {

    private long rid;

    /**
     * Private, so instances are made only through create.
     */
    private PartyNoticeGetReq(long rid) {
        this.rid = rid;
    }

    public static PartyNoticeGetReq create(long rid) {
        return new PartyNoticeGetReq(rid);
    }


    public long getRid() {
        return rid;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> params) {
        super.handleDefaultType(params);
        params.put("rid", rid);
    }

    public void setRid(long rid) {
        this.rid = rid;
    }
}
