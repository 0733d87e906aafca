/*
 * Holds a response that carries a list of users. Each user is a nested bean with a head image URL,
 * a nickname and a string user ID. The outer list and every field start null and are filled only
 * through the setters, which apply no checks.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

public class AccompanyHelloUsersResp {

    /**
     * 用户列表
     */
    private List<HelloUserBean> list;

    public List<HelloUserBean> getList() {
        return list;
    }

    public void setList(List<HelloUserBean> list) {
        this.list = list;
    }

    /**
     * One user entry. The user ID is kept as a String, not a number.
     */
    public static class HelloUserBean {
        /**
         * 头像
         */
        private String headurl;

        /**
         * 昵称
         */
        private String nick;

        /**
         * 用户ID
         */
        private String uid;

        public String getHeadurl() {
            return headurl;
        }

        public String getNick() {
            return nick;
        }

        public String getUid() {
            return uid;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
