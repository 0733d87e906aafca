package cn.brivarix.live.module.party.dialog.seatEmoji.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiMsg;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.util.JsonUtils;

/** A seat emoji as the room's message brings it (id, type, the server's result), read for the seat and the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class PartyEmojiAnimUtilsTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    private static PartySeatEmojiMsg msg(long id, int type, String result) {
        return JsonUtils.parseObject(JSONObject.of("id", id, "type", type, "result", result).toString(), PartySeatEmojiMsg.class);
    }

    private static int drawable(String name) {
        return AppStart.app().getResources().getIdentifier(name, "drawable", AppStart.app().getPackageName());
    }

    /** The fruit machine's three fruits come as "a,b,c", the other games' one number; what can't be read is -1. */
    @Test
    public void theResultIsReadAsItsGameGivesIt() {
        assertArrayEquals(new int[]{3, 1, 2}, msg(1, 1, "3,1,2").getResult());
        assertArrayEquals(new int[]{-1, -1, -1}, msg(1, 1, "3,1").getResult());
        assertArrayEquals(new int[]{5}, msg(4, 4, "5").getResult());
        assertArrayEquals(new int[]{-1}, msg(79, 5, null).getResult());
    }

    /** The chat line: the die's face under 骰子结果, a face's last frame, the fruit machine by its label only. */
    @Test
    public void theChatLineShowsTheResultsPicture() {
        PartySeatEmojiMsg dice = PartyEmojiAnimUtils.liveUpdate(msg(4, 4, "6"));
        assertEquals("骰子结果 ", dice.getEmojiResultDesc());
        assertEquals(drawable("face_dice_result_6"), dice.getResultDrawableId());
        assertTrue(dice.getResultDrawableId() > 0);
        assertEquals(drawable("face_honeyed_smile_11"), PartyEmojiAnimUtils.liveUpdate(msg(84, 5, null)).getResultDrawableId());
        PartySeatEmojiMsg fruits = PartyEmojiAnimUtils.liveUpdate(msg(1, 1, "1,2,3"));
        assertEquals("水果猜结果 ", fruits.getEmojiResultDesc());
        assertEquals(-1, fruits.getResultDrawableId());
    }
}
