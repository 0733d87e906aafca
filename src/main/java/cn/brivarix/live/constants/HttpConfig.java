package cn.brivarix.live.constants;

import android.text.TextUtils;

/**
 * 网络地址配置. Every address the app calls derives from one base URL: the system property
 * {@value #PROPERTY_API_BASE} when it is set (e.g. -Dbrivarix.api.base=http://10.0.2.2:18080/ on
 * an emulator), else {@value #DEFAULT_API_BASE} (the API server on this machine).
 * The hosts and IPs written into the code go through {@link #route(String)}, which moves them onto
 * the same base and keeps their path.
 */
public class HttpConfig {

    public static final String PROPERTY_API_BASE = "brivarix.api.base";
    public static final String DEFAULT_API_BASE = "http://127.0.0.1:18080/";

    /**
     * 开发模式 (test servers, debug switches). Set by setDevModel at start; AboutActivity's hidden
     * switch flips it.
     */
    public static boolean DEV_MODEL = false;

    /**
     * 心跳间隔，单位秒
     */
    public static final int TIME_INTERVAL_HEARTBEAT = 30;

    public static void setDevModel(boolean devModel) {
        DEV_MODEL = devModel;
    }

    public static boolean isDevModel() {
        return DEV_MODEL;
    }

    /**
     * The base URL from the setting, always ending with "/".
     */
    public static String getApiBase() {
        String base = System.getProperty(PROPERTY_API_BASE);
        if (TextUtils.isEmpty(base)) {
            base = DEFAULT_API_BASE;
        }
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * A URL fixed in the code, moved onto the base: scheme, host and port are replaced, the path
     * and query stay (e.g. "http://203.0.113.10:9991/v1/probe/x" → base + "v1/probe/x").
     */
    public static String route(String fixedUrl) {
        if (TextUtils.isEmpty(fixedUrl)) {
            return fixedUrl;
        }
        int schemeEnd = fixedUrl.indexOf("://");
        if (schemeEnd < 0) {
            return fixedUrl;
        }
        int authorityStart = schemeEnd + 3;
        int rest = fixedUrl.length();
        for (int i = authorityStart; i < fixedUrl.length(); i++) {
            char c = fixedUrl.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                rest = i;
                break;
            }
        }
        String tail = fixedUrl.substring(rest);
        if (tail.startsWith("/")) {
            tail = tail.substring(1);
        }
        return getApiBase() + escapeIllegal(tail);
    }

    /**
     * Percent-encodes the characters a URI can't carry as they are (quotes, braces, spaces,
     * non-ASCII …), as a browser does before sending, so that a fixed URL written with e.g. a JSON
     * query ("postStr={\"lon\":…}") is accepted by the server it is routed to.
     */
    private static String escapeIllegal(String pathAndQuery) {
        StringBuilder out = new StringBuilder(pathAndQuery.length());
        for (byte b : pathAndQuery.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }

    /**
     * host[:port] of the base, as BackupDominManager looks for it in a URL.
     */
    private static String getBaseHost() {
        String base = getApiBase();
        int start = base.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = base.indexOf('/', start);
        return end < 0 ? base.substring(start) : base.substring(start, end);
    }

    /**
     * 主接口 (cgi): a bare method name such as "get_global_conf" becomes its full URL.
     */
    public static String getCompletedApiUrl(String method) {
        if (method == null) {
            method = "";
        }
        if (method.startsWith("/")) {
            method = method.substring(1);
        }
        return getApiBase() + "cgi-bin/" + method;
    }

    /**
     * 业务接口前缀, followed by "v1/..." paths.
     */
    public static String getPostMsgUrl() {
        return getApiBase();
    }

    /**
     * The form the one-to-one, chat-sentence and session calls use; in this build it is the same
     * base.
     */
    public static String getPostMsgUrl(boolean https) {
        return getApiBase();
    }

    /**
     * KTV 接口前缀
     */
    public static String getKtvUrl() {
        return getApiBase();
    }

    /**
     * 特权、任务、背包接口前缀
     */
    public static String getPrivilegeApi() {
        return getApiBase();
    }

    /**
     * 私信、客服接口前缀
     */
    public static String getPostIMUrl() {
        return getApiBase();
    }

    /**
     * 探针/上报接口前缀 (heartbeat, play_event, api/monitor …)
     */
    public static String getProbeDomainUrl() {
        return getApiBase() + "probe/";
    }

    public static String getHostApiUrl() {
        return getBaseHost();
    }

    public static String getHostProbeUrl() {
        return getBaseHost();
    }

    public static String getH5Host() {
        return getBaseHost();
    }

    /**
     * 用户协议
     */
    public static String getUrlAgreement() {
        return getApiBase() + "wx/app/common/agreement.html";
    }

    /**
     * 隐私政策
     */
    public static String getUrlServicePolicy() {
        return getApiBase() + "wx/app/common/service_policy.html";
    }

    /**
     * 帮助与反馈
     */
    public static String getUrlFaq() {
        return getApiBase() + "wx/app/common/faq.html";
    }
}
