/*
 * Wraps a single room record in one field, with the record's fields in snake case and ctime kept
 * as a String. There are plain getters and setters only, and getRoom returns null when no room was
 * set.
 */
package cn.brivarix.live.module.ktv.bean;

import java.io.Serializable;

public class ktvRoomBean implements Serializable{

    private RoomBean room;

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public static class RoomBean implements Serializable{

        /**
         * Unlike KtvUser, ctime is a String here and rid and uid are long. Moving values between
         * the two needs conversion, for example Long.parseLong for ctime and a narrowing cast for
         * rid.
         */
        private String ctime;
        private String head;
        /**
         * in_room has no helper such as KtvUser.hasInRoom, so callers compare the int themselves.
         */
        private int in_room;
        private long netroom;
        private String nick;
        private long rid;
        private String stream_id;
        private long uid;

        public String getCtime() {
            return ctime;
        }

        public String getHead() {
            return head;
        }

        public int getIn_room() {
            return in_room;
        }

        public long getNetroom() {
            return netroom;
        }

        public String getNick() {
            return nick;
        }

        public long getRid() {
            return rid;
        }

        public String getStream_id() {
            return stream_id;
        }

        public long getUid() {
            return uid;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setIn_room(int in_room) {
            this.in_room = in_room;
        }

        public void setNetroom(long netroom) {
            this.netroom = netroom;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setRid(long rid) {
            this.rid = rid;
        }

        public void setStream_id(String stream_id) {
            this.stream_id = stream_id;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
