package cn.brivarix.live.testing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apiserver.ApiServer;

/**
 * The program behind tools/start.sh (not a test: surefire runs it only when asked for by name).
 * It starts the API stand-in on a loopback port, lets Robolectric create the app from the
 * manifest (its Application, then its launcher activity), follows the screens the app opens and
 * writes what each shows (activity, visible texts, a shown dialog) to target/start-report.txt,
 * and the last screen as target/start-screen.png.
 *
 * <p>firstRun: nothing stored (Splash → the login screen with the privacy dialog). storedUser: a
 * user and the consent kept from an earlier session (Splash → the main screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    private static final File REPORT = new File("target/start-report.txt");
    private static final File SCREEN = new File("target/start-screen.png");
    private static final int MAX_SCREENS = 5;

    private final StringWriter report = new StringWriter();
    private final PrintWriter out = new PrintWriter(report);

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void firstRun() throws IOException {
        run("first run (nothing stored)");
    }

    @Test
    @Config(application = StoredUserApplication.class)
    public void storedUser() throws IOException {
        run("stored user " + AppStart.storedUser().getString("nickname") + " (uid "
                + AppStart.storedUser().getLongValue("uid") + ")");
    }

    private void run(String mode) throws IOException {
        out.println("API stand-in: " + ApiServer.get().baseUrl());
        out.println("Application: " + AppStart.app().getClass().getName() + " — " + mode);
        Activity screen = AppStart.launch();
        Activity last = screen;
        for (int i = 0; screen != null && i < MAX_SCREENS; i++) {
            print(screen);
            last = screen;
            screen = screen.isFinishing() ? AppStart.next(screen) : null;
        }
        out.println("API requests: " + requests());
        out.flush();
        byte[] text = report.toString().getBytes(StandardCharsets.UTF_8);
        REPORT.getParentFile().mkdirs();
        Files.write(REPORT.toPath(), text);
        System.out.print(report);
        screenshot(last);
    }

    private void print(Activity activity) {
        out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishes)" : ""));
        out.println("  texts: " + AppStart.visibleTexts(activity));
        Dialog dialog = AppStart.shownDialog();
        if (dialog != null && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == activity)) {
            out.println("  dialog " + dialog.getClass().getName() + ": "
                    + AppStart.visibleTexts(dialog.getWindow().getDecorView()));
        }
    }

    private static String requests() {
        StringBuilder paths = new StringBuilder();
        for (ApiServer.Request r : ApiServer.get().received) {
            if (paths.length() > 0) {
                paths.append(", ");
            }
            paths.append(r.path);
        }
        return paths.toString();
    }

    /** The last screen (and a dialog over it) drawn into a PNG, where Robolectric's graphics can draw. */
    private void screenshot(Activity activity) {
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            Dialog dialog = AppStart.shownDialog();
            if (dialog != null) {
                View over = dialog.getWindow().getDecorView();
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate(Math.max(0, (root.getWidth() - over.getWidth()) / 2f), Math.max(0, (root.getHeight() - over.getHeight()) / 2f));
                over.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream png = new FileOutputStream(SCREEN)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("screenshot: " + SCREEN.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } catch (Throwable e) {
            System.out.println("screenshot: not drawn (" + e + ")");
        }
    }
}
