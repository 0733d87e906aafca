/*
 * Sidebar data in four sections: live activities, featured anchors, hot activities and recommended
 * anchors. Three sections use TitleListEntity, which pairs a title with a list, so their has*
 * checks test both the wrapper and its list. Featured anchors is a bare list. Hot activity entries
 * can turn themselves into a QuerySuspensionWindowConf.
 */
package cn.brivarix.live.bean.resp;

import java.util.ArrayList;
import java.util.List;

public class QuerySidebarWindow {

    public TitleListEntity<LiveActivityEntity> liveActivity;  //直播活动
    public ArrayList<LiveRoomEntity> featuredAnchors;      //特色主播
    public TitleListEntity<HotActiveEntity> hotActivity;      //热门活动
    public TitleListEntity<LiveRoomEntity> recommendAnchor;      //推荐主播

    public boolean hasFeaturedAnchors() {
        return featuredAnchors != null && featuredAnchors.size() > 0;
    }

    public boolean hasHotActivity() {
        // A hotActivity with a null list returns false rather than throwing; the same holds for
        // the other two titled sections.
        return hotActivity != null && hotActivity.list != null && hotActivity.list.size() > 0;
    }

    public boolean hasLiveActivity() {
        return liveActivity != null && liveActivity.list != null && liveActivity.list.size() > 0;
    }

    public boolean hasRecommendAnchor() {
        return recommendAnchor != null && recommendAnchor.list != null && recommendAnchor.list.size() > 0;
    }

    public static class LiveActivityEntity {
        public String imgUrl;
        public String action;
    }


    public static class HotActiveEntity extends QuerySuspensionWindowConfBean {
        public int windowIndex; // the_index  ； android 对应栏目内布局类型 / 排列顺序
        public int position; // ： 如果是来自一楼，表示**一楼截位置**，字段未定，如来自二楼，表示二楼栏目**位置**（返回已经过滤），返回一楼 0
        public Object currentAnchor;

        /**
         * Creates a new conf that points at this entry itself as windowConf, not a copy. It also
         * copies index, position (into the postion field) and currentAnchor.
         */
        public QuerySuspensionWindowConf buildConf() {
            QuerySuspensionWindowConf querySuspensionWindowConf = new QuerySuspensionWindowConf();
            querySuspensionWindowConf.windowConf = this;
            querySuspensionWindowConf.windowIndex = this.windowIndex;
            querySuspensionWindowConf.postion = this.position;
            querySuspensionWindowConf.currentAnchor = this.currentAnchor;
            return querySuspensionWindowConf;
        }
    }

    public static class TitleListEntity<T> {
        public String title;
        public List<T> list;
    }

    public static class LiveRoomEntity {
        public int rid; //  ：房间id
        public String nick;
        public int line_status; // 连麦状态 0为未连麦 1为心动连麦 2为一起玩 3为pk 4为vip直播
        public String headurl;
        public String badgePictureUrl;// 头像外框链接
        public String status_msg;// 个性签名
        public int online;//人气值

        /**
         * Each of the four status checks matches one line_status value from 1 to 4; 0 or any other
         * value makes all of them false.
         */
        public boolean liveConnectMicStatue() {
            return line_status == 1;
        }

        public boolean liveTogetherStatue() {
            return line_status == 2;
        }

        public boolean pkStatue() {
            return line_status == 3;
        }

        public boolean liveVipRoomStatus() {
            return line_status == 4;
        }

    }
}
