/*
 * Models a response whose single product entry holds an item's ids, name, picture, starting and
 * current price, status, type and two time values. Both the outer holder and the nested bean are
 * plain getter/setter types with no logic, so every value is exactly what was last set.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.bean.response;

public class CommodityAuctionBuildResp {
    /**
     * Public and also exposed through getProduct and setProduct, so it can be read or set either
     * way, and it stays null until something assigns it.
     */
    public CommodityAuctionBuildOrderBean product;

    public CommodityAuctionBuildOrderBean getProduct() {
        return product;
    }

    public void setProduct(CommodityAuctionBuildOrderBean product) {
        this.product = product;
    }

    /**
     * Static, so it can be created without an enclosing CommodityAuctionBuildResp instance.
     */
    public static class CommodityAuctionBuildOrderBean {

        private int assistantUid;
        /**
         * ctime and endAuctionTime are the only long fields. Every other numeric field is an int,
         * including tuid, which the request side holds as a long.
         */
        private long ctime;
        private int currentPrice;
        private long endAuctionTime;
        private int id;
        private String name;
        private String pictureUrl;
        private int price;
        private int status;
        private int tuid;
        private int type;

        public int getAssistantUid() {
            return assistantUid;
        }

        public long getCtime() {
            return ctime;
        }

        public int getCurrentPrice() {
            return currentPrice;
        }

        public long getEndAuctionTime() {
            return endAuctionTime;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public int getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public int getTuid() {
            return tuid;
        }

        public int getType() {
            return type;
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

        public void setEndAuctionTime(long endAuctionTime) {
            this.endAuctionTime = endAuctionTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTuid(int tuid) {
            this.tuid = tuid;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
