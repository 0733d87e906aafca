package cn.brivarix.live.module.commerce.play.activity.pay.bean.response;

import java.util.List;

/**
 * The payment options of a goods order (v1/ecommerce/get_payment_item): item is the list the
 * pay page shows, null until set.
 */
public class CommodityPayItemsResp {
    private List<CommodityPayItemBean> item;

    public List<CommodityPayItemBean> getItem() {
        return item;
    }

    public void setItem(List<CommodityPayItemBean> item) {
        this.item = item;
    }

    /**
     * One payment option: name and img are shown, type picks the channel (0 WeChat, 1 Alipay).
     * selected is the page's own choice, not sent by the server.
     */
    public static class CommodityPayItemBean {
        private String name;
        private String img;
        private int type;
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
