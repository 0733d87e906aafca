package cn.brivarix.live.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.util.IntentCacheData;
import cn.brivarix.live.util.SPConfigUtil;
import com.alibaba.fastjson2.JSONObject;
import com.evvovo.brivarix.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does under Robolectric: the API stand-in first (call
 * {@link #server()} from a @BeforeClass, before Robolectric creates the manifest's Application),
 * then the launcher activity; {@link #next(Activity)} follows each screen the app starts.
 *
 * <p>A stored user ({@link #storeUser(String)}) is a user the stand-in knows (uid, token, IM
 * account) whose login the app kept from an earlier session, with the privacy consent given.
 * Typical use:
 * <pre>
 *   &#64;BeforeClass public static void api() throws IOException { AppStart.server(); }
 *   &#64;Test public void x() {
 *       AppStart.storeUser("Alice");
 *       Activity main = AppStart.launchToMain();   // Splash → MainActivity
 *       ...
 *   }
 * </pre>
 */
public final class AppStart {

    private static final long WAIT_MS = 10_000;
    /** The Application a user was stored for (launch() then keeps it). */
    private static Application storedFor;
    /** The stand-in's record of the user stored last. */
    private static JSONObject storedUser;
    /** The controllers of the activities started here, to close them as the system would. */
    private static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.WeakHashMap<>();
    /** The nickname StoredUserApplication stores its user under. */
    public static String storedUserName = "Alice";

    private AppStart() {
    }

    /** The running API stand-in, started on a free loopback port when none runs. */
    public static ApiServer server() throws IOException {
        ApiServer running = ApiServer.get();
        return running != null ? running : ApiServer.start(0);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The privacy consent as the dialog stores it. */
    public static void consent() {
        SPConfigUtil.saveCommit("SP_SHOWED_PRIVACY_INFO", true);
    }

    /**
     * A user of the stand-in (new uid, token, IM account) stored as the app's logged-in user
     * (SP_USER, what the login handlers store), with the consent given. Returns the stand-in's
     * user record.
     */
    public static JSONObject storeUser(String nickname) {
        ApiServer server = ApiServer.get();
        if (server == null) {
            throw new IllegalStateException("start the API stand-in first (AppStart.server() in @BeforeClass)");
        }
        reset();
        JSONObject user;
        synchronized (server.state) {
            user = server.state.addUser(nickname);
        }
        long uid = user.getLongValue("uid");
        User stored = new User();
        stored.uid = uid;
        stored.nickname = nickname;
        stored.token = server.state.tokenOf(uid);
        stored.privdata = "privdata-" + uid;
        stored.netid = user.getString("netid");
        stored.nettoken = user.getString("nettoken");
        // what the login handlers do with the user the server answered
        LocalUser.saveUser(stored);
        // that session also chose the profile's sex (else the main screen asks for it first)
        SPConfigUtil.saveCommit(uid + "_modifySex", true);
        consent();
        storedFor = cn.brivarix.live.sdk.core.LiveCore.getApplication();
        storedUser = user;
        return user;
    }

    /**
     * Forgets what an earlier test in this JVM left in the app's static state (the cached local
     * user, the main-screen-running flag, the visible activities); the new Application's storage
     * is empty anyway.
     */
    public static void reset() {
        LocalUser.clear();
        IntentCacheData.isMainActivityRunning = false;
        IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.main;
        // the activities an earlier test's app showed never stopped: this process has none visible
        ((java.util.List<?>) field(cn.brivarix.live.sdk.core.AppLifeCycle.getInstance(), "mVisibleActivity")).clear();
    }

    /**
     * The app's singletons as a new process has them, before the Application's onCreate (see
     * NewProcessApplication): reset(), no configuration loaded yet, no backup domains asked for.
     */
    public static void newProcess() {
        reset();
        setStatic(cn.brivarix.live.bean.config.ConfigFromServer.class, "sInstance", null);
        setStatic(cn.brivarix.live.manager.BackupDominManager.class, "mInstance", null);
        // a new process loads LocalUser after onCreate has set the app id (1000: not the library
        // build), so it starts logged in to the app's own account system; here reset() or an
        // earlier test loaded it before that
        setStatic(LocalUser.class, "sIsYuntuLogin", true);
        // nor is its IM client logged in (the NIM stand-in's client outlives an earlier test's app)
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class).logout();
    }

    /**
     * What the host gives every app started here, whichever Application (ShadowHostApplication, as
     * Application.onCreate runs): ARouter as a new process has it, the package installed as on a
     * device (signed, INTERNET granted).
     */
    static void host() {
        // ARouter not initialized yet (it inits once per process): no route tables, no interceptor
        // service; the Application's ARouter.init finds the tables again
        setStatic(com.alibaba.android.arouter.launcher.ARouter.class, "hasInit", false);
        try {
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            setStatic(router, "hasInit", false);
            setStatic(router, "interceptorService", null);
            setStatic(com.alibaba.android.arouter.core.InterceptorServiceImpl.class, "interceptorHasInit", false);
            java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // an installed app has its signing certificate and its install-time (normal) permissions,
        // which Robolectric's package manager doesn't give it
        shadowOf(app()).grantPermissions(android.Manifest.permission.INTERNET);
        android.content.pm.PackageInfo self = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        android.content.pm.Signature cert = new android.content.pm.Signature(("certificate of " + self.packageName).getBytes());
        self.signatures = new android.content.pm.Signature[] {cert};
        self.signingInfo = new android.content.pm.SigningInfo(2, List.of(cert), null, null);
    }

    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's record (uid, nickname, netid, …) of the user stored last. */
    public static JSONObject storedUser() {
        return storedUser;
    }

    /** Creates the launcher activity from a launcher intent and runs what it posts. */
    public static SplashActivity launch() {
        return launch(null);
    }

    /** launch() with the link a tapped notification hands the launcher activity (EVENT_JMP_MESSAGE). */
    public static SplashActivity launch(String link) {
        if (storedFor != app()) {
            reset();
        }
        // screens an earlier launch in this test started are not this launch's
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop it
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName());
        if (link != null) {
            launch.putExtra("EVENT_JMP_MESSAGE", link);
        }
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /**
     * The activity the app starts next (waiting for it, since the start may wait for an answer
     * of the stand-in), created and resumed; null when none is started in time.
     */
    public static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // a screen that finished is stopped and destroyed, as the system does
        ActivityController<? extends Activity> previous = controllers.get(from);
        if (previous != null && from.isFinishing()) {
            controllers.remove(from);
            previous.pause().stop().destroy();
            idle();
        }
        if (started[0] == null) {
            return null;
        }
        return start(started[0]);
    }

    /** Creates and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An intent to a screen that is open already (singleTask), delivered as the system does: onNewIntent. */
    public static void deliver(Activity open, Intent intent) {
        controllers.get(open).newIntent(intent);
        idle();
    }

    /** Splash with a stored user, then the screen it opens (MainActivity). */
    public static Activity launchToMain() {
        return next(launch());
    }

    /**
     * From the main screen, on Wi-Fi (else a room first asks whether to play on mobile data), the
     * user opens live room rid by its link; the room once its anchor's name shows.
     */
    public static Activity enterRoom(Activity main, long rid, String anchor) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        cn.brivarix.live.manager.JmpManager.dispatchEvent(main, android.net.Uri.parse("brivarix://room?rid=" + rid));
        Activity play = next(main);
        if (!waitFor(() -> visibleTexts(play).contains(anchor))) {
            throw new AssertionError("room " + rid + " did not show " + anchor);
        }
        return play;
    }

    /** The user leaves the screen: it is paused, stopped and destroyed (finishing). */
    public static void close(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity);
        if (controller != null) {
            activity.finish();
            controller.pause().stop().destroy();
            idle();
        }
    }

    /** The user switches to another app: the screen is paused and stopped. */
    public static void background(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.get(activity);
        if (controller != null) {
            controller.pause().stop();
            idle();
        }
    }

    /** The user comes back to the screen: it is started and resumed. */
    public static void resume(Activity activity) {
        controllers.get(activity).start().resume();
        idle();
    }

    /** Lets the main looper's clock run on by the given time, running what falls due. */
    public static void elapse(java.time.Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs what is posted to the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds or the wait ends; whether it holds. A condition that throws
     * looks at what is not there yet: it is asked again, and its last failure is thrown when the wait ends.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            idle();
            try {
                if (condition.getAsBoolean()) {
                    return true;
                }
            } catch (RuntimeException notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The dialog shown last, or null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The shown dialog that matches, once one does (asserted). Not only the latest: a request's progress dialog may
     * be over it, as its show is posted after the request is sent, so on a loaded machine the stand-in's answer can
     * come first.
     */
    public static Dialog waitForDialog(java.util.function.Predicate<Dialog> which) {
        Dialog[] found = new Dialog[1];
        if (!waitFor(() -> (found[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && which.test(d)).findFirst().orElse(null)) != null)) {
            throw new AssertionError("no such dialog shown");
        }
        return found[0];
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The first text view under root showing text, with it and every view above it visible; or null. */
    public static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the clickable view that holds the text (a tab, a button). */
    public static void tap(View root, String text) {
        View v = textView(root, text);
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("no " + text);
        }
        v.performClick();
        idle();
    }

    /** The fragments of the activity that are on the screen (a pager's other pages are not). */
    public static List<Fragment> visibleFragments(FragmentActivity activity) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && f.isVisible() && f.getView() != null
                    && f.getView().getGlobalVisibleRect(new android.graphics.Rect())) {
                out.add(f);
            }
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // on the screen: laid out views outside the window (a pager's other pages) don't count
        if (view.getWidth() > 0 && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The logged-in user as the app holds it now. */
    public static User localUser() {
        return User.getLocalUser();
    }
}
