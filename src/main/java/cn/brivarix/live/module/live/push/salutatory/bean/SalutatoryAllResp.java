/*
 * Response bean for welcome-message templates: a list of selectable templates plus the one in
 * current use. The current entry carries only an id and text, so it is tied to a list entry by id.
 * TemplateBean adds a status value and a selected flag, which the shown code only stores and
 * returns.
 */
package cn.brivarix.live.module.live.push.salutatory.bean;

import java.util.List;

public class SalutatoryAllResp {

    /**
     * The field is public, so it can be read or replaced directly as well as through getList and
     * setList.
     */
    public List<TemplateBean> list;

    /**
     * 当前使用的欢迎语
     */
    public TemplateBeanCurrent salutatoryInfo;

    public List<TemplateBean> getList () {
        return list;
    }

    public void setList (List<TemplateBean> list) {
        this.list = list;
    }

    public TemplateBeanCurrent getSalutatoryInfo () {
        return salutatoryInfo;
    }

    public void setSalutatoryInfo (TemplateBeanCurrent salutatoryInfo) {
        this.salutatoryInfo = salutatoryInfo;
    }

    /**
     * 列表使用
     */
    public static class TemplateBean {
        public int getId () {
            return id;
        }

        public void setId (int id) {
            this.id = id;
        }

        public String getSalutatory () {
            return salutatory;
        }

        public void setSalutatory (String salutatory) {
            this.salutatory = salutatory;
        }

        public int getStatus () {
            return status;
        }

        public void setStatus (int status) {
            this.status = status;
        }

        private int id;
        private String salutatory;
        private int status;
        /**
         * Kept apart from status; only setSelected changes it, so it holds whatever the caller
         * last set and is false by default.
         */
        private boolean selected;

        public boolean isSelected () {
            return selected;
        }

        public void setSelected (boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 当前使用的欢迎语
     */
    public static class TemplateBeanCurrent {
        public int getId () {
            return id;
        }

        public void setId (int id) {
            this.id = id;
        }

        public String getSalutatory () {
            return salutatory;
        }

        public void setSalutatory (String salutatory) {
            this.salutatory = salutatory;
        }

        /**
         * 欢迎语模板id
         */
        private int id;

        /**
         * 欢迎语
         */
        private String salutatory;
    }


}
