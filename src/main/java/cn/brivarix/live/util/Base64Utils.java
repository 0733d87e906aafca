package cn.brivarix.live.util;

import android.util.Base64;

public class Base64Utils {

    /**
     * Decodes Base64 text; a data URL ("data:image/png;base64,...") is decoded from its data part.
     */
    public static byte[] decode(String base64) {
        int comma = base64.startsWith("data:") ? base64.indexOf(',') : -1;
        return Base64.decode(comma >= 0 ? base64.substring(comma + 1) : base64, Base64.DEFAULT);
    }
}
