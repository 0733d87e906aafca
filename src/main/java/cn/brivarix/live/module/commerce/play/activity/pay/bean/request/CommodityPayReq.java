/*
 * Request built through create that sends an id and a type on top of the base parameters.
 */
package cn.brivarix.live.module.commerce.play.activity.pay.bean.request;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class CommodityPayReq extends BaseRequestImpl {

    private long id;
    private int type;
    private int debug;

    private CommodityPayReq(long id, int type, int debug) {
        this.id = id;
        this.type = type;
        this.debug = debug;
    }

    public static CommodityPayReq create(long id, int type, int debug) {
        return new CommodityPayReq(id, type, debug);
    }

    public int getDebug() {
        return debug;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> params) {
        super.handleDefaultType(params);
        // The long id is sent as its decimal String, while type goes in as an Integer. For
        // example, id 42 becomes "42".
        params.put("id", String.valueOf(id));
        params.put("type", type);
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
