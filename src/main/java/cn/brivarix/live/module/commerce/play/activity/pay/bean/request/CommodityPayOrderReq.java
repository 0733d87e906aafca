/*
 * Request that adds a product id to the base request parameters under "productId".
 */
package cn.brivarix.live.module.commerce.play.activity.pay.bean.request;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class CommodityPayOrderReq extends BaseRequestImpl {

    public int productId;

    public CommodityPayOrderReq(int productId) {
        this.productId = productId;
    }

    public int getProductId() {
        return productId;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> params) {
        super.handleDefaultType(params);
        // The key is put after super, so it replaces any "productId" the base may have added.
        params.put("productId", productId);
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
