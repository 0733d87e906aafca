/*
 * Holds a gift image, count and user id, all filled by its constructor.
 */
package cn.brivarix.live.module.onebyone.bean;

public class OneByOneAnimGift {
    public String img;
    public int count;
    public long uid;

    public OneByOneAnimGift(String img, int count, long uid) {
        this.img = img;
        this.count = count;
        this.uid = uid;
    }
}
