/*
 * Opens BeautySetActivity as a stored user and checks how the beauty panel and the host's
 * BeautyDialog record choices. The first test waits for the IFaceunityManager service to
 * initialise, then checks the skin list values and the renderer's missing face beauty, and
 * verifies that a tapped filter is stored. The second checks that a chosen style blocks the beauty
 * tab until the style is cancelled. The third checks that a slider change reaches FaceUnityParams
 * at once but SPConfigUtil only on dismiss. rowNamed and itemNamed find list rows by their label
 * text.
 */
package cn.brivarix.live.faceunity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.core.faceunity.FURenderKit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.brivarix.live.module.settings.activity.BeautySetActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.SPConfigUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Beauty settings (Settings → beauty): the preview runs through the FaceUnity filter, whose licence
 * is refused, so no beauty is drawn; the panel's choices are stored as the code stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautySetJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the shared API server once for the class.
        AppStart.server();
    }

    @Test
    public void previewRunsWithoutBeautyAndTheChosenFilterIsStored() {
        AppStart.storeUser("Alice");
        Activity from = AppStart.launch();
        // what SettingActivity starts once the camera is granted
        Activity beauty = AppStart.start(new Intent(from, BeautySetActivity.class));
        // Waits for the manager to finish initialising before the params and renderer state are
        // read.
        AppStart.waitFor(() -> LivePluginProxyHolder.manager().hasInited());

        // the skin list shows each value on its bar's scale (blur runs to 6)
        int blur = Math.round(FaceUnityParams.getInstance().getNormalParamsValue("blur_level") * 100 / 6f);
        assertTrue(AppStart.visibleTexts(beauty).containsAll(java.util.Arrays.asList("磨皮", String.valueOf(blur), "美白")));
        // the filter ran on the preview's capture and set the renderer up; the refused licence
        // leaves it without a beauty config
        assertTrue(LivePluginProxyHolder.manager().hasInited());
        assertNull(FURenderKit.getInstance().getFaceBeauty());

        // rb_3 switches to the filter tab; the filter list's grandparent must become visible
        // before an item is tapped.
        beauty.findViewById(R.id.rb_3).performClick();
        AppStart.idle();
        View filterPage = beauty.findViewById(R.id.rv_operate_beauty_filter);
        assertEquals(View.VISIBLE, ((View) filterPage.getParent().getParent()).getVisibility());
        View item = itemNamed((RecyclerView) filterPage, "自然3");
        // The click goes to the item's image view, and it must store ziran3 both in preferences
        // and in the params singleton.
        item.findViewById(R.id.iv_item_beauty_filter_image).performClick();

        assertEquals("ziran3", SPConfigUtil.load("filter_name"));
        assertEquals("ziran3", FaceUnityParams.getInstance().mFilterName);
    }

    @Test
    public void aChosenStyleKeepsTheBeautyTabsClosed() {
        AppStart.storeUser("Bob");
        Activity beauty = AppStart.start(new Intent(AppStart.launch(), BeautySetActivity.class));
        // rb_4 opens the style list; choosing 风格1 stores kuaishou as fengge_name.
        beauty.findViewById(R.id.rb_4).performClick();
        AppStart.idle();
        itemNamed(beauty.findViewById(R.id.face_list), "风格1").performClick();
        assertEquals("kuaishou", SPConfigUtil.load("fengge_name"));

        // With a style stored, tapping the beauty tab shows a toast and leaves rb_4 selected.
        beauty.findViewById(R.id.rb_1).performClick();

        assertEquals("请先取消选择风格推荐", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(beauty.findViewById(R.id.rb_1).isSelected());
        assertTrue(beauty.findViewById(R.id.rb_4).isSelected());

        // cancelling the style opens them again
        itemNamed(beauty.findViewById(R.id.face_list), "无").performClick();
        // Once 无 has cleared the style, fengge_name is an empty string and the beauty tab can be
        // selected.
        beauty.findViewById(R.id.rb_1).performClick();
        assertEquals("", SPConfigUtil.load("fengge_name"));
        assertTrue(beauty.findViewById(R.id.rb_1).isSelected());
    }

    @Test
    public void theHostsBeautyDialogSavesItsSlidersWhenClosed() {
        AppStart.storeUser("Carol");
        Activity host = AppStart.start(new Intent(AppStart.launch(), BeautySetActivity.class));
        // what the host's beauty button does (PushActivity.onClickBeauty)
        BeautyDialog dialog = new BeautyDialog(host);
        // Shown over BeautySetActivity, as the host page would show it.
        dialog.show();
        AppStart.idle();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.frame_id).findViewById(R.id.rv);
        View whitening = rowNamed(list, "美白");
        android.widget.SeekBar bar = whitening.findViewById(R.id.sb);
        // Progress 80 shows as 80 and sets color_level to 0.8 in FaceUnityParams, while the stored
        // value still reads the 0.5 default passed to loadFloat.
        bar.setProgress(80);
        assertEquals("80", ((TextView) whitening.findViewById(R.id.tv_value)).getText().toString());
        assertEquals(0.8f, FaceUnityParams.getInstance().getNormalParamsValue("color_level"), 1e-6);
        assertEquals(0.5f, SPConfigUtil.loadFloat("color_level", 0.5f), 1e-6);

        dialog.dismiss();

        // Dismissing writes the slider value; the default of 0 here ensures that the 0.8 read
        // comes from storage.
        assertEquals(0.8f, SPConfigUtil.loadFloat("color_level", 0f), 1e-6);
    }

    /**
     * Returns the attached row whose tv label equals name, idling first so the adapter has bound
     * its rows; a row that was not laid out makes it throw AssertionError.
     */
    private static View rowNamed(RecyclerView list, String name) {
        AppStart.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child.findViewById(R.id.tv);
            if (label != null && name.contentEquals(label.getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Same search as rowNamed, but matches on the filter item's label tv_item_filter_name.
     */
    private static View itemNamed(RecyclerView list, String name) {
        AppStart.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child.findViewById(R.id.tv_item_filter_name);
            if (label != null && name.contentEquals(label.getText())) {
                return child;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /**
     * Looks up the IFaceunityManager service registered with LivePluginProxy on every call.
     */
    private static final class LivePluginProxyHolder {
        static IFaceunityManager manager() {
            return cn.brivarix.live.sdk.core.LivePluginProxy.getService(IFaceunityManager.class);
        }
    }
}
