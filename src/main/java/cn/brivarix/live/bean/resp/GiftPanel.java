/*
 * Serializable public-field pair of image and count, with no logic.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

/**
 * 直播间礼物墙上的一种礼物及收到的数量
 */
public class GiftPanel implements Serializable {
    public String image;
    public int count;
}
