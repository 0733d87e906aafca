package cn.brivarix.live.constants;

import android.content.Context;
import android.text.TextUtils;

import cn.brivarix.live.util.LogUtils;

import java.net.URL;
import java.util.regex.Pattern;

/**
 * HTTP DNS: asks a DNS-over-HTTP service for a host's addresses, so requests avoid a hijacked
 * local resolver. This build has no HTTP DNS service to ask (it is turned on only by the server
 * config's isNeedDnsParse): a host name gets no addresses, and the callers then use the system
 * resolver; an IP literal resolves to itself.
 */
public class HttpDnsResolveUtils {

    private static final String TAG = "Net/" + HttpDnsResolveUtils.class.getSimpleName();

    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");

    private static volatile boolean sInited;

    private HttpDnsResolveUtils() {
    }

    public static void initSDK(Context context) {
        sInited = true;
        LogUtils.i(TAG, "initSDK: no HTTP DNS service in this build, the system resolver answers");
    }

    /**
     * The addresses of the host, never null; empty when HTTP DNS has none, so the caller falls
     * back to the system resolver.
     */
    public static String[] WGGetHostByName(String host) {
        if (TextUtils.isEmpty(host)) {
            return new String[0];
        }
        if (IPV4.matcher(host).matches()) {
            return new String[]{host};
        }
        if (!sInited) {
            LogUtils.w(TAG, "WGGetHostByName before initSDK: " + host);
        }
        return new String[0];
    }

    /**
     * The URL with its host replaced by the first HTTP DNS address, or the URL unchanged when
     * there is none.
     */
    public static String getResolvedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            String host = new URL(url).getHost();
            String[] ips = WGGetHostByName(host);
            if (ips.length > 0 && !TextUtils.equals(ips[0], host)) {
                return url.replaceFirst(Pattern.quote(host), ips[0]);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getResolvedUrl " + url, e);
        }
        return url;
    }
}
