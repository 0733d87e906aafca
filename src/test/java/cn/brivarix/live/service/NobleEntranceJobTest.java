/*
 * Builds a king nobility whose come package has the main screen download and unpack it, then
 * checks that a noble's join plays the entrance animation with that noble's name in the room.
 * Choreographer is paused while the entrance is awaited, so frames are drawn only as the test
 * moves the clock; the After method resumes frames. In one test a second user's join request sets
 * off the entrance; in the other the stored user is made a noble and its own join is enough.
 */
package cn.brivarix.live.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.GiftEndpoints;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.pushtogether.PkJobTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * A noble comes into a live room: those watching see the nobility's entrance animation (the come
 * package the main screen downloaded) with the newcomer's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class NobleEntranceJobTest {

    @Rule
    public final InApp app = new InApp();

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * plays() pauses Choreographer; resuming here keeps the next test's frames running by
     * themselves.
     */
    @After
    public void frames() {
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Room id that court() sets and both tests enter.
     */
    private long rid;

    /** The king's nobility (nid 5, its come package cid 51) and Anchor's live room Court; the main screen once it unpacked the package. */
    private Activity court() throws IOException {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            state.values.put("res/king.png", SkinJobTest.png(8, 8));
            // The come config's timing adds up to 0.5 + 2 + 0.5 = 3 seconds, the in, stay and out
            // span the test later waits past.
            state.values.put("res/king_come.zip", SkinJobTest.zip("come.json",
                    "{\"main\":\"king\",\"starttime\":0.5,\"pausetime\":2,\"endtime\":0.5}", "king.webp", "RIFF-king"));
            state.values.put("res/king_info.zip", SkinJobTest.zip("info.json", "{\"background\":\"king\"}", "king.webp", "RIFF-info"));
            // Noble row linking nid 5 to its icon and to both packages, come as cid 51 and info as
            // cid 52.
            state.table(GiftEndpoints.NOBLE_FILES).add(JSONObject.of("nid", 5, "desc", "国王", "icon", "king.png",
                    "come", "king_come.zip", "come_cid", 51L, "info", "king_info.zip", "info_cid", 52L));
            rid = LiveRoomEndpoints.addRoom(state, state.addUser("Anchor").getLongValue("uid"), "Court").getLongValue("rid");
        }
        // The download service is bound before the main screen starts, so the package fetch it
        // sets off can run.
        ResourceDownloadJobTest.bindDownloadService();
        Activity main = AppStart.launchToMain();
        // Only the come package (cid 51) is awaited, since entrances use only it.
        assertTrue(ResourceDownloadJobTest.whileMoving(() -> NobleJobTest.unpacked(51)));
        return main;
    }

    /** The entrance shows with the name (frames come only as the test moves the clock, each look lets one be drawn). */
    private static boolean plays(View entrance, String name) {
        // With frames paused, each 20 ms step lets one frame draw before visibility and text are
        // checked.
        ShadowChoreographer.setPaused(true);
        return AppStart.waitFor(() -> {
            AppStart.elapse(Duration.ofMillis(20));
            return entrance.getVisibility() == View.VISIBLE && AppStart.visibleTexts(entrance).contains(name);
        });
    }

    @Test
    public void aNobleViewersEntrancePlaysTheNobilitysComePackage() throws IOException {
        Activity play = app.enterRoom(court(), rid, "Anchor");
        View entrance = play.findViewById(R.id.fl_anim_come_in_container);
        // The container is invisible until someone's entrance plays.
        assertEquals(View.INVISIBLE, entrance.getVisibility());

        // Kai, a king, comes into the room on his phone
        long kai;
        synchronized (ApiServer.get().state) {
            kai = ApiServer.get().state.addUser("Kai").fluentPut("nid", 5).getLongValue("uid");
        }
        // Kai's join goes to the server as his own request, so the room learns of it as it would
        // from another phone.
        PkJobTest.as(kai, "cgi-bin/join_room", JSONObject.of("rid", rid));
        assertTrue(plays(entrance, "Kai"));

        SimpleDraweeView king = entrance.findViewById(R.id.gift_come_in_webp);
        assertEquals(View.VISIBLE, king.getVisibility());
        // The expected path is the directory that holds the unpacked cid 51 config, followed by
        // the text the controller must contain.
        String animation = new File(ComeAnimDownloader.getInstance().getConfigFromCid(51).getFileName()).getParent() + "/king.w";
        assertTrue(String.valueOf(king.getController()).contains(animation));
        // it slides in, stays and goes (3 s)
        AppStart.elapse(Duration.ofSeconds(4));
        // Stepping 100 ms at a time lets the remaining frames run until the container is hidden
        // again.
        assertTrue(AppStart.waitFor(() -> {
            AppStart.elapse(Duration.ofMillis(100));
            return entrance.getVisibility() == View.INVISIBLE;
        }));
    }

    @Test
    public void aNoblesOwnJoinPlaysItsEntrance() throws IOException {
        // Making the stored user a king (nid 5) before entering means its own join should trigger
        // the entrance.
        AppStart.storedUser().put("nid", 5);
        Activity play = app.enterRoom(court(), rid, "Anchor");
        assertTrue(plays(play.findViewById(R.id.fl_anim_come_in_container), AppStart.storedUser().getString("nickname")));
    }
}
