/*
 * Tests real-name verification in VerifyWithPhotoActivity, opened when a gift from a user without
 * real name is refused with 300001 under an auth_over of 0. Both tests seed a refused submission
 * (status 2), so the form comes back filled and editable. The first test sends a wrong SMS code,
 * which leaves status 2 and an editable form, then the right one, which sets status 0 and locks
 * the form. The second test picks a local photo and makes the server refuse its upload, then
 * counts the upload attempts at exactly four.
 */
package cn.brivarix.live.module.auth;

import static org.junit.Assert.assertEquals;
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

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.VerifyWithPhotoActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.NewProcessApplication;

/**
 * Real-name verification (VerifyWithPhotoActivity) as the app opens it: a spend over the policy's
 * auth_over by a user without real name (300001). A submission the review refused (status 2) fills
 * the form again; a fresh SMS code is asked for: a wrong one is refused and the form stays
 * editable, the right one sends the submission for review (status 0) and the form locks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class RealNameJobTest {

    private static ApiServer server;

    @BeforeClass
    public static void api() throws IOException {
        server = AppStart.server();
    }

    @Test
    public void aRefusedSubmissionIsSentAgainWithANewCode() {
        JSONObject me = AppStart.storeUser("Ren");
        long uid = me.getLongValue("uid");
        // A per-user URL on the server. No new photo is chosen in this test, so it must survive
        // the resubmission.
        String photo = server.baseUrl() + "img/" + uid + "/id.jpg";
        me.put("realauth_info", JSONObject.of("status", 2, "name", "任一", "idcard", "11010119900101123X", "phone", "13300001111", "photo", photo));
        server.state.values.put("spend", JSONObject.of("cgi-bin/send_gift", "cnt"));
        server.state.values.put("spend.policy", JSONObject.of("auth_over", 0));
        Activity main = AppStart.launchToMain();
        assertEquals(300001, ConsumerUpDialogTest.sendGift(uid, 10));
        Activity form = AppStart.next(main);
        assertTrue(String.valueOf(form), form instanceof VerifyWithPhotoActivity);
        EditText name = form.findViewById(R.id.ed_name);
        // Status 2 lets the form be edited, so both the refilled name and enabled fields are
        // awaited.
        assertTrue(AppStart.waitFor(() -> "任一".equals(name.getText().toString()) && name.isEnabled()));

        form.findViewById(R.id.get_code).performClick();
        String[] code = new String[1];
        // The lambda cannot assign a local, so the code is written into the one-slot array as a
        // side effect of the poll.
        assertTrue(AppStart.waitFor(() -> (code[0] = server.state.table("sms").stream()
                .filter(s -> "13300001111".equals(s.getString("phone"))).map(s -> s.getString("code")).findFirst().orElse(null)) != null));
        EditText key = form.findViewById(R.id.ed_key);
        // Chosen so that it never equals the real code: 111111 is used unless that is the code, in
        // which case 222222 is used.
        key.setText("111111".equals(code[0]) ? "222222" : "111111");
        form.findViewById(R.id.submit).performClick();
        assertTrue(AppStart.waitFor(() -> !server.received("v1/user/realname_auth").isEmpty()));
        AppStart.idle();
        assertTrue(name.isEnabled());
        // A refused code leaves the stored submission as it was.
        assertEquals(2, me.getJSONObject("realauth_info").getIntValue("status"));

        key.setText(code[0]);
        form.findViewById(R.id.submit).performClick();
        assertTrue(AppStart.waitFor(() -> !name.isEnabled()));
        assertEquals(0, me.getJSONObject("realauth_info").getIntValue("status"));
        assertEquals(photo, me.getJSONObject("realauth_info").getString("photo"));
    }

    /** A photo of the device: the submission is taken, then the store refuses the photo; it is sent a few times, then given up. */
    @Test
    public void aPhotoTheStoreRefusesIsSentAFewTimesOnly() throws IOException {
        JSONObject me = AppStart.storeUser("Ren");
        long uid = me.getLongValue("uid");
        me.put("realauth_info", JSONObject.of("status", 2, "name", "任一", "idcard", "11010119900101123X", "phone", "13300002222",
                "photo", server.baseUrl() + "img/" + uid + "/id.jpg"));
        server.state.values.put("spend", JSONObject.of("cgi-bin/send_gift", "cnt"));
        server.state.values.put("spend.policy", JSONObject.of("auth_over", 0));
        Activity main = AppStart.launchToMain();
        assertEquals(300001, ConsumerUpDialogTest.sendGift(uid, 10));
        VerifyWithPhotoActivity form = (VerifyWithPhotoActivity) AppStart.next(main);
        EditText name = form.findViewById(R.id.ed_name);
        assertTrue(AppStart.waitFor(() -> "任一".equals(name.getText().toString()) && name.isEnabled()));
        // A three-byte file in the cache passed to onUpdateUrl, as if the user had picked it from
        // the device.
        java.io.File picture = new java.io.File(form.getCacheDir(), "id.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        form.onUpdateUrl(picture.getAbsolutePath());
        form.findViewById(R.id.get_code).performClick();
        String[] code = new String[1];
        assertTrue(AppStart.waitFor(() -> (code[0] = server.state.table("sms").stream()
                .filter(s -> "13300002222".equals(s.getString("phone"))).map(s -> s.getString("code")).reduce((a, b) -> b).orElse(null)) != null));
        ((EditText) form.findViewById(R.id.ed_key)).setText(code[0]);
        synchronized (server.state) {
            // Set under the lock. The finally block always removes it, so later tests see the
            // server's default.
            server.state.values.put("sts_lifetime_ms", -60_000L);
        }
        try {
            form.findViewById(R.id.submit).performClick();
            // The form locks once the submission is taken; the photo upload is retried after that.
            assertTrue(AppStart.waitFor(() -> !name.isEnabled() && puts() == 4));
            // Its result is ignored because it serves only as a wait, giving a fifth attempt time
            // to show up before the count is checked.
            AppStart.waitFor(() -> puts() > 4);
            assertEquals(4, puts());
        } finally {
            synchronized (server.state) {
                server.state.values.remove("sts_lifetime_ms");
            }
            // Emptied so that later tests counting received requests start from nothing.
            server.received.clear();
        }
    }

    /**
     * Counts the requests the server received under the image bucket's path, one per upload
     * attempt.
     */
    private static long puts() {
        return server.received.stream().filter(r -> r.path.startsWith("brivarix-img/")).count();
    }
}
