/*
 * Holds the return_url string through a public field and a getter and setter.
 */
package cn.brivarix.live.module.commerce.play.activity.pay.bean.response;

public class CommodityPayReturnUrlResp {
    public String return_url;

    public String getReturnRrl() {
        return return_url;
    }

    public void setReturnRrl(String return_url) {
        this.return_url = return_url;
    }
}
