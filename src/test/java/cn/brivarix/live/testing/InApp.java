package cn.brivarix.live.testing;

import android.app.Activity;

import org.junit.rules.ExternalResource;

import cn.brivarix.live.bean.LocalUser;

/**
 * The app run as itself while a test lasts (LocalUser.setYuntuLogin(true): not hosted as a library), and the
 * screen the test opened through it closed after: {@code @Rule public final InApp app = new InApp();}.
 */
public final class InApp extends ExternalResource {

    private Activity opened;

    @Override
    protected void before() {
        LocalUser.setYuntuLogin(true);
    }

    @Override
    protected void after() {
        LocalUser.setYuntuLogin(false);
        if (opened != null) {
            AppStart.close(opened);
        }
    }

    /** {@link AppStart#enterRoom}, the room closed after the test. */
    public Activity enterRoom(Activity main, long rid, String anchor) {
        return opened = AppStart.enterRoom(main, rid, anchor);
    }

    /** The screen to close after the test. */
    public Activity opened(Activity activity) {
        return opened = activity;
    }
}
