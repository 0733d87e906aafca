package cn.brivarix.live.util;

public class UrlUtils {

    /**
     * Joins with "&" if the URL already has a "?", otherwise with "?". Key and value are not
     * encoded.
     */
    public static String getComUrlWithAddParam(String url, String key, String value) {
        url.indexOf("#");
        if (url.indexOf("?") != -1) {
            return url.concat("&" + key + "=" + value);
        } else {
            return url.concat("?" + key + "=" + value);
        }
    }
}
