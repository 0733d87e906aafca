package cn.brivarix.live.bean;

/**
 * isself, isOfficial and isDynamic are ints, so compare them against values, not as booleans.
 */
public class SearchUser extends User {
    // 0-普通排名1-其他直播间大R 2-附近人大R 3-搜索结果第一位（只有 AnchorInfo 和 UserInfo 接口带有类型未区分此二者）
    public int userType;
    // 消息序列号
    public int seq;
    //是否是本人
    public int isself;

    public int isOfficial;//是否官方

    public int isDynamic;//是否有动态
}
