/*
 * Holds per-user tag data. Each uid entry has official and user tags, sign-in, a VIP link, a
 * friend profile, a KTV room and a badge. hasDatas gives false for a null or empty list.
 * OfficalTagsBean reuses the name and id of UserTagsBean and adds a diff value.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.MedalInfo;
import cn.brivarix.live.bean.SignIn;

import java.util.LinkedList;
import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class UserTagResponse implements IProguard {
    /**
     * A LinkedList, so indexed access walks the list from one end.
     */
    public LinkedList<ResponseList> list;

    public boolean hasDatas() {
        return list != null && !list.isEmpty();
    }

    public static class ResponseList {
        public long uid;
        /* >= 0 */
        public int dailyTaskGuide;
        public List<OfficalTagsBean> officalTags;
        public List<UserTagsBean> userTags;
        public SignIn signIn;
        public String vipH5Url;
        public FriendProfile friendProfile;
        public KtvRoom ktvRoom;
        /* 用户勋章信息 */
        public MedalInfo userBadge;
    }

    public static class KtvRoom implements IProguard {
        public String flv;
        public String head;
        /**
         * These numeric fields are boxed Long, so they are null when never set, and unboxing a
         * null throws.
         */
        public Long heatValue;
        public Long mikeCount;
        public String nickName;
        public Long online;
        public Long rid;
        public String topic;
        public Long uid;

    }

    public static class FriendProfile implements IProguard {
        public float currentIntimacy;
        public float maxIntimacy;
        public int showDialog;
        public int friendCount;
    }

    public static class UserTagsBean implements IProguard {

        private String tname;
        private String tid;

        public String getTid() {
            return tid;
        }

        public String getTname() {
            return tname;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }
    }

    public static class OfficalTagsBean extends UserTagsBean implements IProguard {

        private int diff;

        public int getDiff() {
            return diff;
        }

        public void setDiff(int diff) {
            this.diff = diff;
        }
    }

}
