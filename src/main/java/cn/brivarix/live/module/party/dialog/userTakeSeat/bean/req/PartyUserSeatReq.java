/*
 * Request that sends only a room id, as rid; PartyUserSeatRefreshHandler uses it to fetch the list
 * of seat requests.
 */
package cn.brivarix.live.module.party.dialog.userTakeSeat.bean.req;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class PartyUserSeatReq extends BaseRequestImpl {
    private long rid;

    private PartyUserSeatReq(long rid) {
        this.rid = rid;
    }

    public static PartyUserSeatReq create(long pRid) {
        return new PartyUserSeatReq(pRid);
    }

    public long getRid() {
        return rid;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> params) {
        // Base parameters go in first so that rid is added on top of them.
        super.handleDefaultType(params);
        params.put("rid", rid);
    }

    public void setRid(long rid) {
        this.rid = rid;
    }
}
