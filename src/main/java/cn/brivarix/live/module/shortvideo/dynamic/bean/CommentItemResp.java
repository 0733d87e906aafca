/*
 * Holds one comment entry as a plain mutable bean: ids for the comment, the content it belongs to,
 * its author and the user it replies to, plus the author's display data, the text, a time and a
 * status. Every field is public and also has a getter and setter that only read or assign it, so
 * both access paths see the same value. CommenResp carries a list of these.
 */
package cn.brivarix.live.module.shortvideo.dynamic.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * 评论列表信息
 */

public class CommentItemResp implements IProguard {

    public int cid; //	评论ID
    public int pid; //	内容ID
    public int uid; //	评论发起人ID


    /**
     * type starts at 0; it is the only numeric field given an explicit initial value.
     */
    public int type = 0;//	评论类型

    public int level; //等级
    public int authentication; //认证
    public String headurl; //用户头像
    /**
     * nickName and toNickName start as empty strings, while headurl, content and tagurl start
     * null, so only the two names are non-null before anything sets them.
     */
    public String nickName = "";//昵称
    public String content; // 评论内容
    public long ctime;//	评论发布时间
    /**
     * tuid is a long while uid is an int, so the reply target id has a wider range than the author
     * id.
     */
    public long tuid;	//被评论人ID


    public int status; //状态
    public String toNickName = ""; //被评论人的昵称
    public String tagurl; //勋章标识符

    public int getAuthentication() {
        return authentication;
    }

    public int getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPid() {
        return pid;
    }

    public int getStatus() {
        return status;
    }

    public String getTagurl() {
        return tagurl;
    }

    public String getToNickName() {
        return toNickName;
    }

    public long getTuid() {
        return tuid;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTagurl(String tagurl) {
        this.tagurl = tagurl;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }


}
