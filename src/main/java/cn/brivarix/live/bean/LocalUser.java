/*
 * Static helpers around the current user, read through getLocalUser and getLocalUid inherited from
 * User and stored as JSON under the SP_USER key through SPConfigUtil. Login questions are answered
 * from the uid: 0 marks a visitor and above 0 a real account. Setters copy values onto the cached
 * local user and persist it through save or updateUser. The shield and Yuntu login flags live only
 * in static fields.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LocalUser extends User {


    private static boolean sShield;
    /**
     * Starts as the opposite of LiveConfig.isLibrary(), read once when the class loads;
     * setYuntuLogin can change it later.
     */
    private static boolean sIsYuntuLogin = !LiveConfig.getInstance().isLibrary();
    private static String visitorStr = "{\"balance\":0,\"expire\":2592000,\"first\":1,\"head\":\"http://static.example/9f1ea2a0-ca34-49ca-a27c-88969f990730.jpg\",\"netid\":\"0\",\"nettoken\":\"0\",\"nickname\":\"\",\"sex\":1,\"test\":0,\"uid\":0}";

    /**
     * Acts only when a user is cached: it removes the SP_USER entry and drops mUser. With no
     * cached user it does nothing.
     */
    public static void clear() {
        User user = mUser;
        if (user != null) {
            String.valueOf(user.uid);
            SPConfigUtil.clear("SP_USER");
            mUser = null;
        }
    }

    public static LoginInfo getNimLoginInfo() {
        User user = getLocalUser();
        // Returns null unless a user exists and both netid and nettoken are non-empty, so callers
        // must handle a missing NIM login.
        if (user == null || !StringUtils.isNotEmpty(user.netid) || !StringUtils.isNotEmpty(user.nettoken)) {
            return null;
        }
        return new LoginInfo(user.netid, user.nettoken);
    }

    public static String getOpenId() {
        return SPConfigUtil.load("SP_OPENID");
    }

    public static boolean hasUid() {
        return getLocalUid() > 0L;
    }

    /**
     * Compares the uid as text with equals, so the argument must match getUidStr exactly.
     */
    public static boolean isMySelf(String uid) {
        return getUidStr().equals(uid);
    }

    public static boolean isMySelf(long uid) {
        return getLocalUid() == uid;
    }

    public static boolean isShield() {
        return sShield;
    }

    public static boolean isShieldAndNotLogin() {
        return isShield() && !isYuntuLogin();
    }

    /**
     * Needs a cached user whose uid is exactly 0; notLoginOrVisitor also counts a missing user or
     * a negative uid.
     */
    public static boolean isVisitor() {
        User localUser = getLocalUser();
        return localUser != null && localUser.uid == 0;
    }

    public static boolean isYuntuLogin() {
        return sIsYuntuLogin;
    }

    public static boolean notLoginOrVisitor() {
        User user = getLocalUser();
        return user == null || user.uid <= 0;
    }

    public static void saveOpenId(String openId) {
        SPConfigUtil.save("SP_OPENID", openId);
    }

    /**
     * Copies only the listed token, id and profile fields onto the cached local user. It then
     * hands the argument to updateUser even when it is null.
     */
    public static void saveUser(User user) {
        if (user != null) {
            LocalUser localUser = getLocalUser();
            localUser.token = user.token;
            localUser.qnettoken = user.qnettoken;
            localUser.nettoken = user.nettoken;
            localUser.netid = user.netid;
            localUser.uid = user.uid;
            localUser.nickname = user.nickname;
            localUser.privdata = user.privdata;
            localUser.location = user.location;
            localUser.is_certified = user.is_certified;
        }
        updateUser(user);
    }

    /**
     * Unlike saveUser, writes through save() directly; if no local user is cached, nothing is
     * stored.
     */
    public static void saveVerify(Verify verify) {
        LocalUser user = User.getLocalUser();
        if (user != null) {
            user.token = verify.token;
            user.expire = verify.expire;
            user.privdata = verify.privdata;
            user.uid = verify.uid;
            user.qnettoken = verify.qnettoken;
            user.save();
        }
    }

    public static void saveVisitroInfo() {
        ToastUtils.showDebug("保存游客信息");
    }

    public static void setBalance(int balance) {
        // The event is posted before the stored balance changes. The local user is then passed to
        // saveUser as its own source.
        RxBus.get().post("EVENT_UPDATE_BALANCE", Integer.valueOf(balance));
        User localUser = getLocalUser();
        localUser.balance = balance;
        saveUser(localUser);
    }

    public static void setShield(boolean shield) {
        sShield = shield;
    }

    public static void setVisitorLocalUser(String netid, String nettoken) {
        User localUser = getLocalUser();
        localUser.netid = netid;
        localUser.nettoken = nettoken;
        saveUser(localUser);
    }

    public static void setYuntuLogin(boolean yuntuLogin) {
        sIsYuntuLogin = yuntuLogin;
        // Loading and saving use the same key string, so both must change together. The event is
        // reported once per set flag, which is then cleared.
        if (SPConfigUtil.loadBoolean("SP_NOT_LOGIN_CHAT_MSG ", false)) {
            EventReport.onEvent(LiveCore.getContext(), "xiaoairoom_unlanding_speak_landing");
            SPConfigUtil.save("SP_NOT_LOGIN_CHAT_MSG ", false);
        }
    }

    /**
     * Serializes this whole object with JsonUtils and overwrites the SP_USER entry.
     */
    public void save() {
        SPConfigUtil.save("SP_USER", JsonUtils.toJSONString(this));
    }
}
