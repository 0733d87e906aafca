/*
 * One liker, keyed by uid, with public fields and no accessors; being Serializable, it can be
 * carried inside Java-serialized objects.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;

import lib.evvovo.core.plugin.IProguard;

/**
 * 给动态点赞的用户
 */
public class DynamicDetailPostLikeBean implements IProguard, Serializable {
    public long uid;
    public String cnickName;//点赞人昵称
    public String headurl;//点赞人头像
    public int authentication;//认证，1 为已认证
    public String tagurl;//认证标识
    public long ctime;//点赞时间，毫秒
}
