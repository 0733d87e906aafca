/*
 * Adds and deletes one of the user's own common sentences, from a one-to-one chat with a user
 * added to the ApiServer state. The chat's more button opens the sentence list, which shows the
 * server's sentences; its next button opens the editor, whose save sends the new sentence and
 * finishes it. The list is then sent to the background and resumed, and must show the new sentence
 * above the server's. The first delete button then removes it from the screen and from the
 * SENTENCES table.
 */
package cn.brivarix.live.module.onebyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.OneByOneEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.chat.CommonChatMsgListActivity;
import cn.brivarix.live.module.chat.CommonChatMsgSetActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** The chat's common sentences (v1/one2one/*_chat_sentence): the server's and the user's own; adding and deleting one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class SentencesJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // The API server is started once for the class.
        AppStart.server();
    }

    @Test
    public void anOwnSentenceIsAddedListedWithTheServersAndDeleted() {
        Activity main = AppStart.launchToMain();
        JSONObject bob = ApiServer.get().state.addUser("Bob");
        // Opens the one-to-one chat with Bob by his netid.
        JmpManager.gotoP2PMsgDetail(main, bob.getString("netid"), 0);
        Activity chat = AppStart.next(main);
        chat.findViewById(R.id.bt_msg_more).performClick();
        Activity list = AppStart.next(chat);
        assertTrue(list instanceof CommonChatMsgListActivity);
        // These two entries come from the server, not from SENTENCES, which is empty again after
        // the one own sentence is deleted.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(list).containsAll(List.of("你好呀", "在干嘛呢"))));

        list.findViewById(R.id.tv_base_next).performClick();
        Activity edit = AppStart.next(list);
        assertTrue(edit instanceof CommonChatMsgSetActivity);
        ((EditText) edit.findViewById(R.id.tv)).setText("周末一起打游戏吗");
        edit.findViewById(R.id.tv_base_save).performClick();
        // The editor finishing is the sign that the save has come back.
        assertTrue(AppStart.waitFor(edit::isFinishing));
        long uid = AppStart.storedUser().getLongValue("uid");
        // The first SENTENCES row belongs to the stored user.
        assertEquals(uid, ApiServer.get().state.table(OneByOneEndpoints.SENTENCES).get(0).getLongValue("uid"));

        AppStart.close(edit);
        // The new sentence is expected only after the list has gone to the background and been
        // resumed.
        AppStart.background(list);
        AppStart.resume(list);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(list).contains("周末一起打游戏吗")));
        List<String> texts = AppStart.visibleTexts(list);
        // The user's own sentences are listed above the server's.
        assertTrue(texts.toString(), texts.indexOf("周末一起打游戏吗") < texts.indexOf("你好呀"));

        // findViewById returns the first delete button in the list, here the one in the own
        // sentence's row at the top.
        list.findViewById(R.id.btn_del).performClick();
        assertTrue(AppStart.waitFor(() -> !AppStart.visibleTexts(list).contains("周末一起打游戏吗")));
        assertTrue(ApiServer.get().state.table(OneByOneEndpoints.SENTENCES).isEmpty());
        assertFalse(ApiServer.get().received("v1/one2one/delete_chat_sentence").isEmpty());
    }
}
