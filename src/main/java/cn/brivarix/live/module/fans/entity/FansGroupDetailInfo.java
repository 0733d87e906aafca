package cn.brivarix.live.module.fans.entity;

import java.util.List;

/**
 * 粉丝团房间数据
 */
public class FansGroupDetailInfo {

    /**
     * These are the known values of the level field; compare with equals, not by position.
     */
    public static final String LEVEL1 = "zhizun"; //至尊团
    public static final String LEVEL2 = "gaoji"; //高级团
    public static final String LEVEL3 = "putong"; //普通团
    public static final String LEVELA = "wangzhe"; //王者团

    public String name;// 粉丝团名称 String
    public long roomId;// 直播间id long
    public int rid;// 用户在粉丝团的排名 int
    public String notice;// 粉丝团公告 String
    public String level;// 粉丝团等级 String
    public String nick;// 主播昵称 String
    public String headurl;// 主播头像 String
    public List<String> banners;// 广告banner list()
    public List<FansDetail> top;// 前3 list(FansDetail结构)
    public List<FansDetail> all;// 全部成员 list(FansDetail结构)
    public int total;// 总人数 int
    public int groupLevel;// 等级 int
    public String rule;// 团规则数据 String
    public boolean isAdmin;// 是否是管理员 boolean
    public int vault;// 消费的币 int
    public String text;
    //加入状态，如果等于1表示是老成员，如果等于0表示新成员
    public int isreview;
    public int member;
    public int rank;
    public String rankUrl;
    public int needRealValue;
    public long tuid;
    //是否已加入粉丝团
    public boolean isFansGroupMember;
    public int privateStatus; //0:未开通 1:开通未设置 2:开通已设置
    public int realLoveValue;
    public String expireText; //到期时间

    /**
     * Only 1 means an existing member; 0 or any other value gives false.
     */
    public boolean isReview() {
        return isreview == 1;
    }

    /**
     * Prints only a few fields; ids, member data and status values are left out.
     */
    @Override
    public String toString() {
        return
                "FansGroupDetailInfo{" +
                        "name='" + name + '\'' +
                        ", notice='" + notice + '\'' +
                        ", level='" + level + '\'' +
                        ", nick='" + nick + '\'' +
                        ", headurl='" + headurl + '\'' +
                        ", banners='" + banners + '\'' +
                        ", total=" + total +
                        ", top=" + top +
                        '}';
    }
}
