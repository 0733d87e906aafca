/*
 * One mic-connected user: uid, avatar, nickname, channel, stream id and mic type.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class ConnectMicUser implements IProguard {
    public String channel;
    public String head;
    public int mic_type;
    public String nickname;
    public String stream_id;
    public long uid;
}
