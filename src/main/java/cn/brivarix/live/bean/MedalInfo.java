/*
 * Plain data holder for a medal summary: a badge count, an H5 URL string and a list of top badge
 * entries, each a nested TopBean. Both levels expose only getters and setters with no checks, so
 * values arrive exactly as a setter or deserializer supplies them.
 */
package cn.brivarix.live.bean;

import java.util.List;

public class MedalInfo {
    private int badgeCount;
    private String h5Url;
    /**
     * Stays null until setTop is called; the setter keeps the caller's list reference, so later
     * changes to that list show through getTop.
     */
    private List<TopBean> top;

    public int getBadgeCount() {
        return badgeCount;
    }

    public String getH5Url() {
        return h5Url;
    }

    public List<TopBean> getTop() {
        return top;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setTop(List<TopBean> top) {
        this.top = top;
    }

    /**
     * One badge entry of the top list; every field is independent and defaults to zero, false or
     * null when not set.
     */
    public static class TopBean {
        private int badgeId;
        private String badgeLevel;
        private String badgeName;
        private String badgePictureUrl;
        private int categoryId;
        /**
         * The only 64-bit field in this entry, so it holds values beyond the int range.
         */
        private long ctime;
        private int id;
        /**
         * Read through isDefault() and written through setDefault(boolean), so the accessor pair
         * does not follow the field name's get/set pattern.
         */
        private boolean isDefault;
        private int status;

        public int getBadgeId() {
            return badgeId;
        }

        public String getBadgeLevel() {
            return badgeLevel;
        }

        public String getBadgeName() {
            return badgeName;
        }

        public String getBadgePictureUrl() {
            return badgePictureUrl;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public long getCtime() {
            return ctime;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setBadgeId(int badgeId) {
            this.badgeId = badgeId;
        }

        public void setBadgeLevel(String badgeLevel) {
            this.badgeLevel = badgeLevel;
        }

        public void setBadgeName(String badgeName) {
            this.badgeName = badgeName;
        }

        public void setBadgePictureUrl(String badgePictureUrl) {
            this.badgePictureUrl = badgePictureUrl;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
