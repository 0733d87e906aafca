/*
 * Models a response whose order entry describes a price-build order: the item's name and picture,
 * prices, the users involved, its source, status, type and product reference, plus creation and
 * timeout times. Neither class has logic beyond getters and setters, so a caller reads back
 * exactly what was stored. Unset numbers stay 0 and unset strings stay null.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.bean.response;

public class CommodityPriceBuildResp {

    /**
     * Public as well as wrapped by getOrder and setOrder, and null until assigned.
     */
    public CommodityPriceBuildOrderBean order;

    public CommodityPriceBuildOrderBean getOrder() {
        return order;
    }

    public void setOrder(CommodityPriceBuildOrderBean order) {
        this.order = order;
    }

    /**
     * Static nested class, so instances need no outer CommodityPriceBuildResp.
     */
    public static class CommodityPriceBuildOrderBean {

        private int assistantUid;
        /**
         * ctime and timeoutTime are held as long, while every other number here, including uid and
         * tuid, is an int, unlike the long ids in CommodityPriceBuildReq.
         */
        private long ctime;
        /**
         * currentPrice is stored separately from price, so the two can differ, and nothing here
         * relates them.
         */
        private int currentPrice;
        private int id;
        private String name;
        private int orderSource;
        private String pictureUrl;
        private int price;
        private int productId;
        private int status;
        private long timeoutTime;
        private int tuid;
        private int type;
        private int uid;

        public int getAssistantUid() {
            return assistantUid;
        }

        public long getCtime() {
            return ctime;
        }

        public int getCurrentPrice() {
            return currentPrice;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getOrderSource() {
            return orderSource;
        }

        public String getPictureUrl() {
            return pictureUrl;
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

        public void setAssistantUid(int assistantUid) {
            this.assistantUid = assistantUid;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public void setCurrentPrice(int currentPrice) {
            this.currentPrice = currentPrice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderSource(int orderSource) {
            this.orderSource = orderSource;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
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
