/*
 * Builds the request that edits a party room's name and notice text. The room id, name and notice
 * come in through the static factory or the setters, and handleDefaultType writes all three into
 * the parameter map after the base class has added its defaults.
 */
package cn.brivarix.live.module.party.activity.notice.bean.req;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

/**
 * 公告编辑
 */
public class PartyNoticeSetReq extends BaseRequestImpl {

    private long rid;
    private String name;
    private String notice;

    private PartyNoticeSetReq(long rid, String name, String notice) {
        this.rid = rid;
        this.name = name;
        this.notice = notice;
    }

    public static PartyNoticeSetReq create(long rid, String name, String notice) {
        return new PartyNoticeSetReq(rid, name, notice);
    }


    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public long getRid() {
        return rid;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> params) {
        // The base defaults go in first, so these three puts replace any entry the base wrote
        // under the same key.
        super.handleDefaultType(params);
        params.put("rid", rid);
        params.put("name", name);
        // A null name or notice is stored as a null value, since HashMap accepts null values.
        params.put("notice", notice);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }
}
