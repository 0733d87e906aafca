/*
 * Parses the home popup configuration: a user guide URL and a list of popup entries. Each entry
 * holds an ID, a type code, image URLs, an action, start and end bounds as strings, several int
 * flags and toast text. Gson fills the fields by name, and one field is mapped from a JSON key
 * that is a reserved word in Java. The only logic is the fallback for the second background image.
 */
package cn.brivarix.live.bean.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmbeddedWindowHomeResp {

    public String userGuideUrl;

    /**
     * Never initialized here, so it stays null when the response has no popupConfig key.
     */
    private ArrayList<PopupConfigBean> popupConfig;

    public ArrayList<PopupConfigBean> getPopupConfig() {
        return popupConfig;
    }

    public void setPopupConfig(ArrayList<PopupConfigBean> popupConfig) {
        this.popupConfig = popupConfig;
    }

    public static class PopupConfigBean {
        private String pid;
        private int type;
        private String bgImageUrl;
        private String bgImageUrl2;
        private String action;
        /**
         * The JSON key "switch" is a Java keyword, so this annotation maps it onto switchX.
         * Changing the annotation value would leave the field at 0.
         */
        @SerializedName("switch")
        private int switchX;
        /**
         * Start and end bounds arrive as strings and are neither parsed nor compared in this
         * class.
         */
        private String end;
        private String title;
        private int forbidPopup;
        private String start;
        private int closePopup;
        private String buttonImageUrl;
        private String buttonHighlightImageUrl;
        // 提示内容
        private String toast;

        public String getAction() {
            return action;
        }

        public String getBgImageUrl() {
            return bgImageUrl;
        }

        /**
         * Falls back to bgImageUrl when bgImageUrl2 is null or empty. With bgImageUrl "a", an
         * empty bgImageUrl2 returns "a", while a bgImageUrl2 of "b" returns "b". The setter stores
         * the raw value, so only this getter applies the fallback.
         */
        public String getBgImageUrl2() {
            return TextUtils.isEmpty(bgImageUrl2) ? bgImageUrl : bgImageUrl2;
        }

        public String getButtonHighlightImageUrl() {
            return buttonHighlightImageUrl;
        }

        public String getButtonImageUrl() {
            return buttonImageUrl;
        }

        public int getClosePopup() {
            return closePopup;
        }

        public String getEnd() {
            return end;
        }

        public int getForbidPopup() {
            return forbidPopup;
        }

        public String getPid() {
            return pid;
        }

        public String getStart() {
            return start;
        }

        public int getSwitchX() {
            return switchX;
        }

        public String getTitle() {
            return title;
        }

        public String getToast() {
            return toast;
        }

        public int getType() {
            return type;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setBgImageUrl(String bgImageUrl) {
            this.bgImageUrl = bgImageUrl;
        }

        public void setBgImageUrl2(String bgImageUrl2) {
            this.bgImageUrl2 = bgImageUrl2;
        }

        public void setButtonHighlightImageUrl(String buttonHighlightImageUrl) {
            this.buttonHighlightImageUrl = buttonHighlightImageUrl;
        }

        public void setButtonImageUrl(String buttonImageUrl) {
            this.buttonImageUrl = buttonImageUrl;
        }

        public void setClosePopup(int closePopup) {
            this.closePopup = closePopup;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setForbidPopup(int forbidPopup) {
            this.forbidPopup = forbidPopup;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setSwitchX(int switchX) {
            this.switchX = switchX;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
