/*
 * Gift event data: sender id, name, avatar and level, plus gift id, name, image, count and several
 * int display codes.
 */
package cn.brivarix.live.module.onebyone.bean;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneIMGift implements IProguard {
    
    public long uid;  // 发送者id
    public String img;  // 礼物图片
    public int num;  // 礼物个数
    public int sequent;
    public String medal_icon;  // 勋章icon
    public int gid;  // 礼物id
    public String head;  // 头像
    public int priority;
    public int toAll;
    public int repeat_type;
    public int track_type;
    public String nickname;  // 昵称
    public String gname;  // 礼物名称
    public int level;  // 用户等级
    public int prettyUid;
}
