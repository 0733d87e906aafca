/*
 * A gift-message subclass that adds a room id, target, content, image, time and a loop count.
 */
package cn.brivarix.live.bean.nim;

/**
 * 作用：送礼刷屏 -- 置顶公屏 gif
 */
public class GoToTopMsg extends NimMsgGift {

    public long rid;
    public String target;
    public String content;
    public String img;
    public long btime;
    public boolean isKtv;
    public int times;//动画一些循环的次数
}
