/*
 * One GIF text entry: an id, png and gif strings, a description and a danmu flag that defaults to
 * false.
 */
package cn.brivarix.live.bean;

public class LiveGifTextItem  {
    public int id;
    public String png;
    public String desc;
    public String gif;
    public boolean hasDanmu = false;
}
