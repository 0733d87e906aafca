/*
 * Holds one marquee entry's text and its time as a string.
 */
package cn.brivarix.live.module.onebyone.bean;

public class OneByOneHomeMarQuee {
    public String content;
    public String ctime;
}
