/*
 * Wraps PKInfoBean with the receiver's role and streak counts. configLegal confirms that both
 * sides exist before getPkResult reads them.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.message;

import lib.evvovo.core.plugin.IProguard;

public class PKInfoMessage implements IProguard {

    public long current;
    public int isInitiator;

    public PKInfoBean pk_info;
    public Expand expand;

    public static class Expand implements IProguard {

        public int initiator_streakwin;
        public int participant_streakwin;
    }

    /**
     * Entry type for PKInfoBean's initiatorGuarders and participantGuarders lists.
     */
    public static class Guarder implements IProguard {

        public long uid;
        public String nick;
        public String headurl;
        public int mystery_gift;

        /**
         * 是否是神秘人
         *
         * @return true-是；false-不是
         */
        public boolean isMysteryGift() {
            return mystery_gift == 1;
        }
    }

    /**
     * 结果信息是否有效
     *
     * @return true-正常数据；false-数据异常。
     */
    public boolean configLegal() {
        return (pk_info != null // 对象不为空
                && pk_info.initiator != null // 发起者
                && pk_info.participant != null); // 协助者
    }

    /**
     * 是否是发起者
     *
     * @return true-发起者；false-协助者。
     */
    public boolean isInitiator() {
        return (isInitiator == 1);
    }

    /**
     * 最终输赢情况
     *
     * @return
     * 0-无赢家
     * 1-赢家
     * 2-输家
     */
    public int getPkResult() {
        if (pk_info.winner == 0){
            return 0;
        }
        if (isInitiator()) {
            if (pk_info.winner == pk_info.initiator.uid) {
                return 1;
            }
            return 2;
        } else {
            if (pk_info.winner == pk_info.participant.uid) {
                return 1;
            }
            return 2;
        }
    }
}
