/*
 * Drives post writing end to end against the app's in-process API server. A content provider under
 * the "media" authority serves pictures from a temporary folder. writeWith walks from the main
 * screen's "+" entry through a faked picker result into the writing screen. The tests then check
 * the server's posts table, its stored objects and its request log. pictures() must run before any
 * picker result is delivered, because it sets the provider's folder and registers the provider.
 * Every read or write of ApiServer.get().state here holds that object's monitor.
 */
package cn.brivarix.live.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.PostEndpoints;
import apiserver.UiKitEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** Writing a post: "+" → post → the system photo picker → PostMsgActivity → publish. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class PostMsgJobTest {

    /** The device's pictures (its media store and photo picker): the files of a folder, by name. */
    public static class PickedPictures extends ContentProvider {
        /**
         * Set by pictures() before the provider is registered. query and openFile resolve each
         * address's last path segment against it, so it must be set before any address is read.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            // Nothing to prepare here, because the folder lives in the static field rather than in
            // the provider.
            return true;
        }

        /** One picture (the address names it) or all of them, with the columns asked for. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            File one = new File(dir, uri.getLastPathSegment());
            // An address whose segment names no existing file lists the whole folder instead, in
            // whatever order File.listFiles gives.
            File[] files = one.isFile() ? new File[]{one} : dir.listFiles();
            // Without a projection, only the name and size columns come back.
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
            MatrixCursor cursor = new MatrixCursor(columns);
            // The _ID value is the 1-based position in files, so a one-picture query always
            // answers id 1.
            for (int i = 0; i < files.length; i++) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    String column = columns[c];
                    // Any column not matched here, such as a date column, gets the modification
                    // time in whole seconds; 5,500 ms becomes 5.
                    row[c] = column.equals(MediaStore.Images.Media.DATA) ? files[i].getAbsolutePath()
                            : column.equals(MediaStore.Images.Media.DISPLAY_NAME) ? files[i].getName()
                            : column.equals(MediaStore.Images.Media.SIZE) ? files[i].length()
                            : column.equals(MediaStore.Images.Media._ID) ? i + 1 : files[i].lastModified() / 1000;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Read-only access to the named file; if the file is missing,
            // ParcelFileDescriptor.open throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every address reports PNG, matching the files that pictures() writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: an insert yields no address, and deletes and updates
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void api() throws IOException {
        // Runs once before any test of the class.
        AppStart.server();
    }

    /** Two pictures on the device; their picker addresses. */
    public static List<Uri> pictures() throws IOException {
        // Each call makes a fresh folder and replaces the static one, so the more*.png copies from
        // one test are not served in the next.
        PickedPictures.dir = java.nio.file.Files.createTempDirectory("picked").toFile();
        String[] names = {"beach.png", "hill.png"};
        for (String name : names) {
            // The two 40×30 pictures differ only in their fill colour, which is chosen by the
            // first letter of the name.
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(name.startsWith("b") ? 0xFF2288FF : 0xFF22AA44);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(PickedPictures.dir, name))) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Registering under "media" lets the app's reads of the addresses built below reach
        // PickedPictures.
        Robolectric.setupContentProvider(PickedPictures.class, "media");
        // query and openFile take the file name back from the last segment of these addresses.
        return List.of(Uri.parse("content://media/picker/" + names[0]), Uri.parse("content://media/picker/" + names[1]));
    }

    /** The main screen on the dynamic tab, "+" → post, the pictures picked: the post's writing screen. */
    static Activity writeWith(Activity main, List<Uri> picked) {
        // The dynamic tab is selected first. "+" then opens a dialog whose post entry starts the
        // chooser activity.
        main.findViewById(R.id.tab_dynamic).performClick();
        main.findViewById(R.id.tab_start_living).performClick();
        AppStart.shownDialog().findViewById(R.id.dialog_home_entry_dongti).performClick();
        Activity chooser = AppStart.next(main);
        ShadowActivity picker = shadowOf(chooser);
        // The chooser is expected to have launched the picker for a result. Its request intent is
        // needed to answer that same request.
        Intent pick = picker.getNextStartedActivityForResult().intent;
        // The first address starts the clip and the rest are appended, so n addresses give n
        // items. An empty list throws at get(0).
        ClipData clip = ClipData.newRawUri(null, picked.get(0));
        for (Uri uri : picked.subList(1, picked.size())) {
            clip.addItem(new ClipData.Item(uri));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // The chooser gets RESULT_OK as if the system picker had returned; the screen it starts
        // next is the writing screen.
        picker.receiveResult(pick, Activity.RESULT_OK, result);
        return AppStart.next(chooser);
    }

    @Test
    public void aPostWithPicturesAndATopicIsUploadedAndListed() throws IOException {
        // Topic id 7 is checked later as the post's topicId.
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(PostEndpoints.TOPICS).add(new JSONObject().fluentPut("id", 7).fluentPut("topic", "#周末去哪儿"));
        }
        Activity main = AppStart.launchToMain();
        Activity write = writeWith(main, pictures());
        assertTrue(write instanceof PostMsgActivity);
        RecyclerView topics = write.findViewById(R.id.rv_topic);
        // One topic row on the server gives exactly one topic cell.
        assertTrue(AppStart.waitFor(() -> topics.getChildCount() == 1));
        // two pictures and the add cell
        assertEquals(3, ((RecyclerView) write.findViewById(R.id.brivarix_rv_choosed_img)).getAdapter().getItemCount());

        EditText text = write.findViewById(R.id.brivarix_et_msg);
        text.setText("海边的日落");
        // Tapping the topic puts its text before the typed text, joined by one space, giving the
        // string asserted next.
        topics.getChildAt(0).performClick();
        assertEquals("#周末去哪儿 海边的日落", text.getText().toString());
        // the dynamic tab on its 关注 page (the caller's own posts and the followed users'), which the
        // app reloads after a post; a page an earlier test's app left in this JVM is not a new process's
        View tabs = main.findViewById(R.id.home_dynamic_tabs);
        // The tabs view's ancestors are climbed until one of them holds the view pager.
        while (tabs.findViewById(R.id.viewpager) == null) {
            tabs = (View) tabs.getParent();
        }
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        write.findViewById(R.id.tv_base_next).performClick();

        // the post names the two pictures' addresses, which the app then uploads to the object store
        JSONObject[] post = new JSONObject[1];
        assertTrue(AppStart.waitFor(() -> (post[0] = made("#周末去哪儿 海边的日落")) != null));
        assertEquals(7, post[0].getIntValue("topicId"));
        // pictureUrl joins the addresses with ';', so two pictures split into two parts.
        String[] urls = post[0].getString("pictureUrl").split(";");
        assertEquals(2, urls.length);
        assertTrue(AppStart.waitFor(() -> stored(urls[0]) && stored(urls[1])));
        // the writing screen closes once the post's answer is handled (the uploads may end first); the dynamic tab's list shows the post
        assertTrue(AppStart.waitFor(write::isFinishing));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("#周末去哪儿 海边的日落")));
    }

    /** A post with two pictures, "+" → nine more picked: only the seven places left are filled. */
    @Test
    public void addedPicturesFillOnlyThePlacesLeft() throws IOException {
        // The grid shows the two pictures at positions 0 and 1 and the add cell at position 2.
        Activity write = writeWith(AppStart.launchToMain(), pictures());
        ClipData nine = null;
        for (int i = 0; i < 9; i++) {
            // Nine copies of beach.png named more0.png to more8.png, so each copy has its own
            // picker address.
            File more = new File(PickedPictures.dir, "more" + i + ".png");
            java.nio.file.Files.copy(new File(PickedPictures.dir, "beach.png").toPath(), more.toPath());
            Uri uri = Uri.parse("content://media/picker/" + more.getName());
            if (nine == null) {
                nine = ClipData.newRawUri(null, uri);
            } else {
                nine.addItem(new ClipData.Item(uri));
            }
        }
        RecyclerView grid = write.findViewById(R.id.brivarix_rv_choosed_img);
        grid.getChildAt(2).findViewById(R.id.brivarix_postMsg_item_pic).performClick();
        ShadowActivity writing = shadowOf(write);
        // The writing screen's own request is kept: the chooser's answer is later returned to it
        // under this intent.
        Intent add = writing.getNextStartedActivityForResult().intent;
        Activity chooser = AppStart.start(add);
        ShadowActivity picker = shadowOf(chooser);
        Intent picked = new Intent();
        picked.setClipData(nine);
        picker.receiveResult(picker.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // The chooser is expected to finish once its picker answers, leaving a result code and
        // intent to forward.
        assertTrue(chooser.isFinishing());
        // The chooser's result is handed to the writing screen as the answer to its add request.
        writing.receiveResult(add, picker.getResultCode(), picker.getResultIntent());
        AppStart.idle();
        // nine pictures in all, and no add cell
        assertEquals(9, grid.getAdapter().getItemCount());
    }

    /** The post is made, then the store refuses its picture: the picture is sent a few times, then given up. */
    @Test
    public void aPictureTheStoreRefusesIsSentAFewTimesOnly() throws IOException {
        Activity write = writeWith(AppStart.launchToMain(), pictures().subList(0, 1));
        ((EditText) write.findViewById(R.id.brivarix_et_msg)).setText("被拒的图");
        synchronized (ApiServer.get().state) {
            // For this test only, the server state gets sts_lifetime_ms set to minus one minute.
            // The finally block removes the key so later tests see the server's usual behaviour.
            ApiServer.get().state.values.put("sts_lifetime_ms", -60_000L);
        }
        long since = System.currentTimeMillis();
        // Counts requests to paths under brivarix-img/ received since this test began, that is,
        // the sends of the picture.
        java.util.function.LongSupplier puts = () -> ApiServer.get().received.stream()
                .filter(r -> r.path.startsWith("brivarix-img/") && r.receivedAt >= since).count();
        try {
            write.findViewById(R.id.tv_base_next).performClick();
            // The one picture is expected to be sent exactly four times after the post is made.
            assertTrue(AppStart.waitFor(() -> made("被拒的图") != null && puts.getAsLong() == 4));
            // The result is ignored; this wait is expected to run out, giving a fifth send time to
            // happen before the count is checked again.
            AppStart.waitFor(() -> puts.getAsLong() > 4);
            assertEquals(4, puts.getAsLong());
        } finally {
            synchronized (ApiServer.get().state) {
                ApiServer.get().state.values.remove("sts_lifetime_ms");
            }
        }
    }

    @Test
    public void withoutPicturesNothingIsPublished() throws IOException {
        Activity write = writeWith(AppStart.launchToMain(), pictures().subList(0, 1));
        ((EditText) write.findViewById(R.id.brivarix_et_msg)).setText("只有文字");
        // the picture's remove mark leaves only the add cell
        RecyclerView grid = write.findViewById(R.id.brivarix_rv_choosed_img);
        // The only picture's remove mark is tapped.
        grid.getChildAt(0).findViewById(R.id.brivarix_postMsg_item_choose_or_not).performClick();
        AppStart.idle();
        assertEquals(1, grid.getAdapter().getItemCount());

        long since = System.currentTimeMillis();
        write.findViewById(R.id.tv_base_next).performClick();
        // Moving the clock one second forward gives any upload request time to go out before the
        // log is read.
        AppStart.elapse(java.time.Duration.ofSeconds(1));
        assertTrue(ApiServer.get().received("cgi-bin/apply_image_upload", since).isEmpty());
        // No post with this text exists, and the writing screen stays open.
        assertTrue(made("只有文字") == null && !write.isFinishing());
    }

    /**
     * Returns the first post whose content equals the text, or null if none does. The table is
     * read under the state's monitor.
     */
    private static JSONObject made(String content) {
        synchronized (ApiServer.get().state) {
            return ApiServer.get().state.table(UiKitEndpoints.POSTS).stream()
                    .filter(p -> content.equals(p.getString("content"))).findFirst().orElse(null);
        }
    }

    /** Whether the object store holds the object at that address. */
    private static boolean stored(String url) {
        synchronized (ApiServer.get().state) {
            // The key is brivarix-img followed by the address from "/img/" on; ".../img/a.png"
            // becomes "brivarix-img/img/a.png". An address without "/img/" makes substring throw.
            return ApiServer.get().state.values.containsKey("brivarix-img" + url.substring(url.indexOf("/img/")));
        }
    }
}
