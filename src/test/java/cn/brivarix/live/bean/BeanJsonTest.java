/*
 * Checks that beans read the API's JSON under the field names the code gives them. It also checks
 * that the JSON the app stores itself reads back to the same values. The user tests run a
 * store-then-reload cycle through SPConfigUtil: the static User.mUser cache is cleared to force a
 * read from storage. The gift test saves per scene and reloads. The remaining tests parse literal
 * JSON for keyword keys, int flags and Kotlin defaults.
 */
package cn.brivarix.live.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

import cn.brivarix.live.bean.resp.LiveWindowNewUserLuckyGiftRecord;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SPConfigUtil;

/**
 * The beans read the JSON the API sends under the names the code gives them, and what the code
 * stores as JSON itself (the logged-in user, the gift lists) reads back the same.
 */
@RunWith(RobolectricTestRunner.class)
public class BeanJsonTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theLoggedInUserIsStoredAsJsonAndReadBackAfterARestart() {
        AppStart.reset();
        // The user as the login answer carries it, with the top fans the profile lists.
        String answer = "{\"uid\":81234,\"nickname\":\"Alice\",\"token\":\"tk-1\",\"netid\":\"im81234\","
                + "\"nettoken\":\"nt-1\",\"qnettoken\":\"qn-1\",\"level\":12,\"balance\":300,"
                + "\"fans\":[{\"uid\":7,\"head\":\"h7\",\"nickname\":\"Bob\"}]}";
        // The login answer is parsed, then saved as the local user.
        User fromServer = JsonUtils.parseObject(answer, User.class);
        LocalUser.saveUser(fromServer);
        // The fans are copied onto the local user and committed, so the stored copy includes them.
        User.getLocalUser().fans = fromServer.fans;
        User.getLocalUser().commit();

        // A new process: nothing cached, the user comes from the stored JSON.
        User.mUser = null;
        LocalUser stored = User.getLocalUser();

        assertEquals(81234, User.getLocalUid());
        assertTrue(User.isLogin());
        assertEquals("Alice", stored.nickname);
        assertEquals("tk-1", stored.token);
        assertEquals("qn-1", stored.qnettoken);
        assertEquals(300, stored.balance);
        // The NIM account comes from the netid field.
        assertEquals("im81234", LocalUser.getNimLoginInfo().getAccount());
        assertEquals(7, stored.fans.get(0).uid);
        assertEquals("Bob", stored.fans.get(0).nickname);
    }

    @Test
    public void unreadableStoredUserMeansNobodyIsLoggedIn() {
        AppStart.reset();
        // A truncated JSON text under the user key.
        SPConfigUtil.save("SP_USER", "{\"uid\":81234,\"nickname\"");

        // A stored user that can't be parsed gives uid 0, no login, visitor status and no NIM
        // login info.
        assertEquals(0, User.getLocalUid());
        assertFalse(User.isLogin());
        assertTrue(LocalUser.isVisitor());
        assertEquals(null, LocalUser.getNimLoginInfo());
    }

    @Test
    public void giftListsAreStoredPerSceneUnderTheServersKey() {
        String answer = "{\"list\":[{\"gid\":11,\"name\":\"Rose\",\"price\":10},{\"gid\":12,\"name\":\"Car\",\"price\":500}]}";
        GiftConfig ktv = JsonUtils.parseObject(answer, GiftConfig.class);
        assertEquals(2, ktv.gifts.size());

        // Scene 1 is saved under SP_GIFT_CONFIG_KTV, keeping the server's "list" key, as read back
        // next.
        ktv.saveConfigure(1);

        JSONObject stored = JSONObject.parseObject(SPConfigUtil.load("SP_GIFT_CONFIG_KTV"));
        assertEquals(2, stored.getJSONArray("list").size());
        GiftConfig back = GiftConfig.getConfigure(1);
        assertEquals(12, back.gifts.get(1).gid);
        assertEquals("Car", back.gifts.get(1).name);
        // Another scene has its own key, still empty.
        assertEquals(null, GiftConfig.getConfigure(2));
    }

    @Test
    public void keysThatAreJavaWordsAndIntFlagsReadAsTheCodeNamesThem() {
        // "continue" is a Java keyword, so its value lands in the loop field.
        LiveWindowNewUserLuckyGiftRecord record = JsonUtils.parseObject(
                "{\"continue\":1,\"play_speed\":3,\"data\":[{\"cnickName\":\"Ann\",\"gid\":5,\"multiple\":[2,10]}]}",
                LiveWindowNewUserLuckyGiftRecord.class);
        assertEquals(1, record.loop);
        assertEquals(3, record.play_speed);
        assertEquals("Ann", record.data.get(0).cnickName);
        assertEquals(Arrays.asList(2, 10), record.data.get(0).multiple);

        // The int flags 1 and 0 read as true and false through isEnable and isAgreementEnable.
        LiveTagReq tags = JsonUtils.parseObject("{\"enable\":1,\"agreementEnable\":0,\"tags\":[\"music\",\"dance\"]}", LiveTagReq.class);
        assertTrue(tags.isEnable());
        assertFalse(tags.isAgreementEnable());
        assertEquals(2, tags.tags.size());
    }

    @Test
    public void kotlinBeansKeepTheirDefaultsForKeysTheServerLeavesOut() {
        // Keys the JSON omits keep the Kotlin defaults: empty strings and an empty invite list.
        // lineState 8 makes isClose true.
        DynamicPkLineInfo line = JsonUtils.parseObject(
                "{\"lineId\":\"L9\",\"lineState\":8,\"members\":[{\"uid\":5,\"score\":40}]}", DynamicPkLineInfo.class);
        assertNotNull(line);
        assertEquals("L9", line.getLineId());
        assertTrue(line.isClose());
        assertEquals(40, line.getMembers().get(0).getScore());
        assertEquals("", line.getMembers().get(0).getNickname());
        assertTrue(line.getInviteList().isEmpty());
        assertEquals("", line.getPenaltyText());
    }
}
