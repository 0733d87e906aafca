/*
 * Home tab descriptor with a category id, a name, a column count and its live rooms; the CID
 * constants give fixed ids for particular tabs.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页tab项
 */

public class HomeTabItem implements Serializable{
    /**
     * 附近
     */
    public static final int CID_NEARBY = 100001;
    /**
     * 男神女神
     */
    public static final int CID_SHORT_VIDEO = 100002;

    /**
     * KTV
     */
    public static final int CID_KTV = 100003;

    /**
     * 最新tab
     */
    public static final int CID_LATEST = 100004;
    /**
     * 陪伴
     */
    public static final int CID_ACCOMPANY = 100005;

    public int cid;

    public String name;

    /**
     * 列的个数
     */
    public int column_num;

    public List<LiveRoom> liveDetails;

    /**
     * Null and an empty list both count as empty, so callers need no separate null check.
     */
    public boolean roomListIsEmpty(){
        return liveDetails == null || liveDetails.size() == 0;
    }
}
