/*
 * Describes a floating button: title, target, two image URLs, a display window from stime to
 * etime, a clickable flag and a link type.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

public class FloatbtnResp implements Serializable {

    public String title;
    public String target;
    public String image;

    public String imageH5;

    public long stime;
    public long etime;

    /**
     * 浮标是否可点击
     */
    public int anchor_clickable;

    /**
     * 跳转链接类型
     */
    public int linkType;

    public FloatbtnResp() {
        super();
    }

    /**
     * This constructor takes no times, so stime and etime stay 0.
     */
    public FloatbtnResp(String title, String target, String image, int anchor_clickable, int linkType, String imageH5) {
        this.title = title;
        this.target = target;
        this.image = image;
        this.anchor_clickable = anchor_clickable;
        this.linkType = linkType;
        this.imageH5 = imageH5;
    }
}
