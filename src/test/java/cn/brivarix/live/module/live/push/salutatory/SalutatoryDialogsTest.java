/*
 * Seeds welcome-text templates and a host's current text straight into the server's tables, then
 * opens the custom and template dialogs over the main screen. It checks both what the dialogs show
 * and what reaches the server. The first test covers the custom dialog's prefill, its empty-text
 * check and picking a template; the second checks the icon on every template row and removes its
 * seeded template afterwards.
 */
package cn.brivarix.live.module.live.push.salutatory;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.ApiState;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The welcome-text dialogs: the field shows the host's current text; an empty text is refused
 * before anything is sent; a template picked from the list becomes the host's text.
 */
@RunWith(RobolectricTestRunner.class)
public class SalutatoryDialogsTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * Builds a row from alternating keys and values, so kv must have an even length with a String
     * at each even index; an odd length throws ArrayIndexOutOfBoundsException on the last key.
     * Example: row("id", 1, "status", 1) gives {id: 1, status: 1}.
     */
    private static JSONObject row(Object... kv) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            row.put((String) kv[i], kv[i + 1]);
        }
        return row;
    }

    @Test
    public void anEmptyTextIsRefusedAndAPickedTemplateBecomesTheHostsText() {
        ApiState st = ApiServer.get().state;
        long uid = AppStart.storeUser("Jo").getLongValue("uid");
        synchronized (st) {
            st.table("salutatory_templates").add(row("id", 1, "salutatory", "欢迎光临", "status", 1));
            st.table("salutatory_templates").add(row("id", 2, "salutatory", "感谢关注", "status", 1));
            // The host's own text has status 0, and the custom field is expected to show it.
            st.table("salutatories").add(row("uid", uid, "id", 0, "salutatory", "你好呀", "status", 0));
        }
        Activity main = AppStart.launchToMain();
        new SalutatoryCustomDialog(main).show();
        Dialog custom = AppStart.shownDialog();
        EditText text = custom.findViewById(R.id.et_dialog_salutatory_custom_edit);
        assertTrue(AppStart.waitFor(() -> "你好呀".equals(text.getText().toString())));

        // Clearing the field with the delete icon and then confirming must show the empty-text
        // toast and send no customize_salutatory request.
        custom.findViewById(R.id.iv_dialog_salutatory_edit_delete).performClick();
        custom.findViewById(R.id.tv_dialog_salutatory_confirm).performClick();
        // The app's toasts carry their text in a TextView set as the toast's view, so the text is
        // read from there.
        assertEquals("欢迎语不能为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(ApiServer.get().received("v1/live/customize_salutatory").isEmpty());

        custom.findViewById(R.id.tv_dialog_salutatory_choice_template).performClick();
        AppStart.idle();
        Dialog templates = AppStart.shownDialog();
        RecyclerView list = templates.findViewById(R.id.rv_dialog_salutatory_template);
        // Two rows are expected, one per seeded template; the second one is picked.
        assertTrue(AppStart.waitFor(() -> list.getChildCount() == 2));
        list.getChildAt(1).performClick();
        assertTrue(AppStart.waitFor(() -> !templates.isShowing()));
        synchronized (st) {
            // Picking closes the template list, and the host's salutatories row then holds the
            // second template's text.
            assertEquals("感谢关注", st.table("salutatories").get(0).getString("salutatory"));
        }
    }

    @Test
    public void everyTemplateRowShowsItsMarker() {
        ApiState st = ApiServer.get().state;
        // The same object is removed in the finally block, so this template doesn't stay in the
        // shared table for other tests, even if an assertion fails.
        JSONObject template = row("id", 7, "salutatory", "晚上好", "status", 1);
        synchronized (st) {
            st.table("salutatory_templates").add(template);
        }
        try {
            AppStart.storeUser("Kay");
            Activity main = AppStart.launchToMain();
            new SalutatoryTemplateDialog(main).show();
            Dialog templates = AppStart.shownDialog();
            RecyclerView list = templates.findViewById(R.id.rv_dialog_salutatory_template);
            assertTrue(AppStart.waitFor(() -> list.getChildCount() > 0));
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView content = row.findViewById(R.id.tv_dialog_salutatory_template_content);
                // Index 0 of getCompoundDrawables is the left drawable; a missing drawable makes
                // this line throw, and empty bounds fail the assertion.
                assertFalse(content.getCompoundDrawables()[0].getBounds().isEmpty());
            }
        } finally {
            synchronized (st) {
                st.table("salutatory_templates").remove(template);
            }
        }
    }
}
