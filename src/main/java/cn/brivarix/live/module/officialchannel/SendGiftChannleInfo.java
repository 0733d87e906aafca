/*
 * Gift-sending channel data that stores the target uid in tuid and overrides the inherited uid
 * accessors to use it.
 */
package cn.brivarix.live.module.officialchannel;

public class SendGiftChannleInfo extends ChannelInfo {

    private long tuid;
    /**
     * Stays 2 when the first constructor is used; the second constructor sets it from type.
     */
    private int channel = 2;
    private long channel_uid;
    private long channel_rid;

    public SendGiftChannleInfo(String channelTitle, String topic, Status status,
                               long tuid, long channel_uid) {
        // Passes -1 as the first ChannelInfo argument, but getUid returns tuid. On this path
        // channel stays 2 and channel_rid stays 0.
        super(-1, channelTitle, topic, status);
        this.tuid = tuid;
        this.channel_uid = channel_uid;
    }

    public SendGiftChannleInfo(long tuid, int type, long passiveChannelUid,
                               long startChannelRid) {
        this.tuid = tuid;
        channel = type;
        channel_uid = passiveChannelUid;
        channel_rid = startChannelRid;
    }

    @Override
    public long getUid() {
        return tuid;
    }

    @Override
    public void setUid(long uid) {
        tuid = uid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getChannel_rid() {
        return channel_rid;
    }

    public void setChannel_rid(long channel_rid) {
        this.channel_rid = channel_rid;
    }

    public long getChannel_uid() {
        return channel_uid;
    }

    public void setChannel_uid(long channel_uid) {
        this.channel_uid = channel_uid;
    }
}
