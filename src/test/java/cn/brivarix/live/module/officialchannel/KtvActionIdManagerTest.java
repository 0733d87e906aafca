/*
 * Feeds KtvActionIdManager hand-built KTV room messages and records each callback as one short
 * word, then compares the whole sequence. It checks that mic messages that are older or repeat an
 * action change nothing on the mic, and that count messages keep their own separate ordering by
 * current.
 */
package cn.brivarix.live.module.officialchannel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.brivarix.live.module.ktv.bean.KtvRoomMsgBean;
import cn.brivarix.live.module.ktv.bean.KtvUser;
import cn.brivarix.live.util.JsonUtils;

/** How a KTV room sorts the mic messages its chat room brings (late, repeated, owner in/out, counts). */
@RunWith(RobolectricTestRunner.class)
public class KtvActionIdManagerTest {

    /**
     * Callback words in the order the manager produced them; each test asserts on the full list.
     */
    private final List<String> calls = new ArrayList<>();
    private final KtvActionIdManager manager = new KtvActionIdManager();

    {
        // An instance initializer, so the manager of each new test object already reports to
        // calls.
        manager.setOnMicHostStatusChangeCallback(new KtvActionIdManager.MicHostStatusChangeCallback() {
            public void onMicStatusChange(KtvRoomMsgBean m, boolean onMic) { calls.add(onMic ? "on" : "off"); }
            public void onMIcStatusNobody(KtvRoomMsgBean m) { calls.add("nobody"); }
            public void onMicStatusWait(KtvRoomMsgBean m) { calls.add("wait"); }
            public void onMicHostStatusChange(KtvRoomMsgBean m, boolean inRoom) { calls.add(inRoom ? "owner in" : "owner out"); }
            public void onIncomOrOnlineCountChange(KtvRoomMsgBean m) { calls.add("count"); }
            public void onMicListChange(KtvRoomMsgBean m) { calls.add("list"); }
        });
    }

    /**
     * Builds a type-1 message with the given subtype, current and actionId, plus an owner with uid
     * 7 whose inRoom is the given flag, and parses it into a bean; e.g. msg(111, 10, "a", 1).
     */
    private static KtvRoomMsgBean msg(int subtype, long current, String actionId, int ownerInRoom) {
        return JsonUtils.parseObject("{\"type\":1,\"subtype\":" + subtype + ",\"current\":" + current + ",\"actionId\":\"" + actionId
                + "\",\"owner\":{\"uid\":7,\"inRoom\":" + ownerInRoom + "}}", KtvRoomMsgBean.class);
    }

    @Test
    public void aNewerMessageChangesTheMicAndAnOlderOrRepeatedOneDoesNot() {
        manager.handle(msg(111, 10, "a", 1));
        manager.handle(msg(114, 9, "b", 1));   // older: dropped
        manager.handle(msg(111, 11, "a", 1));  // newer list, same action: the list only
        manager.handle(msg(112, 12, "c", 0));

        // Traced: 111 at 10 gives owner in, list, on; the older 114 at 9 gives nothing; 111 at 11
        // gives list; 112 at 12 with the owner out gives owner out, list, off.
        assertEquals(List.of("owner in", "list", "on", "list", "owner out", "list", "off"), calls);
    }

    @Test
    public void countsKeepTheirOwnClockAndNeverTouchTheMic() {
        manager.handle(msg(115, 50, "x", 1));
        manager.handle(msg(115, 40, "y", 1));  // older count: not a count, and not a mic message either
        manager.handle(msg(113, 1, "z", 0));   // the mic clock is separate: 1 is new there

        // Only the 115 at 50 counts; the 113 at 1 gives list and wait, and no owner notice.
        assertEquals(List.of("count", "list", "wait"), calls);
    }
}
