/*
 * Appends a query parameter to a URL and keeps any fragment at the end.
 */
package cn.brivarix.live.util;

public class UrlUtils {

    public static String getComUrlWithAddParam(String url, String key, String value) {
        int hashIndex = url.indexOf("#");
        String fragment = "";
        if (hashIndex != -1) {
            fragment = url.substring(hashIndex);
            url = url.substring(0, hashIndex);
        }
        if (url.indexOf("?") != -1) {
            return url.concat("&" + key + "=" + value).concat(fragment);
        } else {
            return url.concat("?" + key + "=" + value).concat(fragment);
        }
    }
}
