/*
 * Request carrying a room id and a user id as the rid and uid parameters; built through create,
 * with setters to change either value before sending.
 */
package cn.brivarix.live.module.party.dialog.userTakeSeat.bean.req;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class PartyUserSeatCancelReq extends BaseRequestImpl {
    private long rid;
    private long uid;

    private PartyUserSeatCancelReq(long rid, long uid) {
        this.rid = rid;
        this.uid = uid;
    }

    public static PartyUserSeatCancelReq create(long pRid, long pUid) {
        return new PartyUserSeatCancelReq(pRid, pUid);
    }

    public long getRid() {
        return rid;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> params) {
        // The base parameters are filled first, then rid and uid are added, replacing any base
        // entries with those keys.
        super.handleDefaultType(params);
        params.put("rid", rid);
        params.put("uid", uid);
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
