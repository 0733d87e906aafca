/*
 * Resolves host names for OkHttp through HttpDnsResolveUtils first, and uses the system resolver
 * only when that gives no addresses. An exception from the resolver is logged and treated as no
 * result. An empty host name, or any other failure, gives an empty list instead of an exception.
 */
package cn.brivarix.live.network;

import android.text.TextUtils;

import cn.brivarix.live.constants.HttpDnsResolveUtils;
import cn.brivarix.live.util.LogUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public class HttpDns implements Dns {
    public static final String TAG = "HttpDns";

    @Override
    public List<InetAddress> lookup(String hostname) {
        try {
            if (TextUtils.isEmpty(hostname)) {
                return Collections.emptyList();
            }
            String[] hosts = null;
            try {
                hosts = HttpDnsResolveUtils.WGGetHostByName(hostname);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getLocalizedMessage());
            }

            if (hosts != null && hosts.length > 0) {
                List<InetAddress> list = new ArrayList<>();
                // Each returned string is parsed on its own, and entries that cannot be parsed are
                // dropped. The list can therefore be shorter than the array, or even empty, and in
                // that case the system resolver is not tried.
                for (String host : hosts) {
                    try {
                        list.add(InetAddress.getByName(host));
                    } catch (UnknownHostException e) {
                    }
                }
                return list;
            } else {
                return SYSTEM.lookup(hostname);
            }

        } catch (Exception e) {
            // Any other failure ends in an empty list instead of an exception.
            e.printStackTrace();
            LogUtils.e(TAG, e.getLocalizedMessage());
        }
        return Collections.emptyList();
    }
}
