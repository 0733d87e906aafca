/*
 * Holds one page of a room list: the rooms, a count and a more-pages flag, on top of the inherited
 * BaseType fields.
 */
package cn.brivarix.live.module.ktv.bean;

import cn.brivarix.live.bean.BaseType;
import cn.brivarix.live.bean.LiveRoom;

import java.io.Serializable;
import java.util.List;

public class KtvListBean extends BaseType implements Serializable{

    private int count;
    /**
     * hasMore is an int flag, not a boolean; this class does not define which values mean another
     * page exists.
     */
    private int hasMore;
    private List<LiveRoom> list;

    public int getCount() {
        return count;
    }

    public int getHasMore() {
        return hasMore;
    }

    public List<LiveRoom> getList() {
        // Returns null when no list was set; there is no empty-list fallback.
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setList(List<LiveRoom> list) {
        this.list = list;
    }
}
