/*
 * Opens three panels over BeautySetActivity: the host's cue-card dialog, the host's decoration
 * dialog, and the connect-mic guest's beauty panel, each filled from a server table the test
 * seeds. The cue-card test taps one card twice and reads room_cue_cards through shown to see the
 * card put up and taken down. The decoration test sets the PK punishment flag and expects the tap
 * to be refused. The guest test checks the effect list and that its first entry clears the special
 * path. card and effect build the seeded rows.
 */
package cn.brivarix.live.faceunity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.module.settings.activity.BeautySetActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.ui.dialog.ConnectMicBeautyDialog;
import cn.brivarix.live.ui.dialog.MaskDialog;
import cn.brivarix.live.ui.dialog.StickerDialog;
import cn.brivarix.live.util.SPConfigUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The room's effect panels against the API stand-in: the host's cue cards and face decorations,
 * the connect-mic guest's beauty and effects. Each opens over a page of the app as the room pages
 * open it.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectDialogsJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the shared API server once for the class.
        AppStart.server();
    }

    @Test
    public void theHostShowsACueCardInTheRoomAndTakesItDown() {
        ApiServer server = ApiServer.get();
        synchronized (server.state) {
            // The tables are cleared first so rows left by other tests cannot change the counts.
            server.state.table("cue_cards").clear();
            server.state.table("cue_cards").add(card(1, "马上回来"));
            server.state.table("cue_cards").add(card(2, "求关注"));
            server.state.table("room_cue_cards").clear();
        }
        Activity page = page("Host");
        // PushActivity's cue-card button
        StickerDialog sticker = new StickerDialog(page, 5001);
        sticker.show();
        RecyclerView cards = sticker.findViewById(R.id.rv_operate_indicator);
        // Waits until both seeded cards are loaded.
        AppStart.waitFor(() -> cards.getAdapter().getItemCount() == 2);
        assertEquals(List.of("马上回来", "求关注"), AppStart.visibleTexts(cards));

        View second = cards.getChildAt(1).findViewById(R.id.iv_item_indicator_image);
        // Tapping the card with item 2 must make the server record it for room 5001 and turn the
        // row's selection mark visible.
        second.performClick();
        AppStart.waitFor(() -> shown(server, 5001) == 2);
        assertEquals(2, shown(server, 5001));
        assertEquals(View.VISIBLE, cards.getChildAt(1).findViewById(R.id.iv_item_indicator_select).getVisibility());

        // A second tap on the shown card takes it down, so shown reads 0 for the room.
        second.performClick();
        AppStart.waitFor(() -> shown(server, 5001) == 0);
        assertEquals(0, shown(server, 5001));
    }

    @Test
    public void aDecorationCannotBeChosenDuringAPkPunishment() {
        ApiServer server = ApiServer.get();
        synchronized (server.state) {
            server.state.table("face_decorations").clear();
            server.state.table("face_decorations").add(effect("f1", "猫耳", "http://127.0.0.1:1/f1.bundle"));
        }
        Activity page = page("Host2");
        // The flag is stored before the dialog opens, so the tap meets an ongoing punishment.
        SPConfigUtil.saveCommit("SP_IS_PK_PUNISH", true);
        // PushActivity's decoration button
        MaskDialog mask = new MaskDialog(page);
        mask.show();
        RecyclerView masks = mask.findViewById(R.id.rv_operate_faceunity);
        // the server's decorations after the "none" entry
        AppStart.waitFor(() -> masks.getAdapter().getItemCount() == 2);
        assertEquals(2, masks.getAdapter().getItemCount());
        AppStart.idle();

        View cat = masks.getChildAt(1).findViewById(R.id.iv_item_faceunity_image);
        // The tap must show the refusal toast, leave the item unselected and keep its progress
        // circle hidden.
        cat.performClick();

        assertEquals("正在pk 惩罚中，不可选择", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(cat.isSelected());
        assertEquals(View.GONE, masks.getChildAt(1).findViewById(R.id.parcent_circle).getVisibility());
    }

    @Test
    public void theGuestsPanelListsTheServersEffectsAndClearsTheEffectWithNone() {
        ApiServer server = ApiServer.get();
        synchronized (server.state) {
            server.state.table("mic_specials").clear();
            server.state.table("mic_specials").add(effect("m1", "墨镜", "http://127.0.0.1:1/m1.bundle"));
        }
        Activity page = page("Guest");
        // A previous path is set so the test can see the none entry clear it.
        FaceUnityParams.getInstance().setSpecialPath("/data/face/old.bundle");
        // PlayActivity's connect-mic beauty button
        ConnectMicBeautyDialog panel = new ConnectMicBeautyDialog(page);
        panel.show();
        // effects(panel) is checked for null before its adapter is read, and the wait ends once
        // the none entry and the one seeded effect are listed.
        AppStart.waitFor(() -> effects(panel) != null && effects(panel).getAdapter().getItemCount() == 2);
        RecyclerView effects = effects(panel);
        AppStart.idle();
        List<String> texts = AppStart.visibleTexts(panel.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("墨镜"));
        // The panel's own 申请连麦 text is expected alongside the server's effect name.
        assertTrue(texts.toString(), texts.contains("申请连麦"));

        // the first entry is "no effect": it clears the effect at once
        effects.getChildAt(1).findViewById(R.id.iv_special).performClick();
        // Choosing 墨镜 and then entry 0 must leave the special path as an empty string.
        effects.getChildAt(0).findViewById(R.id.iv_special).performClick();

        assertEquals("", FaceUnityParams.getInstance().getSpecialPath());
    }

    /**
     * Each test runs as its own stored user and opens BeautySetActivity as the page the dialogs
     * are shown over.
     */
    private static Activity page(String user) {
        AppStart.storeUser(user);
        return AppStart.start(new Intent(AppStart.launch(), BeautySetActivity.class));
    }

    private static RecyclerView effects(ConnectMicBeautyDialog panel) {
        return panel.findViewById(R.id.rv_special);
    }

    /** The cue card the server shows in the room, 0 for none. */
    private static int shown(ApiServer server, long rid) {
        synchronized (server.state) {
            for (JSONObject row : server.state.table("room_cue_cards")) {
                if (row.getLongValue("rid") == rid) {
                    return row.getIntValue("item");
                }
            }
        }
        return 0;
    }

    /**
     * A cue_cards row with the given item number and text and an empty image URL.
     */
    private static JSONObject card(int item, String desc) {
        JSONObject c = new JSONObject();
        c.put("item", item);
        c.put("desc", desc);
        c.put("img", "");
        return c;
    }

    /**
     * A decoration or effect row with an empty icon; the checksum is built from fid, so f1 gives
     * sum-f1.
     */
    private static JSONObject effect(String fid, String desc, String url) {
        JSONObject e = new JSONObject();
        e.put("fid", fid);
        e.put("desc", desc);
        e.put("url", url);
        e.put("icon_url", "");
        e.put("checksum", "sum-" + fid);
        return e;
    }
}
