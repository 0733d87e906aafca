/*
 * A NimMsg subclass that adds a URL and an input content string.
 */
package cn.brivarix.live.bean.nim;

public class NimAllHostPartyBean extends NimMsg {
    public String url;
    public String input_content;
}
