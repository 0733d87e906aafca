package cn.brivarix.live.module.live.push;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import java.time.Duration;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A host live for the hosting tests (one a test class: each class has a JVM of its own): a user
 * with an avatar goes live from the main screen, "+" → live → the pre-live page
 * (title "&lt;name&gt; live", no share) → start → the count-down → on a mobile network, go on.
 */
public final class HostLive {

    public final long uid;
    public final LivePushActivity push;

    public HostLive(String name) {
        this(name, user -> { }, page -> { });
    }

    /** The same, with the user's record seeded before the launch and the pre-live page set before the start. */
    public HostLive(String name, java.util.function.Consumer<JSONObject> seed, java.util.function.Consumer<LivePushActivity> prelive) {
        JSONObject user = AppStart.storeUser(name);
        uid = user.getLongValue("uid");
        synchronized (ApiServer.get().state) {
            user.put("head", "http://img/" + name + ".png");
            seed.accept(user);
        }
        Activity main = AppStart.launchToMain();
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.tab_start_living).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.dialog_home_entry_live).performClick();
        assertTrue(AppStart.waitFor(() -> {
            Intent next = shadowOf(AppStart.app()).peekNextStartedActivity();
            return next != null && LivePushActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        push = (LivePushActivity) AppStart.next(main);
        AppStart.idle();
        ((EditText) push.findViewById(R.id.et_title)).setText(name + " live");
        ((ViewGroup) push.findViewById(R.id.ll_live_share)).getChildAt(0).performClick();
        prelive.accept(push);
        push.findViewById(R.id.btn_start_show).performClick();
        // this room's own question: a request's progress dialog (LoadingDialog) is an AlertDialog too, and its show is
        // posted after the request is sent, so on a loaded machine it can come after the stand-in's answer and stay
        Object room = push.getCurrentLiveFragment();
        assertTrue(AppStart.waitFor(() -> {
            AppStart.elapse(Duration.ofMillis(100));
            Object asked = org.robolectric.util.ReflectionHelpers.getField(room, "mNetSwitchDialog");
            return asked instanceof AlertDialog && ((AlertDialog) asked).isShowing();
        }));
        ((AlertDialog) org.robolectric.util.ReflectionHelpers.getField(room, "mNetSwitchDialog"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    /** A copy of the host's room on the stand-in. */
    public JSONObject room() {
        synchronized (ApiServer.get().state) {
            for (JSONObject room : ApiServer.get().state.table("rooms")) {
                if (room.getLongValue("uid") == uid) {
                    return room.clone();
                }
            }
        }
        return null;
    }

    public View view(int id) {
        return push.getCurrentLiveFragment().getView().findViewById(id);
    }

    /** Opens the host's "more" panel; the panel. */
    public Dialog more() {
        view(R.id.live_push_operate_more).performClick();
        AppStart.idle();
        return AppStart.shownDialog();
    }

    /** Taps the function named label in the "more" panel (scrolled to it). */
    public void tap(Dialog more, String label) {
        RecyclerView fun = more.findViewById(R.id.rv_fun);
        for (int i = 0; i < fun.getAdapter().getItemCount(); i++) {
            fun.scrollToPosition(i);
            fun.measure(View.MeasureSpec.makeMeasureSpec(fun.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(fun.getHeight(), View.MeasureSpec.EXACTLY));
            fun.layout(fun.getLeft(), fun.getTop(), fun.getRight(), fun.getBottom());
            RecyclerView.ViewHolder cell = fun.findViewHolderForAdapterPosition(i);
            if (label.equals(((TextView) cell.itemView.findViewById(R.id.item_tv)).getText().toString())) {
                cell.itemView.performClick();
                AppStart.idle();
                return;
            }
        }
        throw new AssertionError("no " + label + " in the more panel");
    }
}
