package cn.brivarix.live.module.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.PostEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.PostMsgJobTest;
import cn.brivarix.live.album.upload.ChoosePicUploadActivity;
import cn.brivarix.live.module.album.activity.UserInfoAlbumActivity;
import cn.brivarix.live.module.album.activity.UserInfoAlbumDetailActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** One's album: Mine → own page → album; a picture of the device uploaded to it; a picture viewed large. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class AlbumJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // Runs once per class, so the server is up before either test launches the app.
        AppStart.server();
    }

    /** The user's album pictures the stand-in keeps. */
    private static List<JSONObject> album(long uid) {
        // Keeps rows of this uid whose deleted flag is 0; fastjson2's getIntValue gives 0 for a
        // missing key, so the seeded rows, which carry no deleted field, count as live. The list
        // is built while the lock is held.
        synchronized (ApiServer.get().state) {
            return ApiServer.get().state.table(PostEndpoints.ALBUM).stream()
                    .filter(p -> p.getLongValue("uid") == uid && p.getIntValue("deleted") == 0).toList();
        }
    }

    @Test
    public void aDevicePictureIsUploadedToOnesAlbumAndViewedLarge() throws IOException {
        // All the album rows and checks below are keyed on the uid of the user the app starts
        // with.
        long me = AppStart.storedUser().getLongValue("uid");
        synchronized (ApiServer.get().state) {
            // The one picture the grid shows beside the add cell, which is why it expects two
            // items at first; likers starts empty.
            ApiServer.get().state.table(PostEndpoints.ALBUM).add(new JSONObject().fluentPut("aid", 1).fluentPut("uid", me)
                    .fluentPut("picture", ApiServer.get().baseUrl() + "img/old.png").fluentPut("likers", new JSONArray()));
        }
        // Reused from the post-message test; the chooser below depends on the device pictures it
        // leaves.
        PostMsgJobTest.pictures();
        // a device with its storage mounted, which lets the app read its pictures
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Together with the mounted storage, this grant lets the chooser query device images.
        // READ_MEDIA_IMAGES is the image permission newer Android versions check.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        // The Mine page is filled in asynchronously, so its name must be shown before the nickname
        // is tapped.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains(AppStart.storedUserName)));
        main.findViewById(R.id.tv_nickname).performClick();
        // The nickname tap starts one activity, which starts the own page in turn; the nested next
        // calls follow both hops.
        Activity page = AppStart.next(AppStart.next(main));
        page.findViewById(R.id.ll_photo).performClick();
        Activity albumPage = AppStart.next(page);
        assertTrue(albumPage instanceof UserInfoAlbumActivity);
        RecyclerView grid = albumPage.findViewById(R.id.rv);
        // the add cell, then the picture kept
        assertTrue(AppStart.waitFor(() -> grid.getAdapter().getItemCount() == 2));
        assertTrue(AppStart.visibleTexts(albumPage).contains("我的相册"));

        // the add cell opens the device's pictures: the camera, then the folder's two pictures
        grid.getChildAt(0).performClick();
        ShadowActivity shadowAlbum = shadowOf(albumPage);
        // Kept so that the chooser's result can later be handed back to the album by hand, since
        // Robolectric does not deliver activity results on its own.
        Intent asked = shadowAlbum.getNextStartedActivityForResult().intent;
        Activity chooser = AppStart.next(albumPage);
        assertTrue(chooser instanceof ChoosePicUploadActivity);
        RecyclerView pictures = chooser.findViewById(R.id.recyleview);
        // Three children: the camera cell at 0 and the two device pictures at 1 and 2.
        assertTrue(AppStart.waitFor(() -> pictures.getChildCount() == 3));
        // a picture tapped opens the pager at it
        pictures.getChildAt(2).findViewById(R.id.pic).performClick();
        Activity pager = AppStart.next(chooser);
        // Child 2 is the second picture of two, so the pager opens at "2/2".
        assertTrue(AppStart.visibleTexts(pager).contains("2/2"));
        AppStart.close(pager);
        // Selects the first device picture (child 1) by its checkbox rather than its image, which
        // would open the pager again.
        pictures.getChildAt(1).findViewById(R.id.is_select).performClick();
        chooser.findViewById(R.id.tv_base_next).performClick();

        // uploaded to the object store, then added to the album; the album asks again and shows it
        assertTrue(AppStart.waitFor(() -> chooser.isFinishing()));
        // The seeded row plus the uploaded one. The new row was appended last, so it sits at index
        // 1.
        assertEquals(2, album(me).size());
        String url = album(me).get(1).getString("picture");
        // The store key is the bucket name followed by the URL's path from "/img/" on. For
        // example, base + "img/a.png" gives "brivarix-img/img/a.png".
        assertTrue(ApiServer.get().state.values.containsKey("brivarix-img" + url.substring(url.indexOf("/img/"))));
        // Returns the chooser's result code and intent to the album as the answer to the request
        // captured earlier. The album then fetches again and the grid grows to three.
        shadowAlbum.receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(AppStart.waitFor(() -> grid.getAdapter().getItemCount() == 3));

        // a picture opens the large viewer at it: the newest first
        grid.getChildAt(1).performClick();
        Activity viewer = AppStart.next(albumPage);
        assertTrue(viewer instanceof UserInfoAlbumDetailActivity);
        // Cell 1 is the first picture after the add cell. Since the newest comes first, the
        // uploaded picture opens as 1 of 2.
        assertTrue(AppStart.visibleTexts(viewer).contains("1/2"));
        viewer.findViewById(R.id.iv_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void anothersAlbumFromALinkHasNoAddCellAndAPictureIsLikedThenUnliked() {
        long me = AppStart.storedUser().getLongValue("uid");
        long bob;
        synchronized (ApiServer.get().state) {
            bob = ApiServer.get().state.addUser("Bob").getLongValue("uid");
            for (int i = 1; i <= 2; i++) {
                // Gives Bob aids 11 and 12, each already liked by Bob, so each starts with one
                // like.
                ApiServer.get().state.table(PostEndpoints.ALBUM).add(new JSONObject().fluentPut("aid", 10 + i).fluentPut("uid", bob)
                        .fluentPut("picture", ApiServer.get().baseUrl() + "img/bob" + i + ".png").fluentPut("likers", new JSONArray(List.of(bob))));
            }
        }
        // The link opens an entry activity first, which starts main, which starts the album. This
        // takes three hops across this line and the next.
        Activity main = AppStart.next(AppStart.launch("brivarix://album?tuid=" + bob));
        Activity albumPage = AppStart.next(main);
        RecyclerView grid = albumPage.findViewById(R.id.rv);
        // The adapter may still be unset when polling begins, hence the null check. Two items with
        // no add cell, because the album belongs to someone else.
        assertTrue(AppStart.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2));
        assertTrue(AppStart.visibleTexts(albumPage).contains("TA的相册"));

        grid.getChildAt(0).performClick();
        Activity viewer = AppStart.next(albumPage);
        android.widget.TextView likes = viewer.findViewById(R.id.tv_like);
        // The count comes from Bob's own like.
        assertEquals("1", likes.getText().toString());
        viewer.findViewById(R.id.lottie_like).performClick();
        assertTrue(AppStart.waitFor(() -> "2".contentEquals(likes.getText())));
        // The liked row is aid 12 although cell 0 was tapped, so the grid lists the higher aid
        // first.
        JSONArray likers = ApiServer.get().state.table(PostEndpoints.ALBUM).stream().filter(p -> p.getIntValue("aid") == 12).findFirst().get().getJSONArray("likers");
        assertTrue(likers.contains(me));
        // a second tap takes the like back
        viewer.findViewById(R.id.lottie_like).performClick();
        assertTrue(AppStart.waitFor(() -> "1".contentEquals(likes.getText())));
        assertTrue(!likers.contains(me));
    }
}
