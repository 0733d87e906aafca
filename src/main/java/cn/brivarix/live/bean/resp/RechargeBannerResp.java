/*
 * Holds a list of recharge banners, each with an image, a target and a jump type. getBanner and
 * setBanner read and write the public banners field directly, so both paths share one list.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

public class RechargeBannerResp {
    public List<BannerRecharge> banners;

    public List<BannerRecharge> getBanner() {
        return banners;
    }

    public void setBanner(List<BannerRecharge> banner) {
        this.banners = banner;
    }

    public static class BannerRecharge {
        private String img;
        private String target;
        private int jumpType;

        public String getImg() {
            return img;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getTarget() {
            return target;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        /**
         * Sets only the image; target stays null and jumpType stays 0.
         */
        public BannerRecharge(String img) {
            this.img = img;
        }

        public BannerRecharge() {
        }
    }


}
