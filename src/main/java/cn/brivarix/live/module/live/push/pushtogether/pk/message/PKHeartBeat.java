/*
 * Periodic PK state message in which isInitiator, set to 1 for the initiator, decides which side
 * of Source counts as ours and which as the other.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.message;

import lib.evvovo.core.plugin.IProguard;

public class PKHeartBeat implements IProguard {

    // 1 ： 发起者
    public int isInitiator;
    public long win_uid;
    public String pkId;
    public Source beckoning_source;
    public Info beckoning_info;

    /**
     * 是否是发起者
     *
     * @return true-是发起者；false-是参与者
     */
    public boolean isInitiator() {
        return isInitiator == 1;
    }

    /**
     * A non-static inner class, so its getters read the enclosing message's role. For example,
     * with isInitiator 0, initiatorSource 3 and participantSource 5, getOurSource returns 5 and
     * getOtherSource returns 3.
     */
    public class Source implements IProguard {
        public int initiatorUid;
        public int initiatorSource;
        public int participantUid;
        public int participantSource;

        /**
         * 对方的来源
         */
        public int getOtherSource() {
            if (PKHeartBeat.this.isInitiator()) {
                return participantSource;
            }
            return initiatorSource;
        }

        /**
         * 我方的来源
         */
        public int getOurSource() {
            if (PKHeartBeat.this.isInitiator()) {
                return initiatorSource;
            }
            return participantSource;
        }
    }

    public class Info implements IProguard {
        public int where;
        public String pkId;
        // 开始时间
        public long startDate;
        // 结束时间
        public long endDate;
        public int winAward;
    }
}
