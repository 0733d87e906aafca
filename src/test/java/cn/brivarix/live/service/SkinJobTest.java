/*
 * Checks that a chat skin reaches the live room end to end. The test serves a zipped skin from the
 * test API server and lists it under id 5, then waits until it is unpacked into a folder named
 * after the zip's MD5. Two users then post chat lines through the server's HTTP API. The test then
 * looks for each line's SkinBackgroundView ancestor in the room's view tree. A user whose skin id
 * has a listed file gets the skinned bubble, and one whose id has none gets the plain one.
 */
package cn.brivarix.live.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.GiftEndpoints;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.ui.widget.SkinBackgroundView;

/**
 * Chat skins: the main screen downloads and unpacks the skins the server lists; in a live room a
 * chat message from someone who wears one is drawn in it (its border and corner icon instead of
 * the plain bubble).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class SkinJobTest {

    @Rule
    public final InApp app = new InApp();

    /**
     * The room screen entered by the test, which bubble() searches; it is null until enterRoom
     * returns.
     */
    private Activity play;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void aMessageFromAViewerWearingADownloadedSkinIsDrawnInIt() throws Exception {
        long rid;
        JSONObject bob;
        JSONObject carol;
        byte[] gold;
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            state.values.put("res/gold.zip", gold = zip("messageConfig.json", "{\"borderColor\":\"#FFD700\",\"borderWidth\":1,"
                    + "\"cornerRadius\":[8,8,8,8],\"gradient\":{\"colors\":[\"#FF8800\",\"#FFCC00\"],\"startPoint\":[0,0],\"endPoint\":[1,0]},"
                    + "\"imgCornerOffset\":{\"leftTop\":{\"x\":-4,\"y\":-6},\"leftBottom\":{\"x\":0,\"y\":0},\"rightTop\":{\"x\":0,\"y\":0},\"rightBottom\":{\"x\":0,\"y\":0}}}",
                    "leftTop.png", png(40, 20)));
            // Id 5 is the id Bob wears below, so his messages resolve to this file; nothing is
            // listed for Carol's id 9.
            state.table(GiftEndpoints.SKIN_FILES).add(JSONObject.of("id", 5, "file", "gold.zip"));
            long anchor = state.addUser("Anchor").getLongValue("uid");
            rid = LiveRoomEndpoints.addRoom(state, anchor, "Skin room").getLongValue("rid");
            bob = state.addUser("Bob");
            bob.put("speak_skin_id", 5);
            // Carol wears a skin the server lists no file for (the mistake): plain bubble
            carol = state.addUser("Carol");
            carol.put("speak_skin_id", 9);
        }
        // The service binding has to exist before launch, since the main screen binds the
        // downloader as soon as it has files to fetch.
        ResourceDownloadJobTest.bindDownloadService();
        Activity main = AppStart.launchToMain();
        // BigInteger(1, digest) reads the 16 digest bytes as a positive number, and %032x keeps
        // leading zeros, so a digest starting 0x0a gives a folder starting with "0a".
        File unpacked = new File(FileCache.SKIN_FILE_PATH, String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(gold))) + "/messageConfig.json");
        // whileMoving keeps waiting as long as downloads or unpacking make progress, instead of
        // stopping after one fixed wait.
        assertTrue(ResourceDownloadJobTest.whileMoving(unpacked::isFile));

        play = app.enterRoom(main, rid, "Anchor");
        say(bob, rid, "Nice skin");
        say(carol, rid, "Plain me");
        assertTrue(AppStart.waitFor(() -> bubble("Nice skin") != null && bubble("Plain me") != null));
        SkinBackgroundView skinned = bubble("Nice skin");
        // A skinned bubble has no background drawable, while the plain bubble checked last has
        // one.
        assertNull(skinned.getBackground());
        // the corner icon from the skin's folder, at its size (40×20 png at half the density)
        View corner = skinned.getChildAt(0);
        assertEquals(20, corner.getLayoutParams().width);
        assertEquals(10, corner.getLayoutParams().height);
        assertNotNull(bubble("Plain me").getBackground());
    }

    /** The user, on their phone, comes into the room and says text (their client's extension). */
    private static void say(JSONObject user, long rid, String text) throws IOException {
        long uid = user.getLongValue("uid");
        post("cgi-bin/join_room", uid, JSONObject.of("rid", rid));
        // The content field is a JSON string nested inside data, carrying the sender's uid,
        // nickname and level alongside the text.
        post("cgi-bin/send_chat", uid, JSONObject.of("rid", rid, "type", 0, "msg", text, "content",
                JSONObject.of("uid", uid, "nickname", user.getString("nickname"), "level", 3, "msg_custom_type", 0).toJSONString()));
    }

    private static void post(String path, long uid, JSONObject data) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(ApiServer.get().baseUrl() + path).openConnection();
        call.setDoOutput(true);
        // Each call carries the user's own uid and the token the server state issued for it, so
        // the server accepts it as that user.
        JSONObject body = JSONObject.of("uid", uid, "token", ApiServer.get().state.tokenOf(uid), "data", data);
        call.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        // getResponseCode also sends the request, so both posts are complete before the test waits
        // for the bubbles.
        assertEquals(200, call.getResponseCode());
    }

    /** The chat bubble (vg_msg) of the room's message showing text, or null. */
    private SkinBackgroundView bubble(String text) {
        TextView line = find(play.getWindow().getDecorView(), text);
        // Walks up from the matching text view to its nearest SkinBackgroundView; when no text
        // view matches, the loop starts at null and returns null.
        for (ViewParent p = line == null ? null : line.getParent(); p != null; p = p.getParent()) {
            if (p instanceof SkinBackgroundView) {
                return (SkinBackgroundView) p;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // contains rather than equals, so the text may sit inside a longer line; the search is
        // depth-first and the first match wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank transparent image written with AWT's ImageIO; only its width and height matter
        // to the layout checks.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    static byte[] zip(Object... namesAndContents) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) namesAndContents[i]));
                Object c = namesAndContents[i + 1];
                // Arguments alternate name and content, where content is either raw bytes or a
                // String written as UTF-8; an odd count fails on the missing last content.
                zip.write(c instanceof byte[] ? (byte[]) c : ((String) c).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
