/*
 * Models a user's home page as one Serializable object. It holds basic profile data in
 * BaseInfoBean, follow and block state, photos, labels, a voice introduction, a KTV room, skills,
 * received gifts, album entries and interest lists. The gift and album lists use the element types
 * that UserInfoGiftAdapter and UserInfoPhotoAdapter bind. The only logic is hideFansList(long),
 * which combines a server flag with the local user's id; everything else is storage reached
 * through public fields or accessors, and every nested object reachable from it must be
 * serializable too.
 */
package cn.brivarix.live.module.user.bean;

import cn.brivarix.live.bean.AiZuanBean;
import cn.brivarix.live.bean.MedalInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.module.album.bean.UserInfoNewPhoto;

import java.io.Serializable;
import java.util.List;

/*
用户信息
 */
public class HomePage implements Serializable {
    public BaseInfoBean baseInfo;
    public String tag;
    public int likeCnt;
    /**
     * Kept as an int flag with a getter and setter; no value range is enforced here.
     */
    public int hasFollow;
    public int blockId;

    /**
     * Stored as given, with no interpretation in this class.
     */
    public int chat;

    /**
     * pics and label are raw string lists. No default list is created, so they stay null unless
     * something assigns them.
     */
    public List<String> pics;
    public List<String> label;
    public VoiceIntroductionBean voiceIntroduction;
    /**
     * Null unless a room object was assigned, so callers need to check it before reading any room
     * fields.
     */
    public KtvRoomVOBean ktvRoomVO;
    public List<UserSkill> skillList; //陪聊信息
    public int roomMode; //是否在开麦房间 1为开麦

    /**
     * MedalInfo is defined in another package, and serializing a HomePage with a non-null badge
     * requires that type to be Serializable as well.
     */
    public MedalInfo userBadge;

    /**
     * Its element type is the one UserInfoGiftAdapter binds, where each entry's cnt is shown with
     * an "x" prefix.
     */
    public List<UserInfoGift> giftList;
    /**
     * Its element type is the one UserInfoPhotoAdapter binds, where an entry of type 2 is drawn as
     * an add tile instead of a photo.
     */
    public List<UserInfoNewPhoto> album;

    /**
     * sport, music, food, movie, book and travel are separate string lists of the same shape, and
     * none of them has a default.
     */
    public List<String> sport;

    public List<String> music;

    public List<String> food;

    public List<String> movie;

    public List<String> book;

    public List<String> travel;
    /**
     * hideFansList(long) treats only the value 1 as hidden; any other value leaves the list
     * visible.
     */
    public int hideFansList;

    /**
     * The accessors return and store references as-is. No list is copied, so a caller that edits a
     * returned list edits this page's data.
     */
    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public int getBlockId() {
        return blockId;
    }

    public int getChat() {
        return chat;
    }

    public int getHasFollow() {
        return hasFollow;
    }

    public KtvRoomVOBean getKtvRoomVO() {
        return ktvRoomVO;
    }

    public List<String> getPics() {
        return pics;
    }

    public List<UserSkill> getSkillList() {
        return skillList;
    }

    public String getTag() {
        return tag;
    }

    public VoiceIntroductionBean getVoiceIntroduction() {
        return voiceIntroduction;
    }

