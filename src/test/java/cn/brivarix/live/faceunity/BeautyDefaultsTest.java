/*
 * Checks that beauty defaults fetched from get_beauty_conf rank between the user's saved values
 * and the built-in fallbacks. The test seeds the server's beauty_conf, starts the app as a stored
 * user and calls fetchAsMainActivityDoes, which requests the config and hands the answer to
 * FaceBeautySource.updateOnlineDefault. It then reads the filter fields and getSelectValue
 * lookups, saves a user value, and repeats the fetch with a config that lacks the android section.
 */
package cn.brivarix.live.faceunity;

import com.alibaba.fastjson2.JSON;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.network.HttpHandler;

import static org.junit.Assert.assertEquals;

/**
 * The beauty defaults the operators configure: the main screen fetches them after the start
 * (MainActivity → get_beauty_conf → FaceBeautySource.updateOnlineDefault); a value the user saved
 * wins over them, and they win over the built-in ones.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyDefaultsTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the shared API server once for the class.
        AppStart.server();
    }

    @Test
    public void serverDefaultsReplaceTheBuiltInOnesButNotTheUsersOwn() {
        ApiServer server = ApiServer.get();
        synchronized (server.state) {
            // The android section sets filter mitao2 at 0.4 plus color_level and blur_level;
            // sharpen is absent, so its caller-supplied default must come back.
            server.state.values.put("beauty_conf", JSON.parseObject(
                    "{\"beautyConf\":{\"android\":{\"filter\":{\"style\":\"mitao2\",\"level\":0.4},"
                            + "\"beauty\":{\"color_level\":0.6,\"blur_level\":3}}}}"));
        }
        AppStart.storeUser("Alice");
        AppStart.launch();
        fetchAsMainActivityDoes();

        assertEquals("mitao2", FaceBeautySource.onLineDefalutFilterName);
        assertEquals(0.4f, FaceBeautySource.onLineDefalutFilterLevel, 1e-6);
        assertEquals(0.6f, FaceBeautySource.getSelectValue("color_level", 0.5f), 1e-6);
        assertEquals(3f, FaceBeautySource.getSelectValue("blur_level", 4.2f), 1e-6);
        // sharpen is not in the server config, so the passed default 0.2 is returned.
        assertEquals(0.2f, FaceBeautySource.getSelectValue("sharpen", 0.2f), 1e-6);
        // A saved user value beats the server value: color_level then reads 0.9, not the server's
        // 0.6.
        SPConfigUtil.saveCommit("color_level", 0.9f);
        assertEquals(0.9f, FaceBeautySource.getSelectValue("color_level", 0.5f), 1e-6);
        // kept for the next start
        assertEquals("mitao2", JSON.parseObject(SPConfigUtil.load("OnlineDefaultBeautyJson"))
                .getJSONObject("beautyConf").getJSONObject("android").getJSONObject("filter").getString("style"));

        // a configuration without the android section changes nothing and is not kept
        synchronized (server.state) {
            server.state.values.put("beauty_conf", JSON.parseObject("{\"beautyConf\":{\"ios\":{}}}"));
        }
        // Fetching a config with only an ios section must leave the earlier filter, blur level and
        // stored JSON unchanged.
        fetchAsMainActivityDoes();
        assertEquals("mitao2", FaceBeautySource.onLineDefalutFilterName);
        assertEquals(3f, FaceBeautySource.getSelectValue("blur_level", 4.2f), 1e-6);
        assertEquals("mitao2", JSON.parseObject(SPConfigUtil.load("OnlineDefaultBeautyJson"))
                .getJSONObject("beautyConf").getJSONObject("android").getJSONObject("filter").getString("style"));
    }

    /**
     * Makes the main screen's config request itself and waits until either callback fires. A
     * success applies the body through updateOnlineDefault; a failure, or no answer in time,
     * raises AssertionError carrying the answer.
     */
    private static void fetchAsMainActivityDoes() {
        AtomicReference<String> answer = new AtomicReference<>();
        NetWorkWarpper.getDefaultBeautyConfig(new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String s) {
                FaceBeautySource.updateOnlineDefault(s);
                answer.set(s);
            }

            @Override
            public void onFailure(ServerTip tip) {
                answer.set("failed " + tip);
            }
        });
        AppStart.waitFor(() -> answer.get() != null);
        // waitFor's result is not checked, so a null answer here means no callback came in time.
        if (answer.get() == null || answer.get().startsWith("failed")) {
            throw new AssertionError("get_beauty_conf: " + answer.get());
        }
    }
}
