/*
 * A one-method contract for any object that can supply a URL string.
 */
package cn.brivarix.live.bean.inter;

/**
 * string url
 */
public interface StringUrl {
    String getUrl();
}