    /**
     * The setters replace the field outright, with no validation or null check.
     */
    public void setBaseInfo(BaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    public void setHasFollow(int hasFollow) {
        this.hasFollow = hasFollow;
    }

    public void setKtvRoomVO(KtvRoomVOBean ktvRoomVO) {
        this.ktvRoomVO = ktvRoomVO;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setSkillList(List<UserSkill> skillList) {
        this.skillList = skillList;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVoiceIntroduction(VoiceIntroductionBean voiceIntroduction) {
        this.voiceIntroduction = voiceIntroduction;
    }

    /**
     * True only when the flag is 1 and toUserId is not the local user's id. For example, flag 1
     * with toUserId equal to the local uid gives false, so owners still see their own list, and
     * flag 0 gives false for everyone.
     */
    public boolean hideFansList(long  toUserId){
        return hideFansList == 1 && toUserId != User.getLocalUid();
    }

    /**
     * Voice clip reference and its duration. The fields are private, so they can only be reached
     * through the getters and setters.
     */
    public static class VoiceIntroductionBean implements Serializable {
        private String voice;
        private int duration;

        public int getDuration() {
            return duration;
        }

        public String getVoice() {
            return voice;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }
    }

    /**
     * KTV room summary with private fields behind getter and setter pairs; has_red keeps its
     * underscore in both accessor names.
     */
    public static class KtvRoomVOBean implements Serializable {
        private int uid;
        private int rid;
        private String head;
        private int heatValue;
        private String nickname;
        private String topic;
        private int online;
        private int mikeCount;
        private int has_red;

        public int getHas_red() {
            return has_red;
        }

        public String getHead() {
            return head;
        }

        public int getHeatValue() {
            return heatValue;
        }

        public int getMikeCount() {
            return mikeCount;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline() {
            return online;
        }

        public int getRid() {
            return rid;
        }

        public String getTopic() {
            return topic;
        }

        public int getUid() {
            return uid;
        }

        public void setHas_red(int has_red) {
            this.has_red = has_red;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setHeatValue(int heatValue) {
            this.heatValue = heatValue;
        }

        public void setMikeCount(int mikeCount) {
            this.mikeCount = mikeCount;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * One entry of skillList. The fields are public and also have getters and setters, so both
     * access styles reach the same values.
     */
    public static class UserSkill implements Serializable {

        public int uid;
        public int yid;
        public String pic;
        public String leveldes;
        public int type;
        public String name;
        public String skillDes;
        public int unit;
        public int score;
        public int fee;
        public int switched;
        public int orders;
        public String anchorSkillDes;

        public String getAnchorSkillDes() {
            return anchorSkillDes;
        }

        public int getFee() {
            return fee;
        }

        public String getLeveldes() {
            return leveldes;
        }

        public String getName() {
            return name;
        }

        public int getOrders() {
            return orders;
        }

        public String getPic() {
            return pic;
        }

        public int getScore() {
            return score;
        }

        public String getSkillDes() {
            return skillDes;
        }

        public int getSwitched() {
            return switched;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public int getUnit() {
            return unit;
        }

        public int getYid() {
            return yid;
        }

        public void setAnchorSkillDes(String anchorSkillDes) {
            this.anchorSkillDes = anchorSkillDes;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public void setLeveldes(String leveldes) {
            this.leveldes = leveldes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrders(int orders) {
            this.orders = orders;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSkillDes(String skillDes) {
            this.skillDes = skillDes;
        }

        public void setSwitched(int switched) {
            this.switched = switched;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public void setYid(int yid) {
            this.yid = yid;
        }
    }

    /**
     * One received gift: image is passed to the image loader as a URL, and cnt is formatted by
     * UserInfoGiftAdapter.
     */
    public static class UserInfoGift implements Serializable {
        public String image;
        public String name;
        public int cnt;
    }

    /**
     * Core profile data. Every field except realPersonAuth, accountStatus, baseInfoLabel and
     * fansDiamond has a getter and setter, and the list fields stay null until assigned.
     */
    public static class BaseInfoBean implements Serializable {
        public int rid; //直播间id

        public int onlive; //0 没直播,1直播

        public int fancnt; //粉丝数量

        public int followcnt; //关注数量

        public String location; //地理位置

        public String head;

        public int age;

        public String nickname;

        public int uid;

        public String signature; //个人签名

        public int nid;

        public int sex; //性别

        public int recveexp;

        public int level;

        public String infoIcon; //铭牌

        public String medalIcon; //勋章

        public String constellation; //星座

        public String netId;

        public int auth;

        public int prettyUid; //靓号

        public int sendexp;

        public int duration;

        public int block;

        public String nobleName;

        public String tagurl; //优选问答

        public String yueliaoTagurl; //关系约聊

        public int realPersonAuth; //0:无实人认证，1：有实人认证

        public int accountStatus; //0：注销

        public String fanTeam;

        /**
         * Each entry holds only a uid and a head; fancnt is a separate count and is not derived
         * from the size of this list.
         */
        public List<FansBean> fans;

        public String voice; //开场音频

        public List<String> baseInfoLabel; //基本资料标签

        public List<TagBean> tagList;

        /**
         * AiZuanBean is defined elsewhere, and like every nested type here it must be serializable
         * for a HomePage to serialize.
         */
        public List<AiZuanBean> fansDiamond;

        public int status; //yueliaoTagurl 开关

        public int getAge() {
            return age;
        }

        public int getAuth() {
            return auth;
        }

        public int getBlock() {
            return block;
        }

        public String getConstellation() {
            return constellation;
        }

        public int getDuration() {
            return duration;
        }

        public String getFanTeam() {
            return fanTeam;
        }

        public int getFancnt() {
            return fancnt;
        }

        public List<FansBean> getFans() {
            return fans;
        }

        public int getFollowcnt() {
            return followcnt;
        }

        public String getHead() {
            return head;
        }

        public String getInfoIcon() {
            return infoIcon;
        }

        public int getLevel() {
            return level;
        }

        public String getLocation() {
            return location;
        }

        public String getMedalIcon() {
            return medalIcon;
        }

        public String getNetId() {
            return netId;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNid() {
            return nid;
        }

        public String getNobleName() {
            return nobleName;
        }

        public int getOnlive() {
            return onlive;
        }

        public int getPrettyUid() {
            return prettyUid;
        }

        public int getRecveexp() {
            return recveexp;
        }

        public int getRid() {
            return rid;
        }

        public int getSendexp() {
            return sendexp;
        }

        public int getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }

        public int getStatus() {
            return status;
        }

        public int getUid() {
            return uid;
        }

        public String getVoice() {
            return voice;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        public void setBlock(int block) {
            this.block = block;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFanTeam(String fanTeam) {
            this.fanTeam = fanTeam;
        }

        public void setFancnt(int fancnt) {
            this.fancnt = fancnt;
        }

        public void setFans(List<FansBean> fans) {
            this.fans = fans;
        }

        public void setFollowcnt(int followcnt) {
            this.followcnt = followcnt;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setInfoIcon(String infoIcon) {
            this.infoIcon = infoIcon;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setMedalIcon(String medalIcon) {
            this.medalIcon = medalIcon;
        }

        public void setNetId(String netId) {
            this.netId = netId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public void setNobleName(String nobleName) {
            this.nobleName = nobleName;
        }

        public void setOnlive(int onlive) {
            this.onlive = onlive;
        }

        public void setPrettyUid(int prettyUid) {
            this.prettyUid = prettyUid;
        }

        public void setRecveexp(int recveexp) {
            this.recveexp = recveexp;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setSendexp(int sendexp) {
            this.sendexp = sendexp;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        /**
         * These tagList, tagurl and yueliaoTagurl accessors sit apart from the others but behave
         * the same way, returning or replacing the reference directly.
         */
        public List<TagBean> getTagList() {
            return tagList;
        }

        public String getTagurl() {
            return tagurl;
        }

        public String getYueliaoTagurl() {
            return yueliaoTagurl;
        }

        public void setTagList(List<TagBean> tagList) {
            this.tagList = tagList;
        }

        public void setTagurl(String tagurl) {
            this.tagurl = tagurl;
        }

        public void setYueliaoTagurl(String yueliaoTagurl) {
            this.yueliaoTagurl = yueliaoTagurl;
        }

        /**
         * Minimal fan record with only a uid and a head image, both private behind accessors.
         */
        public static class FansBean implements Serializable {
            private int uid;
            private String head;

            public String getHead() {
                return head;
            }

            public int getUid() {
                return uid;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }

        /**
         * Tag with a String id, tid, and a display name, tname; tid is kept as text, not as a
         * number.
         */
        public static class TagBean implements Serializable {
            private String tid;

            private String tname;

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
    }
}
