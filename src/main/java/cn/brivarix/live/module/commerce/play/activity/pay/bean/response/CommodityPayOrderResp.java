/*
 * Response model that wraps one order. The nested bean holds the order's fields behind plain
 * getters and setters, and nothing here validates or derives any value.
 */
package cn.brivarix.live.module.commerce.play.activity.pay.bean.response;

public class CommodityPayOrderResp {
    /**
     * Public as well as exposed through accessors; nothing here initialises it, so callers must
     * null-check it before reading fields.
     */
    public CommodityPayOrderBean order;

    public CommodityPayOrderBean getOrder() {
        return order;
    }

    public void setOrder(CommodityPayOrderBean order) {
        this.order = order;
    }

    /**
     * Flat order record. Every field is a primitive except name, so fields missing from the data
     * stay 0 rather than null.
     */
    public static class CommodityPayOrderBean {
        /**
         * long, like timeoutTime; both are wider than the int fields around them.
         */
        private long ctime;
        /**
         * A separate int from price; no code here relates the two values.
         */
        private int currentPrice;
        /**
         * long, the same type as the id taken by CommodityPayReq.create and
         * CommodityPayReturnUrlReq.create.
         */
        private long id;
        private String name;
        private int orderSource;
        private int price;
        /**
         * int, the same type as the productId sent by CommodityPayOrderReq.
         */
        private int productId;
        /**
         * A raw int with no mapping to meanings defined in this class.
         */
        private int status;
        /**
         * long, so it is not truncated the way an int field would be for large values.
         */
        private long timeoutTime;
        /**
         * int, like uid; both are plain numbers with no conversion.
         */
        private int tuid;
        private int type;
        private int uid;

        public long getCtime() {
            return ctime;
        }

        public int getCurrentPrice() {
            return currentPrice;
        }

        public long getId() {
            return id;
        }

        /**
         * May be null, unlike the primitive fields.
         */
        public String getName() {
            return name;
        }

        public int getOrderSource() {
            return orderSource;
        }

        public int getPrice() {
            return price;
        }

        public int getProductId() {
            return productId;
        }

        public int getStatus() {
            return status;
        }

        public long getTimeoutTime() {
            return timeoutTime;
        }

        public int getTuid() {
            return tuid;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public void setCurrentPrice(int currentPrice) {
            this.currentPrice = currentPrice;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderSource(int orderSource) {
            this.orderSource = orderSource;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTimeoutTime(long timeoutTime) {
            this.timeoutTime = timeoutTime;
        }

        public void setTuid(int tuid) {
            this.tuid = tuid;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
