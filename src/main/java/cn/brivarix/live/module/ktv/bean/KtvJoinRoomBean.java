/*
 * Carries the result of joining a KTV room: the inherited base join data, two heartbeat settings,
 * an upLine bean and a nested context. The context holds the room owner, the current mic user and
 * the current room message. getContext and ContextBean.getMsg never return null. When their field
 * is unset they return a fresh empty object that is not stored, so each call yields a new instance
 * and writes to it are lost. ContextBean.getCurrentMic and the public roomOwner field have no such
 * fallback and can be null.
 */
package cn.brivarix.live.module.ktv.bean;

import cn.brivarix.live.bean.JoinRoomBaseBean;
import cn.brivarix.live.module.top.GoToTopBean;

import java.io.Serializable;

public class KtvJoinRoomBean extends JoinRoomBaseBean implements Serializable {

    /**
     * Stays null when no context was set; read it through getContext, or check for null first if
     * you read the field directly.
     */
    private ContextBean context;

    /**
     * Both heartbeat values default to 0 when never assigned, and nothing here checks that they
     * are positive, so a caller using them as a timer period must guard against 0.
     */
    public int heartbeat_mic;
    public int heartbeat_interval;

    public GoToTopBean upLine;

    public ContextBean getContext() {
        // The empty ContextBean is not assigned back, so setContext is the only way to attach a
        // context. For example, getContext().setMsg(m) on a bean with no context changes a
        // throwaway object.
        return context == null ? new ContextBean() : context;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    public static class ContextBean implements Serializable {

        /**
         * roomOwner is a public field with no null fallback, unlike msg.
         */
        public KtvUser roomOwner;
        private KtvUser currentMic;
        private KtvRoomMsgBean msg;

        public KtvUser getCurrentMic() {
            // Returns null when currentMic was never set; there is no empty fallback here.
            return currentMic;
        }

        public KtvRoomMsgBean getMsg() {
            // Same pattern as getContext: a null msg yields a new, unstored KtvRoomMsgBean. Its
            // hasCurrentMic is false because micId and micUid start at 0.
            return msg == null ? new KtvRoomMsgBean() : msg;
        }

        public void setCurrentMic(KtvUser currentMic) {
            this.currentMic = currentMic;
        }

        public void setMsg(KtvRoomMsgBean msg) {
            this.msg = msg;
        }

        /**
         * The currentMic field of ContextBean is typed KtvUser, not this class. This class repeats
         * KtvUser's queue fields (rid, sid, ctime, sendConfirmTime, status, id, songSeconds,
         * streamId, netId) but stores uid as an int.
         */
        public static class CurrentMicBean implements Serializable {

            private long ctime;
            private String head;
            private int id;
            private String lyricUrl;
            private String netId;
            private String nick;
            private int rid;
            private long sendConfirmTime;
            private int sid;
            /**
             * songSeconds is an int here and in KtvUser, but a long in KtvMusicBean.
             */
            private int songSeconds;
            private int status;
            private String streamId;
            private int uid;

            public long getCtime() {
                return ctime;
            }

            public String getHead() {
                return head;
            }

            public int getId() {
                return id;
            }

            public String getLyricUrl() {
                return lyricUrl;
            }

            public String getNetId() {
                return netId;
            }

            public String getNick() {
                return nick;
            }

            public int getRid() {
                return rid;
            }

            public long getSendConfirmTime() {
                return sendConfirmTime;
            }

            public int getSid() {
                return sid;
            }

            public int getSongSeconds() {
                return songSeconds;
            }

            public int getStatus() {
                return status;
            }

            public String getStreamId() {
                return streamId;
            }

            public int getUid() {
                return uid;
            }

            public void setCtime(long ctime) {
                this.ctime = ctime;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLyricUrl(String lyricUrl) {
                this.lyricUrl = lyricUrl;
            }

            public void setNetId(String netId) {
                this.netId = netId;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setRid(int rid) {
                this.rid = rid;
            }

            public void setSendConfirmTime(long sendConfirmTime) {
                this.sendConfirmTime = sendConfirmTime;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public void setSongSeconds(int songSeconds) {
                this.songSeconds = songSeconds;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStreamId(String streamId) {
                this.streamId = streamId;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }

}
