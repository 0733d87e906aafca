/*
 * A Serializable holder for a host's official-channel display data: channel head, host head,
 * status tips, channel name, nickname and two logo strings. All fields are public and are set
 * together by the constructor, and toString prints every field.
 */
package cn.brivarix.live.module.officialchannel;

import java.io.Serializable;

public class HostOfficialInfo implements Serializable {

    public String channel_head;
    public String head;
    public String status_tips;
    public String channel_name;
    public String nickname;
    public String vlogo;

    public String hlogo;

    @Override
    public String toString() {
        return "HostOfficialInfo{" +
                "channel_head='" + channel_head + '\'' +
                ", head='" + head + '\'' +
                ", status_tips='" + status_tips + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", vlogo='" + vlogo + '\'' +
                ", hlogo='" + hlogo + '\'' +
                '}';
    }

    /**
     * The parameter order puts vlogo before hlogo, so passing them the other way round silently
     * swaps the two logos.
     */
    public HostOfficialInfo(String channel_head, String head, String status_tips, String channel_name, String nickname, String vlogo, String hlogo) {
        this.channel_head = channel_head;
        this.head = head;
        this.status_tips = status_tips;
        this.channel_name = channel_name;
        this.nickname = nickname;
        this.hlogo = hlogo;
        this.vlogo = vlogo;
    }
}
