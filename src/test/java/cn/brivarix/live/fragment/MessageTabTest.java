/*
 * Drives the message tab from launch. NimCloud.sendP2PMessage delivers a message from a user added
 * to the API state to the stored user's netid. The tests then check the tab badge, the
 * recent-session rows and the chat or notice page opened from a row. What the chat sends is read
 * back with ApiServer.received for a path, limited to requests after a time taken just before the
 * action. row, rowOf, clickText and chatWith find rows and press views by their text, and
 * AppStart.idle or elapse runs pending work between steps.
 */
package cn.brivarix.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.module.chat.ChatDetailActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The message tab from the app's start: a private message from another user (NIM stand-in) shows
 * on the tab's badge and in the recent-session list; the session opens as the chat page, whose
 * text goes to the server (cgi-bin/send_private_chat of the API stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class MessageTabTest {

    /**
     * Nothing here clears the API state between tests, so users pile up. Rows are found by name,
     * so each test adds users with names of its own.
     */
    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void aMessageFromAnotherUserIsListedAndAnswered() {
        Activity main = AppStart.launchToMain();
        // Waiting for LOGINED makes sure the client is logged in before the message is sent to it.
        assertTrue(AppStart.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED));
        JSONObject bob = ApiServer.get().state.addUser("Bob");

        NimCloud.get().sendP2PMessage(bob.getString("netid"), AppStart.storedUser().getString("netid"),
                MsgTypeEnum.text, "晚上好", null);

        View tab = main.findViewById(R.id.tab_message);
        // The tab's texts include the unread count, here 1.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(tab).contains("1")));
        tab.performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).containsAll(List.of("Bob", "晚上好"))));

        // The row's content view opens the session, as opposed to the row's btn_top and btn_del
        // buttons.
        row(main).findViewById(R.id.brivarix_smContentView).performClick();
        Activity chat = AppStart.next(main);
        assertTrue(chat instanceof ChatDetailActivity);
        // Opening the session clears the badge.
        assertFalse(AppStart.visibleTexts(tab).contains("1"));

        // received(path, sent) returns only requests after this moment, which keeps requests from
        // earlier tests on the shared server out.
        long sent = System.currentTimeMillis();
        ((EditText) chat.findViewById(R.id.et_msg_send)).setText("你好呀");
        chat.findViewById(R.id.btn_send).performClick();

        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("cgi-bin/send_private_chat", sent).isEmpty()));
        // get(0) is the first matching request after sent.
        JSONObject request = ApiServer.get().received("cgi-bin/send_private_chat", sent).get(0).data();
        assertEquals("你好呀", request.getString("msg"));
        assertEquals(bob.getLongValue("uid"), request.getLongValue("tuid"));
        // the IM's messages reach the page one by one, a moment apart (the clock runs on until the server,
        // which got the request, has sent it through the IM)
        assertTrue(AppStart.waitFor(() -> {
            AppStart.elapse(java.time.Duration.ofMillis(200));
            return AppStart.visibleTexts(chat).contains("你好呀");
        }));

        // a reply while the conversation is open shows in it and counts as read
        NimCloud.get().sendP2PMessage(bob.getString("netid"), AppStart.storedUser().getString("netid"),
                MsgTypeEnum.text, "好久不见", null);
        // The clock moves on a second so the reply can be delivered.
        AppStart.elapse(java.time.Duration.ofSeconds(1));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(chat).contains("好久不见")));
        // The tab shows only its label, 消息, with no count, so the reply was taken as read.
        assertEquals(List.of("消息"), AppStart.visibleTexts(tab));
    }

    @Test
    public void anEmptyTextIsNotSent() {
        Activity main = AppStart.launchToMain();
        JSONObject bob = ApiServer.get().state.addUser("Carol");
        NimCloud.get().sendP2PMessage(bob.getString("netid"), AppStart.storedUser().getString("netid"),
                MsgTypeEnum.text, "在吗", null);
        main.findViewById(R.id.tab_message).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("Carol")));
        row(main).findViewById(R.id.brivarix_smContentView).performClick();
        Activity chat = AppStart.next(main);
        long sent = System.currentTimeMillis();

        // The text field was never filled, so the send is pressed with nothing to send.
        chat.findViewById(R.id.btn_send).performClick();
        AppStart.idle();

        assertEquals(chat.getString(R.string.brivarix_act_live_null_msg), ShadowToast.getTextOfLatestToast());
        // No request reached the server after sent.
        assertTrue(ApiServer.get().received("cgi-bin/send_private_chat", sent).isEmpty());
    }

    @Test
    public void messagesArrivingOnTheOpenTabAreCountedAndADeletedSessionDropsThem() {
        Activity main = AppStart.launchToMain();
        assertTrue(AppStart.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED));
        View tab = main.findViewById(R.id.tab_message);
        tab.performClick();
        JSONObject dave = ApiServer.get().state.addUser("Dave");
        String me = AppStart.storedUser().getString("netid");

        NimCloud.get().sendP2PMessage(dave.getString("netid"), me, MsgTypeEnum.text, "一", null);
        NimCloud.get().sendP2PMessage(dave.getString("netid"), me, MsgTypeEnum.text, "二", null);

        // The row shows the sender, the latest text 二 and the count 2 for two unread messages.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(row(main)).containsAll(List.of("Dave", "二", "2"))));
        assertTrue(AppStart.visibleTexts(tab).contains("2"));
        row(main).findViewById(R.id.btn_del).performClick();
        AppStart.idle();

        assertFalse(AppStart.visibleTexts(main).contains("Dave"));
        assertEquals(List.of("消息"), AppStart.visibleTexts(tab));
        // Deleting the row also removes the recent contact from the NIM service, not just from the
        // list.
        assertTrue(NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class).queryRecentContact(
                dave.getString("netid"), com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P) == null);
    }

    @Test
    public void aPinnedSessionStaysFirst() {
        Activity main = AppStart.launchToMain();
        assertTrue(AppStart.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED));
        JSONObject gina = ApiServer.get().state.addUser("Gina");
        JSONObject hank = ApiServer.get().state.addUser("Hank");
        String me = AppStart.storedUser().getString("netid");
        NimCloud.get().sendP2PMessage(gina.getString("netid"), me, MsgTypeEnum.text, "早", null);
        main.findViewById(R.id.tab_message).performClick();
        AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("Gina"));
        // Waiting until the clock is more than 5 ms past first gives Hank's message a later time
        // than Gina's. That puts Hank's row on top, which row(main), the list's first child, then
        // shows.
        long first = System.currentTimeMillis();
        AppStart.waitFor(() -> System.currentTimeMillis() > first + 5);
        NimCloud.get().sendP2PMessage(hank.getString("netid"), me, MsgTypeEnum.text, "午", null);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(row(main)).contains("Hank")));

        // Gina's row is found by name wherever it sits, and her session is pinned.
        rowOf(main, "Gina").findViewById(R.id.btn_top).performClick();
        AppStart.idle();

        assertTrue(AppStart.visibleTexts(row(main)).contains("Gina"));
        // Once the session is pinned, its button reads 取消置顶.
        assertEquals("取消置顶", ((android.widget.TextView) row(main).findViewById(R.id.btn_top)).getText().toString());
        // a newer message of the other session leaves the pinned one on top
        NimCloud.get().sendP2PMessage(hank.getString("netid"), me, MsgTypeEnum.text, "晚", null);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("晚")));
        assertTrue(AppStart.visibleTexts(row(main)).contains("Gina"));
    }

    private static View rowOf(Activity main, String name) {
        // Only rows laid out as children are searched. A name not found fails the test with that
        // name.
        RecyclerView list = main.findViewById(R.id.recent_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.visibleTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void aPrivateMessageFromAUsersPage() {
        JSONObject jay = ApiServer.get().state.addUser("Jay");
        // UserPageJobTest.openPage opens the user page of the named user.
        Activity page = cn.brivarix.live.module.user.UserPageJobTest.openPage("Jay");

        page.findViewById(R.id.btn_chat).performClick();
        Activity chat = AppStart.next(page);
        assertTrue(String.valueOf(chat), chat instanceof ChatDetailActivity);
        long sent = System.currentTimeMillis();
        ((EditText) chat.findViewById(R.id.et_msg_send)).setText("你好 Jay");
        chat.findViewById(R.id.btn_send).performClick();

        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("cgi-bin/send_private_chat", sent).isEmpty()));
        // tuid carries the uid of the user whose page was opened.
        assertEquals(jay.getLongValue("uid"), ApiServer.get().received("cgi-bin/send_private_chat", sent).get(0).data().getLongValue("tuid"));
    }

    /** The user's chat with a new user who wrote first, opened from the message tab. */
    private static Activity chatWith(JSONObject other) {
        // Each call launches the main screen again, waits for the sender's row by nickname, and
        // opens the top row. That row is the new session only while no other session sits above
        // it.
        Activity main = AppStart.launchToMain();
        NimCloud.get().sendP2PMessage(other.getString("netid"), AppStart.storedUser().getString("netid"),
                MsgTypeEnum.text, "发张照片", null);
        main.findViewById(R.id.tab_message).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains(other.getString("nickname"))));
        row(main).findViewById(R.id.brivarix_smContentView).performClick();
        return AppStart.next(main);
    }

    @Test
    public void aPictureIsChosenOnlyWithThePhotosPermission() {
        Activity chat = chatWith(ApiServer.get().state.addUser("Ivy"));
        // btn_pic opens the function panel. Its 照片 entry starts the permission check.
        chat.findViewById(R.id.btn_pic).performClick();
        AppStart.idle();
        clickText(chat.getWindow().getDecorView(), "照片");

        // the app says why, the system asks; the user refuses: no picker, nothing sent
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) chat).getSupportFragmentManager();
        // The explanation dialog is a DialogFragment tagged PermissionTip and is shown while the
        // system request is pending.
        android.app.Dialog tip = ((androidx.fragment.app.DialogFragment) fragments.findFragmentByTag("PermissionTip")).getDialog();
        assertTrue(AppStart.visibleTexts(tip.getWindow().getDecorView()).contains("相册授权提示"));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        assertEquals(List.of("android.permission.READ_MEDIA_IMAGES"), List.of(asked.requestedPermissions));
        // The request is answered with a refusal using the same request code.
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        AppStart.idle();
        // After the answer, the tip fragment is removed.
        assertEquals(null, fragments.findFragmentByTag("PermissionTip"));
        // Every started intent is drained. Any of them being the picture picker fails the test.
        for (Intent started; (started = shadowOf(chat).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started), started.getComponent() != null
                    && started.getComponent().getClassName().equals(cn.brivarix.live.album.upload.ChoosePicUploadActivity.class.getName()));
        }
    }

    @Test
    public void aPictureChosenInTheChatIsUploadedAndSent() throws Exception {
        JSONObject erin = ApiServer.get().state.addUser("Erin");
        Activity chat = chatWith(erin);
        // With the permission granted up front, the picker starts without the tip or a system
        // request.
        shadowOf(AppStart.app()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        java.io.File picture = new java.io.File(chat.getCacheDir(), "p12.png");
        // A real 40 by 30 PNG in the cache directory gives the upload a file to read.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);

        // the function panel's "照片", then the picker's choice
        chat.findViewById(R.id.btn_pic).performClick();
        AppStart.idle();
        clickText(chat.getWindow().getDecorView(), "照片");
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(cn.brivarix.live.album.upload.ChoosePicUploadActivity.class.getName(), picker.getComponent().getClassName());
        long sent = System.currentTimeMillis();
        java.util.ArrayList<String> chosen = new java.util.ArrayList<>(List.of(picture.getPath()));
        // The picker's answer is result code 5 with the chosen path under SELECT.
        shadowOf(chat).receiveResult(picker, 5, new Intent().putStringArrayListExtra("SELECT", chosen));

        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("cgi-bin/send_private_chat", sent).isEmpty()));
        JSONObject request = ApiServer.get().received("cgi-bin/send_private_chat", sent).get(0).data();
        // The picture message's request carries type 1 and the chat partner's uid.
        assertEquals(1, request.getIntValue("type"));
        assertEquals(erin.getLongValue("uid"), request.getLongValue("tuid"));
        // the url is where the upload put the picture
        assertTrue(request.getString("url"), request.getString("url").startsWith(ApiServer.get().baseUrl()));
        // The picture also went through an apply_image_upload request after sent.
        assertFalse(ApiServer.get().received("cgi-bin/apply_image_upload", sent).isEmpty());
    }

    @Test
    public void theDynamicNoticesOpenAsTheirOwnPageAndAreClearedThere() {
        Activity main = AppStart.launchToMain();
        JSONObject notices = ApiServer.get().state.addUser("动态通知");
        // isDynamic 1 marks this user as the dynamic-notice account, so its row opens
        // PubMessageActivity below rather than the chat.
        notices.put("isDynamic", 1);
        JSONObject fan = ApiServer.get().state.addUser("Frank");
        // This map is passed as the last argument of sendP2PMessage and carries the notice's
        // fields, with likedUid set to Frank's uid.
        java.util.Map<String, Object> like = new java.util.HashMap<>();
        like.put("type", 1);
        like.put("subtype", 20001);
        like.put("cnickName", "Frank");
        like.put("headUrl", "http://127.0.0.1:1/frank.png");
        like.put("msg", "赞了你的动态");
        like.put("likedUid", fan.getIntValue("uid"));
        like.put("pid", 42);
        NimCloud.get().sendP2PMessage(notices.getString("netid"), AppStart.storedUser().getString("netid"),
                MsgTypeEnum.text, "赞了你的动态", like);
        main.findViewById(R.id.tab_message).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("动态通知")));

        row(main).findViewById(R.id.brivarix_smContentView).performClick();
        Activity page = AppStart.next(main);
        assertTrue(page instanceof cn.brivarix.live.activity.PubMessageActivity);
        AppStart.elapse(java.time.Duration.ofMillis(100));   // the next frame lays the list out
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).containsAll(List.of("动态消息", "Frank", "赞了你的动态"))));

        // tv_base_save asks for confirmation in a dialog. 确定 then clears the notices.
        page.findViewById(R.id.tv_base_save).performClick();
        AppStart.idle();
        clickText(AppStart.shownDialog().getWindow().getDecorView(), "确定");

        assertFalse(AppStart.visibleTexts(page).contains("Frank"));
        assertTrue(AppStart.visibleTexts(page).contains("暂无消息"));
        // Clearing also removes the session's last message from the NIM service.
        assertEquals(null, NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class).queryLastMessage(
                notices.getString("netid"), com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P));
    }

    private static void clickText(View root, String text) {
        // Every TextView with exactly this text is clicked, with no stop at the first match. A
        // TextView that is not clickable passes the click to its parent. Each click is followed by
        // idle.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            (root.isClickable() ? root : (View) root.getParent()).performClick();
            AppStart.idle();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static View row(Activity main) {
        RecyclerView list = main.findViewById(R.id.recent_list);
        // Child 0 is the top row on screen. It is null when the list has no rows laid out.
        return list.getChildAt(0);
    }
}
