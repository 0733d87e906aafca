package cn.brivarix.live.module.onebyone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.HomeEndpoints;
import apiserver.OneByOneEndpoints;
import cn.brivarix.live.testing.AppStart;

/** What the call tests share: the API stand-in, ring sounds a second long, and the one-to-one tables cleared after each test. */
public abstract class CallTestBase {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The ring sounds (res/raw) play as a device's decoder plays them: a second long each. */
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void clear() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            st.tables.remove(HomeEndpoints.HOME_TABS);
            st.tables.remove(OneByOneEndpoints.ANCHORS);
            st.tables.remove(OneByOneEndpoints.CALLS);
            st.tables.remove(OneByOneEndpoints.SETTINGS);
        }
    }
}
