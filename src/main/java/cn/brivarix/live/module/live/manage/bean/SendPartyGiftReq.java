/*
 * Builds the parameter map for sending a party gift in a room, either to chosen users or to
 * everyone. The private constructor is called only from create. handleDefaultType adds each field
 * after the base entries and turns receivers into a list of user ids.
 */
package cn.brivarix.live.module.live.manage.bean;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.req.BaseRequestImpl;
import cn.brivarix.live.module.party.activity.config.bean.PartyUser;
import cn.brivarix.live.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 派对礼物request
 */

public class SendPartyGiftReq extends BaseRequestImpl {

    public long rid;
    public long gid;
    public int type;
    public int cnt;
    public int toAll;
    public List<PartyUser> receivers;

    private SendPartyGiftReq(long rid, long gid, int type, int cnt, boolean toAll, List<PartyUser> receivers) {
        this.rid = rid;
        this.gid = gid;
        this.type = type;
        this.cnt = cnt;
        // Stored as 1 or 0, so the map carries a number rather than a boolean.
        this.toAll = toAll ? 1 : 0;
        this.receivers = receivers;
    }

    public static SendPartyGiftReq create(long rid, long gid, int type, int cnt, boolean toAll, List<PartyUser> receivers) {
        return new SendPartyGiftReq(rid, gid, type, cnt, toAll, receivers);
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> maps) {
        super.handleDefaultType(maps);
        maps.put("rid", rid);
        maps.put("gid", gid);
        maps.put("type", type);
        maps.put("cnt", cnt);
        maps.put("toAll", toAll);
        // If ListUtils.isNotEmpty rejects receivers, tuids is still sent, as an empty list.
        List<Long> uids = new ArrayList<>();
        if (ListUtils.isNotEmpty(receivers)) {
            // PartyUser items are read as User to take their uid, and the order of receivers is
            // kept.
            for (User user : receivers) {
                uids.add(user.uid);
            }
        }
        maps.put("tuids", uids);
    }


}
