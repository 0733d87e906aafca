/*
 * Plain data holder for a co-streaming invite push message, carrying the other party's identity
 * and stream ids plus an optional StreamMixConfig layout. Its int flags are read through small
 * helpers: followed() turns a 0/1 flag into a boolean, getTpye() maps showType to the Type enum,
 * and configLegal() checks that the nested mix layout is complete before anyone reads it.
 */
package cn.brivarix.live.module.live.push.pushtogether.message;

import cn.brivarix.live.module.live.push.pushtogether.pk.invited.PkInviteBean;

import lib.evvovo.core.plugin.IProguard;

public class InvitePushMessage implements IProguard {

    public int from;
    public PkInviteBean pk_info;
    public int peakStatus;
    public String nick;
    public long uid;
    public String id;
    public long rid;
    public long current;
    public String head;
    public String stream_id;//对方的推流ID
    public String other_stream_id;
    public String channel_stream_id;//cdn播放中的流id
    public int followed;//是否关注主播
    public StreamMixConfig config;
    public int showType;//对方连麦显示状态
    public int mode;//0是旧版 1是双流合流版
    public long leftUid;//合流下左侧uid
    public boolean isHost;//合流下自己的身份
    public boolean useDoubleStream;//合流下自己正在使用的推流方式,true为主画面双流合流

    public InvitePushMessage() {
    }

    /**
     * True only when config exists and its own check passes, that is mixOut is set and inputs
     * holds at least one entry, so callers can then read both without null checks.
     */
    public boolean configLegal() {
        return config != null && config.configLegal();
    }

    /**
     * Only the exact value 1 counts as followed; 0, 2 or any negative value gives false.
     */
    public boolean followed() {
        return followed == 1;
    }

    /**
     * Any showType other than 0 or 1, for example 5, falls back to TYPE0, so the result is never
     * null.
     */
    public Type getTpye() {
        switch (showType) {
            case 0:
                return Type.TYPE0;
            case 1:
                return Type.TYPE1;
        }
        return Type.TYPE0;
    }

    public enum Type {
        TYPE0(0),//主播画在左侧
        TYPE1(1)//主播画在右侧
        ;
        /**
         * Numeric code matching the showType value that selects this constant, returned by
         * getType.
         */
        int type;

        Type(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

    }

    @Override
    public String toString() {
        return "InvitePushMessage{" +
                "from=" + from +
                ", pk_info=" + pk_info +
                ", peakStatus=" + peakStatus +
                ", nick='" + nick + '\'' +
                ", uid=" + uid +
                ", id='" + id + '\'' +
                ", rid=" + rid +
                ", current=" + current +
                ", head='" + head + '\'' +
                ", stream_id='" + stream_id + '\'' +
                ", other_stream_id='" + other_stream_id + '\'' +
                ", channel_stream_id='" + channel_stream_id + '\'' +
                ", followed=" + followed +
                ", config=" + config +
                ", showType=" + showType +
                ", mode=" + mode +
                ", leftUid=" + leftUid +
                ", isHost=" + isHost +
                ", useDoubleStream=" + useDoubleStream +
                '}';
    }
}
