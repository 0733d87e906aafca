/*
 * Holds a comment's content text together with the pid, tuid and type numbers as a mutable bean
 * whose getters and setters only read or assign the public fields.
 */
package cn.brivarix.live.module.shortvideo.dynamic.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * 评论实体类
 */

public class CommentBean implements IProguard {

    public String content;
    public int pid;
    /**
     * tuid is a long while pid and type are ints, the same widths CommentItemResp uses for fields
     * of these names.
     */
    public long tuid;
    public int type;

    public String getContent() {
        return content;
    }

    public int getPid() {
        return pid;
    }

    public long getTuid() {
        return tuid;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
