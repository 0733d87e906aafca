/*
 * Holds one response page of seat requests as a list of PartyUserSeatBean entries.
 * PartyUserSeatRefreshHandler reads the list, treats an empty one as no requests, and matches each
 * entry's uid against the local user. PartyUserSeatAdapter shows each entry's headurl, nickname
 * and place.
 */
package cn.brivarix.live.module.party.dialog.userTakeSeat.bean.resp;

import java.util.List;

public class PartyUserSeatResp {

    /**
     * Stays null until setList is called; the handler checks it with ListUtils.isEmpty before use.
     */
    private List<PartyUserSeatBean> list;

    public List<PartyUserSeatBean> getList() {
        return list;
    }

    public void setList(List<PartyUserSeatBean> list) {
        this.list = list;
    }

    public static class PartyUserSeatBean {

        private String headurl;
        /**
         * Compared with User.getLocalUid() to tell whether the local user has a pending request.
         */
        private int uid;
        private int id;
        private int rid;
        private String nickname;
        private long ctime;
        /**
         * 0 is shown as the host seat; any other value is shown as a numbered seat.
         */
        private int place;
        private int status;

        public long getCtime() {
            return ctime;
        }

        public String getHeadurl() {
            return headurl;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPlace() {
            return place;
        }

        public int getRid() {
            return rid;
        }

        public int getStatus() {
            return status;
        }

        public int getUid() {
            return uid;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPlace(int place) {
            this.place = place;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
