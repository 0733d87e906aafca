package cn.brivarix.live.module.shortvideo.net;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.sdk.core.LiveCore;

public class NetConfig {

    /**
     * Picks API hosts for the short-video module, each passed through HttpConfig.route, by whether
     * LiveCore reports a debug build. Each getter returns its host with the method path added at
     * the end; getApi returns only the host.
     */
    private static final String API_URL = HttpConfig.route("http://api.service.example/cgi-bin/");
    private static final String TEST_URL = HttpConfig.route("http://test.service.example/cgi-bin/");
    private static final String CHAT_URL = HttpConfig.route("http://chat.service.example/cgi-bin/");
    private static final String JAVA_DOMAIN_TEST = HttpConfig.route("http://203.0.113.10:9060/");
    private static final String JAVA_VIDEO_DOMAIN = HttpConfig.route("http://203.0.113.11:9060/");
    private static final String POST_MSG_URL_TEST = HttpConfig.route("http://203.0.113.12:9060/");
    private static final String POST_MSG_URL = HttpConfig.route("http://biz.service.example:9060/");    // 正式服


    public static String getMainApi(String method) {
        String networkUrl = LiveCore.isDebugModel() ? TEST_URL : API_URL;
        return networkUrl + method;
    }


    public static String getChatUrl(String method) {
        String networkUrl = LiveCore.isDebugModel() ? TEST_URL : CHAT_URL;
        return networkUrl + method;
    }

    public static String getApi() {
        String networkUrl = LiveCore.isDebugModel() ? POST_MSG_URL_TEST : POST_MSG_URL;
        return networkUrl;
    }

    public static String getDynamicApi(String method) {
        String networkUrl = LiveCore.isDebugModel() ? POST_MSG_URL_TEST : POST_MSG_URL;
        return networkUrl + method;
    }

    public static String getVideoApi(String method) {
        // In release, video calls use the same host as dynamic and post calls; only the debug host
        // is different.
        String networkUrl = LiveCore.isDebugModel() ? JAVA_DOMAIN_TEST : POST_MSG_URL;
        return networkUrl + method;
    }
}
