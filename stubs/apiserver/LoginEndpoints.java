// Stand-in for the app's own API server (not available): the endpoints of login, registration,
// verification codes and the identity checks. Accounts (phone, password hash, the sign-in
// services' openids) live in the table "accounts"; every SMS code the server sends is kept in the
// table "sms" (the phone's inbox: phone, type, code); a code login hands out a one-time phone
// token kept in "phone_tokens". Each created user also gets an IM account in the NIM stand-in.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.standin.NimCloud;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class LoginEndpoints {

    /** PhoneCodeType's ordinals, as the app sends them. */
    static final int CODE_REGISTER = 0;
    static final int CODE_MODIFY_PHONE = 1;
    static final int CODE_FIND_PASS = 2;
    static final int CODE_VERIFY = 3;
    static final int CODE_LOGIN = 4;

    /** The key the app's RC4Utils encrypts phone numbers with (shared with the server). */
    private static final byte[] PHONE_KEY = "brivarix-phone".getBytes(StandardCharsets.UTF_8);

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("cgi-bin/get_phone_code", r -> sendPhoneCode(st, r));
        s.on("v1/user/code_login", r -> codeLogin(st, r));
        s.on("cgi-bin/login", r -> passwordLogin(st, r));
        s.on("cgi-bin/register", r -> registerPhone(st, r));
        s.on("cgi-bin/reset_pass", r -> resetPass(st, r));
        s.on("v1/userPrivacy/changePassword", r -> changePassword(st, r));
        s.on("cgi-bin/wx_app_login", r -> appLogin(st, r, "wx"));
        s.on("cgi-bin/wb_app_login", r -> appLogin(st, r, "wb"));
        s.on("cgi-bin/qq_app_login", r -> appLogin(st, r, "qq"));
        s.on("external/v1/xiaoai/google/login", r -> appLogin(st, r, "google"));
        s.on("v1/xiaoai/google/login", r -> appLogin(st, r, "google"));
        s.on("external/v1/xiaoai/facebook/login", r -> appLogin(st, r, "facebook"));
        s.on("v1/xiaoai/facebook/login", r -> appLogin(st, r, "facebook"));
        s.on("cgi-bin/logout", r -> logout(st, r));
        s.on("v1/app/after_login", r -> afterLogin(st, r));
        s.on("v1/login/get_bind_phone_model", r -> bindPhoneModel(st, r));
        s.on("v1/login/bind_user_phone", r -> bindUserPhone(st, r));
        s.on("cgi-bin/bind_wx_account", r -> bindWxAccount(st, r));
        s.on("v1/app/send_code", r -> sendConsumeCode(st, r));
        s.on("v1/app/verify_code", r -> verifyConsumeCode(st, r));
        s.on("cgi-bin/mod_user_info", r -> modUserInfo(st, r));
        s.on("v1/user/setting/sex", r -> setSex(st, r));
        s.on("v1/inviteUser/inputCode", r -> inputInviteCode(st, r));
        s.on("v1/user/verification_code", r -> realnameCode(st, r));
        s.on("v1/user/realname_auth", r -> realnameAuth(st, r));
        s.on("v1/user/get_realauth_status", r -> realauthStatus(st, r));
        s.on("v1/user/get_realauth_status_v2", r -> realauthStatus(st, r));
        s.on("v1/jpushad/active", r -> null);
        s.on("v1/osm/list_area", r -> listAreas(st));
        // The areas the server serves phone numbers for (name, dialling code, number length).
        addArea(st, "China", "86", "中国大陆", 11);
        addArea(st, "Hong Kong", "852", "中国香港", 8);
        addArea(st, "Macau", "853", "中国澳门", 8);
        addArea(st, "Taiwan", "886", "中国台湾", 9);
        addArea(st, "Singapore", "65", "新加坡", 8);
        addArea(st, "United States", "1", "美国", 10);
    }

    static void addArea(ApiState st, String nameEn, String areaCode, String nameZh, int minLength) {
        JSONObject area = new JSONObject();
        area.put("name_en", nameEn);
        area.put("area_code", areaCode);
        area.put("name_zh", nameZh);
        area.put("min_length", minLength);
        st.table("areas").add(area);
    }

    static Object listAreas(ApiState st) {
        JSONObject answer = new JSONObject();
        answer.put("lists", new JSONArray(st.table("areas")));
        return answer;
    }

    // ---- accounts ---------------------------------------------------------------------------

    /** The account of this phone number, or null. */
    static JSONObject accountByPhone(ApiState st, String phone) {
        for (JSONObject a : st.table("accounts")) {
            if (phone.equals(a.getString("phone"))) {
                return a;
            }
        }
        return null;
    }

    static JSONObject accountByUid(ApiState st, long uid) {
        for (JSONObject a : st.table("accounts")) {
            if (a.getLongValue("uid") == uid) {
                return a;
            }
        }
        return null;
    }

    /**
     * Creates a user (nickname empty and sex unset until the profile steps fill them in) with its
     * IM account, and the account row that logins look it up by.
     */
    static JSONObject createAccount(ApiState st, String phone, String passwdMd5) {
        JSONObject user = st.addUser("");
        long uid = user.getLongValue("uid");
        user.put("sex", 0);
        user.put("head", "");
        user.put("netid", UUID.randomUUID().toString().replace("-", ""));
        user.put("nettoken", UUID.randomUUID().toString().replace("-", ""));
        NimCloud.get().registerAccount(user.getString("netid"), user.getString("nettoken"));
        JSONObject account = new JSONObject();
        account.put("uid", uid);
        account.put("phone", phone);
        account.put("passwd", passwdMd5);
        account.put("logins", 0);
        st.table("accounts").add(account);
        return account;
    }

    /**
     * The User the app saves after a login: the user's data with a fresh login token; "first" is 1
     * on the account's first login only.
     */
    static JSONObject loginAnswer(ApiState st, JSONObject account) {
        long uid = account.getLongValue("uid");
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(uid, token);
        int logins = account.getIntValue("logins");
        account.put("logins", logins + 1);
        JSONObject answer = new JSONObject();
        answer.putAll(st.users.get(uid));
        answer.put("token", token);
        answer.put("first", logins == 0 ? 1 : 0);
        return answer;
    }

    /** errno 114 (account closed) for a user the server has marked "deleted". */
    static void checkNotDeleted(ApiState st, JSONObject account) throws ApiServer.ApiError {
        JSONObject user = st.users.get(account.getLongValue("uid"));
        if (user != null && user.getBooleanValue("deleted")) {
            throw new ApiServer.ApiError(114, "该账号已注销");
        }
    }

    // ---- phone numbers and SMS codes ----------------------------------------------------------

    /** The phone number the request carries, decrypted when "encrypt" is 1. */
    static String phoneOf(JSONObject data, String key) throws ApiServer.ApiError {
        String phone = data.getString(key);
        if (phone == null || phone.isEmpty()) {
            throw new ApiServer.ApiError(1, "请输入手机号");
        }
        if (data.getIntValue("encrypt") == 1) {
            try {
                phone = new String(rc4(PHONE_KEY, Base64.getDecoder().decode(phone)), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new ApiServer.ApiError(2, "手机号格式不正确");
            }
        }
        if (!phone.matches("\\d{5,15}")) {
            throw new ApiServer.ApiError(2, "手机号格式不正确");
        }
        return phone;
    }

    /** RC4 (symmetric): the server's side of the app's phone encryption. */
    static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    /** Sends a new 6-digit code to the phone (into the "sms" table) for one kind of use. */
    static String issueCode(ApiState st, String phone, int type) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        JSONObject sms = new JSONObject();
        sms.put("phone", phone);
        sms.put("type", type);
        sms.put("code", code);
        st.table("sms").add(sms);
        return code;
    }

    /**
     * Checks the code the user typed against the last one sent to the phone for this use; a code
     * is good once. errno 1 when none is given, 2 when it is wrong.
     */
    static void useCode(ApiState st, String phone, int type, String typed) throws ApiServer.ApiError {
        if (typed == null || typed.isEmpty() || "0".equals(typed)) {
            throw new ApiServer.ApiError(1, "请输入验证码");
        }
        List<JSONObject> inbox = st.table("sms");
        for (int i = inbox.size() - 1; i >= 0; i--) {
            JSONObject sms = inbox.get(i);
            if (phone.equals(sms.getString("phone")) && sms.getIntValue("type") == type) {
                if (!sms.getBooleanValue("used") && sms.getString("code").equals(typed)) {
                    sms.put("used", true);
                    return;
                }
                break;
            }
        }
        throw new ApiServer.ApiError(2, "验证码错误");
    }

    /** A phone token handed out by code_login: used once, for that phone only. */
    static boolean usePhoneToken(ApiState st, String phone, String token) {
        if (token == null) {
            return false;
        }
        for (JSONObject t : st.table("phone_tokens")) {
            if (token.equals(t.getString("accessToken")) && phone.equals(t.getString("phone"))
                    && !t.getBooleanValue("used")) {
                t.put("used", true);
                return true;
            }
        }
        return false;
    }

    // ---- endpoints ----------------------------------------------------------------------------

    static Object sendPhoneCode(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject d = r.data();
        String phone = phoneOf(d, "phone");
        int type = d.getIntValue("type");
        if (type == CODE_REGISTER && accountByPhone(st, phone) != null) {
            throw new ApiServer.ApiError(110, "该手机号已注册");
        }
        if (type == CODE_FIND_PASS && accountByPhone(st, phone) == null) {
            throw new ApiServer.ApiError(10002, "该手机号未注册");
        }
        issueCode(st, phone, type);
        return null;
    }

    /** Code login: the code proves the phone; answers a one-time token and whether it is new (1) or known (2). */
    static Object codeLogin(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject d = r.data();
        String phone = phoneOf(d, "phone");
        useCode(st, phone, CODE_LOGIN, d.getString("code"));
        JSONObject token = new JSONObject();
        token.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        token.put("phone", phone);
        st.table("phone_tokens").add(token);
        JSONObject answer = new JSONObject();
        answer.put("accessToken", token.getString("accessToken"));
        answer.put("phone", phone);
        answer.put("type", accountByPhone(st, phone) == null ? 1 : 2);
        return answer;
    }

    /** Phone login by password, or by the token of a code login (then the password is not checked). */
    static Object passwordLogin(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject d = r.data();
        String phone = phoneOf(d, "username");
        JSONObject account = accountByPhone(st, phone);
        if (account == null) {
            throw new ApiServer.ApiError(10002, "该手机号未注册");
        }
        checkNotDeleted(st, account);
        if (!usePhoneToken(st, phone, d.getString("accessToken"))) {
            String passwd = d.getString("password");
            if (passwd == null || !passwd.equalsIgnoreCase(account.getString("passwd"))) {
                throw new ApiServer.ApiError(111, "密码错误");
            }
        }
        return loginAnswer(st, account);
    }

    /** Registration by SMS code (type register), or by the token of a code login. */
    static Object registerPhone(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject d = r.data();
        String phone = phoneOf(d, "phone");
        if (accountByPhone(st, phone) != null) {
            throw new ApiServer.ApiError(110, "该手机号已注册");
        }
        if (!usePhoneToken(st, phone, d.getString("accessToken"))) {
            useCode(st, phone, CODE_REGISTER, d.getString("code"));
        }
        String passwd = d.getString("passwd");
        if (passwd == null || passwd.isEmpty()) {
            throw new ApiServer.ApiError(1, "请输入密码");
        }
        return loginAnswer(st, createAccount(st, phone, passwd));
    }

    static Object resetPass(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject d = r.data();
        String phone = phoneOf(d, "phone");
        JSONObject account = accountByPhone(st, phone);
        if (account == null) {
            throw new ApiServer.ApiError(10002, "该手机号未注册");
        }
        useCode(st, phone, CODE_FIND_PASS, d.getString("code"));
        String passwd = d.getString("passwd");
        if (passwd == null || passwd.isEmpty()) {
            throw new ApiServer.ApiError(1, "请输入密码");
        }
        account.put("passwd", passwd);
        return null;
    }

    static Object changePassword(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject account = accountByUid(st, user.getLongValue("uid"));
        JSONObject d = r.data();
        if (account == null || account.getString("passwd") == null) {
            throw new ApiServer.ApiError(103, "该账号未设置密码");
        }
        String current = d.getString("password");
        if (current == null || !current.equalsIgnoreCase(account.getString("passwd"))) {
            throw new ApiServer.ApiError(111, "原密码错误");
        }
        String next = d.getString("newPassword");
        if (next == null || next.isEmpty()) {
            throw new ApiServer.ApiError(1, "请输入新密码");
        }
        account.put("passwd", next);
        return null;
    }

    /**
     * Sign-in services: the account is the one bound to the service's user id (openid), created on
     * its first login. WeChat sends a one-time code, the others an openid with its access token;
     * Google and Facebook send their token (Facebook also the profile JSON).
     */
    static Object appLogin(ApiState st, ApiServer.Request r, String service) throws ApiServer.ApiError {
        JSONObject d = r.data();
        String id;
        if ("wx".equals(service)) {
            id = d.getString("code");
        } else if ("google".equals(service) || "facebook".equals(service)) {
            id = d.getString("token");
            String json = d.getString("json");
            if (json != null && json.startsWith("{")) {
                String fbId = JSONObject.parseObject(json).getString("id");
                if (fbId != null) {
                    id = fbId;
                }
            }
        } else {
            id = d.getString("openid");
            if (d.getString("accesstoken") == null || d.getString("accesstoken").isEmpty()) {
                throw new ApiServer.ApiError(1, "授权信息不完整");
            }
        }
        if (id == null || id.isEmpty()) {
            throw new ApiServer.ApiError(1, "授权信息不完整");
        }
        JSONObject account = null;
        for (JSONObject a : st.table("accounts")) {
            if (id.equals(a.getString(service))) {
                account = a;
            }
        }
        if (account == null) {
            account = createAccount(st, null, null);
            account.put(service, id);
        }
        checkNotDeleted(st, account);
        return loginAnswer(st, account);
    }

    static Object logout(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        st.tokens.put(user.getLongValue("uid"), UUID.randomUUID().toString().replace("-", ""));
        return null;
    }

    /**
     * What the app shows after a login: the profile steps while the user has not set a sex
     * (modifySex 0), and the recommended videos the server holds (table "after_login_videos").
     */
    static Object afterLogin(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject u = new JSONObject();
        u.put("uid", user.getLongValue("uid"));
        u.put("balance", user.getIntValue("balance"));
        u.put("realAuth", user.getIntValue("realAuth"));
        u.put("isOne2OneUser", 0);
        u.put("modifySex", user.getIntValue("sex") > 0 || user.getBooleanValue("sexSet") ? 1 : 0);
        u.put("cover", user.getString("head"));
        u.put("cnickName", user.getString("nickname"));
        u.put("sex", user.getIntValue("sex"));
        JSONObject answer = new JSONObject();
        answer.put("user", u);
        List<JSONObject> videos = st.table("after_login_videos");
        if (!videos.isEmpty()) {
            answer.put("videos", new JSONArray(videos));
        }
        return answer;
    }

    static Object bindPhoneModel(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject account = accountByUid(st, user.getLongValue("uid"));
        JSONObject answer = new JSONObject();
        answer.put("bindPhone", account != null && account.getString("phone") != null);
        answer.put("bindRealAuth", user.getIntValue("realAuth") == 1);
        answer.put("quality_anchor_recom", Boolean.TRUE.equals(st.values.get("quality_anchor_recom")));
        return answer;
    }

    /** Binds a phone to the logged-in account with a code of type verify. */
    static Object bindUserPhone(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject d = r.data();
        String phone = phoneOf(d, "phone");
        JSONObject owner = accountByPhone(st, phone);
        if (owner != null && owner.getLongValue("uid") != user.getLongValue("uid")) {
            throw new ApiServer.ApiError(110, "该手机号已绑定其他账号");
        }
        // the code the app asked for this phone change (PhoneCodeType.modifyPhone)
        useCode(st, phone, CODE_MODIFY_PHONE, d.getString("code"));
        JSONObject account = accountByUid(st, user.getLongValue("uid"));
        if (account == null) {
            // a user who signed in without a phone (a sign-in service) gets an account row now
            account = new JSONObject();
            account.put("uid", user.getLongValue("uid"));
            account.put("logins", 1);
            st.table("accounts").add(account);
        }
        account.put("phone", phone);
        return null;
    }

    /**
     * WeChat binding: the code WeChat gave (the stand-in's WeChat identity, as in wx_app_login)
     * goes on the user's account, so a WeChat login finds it; one account per WeChat identity.
     * wx_openid on the user is what the income page reports as bound.
     */
    static Object bindWxAccount(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        long uid = user.getLongValue("uid");
        String code = r.data().getString("code");
        if (code == null || code.isEmpty()) {
            throw new ApiServer.ApiError(1, "授权信息不完整");
        }
        JSONObject account = null;
        for (JSONObject a : st.table("accounts")) {
            if (code.equals(a.getString("wx")) && a.getLongValue("uid") != uid) {
                throw new ApiServer.ApiError(1, "该微信已绑定其他账号");
            }
            if (a.getLongValue("uid") == uid) {
                account = a;
            }
        }
        if (account == null) {
            account = new JSONObject();
            account.put("uid", uid);
            account.put("logins", 1);
            st.table("accounts").add(account);
        }
        account.put("wx", code);
        user.put("wx_openid", code);
        return null;
    }

    /** The code sent to the user's bound phone before spending is allowed (ConsumerUpDialog). */
    static Object sendConsumeCode(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject account = accountByUid(st, user.getLongValue("uid"));
        if (account == null || account.getString("phone") == null) {
            throw new ApiServer.ApiError(300003, "请先绑定手机号");
        }
        String code = issueCode(st, account.getString("phone"), CODE_VERIFY);
        // how many digits the app lets the user type (it checks the code on the last one)
        JSONObject answer = new JSONObject();
        answer.put("lenght", code.length());
        return answer;
    }

    static Object verifyConsumeCode(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject account = accountByUid(st, user.getLongValue("uid"));
        if (account == null || account.getString("phone") == null) {
            throw new ApiServer.ApiError(300003, "请先绑定手机号");
        }
        useCode(st, account.getString("phone"), CODE_VERIFY, r.data().getString("code"));
        user.put("consume_verified", true);
        return null;
    }

    static Object modUserInfo(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject d = r.data();
        String nickname = d.getString("nickname");
        if (nickname != null) {
            nickname = nickname.trim();
            if (nickname.isEmpty()) {
                throw new ApiServer.ApiError(2, "昵称不能为空");
            }
            for (JSONObject other : st.users.values()) {
                if (other != user && nickname.equals(other.getString("nickname"))) {
                    throw new ApiServer.ApiError(119, "昵称已存在");
                }
            }
            user.put("nickname", nickname);
        }
        String head = d.getString("head");
        if (head != null) {
            user.put("head", head);
        }
        // the profile's signature
        String signature = d.getString("signature");
        if (signature != null) {
            user.put("signature", signature);
        }
        return null;
    }

    static Object setSex(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        Integer sex = r.data().getInteger("sex");
        // the profile step sends 1 for a boy, 0 for a girl
        if (sex == null || sex < 0 || sex > 2) {
            throw new ApiServer.ApiError(2, "性别参数错误");
        }
        user.put("sex", sex);
        user.put("sexSet", true);
        return null;
    }

    /** Records who invited the user; the inviter must exist and not be the user. */
    static Object inputInviteCode(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        long inviter = r.data().getLongValue("inviterUid");
        if (inviter == user.getLongValue("uid") || !st.users.containsKey(inviter)) {
            throw new ApiServer.ApiError(103, "邀请码不存在");
        }
        if (user.containsKey("inviter")) {
            throw new ApiServer.ApiError(106, "已填写过邀请码");
        }
        user.put("inviter", inviter);
        return null;
    }

    /** The code of the real-name form, sent to the phone the form names (type verify). */
    static Object realnameCode(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        r.user(st);
        issueCode(st, phoneOf(r.data(), "phone"), CODE_VERIFY);
        return null;
    }

    /**
     * Real-name check: the code must be right; the submission is then held for review (status 0,
     * read back by get_realauth_status; the review sets 1, passed, or 2, refused).
     */
    static Object realnameAuth(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject d = r.data();
        String phone = phoneOf(d, "phone");
        String name = d.getString("name");
        String idcard = d.getString("idcard");
        if (name == null || name.isEmpty() || idcard == null || idcard.isEmpty()) {
            throw new ApiServer.ApiError(1, "请填写姓名和身份证号");
        }
        useCode(st, phone, CODE_VERIFY, d.getString("code"));
        JSONObject info = new JSONObject();
        info.put("status", 0);
        info.put("name", name);
        info.put("idcard", idcard);
        info.put("phone", phone);
        info.put("photo", d.getString("photo"));
        user.put("realauth_info", info);
        return null;
    }

    static Object realauthStatus(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject answer = new JSONObject();
        JSONObject info = user.getJSONObject("realauth_info");
        if (info == null && user.getIntValue("realAuth") == 1) {
            info = new JSONObject();
            info.put("status", 1);
        }
        if (info != null) {
            answer.put("list", info);
        }
        return answer;
    }
}
