package cn.brivarix.live.module.commerce.play.activity.pay.bean.response;

import java.util.List;

/**
 * The ways to pay for a commodity order offered by the server (type 0 WeChat, 1 Alipay).
 */
public class CommodityPayItemsResp {
    public List<CommodityPayItemBean> item;

    public List<CommodityPayItemBean> getItem() {
        return item;
    }

    public void setItem(List<CommodityPayItemBean> item) {
        this.item = item;
    }

    public static class CommodityPayItemBean {
        public int type;
        public String name;
        public String img;
        /** Chosen in the list; kept on the client only. */
        private boolean selected;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
