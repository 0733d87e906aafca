/*
 * Follows a room from a list's JSON to the room page. The list is parsed into beans, and one room
 * is turned into LivePlayExtras and started through LivePlayActivity. The started intent is
 * written to a Parcel and read back, as starting an activity does. Its data string is parsed back
 * into extras, and PlayActivity's arguments are parcelled the same way before reading. The other
 * cases check a room whose extra info is not JSON and a KTV room started as a party room.
 */
package cn.brivarix.live.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import cn.brivarix.live.activity.PlayActivity;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.JsonUtils;

/**
 * A room of a room list reaches the room page whole: the list's JSON becomes LiveRoom beans,
 * LivePlayActivity carries the rooms as JSON in the intent's data across to the system and back,
 * and the room fragment gets its extras as a Parcelable in its arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayExtrasTravelTest {

    /**
     * extra_info is a JSON text inside a JSON string. Room 501 has enable_channel 2 and room_mode
     * 0; room 502 has enable_channel 3 and room_mode 2.
     */
    private static final String HOT_LIST = "{\"rooms\":["
            + "{\"rid\":501,\"uid\":9001,\"nickname\":\"Anchor A\",\"head\":\"http://img/a.jpg\",\"stream_id\":\"s-501\","
            + "\"isconnect\":1,\"mic_type\":2,\"pull_stream\":\"p-501\",\"pull_uid\":9100,\"line_status\":4,"
            + "\"extra_info\":\"{\\\"enable_channel\\\":2,\\\"room_mode\\\":0}\"},"
            + "{\"rid\":502,\"uid\":9002,\"nickname\":\"Party B\",\"stream_id\":\"s-502\",\"isconnect\":0,"
            + "\"extra_info\":\"{\\\"enable_channel\\\":3,\\\"room_mode\\\":2}\"}],"
            + "\"recommend\":1,\"hpwc\":[]}";

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void aRoomOfTheListReachesTheRoomPageWhole() {
        LiveRoomsResp list = JsonUtils.parseObject(HOT_LIST, LiveRoomsResp.class);
        // The whole parsed list is set as the temporary room list before the start.
        LiveRoomsResp.setTempLiveRoom(list.rooms);
        // The second room, rid 502, is the tapped one.
        LivePlayExtras tapped = new LivePlayExtras(list.rooms.get(1));
        tapped.operation = LivePlayExtras.OPERATION_GIFT;

        LivePlayActivity.intentStart(AppStart.app(), tapped, 3);

        // The started intent makes the same Parcel round trip the system would give it.
        Intent sent = throughTheSystem(shadowOf(AppStart.app()).getNextStartedActivity());
        assertEquals(LivePlayActivity.class.getName(), sent.getComponent().getClassName());
        assertTrue(sent.getBooleanExtra("MULTI_ROOM", false));
        int index = sent.getIntExtra("ROOM_INDEX", -1);
        // The rooms travel as a JSON array in the intent's data string, not in its extras.
        List<LivePlayExtras> rooms = JsonUtils.parseArray(sent.getDataString(), LivePlayExtras.class);
        assertEquals(2, rooms.size());
        // ROOM_INDEX picks the tapped room out of that array, giving rid 502.
        LivePlayExtras arrived = rooms.get(index);
        assertEquals(502, arrived.mRoomId);
        // room_mode 2 in the extra info gives room type 2.
        assertEquals(2, arrived.getRoomType());
        assertEquals(LivePlayExtras.OPERATION_GIFT, arrived.operation);
        LivePlayExtras first = rooms.get(0);
        // stream_id becomes address, and isconnect 1 sets liveVipRoomStatus. enable_channel 2 sets
        // enableChannel, and pull_uid becomes connectMicUid.
        assertEquals("s-501", first.address);
        assertTrue(first.liveVipRoomStatus);
        assertTrue(first.enableChannel);
        assertEquals(9100, first.connectMicUid);

        // The room fragment's arguments are parcelled whenever its state is saved.
        PlayActivity page = PlayActivity.newInstance(first);
        // Reading the arguments only after a Parcel round trip proves the Parcelable writes and
        // reads these fields.
        Bundle args = parcelled(page.getArguments());
        LivePlayExtras inPage = args.getParcelable("LIVE_PLAY_EXTRAS");
        assertEquals(501, inPage.mRoomId);
        assertEquals("Anchor A", inPage.nickname);
        assertEquals("p-501", inPage.connectMicStream);
        assertEquals(2, inPage.connectMicType);
        assertTrue(inPage.enableChannel);
    }

    @Test
    public void roomInfoThatIsNotJsonMakesAPlainRoom() {
        // extra_info here is not JSON text.
        LiveRoom room = JsonUtils.parseObject(
                "{\"rid\":77,\"isconnect\":0,\"extra_info\":\"room_mode=2\"}", LiveRoom.class);

        LivePlayExtras extras = new LivePlayExtras(room);

        // Without readable extra info, the room is neither a party room nor a channel room, and
        // its type is 0.
        assertFalse(extras.isParty);
        assertFalse(extras.enableChannel);
        assertEquals(0, extras.getRoomType());
    }

    @Test
    public void aKtvRoomFlaggedAsPartyStillOpensAsKtv() {
        LivePlayExtras extras = new LivePlayExtras(88);
        // isKtv is set before the party-room start, which sets isParty as asserted below.
        extras.isKtv = true;
        LivePlayActivity.intentStartPartyRoom(AppStart.app(), extras);

        Intent sent = throughTheSystem(shadowOf(AppStart.app()).getNextStartedActivity());
        LivePlayExtras arrived = JsonUtils.parseObject(sent.getDataString(), LivePlayExtras.class);
        assertTrue(arrived.isParty);
        // Even with isParty set, the KTV flag gives room type 1, and the type survives the
        // parcelled arguments too.
        assertEquals(1, arrived.getRoomType());
        LivePlayExtras inPage = parcelled(PlayActivity.newInstance(arrived).getArguments()).getParcelable("LIVE_PLAY_EXTRAS");
        assertEquals(1, inPage.getRoomType());
    }

    /** Writes the intent to a Parcel and reads it back, as starting an activity does. */
    private static Intent throughTheSystem(Intent intent) {
        // The Parcel comes from the pool and is recycled in finally, even if reading fails.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinding to the start is needed before reading back what was just written.
            parcel.setDataPosition(0);
            Intent back = Intent.CREATOR.createFromParcel(parcel);
            // The extras loader is set so LivePlayExtras values in the extras can be read.
            back.setExtrasClassLoader(LivePlayExtras.class.getClassLoader());
            return back;
        } finally {
            parcel.recycle();
        }
    }

    private static Bundle parcelled(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            bundle.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Bundle back = Bundle.CREATOR.createFromParcel(parcel);
            // Without this loader, reading the LIVE_PLAY_EXTRAS Parcelable back out of the bundle
            // could not find the class.
            back.setClassLoader(LivePlayExtras.class.getClassLoader());
            return back;
        } finally {
            parcel.recycle();
        }
    }
}
