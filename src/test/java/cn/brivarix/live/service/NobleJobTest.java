/*
 * Gives the anchor Hana a duke nobility whose come and info packages the main screen must download
 * and unpack before the room is entered. Tapping the anchor's info button opens the room's user
 * card, found among shown dialogs by card(); its webp view must play from the unpacked info
 * package (cid 42), and its noble icon must be visible. unpacked() checks the animation table row
 * for a cid, and NobleEntranceJobTest calls it too.
 */
package cn.brivarix.live.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.GiftEndpoints;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.database.ComeInAnimMessage;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.ui.dialog.UserInfoDialog;

/**
 * Noble resources: the main screen downloads and unpacks the nobilities' animations the gift
 * configuration lists (noble_data); the room card of a noble plays the nobility's card animation
 * and shows its icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class NobleJobTest {

    @Rule
    public final InApp app = new InApp();

    /**
     * The entered room, from which the anchor's card is opened.
     */
    private Activity play;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void aNobleAnchorsCardPlaysTheNobilitysDownloadedAnimation() throws IOException {
        long rid;
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            state.values.put("res/duke.png", SkinJobTest.png(8, 8));
            state.values.put("res/duke_come.zip", SkinJobTest.zip("come.json", "{\"main\":\"duke\"}", "duke.webp", "RIFF-come"));
            state.values.put("res/duke_info.zip", SkinJobTest.zip("info.json", "{\"background\":\"duke\"}", "duke.webp", "RIFF-info"));
            // Noble row for nid 3: come package as cid 41, info package as cid 42.
            state.table(GiftEndpoints.NOBLE_FILES).add(JSONObject.of("nid", 3, "desc", "公爵", "icon", "duke.png",
                    "come", "duke_come.zip", "come_cid", 41L, "info", "duke_info.zip", "info_cid", 42L));
            // The noble here is the anchor, so the card opened from the room header belongs to a
            // noble.
            JSONObject hana = state.addUser("Hana");
            hana.put("nid", 3);
            rid = LiveRoomEndpoints.addRoom(state, hana.getLongValue("uid"), "Duchy").getLongValue("rid");
        }
        ResourceDownloadJobTest.bindDownloadService();
        Activity main = AppStart.launchToMain();
        // Both packages must be unpacked before the room is entered, so the card can find the info
        // animation.
        assertTrue(ResourceDownloadJobTest.whileMoving(() -> unpacked(41), () -> unpacked(42)));

        play = app.enterRoom(main, rid, "Hana");
        play.findViewById(R.id.uib_userinfo).performClick();
        // Waits for the card and for its webp view to be visible, since the card fills in after it
        // is shown.
        assertTrue(AppStart.waitFor(() -> card() != null && card().findViewById(R.id.sdv_webp).getVisibility() == View.VISIBLE));
        Dialog card = card();
        // The card plays from the info package's folder (cid 42), not the come package used for
        // entrances.
        String animation = new File(ComeAnimDownloader.getInstance().getConfigFromCid(42).getFileName()).getParent() + "/duke.w";
        assertTrue(String.valueOf(((SimpleDraweeView) card.findViewById(R.id.sdv_webp)).getController()).contains(animation));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_vip).getVisibility());
    }

    /** Whether the animation's package is unpacked and its table row names its config file. */
    static boolean unpacked(long cid) {
        // Reads the animation table row stored for the package id.
        ComeInAnimMessage row = new cn.brivarix.live.database.ComeInAnimHelper().queryFromCid(cid);
        // An absent row, an absent file name or a name not ending in ".json" all count as not yet
        // unpacked.
        return row != null && row.getFileName() != null && row.getFileName().endsWith(".json");
    }

    private static Dialog card() {
        // Returns the first UserInfoDialog that is still showing, or null when none is open yet,
        // which makes the wait above retry.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UserInfoDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }
}
