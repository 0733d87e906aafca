/*
 * Plain data holder for a timed red packet response: one status object whose public fields are set
 * and read directly, with no logic or checks.
 */
package cn.brivarix.live.module.redpacket;

public class TimerRedPacketResp {

    public TimerRedPacketStatus status;

    public static class TimerRedPacketStatus {
        public String head;
        public int uid;
        public int ctime;
        public String nickname;
        public String message;
        public int current_dur;
        public int diamonds;
        public String msg;
        public int level;
        public int total_dur;
        public int number;
        public int redpack_type;
        public boolean followed;
        public int pending_cnt;
    }
}
