package cn.brivarix.live.bean;

import java.io.Serializable;

import lib.evvovo.core.plugin.IProguard;

/**
 * 动态的一条评论。Serializable because DynamicDatasBean carries a list of them.
 */
public class DynamicDetailPostCommentsBean implements IProguard, Serializable {
    public long uid;//评论人ID
    public String nickName;//评论人昵称
    public String headurl;//评论人头像
    public int level;//等级
    public int authentication;//认证，1 为已认证
    public String tagurl;//认证标识
    /**
     * 0 评论动态，1 回复某人(toNickName)
     */
    public int type;
    public String toNickName;//被回复人的昵称
    public String content;//评论内容
    public long ctime;//评论时间，毫秒
}
