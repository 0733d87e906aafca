/*
 * Holds one page of a commodity product list response: an int hasMore flag and the list of product
 * beans. Both fields are public and also have getters and setters, so they can be read or set
 * either directly or through the accessors. The adapters in this code are typed on the nested
 * bean, which makes it the item type for every commodity list adapter here.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.bean.response;

import java.util.List;

public class CommodityProductListResp {

    /**
     * hasMore is an int, not a boolean. Nothing here interprets its value, so that test lies with
     * the caller.
     */
    public int hasMore;
    /**
     * Stays null until it is set; nothing here substitutes an empty list.
     */
    public List<CommodityProductBean> list;

    public int getHasMore() {
        return hasMore;
    }

    public List<CommodityProductBean> getList() {
        return list;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setList(List<CommodityProductBean> list) {
        this.list = list;
    }

    /**
     * Plain mutable record for one product. Every field is private with a getter and setter pair,
     * and no accessor validates or converts its value.
     */
    public static class CommodityProductBean {

        private int id;
        /**
         * tuid is an int here, but the request and dialog beans hold tuid as a long. Copying from
         * this bean into them widens without loss, while copying back would narrow.
         */
        private int tuid;
        private int assistantUid;
        private String name;
        private int status;
        private String pictureUrl;
        /**
         * price and currentPrice are independent ints; nothing here keeps them in any relation or
         * states their unit.
         */
        private int price;
        /**
         * ctime is the only long field in this bean.
         */
        private long ctime;
        private int currentPrice;
        private String nickNme;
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

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNickNme() {
            return nickNme;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickNme(String nickNme) {
            this.nickNme = nickNme;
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
