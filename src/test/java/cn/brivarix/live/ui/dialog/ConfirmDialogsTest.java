/*
 * Each test builds one dialog over a bare AppCompatActivity, shows it, reads its labels by view
 * id, clicks its buttons and checks two things: which listeners ran, from the names gathered in
 * clicks, and whether the dialog still shows. The timed dialog's countdown is driven by moving the
 * main looper's clock forward rather than by waiting.
 */
package cn.brivarix.live.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.brivarix.live.R;
import cn.brivarix.live.sdk.core.LiveCore;
import lib.evvovo.common.dialog.CommonDialog;

/**
 * The rules of the shared confirm dialogs the screens open: which button closes the dialog, which
 * listener runs, what shows when a label is missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogsTest {

    /**
     * The host window for every dialog, built afresh in setUp before each test.
     */
    private Activity activity;
    /**
     * Names of the listeners that ran, in click order; JUnit makes a new instance for each test,
     * so it starts empty every time.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        // @Config puts a plain Application in place of the manifest's, so the LiveCore.setContext
        // call that BrivarixApplication.onCreate makes first is done here by hand.
        LiveCore.setContext(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so it has a window a dialog
        // can be shown over.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Looks the id up in the dialog's own window, not the activity's; the result is typed by the
     * caller's assignment.
     */
    private static TextView text(android.app.Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void alertDialogRunsTheListenerThenClosesAndShowsFullWidthTextAsHalfWidth() {
        MAlertDialog dialog = new MAlertDialog(activity);
        dialog.setMessage("请先上传头像");
        dialog.setPositiveButton("上传头像", v -> clicks.add("ok"));
        // No label is given, so the cancel button keeps its default text, asserted below as 取消.
        dialog.setNegativeButton(v -> clicks.add("cancel"));
        dialog.show();

        assertEquals("请先上传头像", text(dialog, R.id.tv_unbind_message).getText().toString());
        assertEquals("上传头像", text(dialog, R.id.tv_unbind_ok).getText().toString());
        assertEquals("取消", text(dialog, R.id.tv_unbind_cancel).getText().toString());
        // once shown, a new message is written to the view with full-width forms made half-width
        dialog.setMessage("ＯＫ！　ｇｏ");
        // Full-width Ｏ, Ｋ, ！ and the ideographic space come back as O, K, ! and a plain space.
        assertEquals("OK! go", text(dialog, R.id.tv_unbind_message).getText().toString());

        text(dialog, R.id.tv_unbind_ok).performClick();
        // Only the ok listener ran: the list holds "ok" and not "cancel".
        assertEquals(List.of("ok"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogWithoutListenersStillClosesOnEitherButton() {
        MAlertDialog dialog = new MAlertDialog(activity);
        dialog.setMessage("m");
        dialog.show();
        // No positive label was set, so the ok button shows its default 确定.
        assertEquals("确定", text(dialog, R.id.tv_unbind_ok).getText().toString());
        text(dialog, R.id.tv_unbind_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogLeavesClosingToItsListenerAndHidesAnEmptyNegativeButton() {
        // The empty third argument is the negative label; an empty label hides that button, as
        // asserted below.
        ConfirmDialog dialog = new ConfirmDialog(activity, "删除这条动态？", "", "删除");
        dialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                clicks.add("negative");
            }

            @Override
            public void onPositiveClick() {
                clicks.add("positive");
            }
        });
        dialog.show();

        assertEquals(View.GONE, text(dialog, lib.evvovo.common.R.id.tv_negative).getVisibility());
        assertEquals("删除", text(dialog, lib.evvovo.common.R.id.tv_positive).getText().toString());
        text(dialog, lib.evvovo.common.R.id.tv_positive).performClick();
        assertEquals(List.of("positive"), clicks);
        // Unlike MAlertDialog, the positive click leaves the dialog showing, so closing is left to
        // the listener.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void commonDialogStaysOpenWhenTheListenerSaysSoAndShowsTheRightButtonOnlyWhenAsked() {
        CommonDialog twoButtons = new CommonDialog.Builder(activity).setContent("c").setLeftText("留下")
                .setRightText("离开").build();
        // The left listener returns false and the dialog stays open; the right one returns true
        // and it closes.
        twoButtons.setOnLeftClickListener(() -> {
            clicks.add("left");
            return false;
        });
        twoButtons.setOnRightClickListener(() -> {
            clicks.add("right");
            return true;
        });
        twoButtons.show();
        TextView right = text(twoButtons, lib.evvovo.common.R.id.dialog_common_btn_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        // No title was set, so the title view is hidden.
        assertEquals(View.GONE, text(twoButtons, lib.evvovo.common.R.id.dialog_common_tv_title).getVisibility());

        text(twoButtons, lib.evvovo.common.R.id.dialog_common_btn_left).performClick();
        assertTrue(twoButtons.isShowing());
        right.performClick();
        assertFalse(twoButtons.isShowing());
        assertEquals(List.of("left", "right"), clicks);

        // build(false) leaves the right button hidden, so only the left one shows.
        CommonDialog oneButton = new CommonDialog.Builder(activity).setTitle("提示").setContent("c").build(false);
        oneButton.show();
        assertEquals(View.GONE, text(oneButton, lib.evvovo.common.R.id.dialog_common_btn_right).getVisibility());
        assertEquals("提示", text(oneButton, lib.evvovo.common.R.id.dialog_common_tv_title).getText().toString());
        // no listener: the left button closes
        text(oneButton, lib.evvovo.common.R.id.dialog_common_btn_left).performClick();
        assertFalse(oneButton.isShowing());
    }

    @Test
    public void notifyDialogOkDoesNothingWithoutAListener() {
        NotifyDialog dialog = new NotifyDialog(activity);
        dialog.setMessage("账号已在其他设备登录");
        dialog.show();
        assertEquals("账号已在其他设备登录", text(dialog, R.id.tv_unbind_message).getText().toString());
        text(dialog, R.id.tv_notify_ok).performClick();
        // Without an OK listener the click does nothing and the dialog stays; the listener set
        // next has to dismiss it itself.
        assertTrue(dialog.isShowing());
        dialog.setOnOkClickListener(v -> dialog.dismiss());
        text(dialog, R.id.tv_notify_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void redAlertButtonsCloseFirstAndTheTimedOneCountsDownToClosing() {
        RedAlertDialog dialog = new RedAlertDialog(activity, "关注主播？", "不了", "关注",
                null, v -> clicks.add("follow"));
        dialog.show();
        // The right button closes the dialog and then runs its listener; the left listener was
        // passed as null.
        text(dialog, R.id.tv_right).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("follow"), clicks);

        // The 3 is the countdown in seconds shown on the left label.
        RedAlertTimeDialog timed = new RedAlertTimeDialog(activity, "m", "取消", "去看看", 3, null, null);
        timed.show();
        assertEquals("取消(3s)", text(timed, R.id.tv_left).getText().toString());
        // One second of looper time moves the label from 3s to 2s; three more pass zero, and the
        // dialog closes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("取消(2s)", text(timed, R.id.tv_left).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(timed.isShowing());
    }
}
