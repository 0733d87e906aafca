package cn.brivarix.live.module.message;

import android.app.Activity;
import android.os.Looper;

import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.message.bean.NimLoginInfo;
import cn.brivarix.live.message.bean.QimLoginInfo;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.message.core.RoomMessageHandler;
import cn.brivarix.live.testing.AppStart;

import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Room messages as the room receives them: the server's chat-room message (NIM stand-in) reaches
 * NimRoomMessageHandler, the room's RoomMessageHandler hands it to RoomMessageParser on its worker
 * thread, and the parser calls the room's RoomMessageCallback on the UI thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMessageParserTest {
    /**
     * Chat room id shared by joinRoom and every injected message, so all tests use the same room.
     */
    private static final String ROOM = "7001";
    /**
     * Uid of the viewer logged in for the current test; the entrance test and the uid-list test
     * address messages to it.
     */
    private long me;

    /** Each call the room got: method name and arguments. */
    private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Built anew in joinRoom for each test and destroyed in leave.
     */
    private RoomMessageHandler handler;

    @BeforeClass
    public static void server() throws Exception {
        AppStart.server();
    }

    /**
     * Runs before each test: it drops any IM session, logs in a stored viewer, and joins ROOM with
     * a handler whose callback only records calls.
     */
    @Before
    public void joinRoom() throws Exception {
        // a viewer of the room, logged in to the IM as the app does for a stored user
        IMessageManager.getInstance().logout();
        JSONObject viewer = AppStart.storeUser("观众");
        me = viewer.getLongValue("uid");
        IMessageManager.getInstance().login(new NimLoginInfo(viewer.getString("netid"), viewer.getString("nettoken")),
                new QimLoginInfo(viewer.getString("netid"), ""));
        // Gives the login time to finish on the main looper before the room is joined.
        idle(200);
        // A bare Activity stands in for the room page that the parser is given.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // A dynamic proxy implements every callback method by recording the call, so no callback
        // class is needed.
        RoomMessageCallback callback = (RoomMessageCallback) Proxy.newProxyInstance(
                RoomMessageCallback.class.getClassLoader(), new Class[]{RoomMessageCallback.class},
                (proxy, method, args) -> {
                    // equals, hashCode and toString go to the test object, so the proxy behaves
                    // like an ordinary object and these calls are not recorded.
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    // Only the first argument is kept; a method with no arguments is recorded with
                    // null.
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    return null;
                });
        handler = new RoomMessageHandler(new RoomMessageParser(callback, room));
        handler.joinRoom(ROOM);
        idle(200);
    }

    @After
    public void leave() {
        // Destroys the handler that joinRoom built for this test.
        handler.onDestroy();
    }

    /**
     * Runs every due main-looper task, then sleeps 10 ms, until ms have passed, so UI-thread
     * callbacks posted from the worker thread get to run; the do-while makes at least one pass
     * even when ms is 0.
     */
    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Waits (up to 3 s) until the room has had n calls. */
    private List<Object[]> awaitCalls(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (calls.size() < n && System.currentTimeMillis() < end) {
            idle(20);
        }
        // Returns a copy so that calls the worker adds later do not change the list being asserted
        // on; fewer than n entries means the 3 s ran out.
        return new ArrayList<>(calls);
    }

    /**
     * Builds the type and subtype map the parser dispatches on, e.g. ext(0, 1) for the gifts and
     * ext(1, 17) for the entrances below.
     */
    private static JSONObject ext(int type, int subtype) {
        JSONObject ext = new JSONObject();
        ext.put("type", type);
        ext.put("subtype", subtype);
        return ext;
    }

    /**
     * Injects a message into ROOM as if the account nimHost sent it.
     */
    private void server(MsgTypeEnum kind, String text, Map<String, Object> ext) {
        NimCloud.get().sendChatRoomMessage("nimHost", ROOM, kind, text, ext);
    }

    @Test
    public void chatLineGoesToTheRoomsList() throws Exception {
        JSONObject ext = ext(0, 0);
        ext.put("uid", 6001);
        ext.put("nickname", "小红");
        ext.put("level", 0);
        server(MsgTypeEnum.text, "大家好", ext);
        List<Object[]> got = awaitCalls(1);
        assertEquals(1, got.size());
        assertEquals("addMsgtoView", got.get(0)[0]);
        Message line = (Message) got.get(0)[1];
        assertEquals("小红", line.name);
        assertEquals("大家好", line.content);
        assertEquals(6001, line.uid);
        // The line was sent with level 0, and the test expects it to arrive with level 1.
        assertEquals(1, line.level);
    }

    /**
     * Gift from uid 6002 with the given repeat_type and hide flag; everything else is fixed: gid
     * 12, three 玫瑰.
     */
    private JSONObject gift(int repeatType, int hide) {
        JSONObject ext = ext(0, 1);
        ext.put("uid", 6002);
        ext.put("nickname", "大方");
        ext.put("gid", 12);
        ext.put("gname", "玫瑰");
        ext.put("num", 3);
        ext.put("repeat_type", repeatType);
        ext.put("hide", hide);
        return ext;
    }

    @Test
    public void giftsPlayUnlessHiddenAndOnlySingleOrComboRepeats() throws Exception {
        server(MsgTypeEnum.custom, null, gift(2, 0));
        server(MsgTypeEnum.custom, null, gift(3, 0));
        server(MsgTypeEnum.custom, null, gift(1, 1));
        // Three gifts are sent but only two calls are expected, so when the test passes this wait
        // uses its full 3 s; the 300 ms idle that follows catches any late third call.
        List<Object[]> got = awaitCalls(3);
        idle(300);
        got = new ArrayList<>(calls);
        assertEquals(2, got.size());
        NimMsgGift combo = (NimMsgGift) got.get(0)[1];
        assertEquals("onMessageReceiveGift", got.get(0)[0]);
        assertEquals("玫瑰", combo.gname);
        assertEquals(3, combo.num);
        assertEquals(2, combo.repeat_type);
        // The repeat_type 2 gift is delivered with sequent 1.
        assertEquals(1, combo.sequent);
        NimMsgGift other = (NimMsgGift) got.get(1)[1];
        // The second delivered gift arrives with repeat_type 0 and sequent 0; going by the test's
        // name, the gift with hide 1 is the one not played.
        assertEquals(0, other.repeat_type);
        assertEquals(0, other.sequent);
    }

    @Test
    public void othersEnteringAreAnnouncedButNotOneself() throws Exception {
        // Entrance (type 1, subtype 17) whose iuid is the logged-in viewer; no call is expected
        // for it.
        JSONObject mine = ext(1, 17);
        mine.put("iuid", me);
        mine.put("msg", "进入了房间");
        server(MsgTypeEnum.custom, null, mine);
        JSONObject other = ext(1, 17);
        other.put("iuid", 6003);
        other.put("nickname", "路人");
        other.put("msg", "进入了房间");
        server(MsgTypeEnum.custom, null, other);
        // Waits for the one expected call, then idles so that any second call delivered by mistake
        // would be counted.
        awaitCalls(1);
        idle(300);
        List<Object[]> got = new ArrayList<>(calls);
        assertEquals(1, got.size());
        assertEquals("onMessageJoinRoom", got.get(0)[0]);
        NimMsgJoinRoom enter = (NimMsgJoinRoom) got.get(0)[1];
        assertEquals(6003, enter.iuid);
        assertEquals("路人", enter.nickname);
    }

    /**
     * Text message whose nested ext holds one uid list under the given key; the key also serves as
     * the nickname, only as a label.
     */
    private JSONObject addressed(String list, long... uids) {
        JSONObject msg = ext(0, 0);
        msg.put("uid", 6004);
        msg.put("nickname", list);
        JSONObject to = new JSONObject();
        List<Long> ids = new ArrayList<>();
        for (long uid : uids) ids.add(uid);
        to.put(list, ids);
        msg.put("ext", to);
        return msg;
    }

    @Test
    public void inclusiveAndExclusiveUidListsDecideWhoSeesAMessage() throws Exception {
        // Traced: 给别人 includes only 6100, so it is dropped; 给我 includes me, so it is shown; 不给我
        // excludes me, so it is dropped; 除了别人 excludes only 6100, so it is shown. That gives two
        // calls, in send order.
        server(MsgTypeEnum.text, "给别人", addressed("_inclusive_uids", 6100));
        server(MsgTypeEnum.text, "给我", addressed("_inclusive_uids", 6100, me));
        server(MsgTypeEnum.text, "不给我", addressed("_exclusive_uids", me));
        server(MsgTypeEnum.text, "除了别人", addressed("_exclusive_uids", 6100));
        awaitCalls(2);
        idle(300);
        List<Object[]> got = new ArrayList<>(calls);
        assertEquals(2, got.size());
        assertEquals("给我", ((Message) got.get(0)[1]).content);
        assertEquals("除了别人", ((Message) got.get(1)[1]).content);
    }
}
