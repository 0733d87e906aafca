// Stand-in for the Tencent captcha SDK (not served): this class stands for Tencent's captcha
// service, in memory. A solved captcha gets a ticket and a random string for the captcha app id it
// was shown for; the app's server checks the pair once (a second check of the same pair fails).
package com.tencent.captchasdk.standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class CaptchaCloud {

    private static final Map<String, Issued> issued = new HashMap<>();

    private CaptchaCloud() {
    }

    private static final class Issued {
        final String appId;
        final String randstr;

        Issued(String appId, String randstr) {
            this.appId = appId;
            this.randstr = randstr;
        }
    }

    /** A captcha of this app id was solved: returns {ticket, randstr}. */
    public static synchronized String[] solve(String appId) {
        String ticket = "t" + UUID.randomUUID().toString().replace("-", "");
        String randstr = "@" + Long.toString(Double.doubleToLongBits(Math.random()) & 0xffffffL, 36);
        issued.put(ticket, new Issued(appId, randstr));
        return new String[]{ticket, randstr};
    }

    /**
     * The server's check of a ticket: true when this service issued it for that app id with that
     * random string and it was not checked before.
     */
    public static synchronized boolean verify(String appId, String ticket, String randstr) {
        if (ticket == null) {
            return false;
        }
        Issued i = issued.remove(ticket);
        return i != null && i.appId != null && i.appId.equals(appId) && i.randstr.equals(randstr);
    }
}
