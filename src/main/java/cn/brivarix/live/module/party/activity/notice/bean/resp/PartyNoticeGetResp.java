/*
 * Holds the response to a party room notice query. auditInfo carries only a name and notice pair.
 * info carries the room record: name and notice plus creation time, current count, room flags,
 * room and user ids and status. The types only hold data, through public fields or getters and
 * setters, and have no logic.
 */
package cn.brivarix.live.module.party.activity.notice.bean.resp;

public class PartyNoticeGetResp {

    public AuditInfoBean auditInfo;
    public InfoBean info;

    public AuditInfoBean getAuditInfo() {
        return auditInfo;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setAuditInfo(AuditInfoBean auditInfo) {
        this.auditInfo = auditInfo;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }


    /**
     * A second name and notice pair that is kept apart from info; nothing here compares or merges
     * the two.
     */
    public static class AuditInfoBean {
        public String name;
        public String notice;
    }

    /**
     * name and notice are public fields, while the other values are private and have getters and
     * setters; ctime is the only long field.
     */
    public static class InfoBean {
        private long ctime;
        private int curNum;
        public String name;
        private int netRoom;
        public String notice;
        private int qroom;
        private int rid;
        private int status;
        private int uid;

        public long getCtime() {
            return ctime;
        }

        public int getCurNum() {
            return curNum;
        }

        public int getNetRoom() {
            return netRoom;
        }

        public int getQroom() {
            return qroom;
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

        public void setCurNum(int curNum) {
            this.curNum = curNum;
        }

        public void setNetRoom(int netRoom) {
            this.netRoom = netRoom;
        }

        public void setQroom(int qroom) {
            this.qroom = qroom;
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
