package cn.brivarix.live.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson2.JSONObject;

import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.GiftEndpoints;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The main screen asks the gift configuration; the gift packages, entrance animations and Lottie files it lists are
 * downloaded from the stand-in's resource host, checked against their md5, unpacked, and found by
 * the animation code afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class ResourceDownloadJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theMainScreenDownloadsAndUnpacksTheListedGiftEntranceAndLottieFiles() throws Exception {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            state.values.put("res/rocket.zip", zip("rocket.json", "{\"frames\":12}", "rocket.mp3", "ID3"));
            state.table(GiftEndpoints.GIFT_FILES).add(JSONObject.of("gid", 501L, "file", "rocket.zip", "kind", "zip"));
            state.values.put("res/broken.zip", "not a zip".getBytes(StandardCharsets.UTF_8));
            state.table(GiftEndpoints.GIFT_FILES).add(JSONObject.of("gid", 502L, "file", "broken.zip", "kind", "zip"));
            state.values.put("res/heart.json", "{\"v\":\"5.5.7\"}".getBytes(StandardCharsets.UTF_8));
            state.table(GiftEndpoints.LOTTIE_FILES).add(JSONObject.of("id", 7L, "file", "heart.json"));
            state.values.put("res/car.zip", zip("car.json", "{\"frames\":30}"));
            state.table(GiftEndpoints.COME_FILES).add(JSONObject.of("cid", 31L, "style", 2L, "file", "car.zip"));
            state.values.put("res/star.webp", "RIFF-webp".getBytes(StandardCharsets.UTF_8));
            state.table(GiftEndpoints.GIFT_FILES).add(JSONObject.of("gid", 601L, "file", "star.webp", "kind", "webp"));
        }
        newProcess();
        bindDownloadService();

        AppStart.launchToMain();

        File lottie = new File(LottieAnimDownloader.getInstance().getComPath("heart.json"));
        // (what the app stores; DownManager.loadGift itself starts the download again while a gift is not ready)
        assertTrue(whileMoving(() -> ready(501), () -> ready(601), lottie::isFile, () -> comeConfig(31).endsWith("car.json")));
        GiftLocalConfig gift = DownManager.getInstance().loadGift(501);
        assertEquals("{\"frames\":12}", new String(Files.readAllBytes(new File(gift.config).toPath()), StandardCharsets.UTF_8));
        assertTrue(gift.soundPath.endsWith("rocket.mp3"));
        assertEquals("{\"v\":\"5.5.7\"}", new String(Files.readAllBytes(lottie.toPath()), StandardCharsets.UTF_8));
        assertEquals("{\"frames\":30}", new String(Files.readAllBytes(new File(comeConfig(31)).toPath()), StandardCharsets.UTF_8));
        // the package that is no zip is not unpacked: the gift has nothing to play
        assertEquals(null, DownManager.getInstance().loadGift(502));
        assertFalse(ApiServer.get().received("res/broken.zip").isEmpty());
        // the download reports the server got: 501 ready (1), 502 not unpacked (4)
        assertTrue(whileMoving(() -> reported(502, 4), () -> reported(501, 1)));
        // a webp gift is used as downloaded, not unpacked
        assertEquals("RIFF-webp", new String(Files.readAllBytes(new File(DownManager.getInstance().loadGift(601).webpdirectory).toPath()), StandardCharsets.UTF_8));

        // the next start's main screen asks the configuration again: the packages kept are used, not fetched
        long next = System.currentTimeMillis();
        newProcess();
        DownManager.getInstance().initGiftInfo();
        assertTrue(whileMoving(() -> !ApiServer.get().received("cgi-bin/get_gift_conf", next).isEmpty(),
                () -> DownManager.getInstance().loadGift(601) != null, () -> DownManager.getInstance().loadGift(501) != null));
        long until = System.currentTimeMillis() + 1500;
        AppStart.waitFor(() -> System.currentTimeMillis() > until || !ApiServer.get().received("res/star.webp", next).isEmpty());
        assertTrue(ApiServer.get().received("res/star.webp", next).isEmpty());
        assertTrue(ApiServer.get().received("res/rocket.zip", next).isEmpty());
    }

    /** Later tests' main screens ask the gift configuration too: they get no files to download. */
    @After
    public void forgetFiles() {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            state.table(GiftEndpoints.GIFT_FILES).clear();
            state.table(GiftEndpoints.COME_FILES).clear();
            state.table(GiftEndpoints.LOTTIE_FILES).clear();
        }
    }

    /**
     * Waits until every piece holds, for as long as the downloads move on: downloads, unpacking
     * and reports run on other threads and on a loaded machine take a while. Each wait of
     * AppStart.waitFor's length in which a piece came to hold, or the stand-in served a file or
     * got a report, starts another; a wait with none of these gives up. The main thread's clock
     * runs on meanwhile, as on a device: FileDownloader hands most of its callbacks to the main
     * thread 10 ms after they come (a paused clock kept them there for good).
     */
    public static boolean whileMoving(BooleanSupplier... pieces) {
        BooleanSupplier all = () -> Arrays.stream(pieces).allMatch(BooleanSupplier::getAsBoolean);
        while (true) {
            long before = moved(pieces);
            if (AppStart.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return all.getAsBoolean();
            })) {
                return true;
            }
            if (moved(pieces) == before) {
                return false;
            }
        }
    }

    /** The pieces that hold, the files the stand-in served and the download reports it got, together. */
    private static long moved(BooleanSupplier... pieces) {
        ApiState state = ApiServer.get().state;
        long reports;
        synchronized (state) {
            reports = state.table(GiftEndpoints.GIFT_CHANGE).size();
        }
        return Arrays.stream(pieces).filter(BooleanSupplier::getAsBoolean).count() + reports
                + ApiServer.get().received.stream().filter(r -> r.path.startsWith(GiftEndpoints.RES_PREFIX)).count();
    }

    private static boolean reported(long gid, int status) {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            return state.table(GiftEndpoints.GIFT_CHANGE).stream().anyMatch(r -> String.valueOf(r.getString("event_data"))
                    .matches(".*\\{\"id\":" + gid + ",\"type\":1,\"dur\":-?\\d+,\"status\":" + status + ",.*"));
        }
    }

    /** Whether the gift's row in the download table says it is ready to play (state 3). */
    private static boolean ready(long gid) {
        cn.brivarix.live.database.DownMessage row = cn.brivarix.live.database.DBHelper.getInstance().getDownHelper().getDownGiftMessage(gid);
        return row != null && row.getState() == 3;
    }

    /** The entrance animation's config file as its table row names it ("" before it is unpacked). */
    private static String comeConfig(long cid) {
        cn.brivarix.live.database.ComeInAnimMessage message = new cn.brivarix.live.database.ComeInAnimHelper().queryFromCid(cid);
        return message == null || message.getFileName() == null ? "" : message.getFileName();
    }

    /** The download state as a new process has it (the Application of an earlier test left it). */
    private static void newProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field f = DownManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * What Android does when FileDownloader binds its download service (declared in the
     * manifest, in its own process): the service is created and its binder handed over.
     * Robolectric hands over none unless told which (the main screen binds it when it has files to download).
     */
    public static void bindDownloadService() {
        // a connection an earlier test's app made is not this process's
        FileDownloader.setup(AppStart.app());
        if (FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().unBindService();
        }
        Intent intent = new Intent(AppStart.app(), FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        shadowOf(AppStart.app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), service.onBind(intent));
    }

    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
