/*
 * Pairs a LinkedList of CommentItemResp entries with a hasMore flag; both fields are public, and
 * the getters and setters only read or assign them.
 */
package cn.brivarix.live.module.shortvideo.dynamic.bean;

import java.util.LinkedList;

import lib.evvovo.core.plugin.IProguard;

public class CommenResp implements IProguard {

    public LinkedList<CommentItemResp> list;

    public boolean hasMore;

    public LinkedList<CommentItemResp> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setList( LinkedList<CommentItemResp> list) {
        this.list = list;
    }
}
