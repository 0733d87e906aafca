/*
 * Data holder for a user's room id, profile, intimacy text and header, skills, and the lists of
 * orders placed and received. It has no logic; its fields are filled from outside.
 */
package cn.brivarix.live.bean.friend;

import cn.brivarix.live.bean.resp.OrderDetail;
import cn.brivarix.live.bean.resp.Skill;

import java.util.List;

public class FriendStatus {
    public long rid;//rid
    public FriendProfile friendProfile;//个人资料
    public String intimacyText;//亲密度文字
    public String intimacyHeader;//亲密度对象头像
    public List<Skill> skills;
    public List<OrderDetail> placeOrders;//下单
    public List<OrderDetail> receiveOrders;//接单
    public int isLive;//是否是直播
    public int roomMode; //0是直播间 1是运营语音房间；
}
