/*
 * Holds a user profile as public fields filled from JSON, and manages the one logged-in user
 * stored as JSON under the SP_USER key. getLocalUser loads that user once into the static mUser
 * cache and falls back to an empty LocalUser, so callers always get an object. Each static update
 * helper takes the cached user, overwrites some fields and calls commit to persist the whole
 * object. Instance helpers turn int flags into booleans or strings.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SPConfigUtil;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class User extends Verify implements IProguard {

    /** 用户信息*/
    protected static LocalUser mUser;
    /** ID*/
    public long uid;
    /** 昵称*/
    public String nickname = "";
    public int nid;
    public String openid;
    public String netid;
    public String nettoken;
    /** 头像*/
    public String head;
    /** 头饰url*/
    public String head_icon;
    public String group_name;
    public String noble_bg_icon;
    public String group_info;
    public String group_level;
    /**厅内用户贵族名字*/
    public String noble_name;
    public String nobleName;

    /** 是否显示头饰  1：显示，0 ：不显示*/
    public int head_icon_type;
    /** 性别:1 男 0女*/
    public int sex = 1;
    /** 签名*/
    public String signature;
    /** 认证标识，1 为已认证*/
    public int auth;
    /** 标签*/
    public String tag;
	/**标签 url*/
    public String tagurl;
    /** 粉丝数*/
    public int fancnt;
    /**关注数*/
    public int followcnt;
    /** 1:已关注 0 未关注*/
    public int hasfollow;
    public int first;
    public int total;
    /** 是否处于直播状态:0 未直播 1 直播*/
    public int onlive;
    /**
     * 财富等级的起始与下一个等级的钻石数量
     * 本期等级累计的钻石数量  经验值
     * */
    public int recvexp, nextlevel, nextexp,sendexp;
    public int rank;
    /**房间id*/
    public long rid;

    public int limit;
    /** 语音时长*/
    public String duration;
    /** 等级*/
    public int level;
    /**等级详情*/
    public String leveldetail;
    public String tnetid;
    /** 图片 多张用;隔开*/
    public String pic;
    /** 位置*/
    public String location;
    /** 星座*/
    public String constellation;
    public int chat;
    public int personalized = 1;
    /** 语音*/
    public String voice;
    /** 年龄*/
    public int age;
    public int mystery_gift;
    public int join_group_cnt;

    public List<ModInfoItem> mod_info;

    public boolean is_certified;

    public int test;//是否测试账号

    public List<AiZuanBean> fansDiamond;// 前三名爱砖榜

    public int block;//1正常，0禁止用户

    public String qnettoken;

    public String share_url;


    public GuardBean guard;//守护信息

    public String infoIcon;
    public String medalIcon;

    public int onvip;
    public long prettyUid;

    public int blockGiftEffect;//屏蔽礼物特效 1:允许显示 0:禁止显示
    public int blockEnterEffect;//屏蔽进场特效 1:允许显示 0:禁止显示
    public int blockEnterFloatText;//屏蔽进场浮屏 1:允许显示 0:禁止显示
    public List<Fan> fans;

    /**最新的喵币余额*/
    public int balance;

    public int flag;

    public User() {}

    /**
     * 获取ID
     *
     * @return
     */
    public static long getLocalUid() {
        // Relies on getLocalUser never returning null.
        return getLocalUser().uid;
    }

    /**
     * 获取本地用户
     *
     * @return
     */
    public static LocalUser getLocalUser() {
        // Loads only on first use, so the stored JSON is read once and later edits go to the
        // cached object.
        if (mUser == null) {
            String json = SPConfigUtil.load("SP_USER");
            mUser = JsonUtils.parseObject(json, LocalUser.class);
        }

        // Covers the case where parsing yields null, so the method never returns null.
        if (mUser == null) mUser = new LocalUser();
        return mUser;
    }

    /**
     * 获取ID(String)
     *
     * @return
     */
    public static String getUidStr() {
        return String.valueOf(getLocalUser().uid);
    }


    public boolean hasfollow() {
        return hasfollow == 1;
    }

    public void hasfollow(boolean is) {
        // Stores true as 1 and false as 0.
        hasfollow = is ? 1 : 0;
    }

    /**
     * 是否可以发布动态
     *
     * @return
     */
    public static boolean canPostDynamic() {
        return true;
    }

    /**
     * 是否为本地用户
     *
     * @param user
     * @return
     */
    public static boolean isLocal(User user) {
        return user == null ? false : isLocal(user.uid);
    }

    /**
     * 是否为本地用户
     *
     * @param uid
     * @return
     */
    public static boolean isLocal(long uid) {
        // A uid of 0 never matches; any other uid is compared with the cached local user's uid.
        return uid == 0 ? false : (getLocalUser() == null ? false : getLocalUser().uid == uid);
    }

    /**
     * 是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        // Logged in means the cached user has a non-zero uid.
        return getLocalUser() != null && getLocalUser().uid != 0;
    }

    /**
     * 更新本地用户
     *
     * @param src
     * @return
     */
    public static User updateUser(User src) {
        User local = getLocalUser();
        // A null source returns the cached user unchanged and skips the commit.
        if (src == null) return local;

        // Copies only these fields; age, pic, voice, location and the rest keep their local
        // values.
        local.uid = src.uid;
        local.balance = src.balance;
        local.nickname = src.nickname;
        local.head = src.head;
        local.fancnt = src.fancnt;
        local.followcnt = src.followcnt;
        local.sex = src.sex;
        local.signature = src.signature;
        local.auth = src.auth;
        local.tag = src.tag;
        local.tagurl = src.tagurl;
        local.level = src.level;
        local.nextlevel = src.nextlevel;
        local.nextexp = src.nextexp;
        local.sendexp = src.sendexp;
        local.is_certified = src.is_certified;
        local.mod_info = src.mod_info;
        local.rid = src.rid;

        // Persists the merged user so the next fresh load sees these values.
        local.commit();
        return local;
    }

    /**
     * Replaces only mod_info on the cached user and persists it.
     */
    public static User updateModInfo(List<ModInfoItem> mod_info) {
        User local = getLocalUser();
        local.mod_info = mod_info;
        local.commit();
        return local;
    }

    public static User updateAvatar(String url) {
        User local = getLocalUser();
        local.head = url;
        local.commit();
        return local;
    }

    public static User updateAvatarAndModInfo(String url, List<ModInfoItem> mod_info) {
        User local = getLocalUser();
        local.head = url;
        local.mod_info = mod_info;
        local.commit();
        return local;
    }

    /**
     * The sex, age, constellation, location, pic and voice helpers each set their fields on the
     * cached user, commit, and return it.
     */
    public static LocalUser updateSex(int gender) {
        LocalUser user = getLocalUser();
        user.sex = gender;
        user.commit();
        return user;
    }
    public static LocalUser updateAge(int age) {
        LocalUser user = getLocalUser();
        user.age = age;
        user.commit();
        return user;
    }

    public static LocalUser updateConstellation(String constellation) {
        LocalUser user = getLocalUser();
        user.constellation = constellation;
        user.commit();
        return user;
    }

    public static LocalUser updateLocation(String location) {
        LocalUser user = getLocalUser();
        user.location = location;
        user.commit();
        return user;
    }

    public static LocalUser updatePic(String pics) {
        LocalUser user = getLocalUser();
        user.pic = pics;
        user.commit();
        return user;
    }

    public static LocalUser addPic(String pics) {
        LocalUser user = getLocalUser();
        // Appends with ';' as the separator; for example, pic "a.jpg" plus "b.jpg" gives
        // "a.jpg;b.jpg", while a null or empty pic is replaced by the argument.
        user.pic = user.pic == null || user.pic.isEmpty() ? pics : user.pic + ";" + pics;
        user.commit();
        return user;
    }

    public static LocalUser updateVoice(String voice, String duration) {
        LocalUser user = getLocalUser();
        user.voice = voice;
        user.duration = duration;
        user.commit();
        return user;
    }

    /**
     * 更新登录用户的基础信息，包含数据如下
     *
     * 年龄
     * 星座
     * 地点
     * 图片
     * 语音及时长
     *
     * @param baseInfo
     */
    public static User updateUserBaseInfo(UserBaseInfo baseInfo) {
        // baseInfo must not be null, since its getters are called without a check.
        User local = getLocalUser();
                local.age = baseInfo.getAge();
        local.constellation = baseInfo.getConstellation();
        local.location = baseInfo.getLocation();
        local.pic = baseInfo.getPic();
        local.voice = baseInfo.getVoice();
        local.duration = baseInfo.getDuration();
        local.commit();
        return local;
    }

    /**
     * 更新等级
     *
     * @param level
     */
    public static void updateLevel(int level) {
        User local = getLocalUser();
        local.level = level;
        local.commit();
    }

    /**
     * 提交用户
     */
    public void commit() {
        // Writes this object's full JSON under the same key getLocalUser reads; the update helpers
        // call it on the cached user after editing it.
        SPConfigUtil.save("SP_USER", JsonUtils.toJSONString(this));
    }

    /**
     * 是否为头饰用户
     * @return
     */
    public boolean isUserHeadKuang(){
        return head_icon_type == 1;
    }

    public String getSexString() {
        // Maps 0 to female and 1 to male; any other value gives an empty string.
        switch (sex) {
            case 0:
                return "女";

            case 1:
                return "男";
            default:
                return "";
        }
    }

    public boolean isVipOnline() {
        return onvip == 1;
    }

    public boolean isMysteryGift() {
        return mystery_gift == 1;
    }

    /**
     * The follow constants match the hasfollow encoding of 0 and 1.
     */
    public static final int UNFOLLOW = 0;
    public static final int FOLLOW = 1;
    public static final int DEV = -1;

    /**
     * 是否已认证
     *
     * @return
     */
    public boolean isIdentified() {
        return auth == 1;
    }

    public boolean isLocal() {
        return isLocal(this);
    }

    /**
     * 是否可以申请连麦
     *
     * @return
     */
    public boolean canAskConnectMic() {
        // Checks that the logged-in user's level is at least 3, but reads this object's own auth
        // flag.
        return User.getLocalUser().level >= 3 || isIdentified();
    }


    /**
     * hashCode 只取决于用户id、等级、rank 和认证标识
     *
     * @return
     */
    @Override
    public int hashCode() {
        // Concatenates decimal strings before hashing; for example, uid 12, level 3, rank 0 and
        // auth 1 become "12301", and other fields do not affect the result.
        long realId = uid;
        return (Long.valueOf(realId).toString() + level + rank + auth).hashCode();
    }

    public String getSexGender() {
        // Any non-zero sex value, not only 1, maps to male.
        return sex != 0 ? "male" : "female";
    }

    public boolean isFirst() {
        return this.first == 1;
    }

    @Override
    public String toString() {
        // Uses the same JSON serialization as commit.
        return JsonUtils.toJSONString(this);
    }
}
