/*
 * Request carrying a single id, added to the base parameters as a decimal string.
 */
package cn.brivarix.live.module.commerce.play.activity.pay.bean.request;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class CommodityPayReturnUrlReq extends BaseRequestImpl {

    private long id;

    private CommodityPayReturnUrlReq(long id) {
        this.id = id;
    }

    public static CommodityPayReturnUrlReq create(long id) {
        return new CommodityPayReturnUrlReq(id);
    }

    public long getId() {
        return id;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> params) {
        super.handleDefaultType(params);
        // Put after super, so this value wins over any "id" the base set; for example, 7 becomes
        // "7".
        params.put("id", String.valueOf(id));
    }

    public void setId(long id) {
        this.id = id;
    }
}
