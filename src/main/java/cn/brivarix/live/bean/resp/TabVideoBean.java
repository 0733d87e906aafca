/*
 * Holds a page of videos. hasMore() is true only when the hasMore field equals 1, so 0 or any
 * other value means no more.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

public class TabVideoBean {

    public List<VideoListBean> list;
    /**
     * 是否有更多视频
     */
    public int hasMore;

    public boolean hasMore() {
        return hasMore == 1;
    }

}
