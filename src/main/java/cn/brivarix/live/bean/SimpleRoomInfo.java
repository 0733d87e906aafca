/*
 * Trimmed room record with public fields for identifiers, stream addresses, counts, anchor and
 * audience users, notices and official-channel data. Its few methods derive answers from those
 * fields, such as the pull address chosen by flag and the anchor uid, and createShareInfo builds a
 * minimal instance for sharing.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.bean.resp.FloatbtnResp;
import cn.brivarix.live.module.officialchannel.ChannelManager;
import cn.brivarix.live.module.officialchannel.LiveChannelStatus;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 精简版的房间信息
 */
public class SimpleRoomInfo implements Serializable {
    //账号正在直播的房间的房间号
    public long rid;
    //房间流名称
    public String stream_id;
    //房间流地址rtmp根地址
    public String rtmp;
    //其他CDN拉流地址
    public String flv;
    //房间粉丝数量
    public int total;
    //直播类型
    public int type;
    /**
     * 流类型，0 为 rtmp
     */
    public int flag;
    /**
     * 房间当前其他人数
     */
    public int online;
    public String extra_info;

    /**
     * 房间透传信息传递用户个人中心要用到的字段
     */
    public String passthrough;

    /**
     * 房间创建位置
     */
    public String address;

    /**
     * 陪伴等级名称
     */
    public String group_name;
    /**
     * 陪伴等级
     */
    public String group_level;
    /**
     * 主播陪伴等级名称
     */
    public String tgroup_name;
    /**
     * 主播陪伴等级
     */
    public String tgroup_level;
    /**
     * 陪伴人数
     */
    public int group_total;
    /**
     * 主播陪伴人数
     */
    public int tgroup_total;

    /**
     * 主播用户信息
     */
    public User anchor;

    public int monster_state;  //怪兽集气处于哪个状态, 0值为未激活
    public String monster_url;  //怪兽集气 ,图片返回None
    public int monster_prehandle;
    //运营活动的浮层图
    public FloatbtnResp  floatbtn;

    public String head_icon;
    public int level;
    //房间的观众
    public LinkedList<User> audience;

    public boolean isKtv;
    public List<SystemNoticeItem> notices ;//新版聊天室公告

    public int netroom;//netroom房间号
    public String vnettoken; //直播token
    public String vnetid;

    //视频房间关注公会的房间信息
    public String cue_card_info;
    /**
     * 聊天室权限
     */
    public int chat_policy;
    //官方频道管理
    public ChannelManager channelManager;
    //官方频道id  如果为0 则是非官方频道
    public long channel;
    //官方频道开关，2 为官方频道
    public int enable_channel;
    //官方频道状态
    public LiveChannelStatus live_channel_status = null;

    public boolean isRmtp() {
        // flag 0 counts as rtmp; every other value, not just 1, is treated as not rtmp.
        return flag == 0 ? true : false;
    }

    //flag 为 0 时返回 rtmp 地址，否则返回 flv 地址
    public String getOtherCDNPullAddress(){
        // Any nonzero flag picks flv, so flag 2 returns the same address as flag 1.
        return flag == 0? rtmp: flv;
    }

    public boolean isVipRoom;
    public boolean isOfficailChannle() {
        // Based only on live_channel_status being non-null; channel and enable_channel are not
        // consulted.
        return getLiveChannelStatus() != null;
    }

    public LiveChannelStatus getLiveChannelStatus() {
        return live_channel_status;
    }

    public long getAnchorUid() {
        // Returns -1 when anchor is null instead of throwing.
        return anchor != null ? anchor.uid : -1L;
    }

    public long prettyUid;

    public static SimpleRoomInfo createShareInfo(String nickname, String head, long anchorUid, long rid) {
        SimpleRoomInfo roomInfo = new SimpleRoomInfo();
        User user = new User();
        user.uid = anchorUid;
        user.nickname = nickname;
        user.head = head;
        roomInfo.anchor = user;
        // Fixed type 2 for share instances; only the anchor's uid, nickname and head plus type and
        // rid are filled, so other fields keep defaults such as flag 0.
        roomInfo.type = 2;
        roomInfo.rid = rid;
        return roomInfo;
    }
}
